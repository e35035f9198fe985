/*
 * Shows orders as tabs by status, one list fragment per tab, in a ViewPager. setupViewPager picks
 * the status set from the user type and creates each FragmentOrderManagerList with its status code
 * in its arguments. The page listener tracks the selected tab in mCurrentIndex and tells that
 * fragment to load. The search label opens a dialog seeded with the current tab's filter; on
 * dismiss it writes the sort flag and search fields back into that tab and reloads it.
 */
package mp.sinotrans.application;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import mp.sinotrans.application.base.AdapterComFragmentPager;
import mp.sinotrans.application.base.ComCallback;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.orders.DialogOrderSearch;
import mp.sinotrans.application.orders.FilterParam;
import mp.sinotrans.application.orders.FragmentOrderManagerList;

public class FragmentOrderManager extends FragmentBaseView {

    /**
     * Status codes sent to each tab as key_order_list_type; the position in this array matches the
     * title at the same index in the string array, so that string array needs at least as many
     * entries.
     */
    private static final int[] sDriverStatusArray = new int[]{1, 2, 5, 6};
    private static final int[] sTruckTeamStatusArray = new int[]{3, 4, 5, 6};

    // ButterKnife
    @Bind(R.id.tv_order_info_search)
    TextView tvOrderInfoSearch;
    @Bind(R.id.vp_order_list_container)
    ViewPager mVpOrderListContainer;
    @Bind(R.id.tabs_order_list_header)
    TabLayout mTabsOrderListHeader;

    private AdapterComFragmentPager mAdapterComFragmentPager;
    private List<FragmentOrderManagerList> mFragmentList = new ArrayList<>();
    // 过滤参数
    private FilterParam mFilterParam = new FilterParam();

    // 当前 Fragment 的状态下标
    private int mCurrentIndex = 0;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_order_manager;
    }

    @Override
    protected void onCreateContentView(View view) {
        ButterKnife.bind(this, view);
        enableCacheView(false);
        setupViewPager();
        tvOrderInfoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is empty when the user type is neither 4 nor 5, because no tabs are
                // created then.
                if (mFragmentList.isEmpty()) {
                    return;
                }
                mFilterParam = mFragmentList.get(mCurrentIndex).getFilterParam();
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_search_options", mFilterParam);
                // 展示搜索对话框
                DialogOrderSearch.instance().setBundle(bundle).showTimeFilter()
                        .setDialogCallback(new ComCallback.OnDialogCallback2() {
                            @Override
                            public void onDialogDismiss(int id, String... data) {
                                for (int i = 0; i < data.length; i++) {
                                    String searchData = data[i];
                                    showLog("onDialogDismiss searchData: " + searchData);
                                }
                                // 排序及搜索条件
                                mFilterParam.setOrderByDesc(id);
                                mFilterParam.setItemCode(data[0]);
                                mFilterParam.setLadingNum(data[1]);
                                mFragmentList.get(mCurrentIndex).setFilterParam(mFilterParam);
                                // Gives the updated filter back to the current tab and calls its
                                // page-change hook with the same index so that it reloads.
                                mFragmentList.get(mCurrentIndex).onFragmentPagerChanged(mCurrentIndex);
                            }
                        }).showDialog(getFragmentManager());
            }
        });
    }

    @Override
    protected void onContentResume() {
        hideCustomToolbar();
    }

    @Override
    protected void onContentDestroy() {
        // Releases the view references bound in onCreateContentView.
        ButterKnife.unbind(this);
    }

    private void setupViewPager() {
        int userType = UserData.getUserType();
        showLog("setupViewPager userType: " + userType);

        mAdapterComFragmentPager = new AdapterComFragmentPager(getFragmentManager());
        // Type 5 gets the driver statuses and type 4 the truck-team statuses; any other type
        // leaves the pager with no pages.
        if (userType == 5) {
            String[] tabTitles = getResources().getStringArray(R.array.driver_status_name_array);
            setFragmentViewPager(sDriverStatusArray, tabTitles);
        } else if (userType == 4) {
            String[] tabTitles = getResources().getStringArray(R.array.truck_team_status_name_array);
            setFragmentViewPager(sTruckTeamStatusArray, tabTitles);
        }

        // The adapter is attached only after all pages are added, so the tabs built in the next
        // steps get every title.
        mVpOrderListContainer.setAdapter(mAdapterComFragmentPager);
        mVpOrderListContainer.addOnPageChangeListener(mPageChangeListener);
        mTabsOrderListHeader.setupWithViewPager(mVpOrderListContainer);
    }

    private void setFragmentViewPager(int[] statusArray, String[] titleArray) {
        for (int ix = 0; ix < statusArray.length; ix++) {
            FragmentOrderManagerList fragmentOrderList = new FragmentOrderManagerList();
            fragmentOrderList.setFragmentPagerIndex(ix);
            mFragmentList.add(fragmentOrderList);
            // 设置 fragment 参数
            Bundle bundle = new Bundle();
            // Each tab receives its own status code through its arguments, set before the fragment
            // is handed to the pager.
            bundle.putInt("key_order_list_type", statusArray[ix]);
            fragmentOrderList.setArguments(bundle);

            mAdapterComFragmentPager.addFragment(fragmentOrderList, titleArray[ix]);
        }
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentIndex = position;
            // Records the selected tab for the search dialog and asks that tab's fragment to load
            // its orders.
            mFragmentList.get(position).onFragmentPagerChanged(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

}
