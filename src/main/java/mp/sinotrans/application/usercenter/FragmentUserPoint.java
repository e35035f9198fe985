/*
 * Shows the user's bonus points: a total at the top, three paged history lists in a tabbed
 * ViewPager, and a help menu that opens the points rules as HTML. Point requests all report to
 * this class's onSuccess and onFailure, told apart by an int event: 10 for the total, 0-2 for a
 * first page or refresh of tab 0-2, and 3-5 for the next page of that tab. Each tab's item list,
 * adapter and pull frame sit at the same index in three parallel lists. setupViewPager fills these
 * lists, and the response handlers index them by event. The rule text comes from a separate OkHttp
 * request and is stored for the menu.
 */
package mp.sinotrans.application.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.R;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.AdapterComViewPager;
import mp.sinotrans.application.base.DividerItemDecoration;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.base.FragmentComWebView;
import mp.sinotrans.application.base.RecyclerPullViewAdapter;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.RespBanner;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespBonusPoint;
import mp.sinotrans.application.model.RespBonusPointHistory;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import okhttp3.Response;

import retrofit2.Call;

/**
 * Function: 我的 - 账户 - 我的积分
 */
public class FragmentUserPoint extends FragmentBaseView
        implements ClientCallback.ResponseCallback<RespBase> {
    @Bind(R.id.tabs_point_header)
    TabLayout tabsPointHeader;
    @Bind(R.id.vp_point_container)
    ViewPager vpPointContainer;
    @Bind(R.id.tv_current_point)
    TextView tvCurrentPoint;

    /**
     * Pages handed to the ViewPager, one per tab, in the order addPointListView was called.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * HTML of the first CMS content entry. It is set only when the content request succeeds with a
     * non-empty result.
     */
    private String mRuleContent;
    private List<RespBanner.ResultEntity> mResultEntityList;
    //用来存储每一个tab中items的集合
    private List<List<RespBonusPointHistory.ResultEntity>> mResultEntityListArray = new ArrayList<>();
    /**
     * Entry i here and in mPtrFrameLayoutList belongs to tab i, like entry i of
     * mResultEntityListArray.
     */
    private List<AdapterPointList> mAdapterPointList = new ArrayList<>();
    private List<PtrClassicFrameLayout> mPtrFrameLayoutList = new ArrayList<>();
    /**
     * Start offset of the next history request per tab. A refresh sets it to 0, and a pull-up sets
     * it to the number of items already loaded.
     */
    private int[] mReqStartArray = new int[]{0, 0, 0};
    private ContentCallback mContentCallback = new ContentCallback();

    /**
     * The total is requested under event 10, which onSuccess handles apart from the history
     * events.
     */
    private void getUserTotalPoint() {
        Map<String, Object> tParams = new HashMap<>();
        tParams.put("userNo", UserData.getUserId());
        Call<RespBonusPoint> bonusPointCall = RtfUtils.instanceClient().getBonusPoint(tParams);
        bonusPointCall.enqueue(new ClientCallback<>(getActivity(), 10, this));
    }

    /**
     * Tab 0 (events 0 and 3) sends no type parameter at all; tabs 1 and 2 send type 1 or 2.
     */
    private void getUserPointHistory(int pEvent, int pStart) {
        Map<String, Object> tParams = new HashMap<>();
        tParams.put("userNo", UserData.getUserId());
        // events 3-5 load the next page of tabs 0-2; the type is the tab index
        if (pEvent % 3 > 0) tParams.put("type", pEvent % 3);
        tParams.put("start", pStart);
        // The page size of 8 must match the size check in onSuccess that detects the last page.
        tParams.put("size", 8);
        Call<RespBonusPointHistory> bonusPointCall = RtfUtils.instanceClient().getBonusPointHistory(tParams);
        bonusPointCall.enqueue(new ClientCallback<>(getActivity(), pEvent, this));
    }

    /**
     * The result goes to mContentCallback, not to onSuccess, so it has no event number.
     */
    private void getContentArray() {
        String url = RtfUtils.getCmsServiceUrl() + "content";
        OkHttpUtils.get()
                .url(url)
                .addParams("t1", "3")
                .addParams("t2", "11")
                .build()
                .execute(mContentCallback);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_user_point;
    }

    @Override
    protected void onCreateContentView(View pContentView) {
        // Binding must come before setupViewPager, which uses vpPointContainer and
        // tabsPointHeader.
        ButterKnife.bind(this, pContentView);
        setupViewPager();
    }

    @Override
    protected void onContentResume() {
        // The toolbar is rebuilt on each resume. The help icon pushes a web view with whatever
        // mRuleContent holds at the moment of the tap.
        buildCustomToolbar()
                .setTitle(R.string.user_center_user_point)
                .showNavigationMenu(true)
                .setOptionIconMenu(android.R.drawable.ic_menu_help)
                .setOptionMenuClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Fragment tFragment = new FragmentComWebView()
                                .setTitle(getString(R.string.user_bonus_point_rule))
                                .setHtmlContent(mRuleContent);
                        startFragment(R.id.layout_uc_container, tFragment, true);
                    }
                });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Five requests go out together, and their responses may come back in any order. Each
        // response is routed by its event, not by arrival.
        getUserTotalPoint();
        getUserPointHistory(0, 0);
        getUserPointHistory(1, 0);
        getUserPointHistory(2, 0);
        getContentArray();
    }

    private void setupViewPager() {
        LayoutInflater tInflater = LayoutInflater.from(getContext());
        // Call order fixes the tab index: index 0 becomes the first page, paired with the first
        // title of user_point_array.
        addPointListView(tInflater, 0);
        addPointListView(tInflater, 1);
        addPointListView(tInflater, 2);

        AdapterComViewPager tAdapterComViewPager = new AdapterComViewPager(getContext(), mViewList,
                getResources().getStringArray(R.array.user_point_array));
        vpPointContainer.setAdapter(tAdapterComViewPager);
        // The tabs are created from the pager adapter, one per page.
        tabsPointHeader.setupWithViewPager(vpPointContainer);
    }

    private void addPointListView(LayoutInflater pInflater, int index) {
        View pointListView = pInflater.inflate(R.layout.common_recycler_view, null);
        PtrClassicFrameLayout ptrFrameLayout = (PtrClassicFrameLayout) getViewById(pointListView, R.id.ptr_common_list);
        RecyclerView recyclerView = (RecyclerView) getViewById(pointListView, R.id.rv_common_list);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                1, R.color.gray_light_f3, 1.0f));
        recyclerView.setHasFixedSize(true);
        // The same list object is stored here and given to the adapter. clear and addAll in
        // onSuccess therefore change what the adapter shows without handing it a new list.
        List<RespBonusPointHistory.ResultEntity> resultEntityList = new ArrayList<>();
        mResultEntityListArray.add(resultEntityList);
        AdapterPointList adapterPointList = new AdapterPointList(recyclerView, resultEntityList);
        adapterPointList.setPullViewListener(new RecyclerPullViewAdapter.PullViewListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int pPosition) {

            }

            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View view, int pPosition) {
                return false;
            }

            @Override
            public void onPullUpLoad(RecyclerView recyclerView) {
                // Example: with 16 items loaded in tab 1, start becomes 16 and event 4 asks for
                // the page that begins at 16.
                mReqStartArray[index] = mResultEntityListArray.get(index).size();
                getUserPointHistory(index + 3, mReqStartArray[index]);
            }
        });
        adapterPointList.enableLoadView(true);

        ptrFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh turns the load footer back on, since the last-page check may have
                // switched it off. It uses event = index so that onSuccess clears the old items
                // before appending.
                mReqStartArray[index] = 0;
                mAdapterPointList.get(index).enableLoadView(true);
                getUserPointHistory(index, 0);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh is allowed only when the list content can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        mAdapterPointList.add(adapterPointList);
        mPtrFrameLayoutList.add(ptrFrameLayout);
        mViewList.add(pointListView);
    }

    @Override
    protected void onContentDestroy() {
        super.onContentDestroy();
    }

    @Override
    public void onSuccess(int event, RespBase data) {
        // Only the first result entry's total_point is shown. An empty result leaves the text
        // unchanged.
        if (event == 10) {
            RespBonusPoint respBonusPoint = (RespBonusPoint) data;
            List<RespBonusPoint.ResultEntity> resultEntityList = respBonusPoint.getResult();
            if (!resultEntityList.isEmpty()) {
                RespBonusPoint.ResultEntity resultEntity = resultEntityList.get(0);
                int totalPoint = resultEntity.getTotal_point();
                tvCurrentPoint.setText(String.valueOf(totalPoint));
            }
        } else {
            RespBonusPointHistory respBonusPointHistory = (RespBonusPointHistory) data;
            List<RespBonusPointHistory.ResultEntity> newEntityList = respBonusPointHistory.getResult();
            // events 0-2 reload a tab, events 3-5 append the next page of it
            if (event < 3) {
                // The list is cleared when the response arrives, not when the refresh starts, so
                // old items stay visible until new ones replace them.
                mResultEntityListArray.get(event).clear();
            } else {
                event -= 3;
            }

            // This ends the pull spinner after a refresh. For page loads with no refresh in
            // progress it does nothing.
            if (mPtrFrameLayoutList.get(event) != null
                    && mPtrFrameLayoutList.get(event).isRefreshing()) {
                mPtrFrameLayoutList.get(event).refreshComplete();
            }

            // A short page marks the end: for example, 5 items on a page load turn the footer off,
            // which stops further pull-up loads for that tab.
            if (newEntityList.size() < 8) {
                mAdapterPointList.get(event).enableLoadView(false);
            }

            mResultEntityListArray.get(event).addAll(newEntityList);
            mAdapterPointList.get(event).notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int event, int errorCode, String errorMsg) {
        // History events 0-5 map to tab event % 3; a failed refresh still ends the spinner.
        if (event != 10 && mPtrFrameLayoutList.get(event % 3).isRefreshing()) {
            // The spinner of tab event % 3 is closed, so a failed refresh does not leave it
            // spinning.
            mPtrFrameLayoutList.get(event % 3).refreshComplete();
        }

    }


    /**
     * Renders one tab's history using item_user_point rows and an item_loader_footer footer. Its
     * item count is the size of the shared list it was given.
     */
    private class AdapterPointList extends RecyclerPullViewAdapter {
        private List<RespBonusPointHistory.ResultEntity> mResultEntityList;

        public AdapterPointList(RecyclerView recyclerView,
                                List<RespBonusPointHistory.ResultEntity> entityList) {
            this.mResultEntityList = entityList;
            // Sets a vertical layout manager on the list before attaching this adapter to it.
            this.setRvVerLayoutManger(recyclerView);
            this.setRecyclerView(recyclerView);
        }

        @Override
        protected int getItemLayoutResId(int viewType) {
            return R.layout.item_user_point;
        }

        @Override
        protected int getFooterLayoutResId() {
            return R.layout.item_loader_footer;
        }

        @Override
        protected RecyclerView.ViewHolder onCreatePullViewHolder(View itemView, int viewType) {
            return new ViewHolder(itemView);
        }

        @Override
        protected void onBindPullViewHolder(RecyclerView.ViewHolder holder, int position) {
            RespBonusPointHistory.ResultEntity resultEntity = mResultEntityList.get(position);
            // Null entries are skipped, leaving the holder's views as they were last bound.
            if (resultEntity == null) return;

            ViewHolder viewHolder = (ViewHolder) holder;
            String actionName = resultEntity.getAction_name();
            String dateTime = resultEntity.getUpdated_on();
            dateTime = Utility.utcTimeFormat(dateTime);
            int bonusPoint = resultEntity.getPoint();
            int pointType = resultEntity.getType();

            viewHolder.tvPointTitle.setText(actionName);
            viewHolder.tvPointDate.setText(dateTime);
            //1 - add, 2 - reduce
            if (pointType == 1) {
                // For example, a point value of 20 shows as "+20" for type 1 and "-20" for type 2.
                // Any other type leaves the number text untouched.
                viewHolder.tvPointNumber.setText(String.format("+%s", bonusPoint));
            } else if (pointType == 2) {
                viewHolder.tvPointNumber.setText(String.format("-%s", bonusPoint));
            }
        }

        @Override
        protected int getPullViewCount() {
            return mResultEntityList.size();
        }

        @Override
        protected int getPullViewType(int position) {
            // There is a single view type, so getItemLayoutResId is always asked for type 0.
            return 0;
        }

        private class ViewHolder extends RecyclerPullViewAdapter.PullViewHolder {
            TextView tvPointTitle;
            TextView tvPointDate;
            TextView tvPointNumber;

            public ViewHolder(View itemView) {
                super(itemView);
                tvPointTitle = (TextView) getViewById(itemView, R.id.tv_user_point_title);
                tvPointDate = (TextView) getViewById(itemView, R.id.tv_user_point_date);
                tvPointNumber = (TextView) getViewById(itemView, R.id.tv_user_point_number);
            }
        }
    }

    private class ContentCallback extends Callback<RespBanner> {
        @Override
        public RespBanner parseNetworkResponse(Response response, int id) throws Exception {
            // The response body is read once as a string and parsed into RespBanner with Gson.
            String responseString = response.body().string();
            RespBanner result = new Gson().fromJson(responseString, RespBanner.class);
            return result;
        }

        @Override
        public void onError(okhttp3.Call call, Exception e, int id) {
            showLog("onError: " + e.getMessage());
        }

        @Override
        public void onResponse(RespBanner response, int id) {
            showLog("onResponse");
            // Only a successful response with at least one entry replaces mRuleContent; otherwise
            // the previous value stays.
            if (response.isSuccess()) {
                mResultEntityList = response.getResult();
                if (!mResultEntityList.isEmpty()) {
                    RespBanner.ResultEntity resultEntity = mResultEntityList.get(0);
                    mRuleContent = resultEntity.getContent();
                }
            }
        }
    }
}
