package mp.sinotrans.application.business;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页 Fragment 适配器。每页的 Fragment 只创建一次，getItem 返回的就是 ViewPager 显示的实例
 */
public class AdapterDetailFragment extends FragmentPagerAdapter {

    private Context mContext;
    private List<Class<?>> mClassList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private List<Bundle> mArgsList = new ArrayList<>();
    private List<Fragment> mFragmentList = new ArrayList<>();

    public AdapterDetailFragment(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    public void addTab(Class<?> clss, String title, Bundle args) {
        mClassList.add(clss);
        mTitleList.add(title);
        mArgsList.add(args);
        mFragmentList.add(null);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = mFragmentList.get(position);
        if (fragment == null) {
            fragment = Fragment.instantiate(mContext, mClassList.get(position).getName(), mArgsList.get(position));
            mFragmentList.set(position, fragment);
        }
        return fragment;
    }

    // 恢复时 ViewPager 使用 FragmentManager 中已有的实例
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragmentList.set(position, fragment);
        return fragment;
    }

    public Fragment getCurrentFragment(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mClassList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
