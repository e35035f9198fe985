/*
 * Pager adapter over a fixed list of prebuilt views. A page's view is added to the container when
 * the page is created and removed when it is destroyed, and the view itself serves as the page
 * key.
 */
package mp.sinotrans.application.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class AdapterComViewPager extends PagerAdapter {

    private Context mContext;
    private List<View> mViewPagerList;
    private String[] mTitles;

    public AdapterComViewPager(Context context, List<View> viewPageList, String[] titles) {
        this.mContext = context;
        this.mViewPagerList = viewPageList;
        this.mTitles = titles;
    }

    @Override
    public int getCount() {
        return mViewPagerList.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Since getCount equals the list size, positions the pager asks for are already in range
        // and the modulo leaves them unchanged.
        container.removeView(mViewPagerList.get(position % mViewPagerList.size()));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewPagerList.get(position % mViewPagerList.size()));
        return mViewPagerList.get(position % mViewPagerList.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed directly, so the array needs at least as many entries as there are
        // views.
        return mTitles[position];
    }
}
