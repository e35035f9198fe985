/*
 * Shows a paged list of orders that can be grabbed, with a filter screen, pull-to-refresh and
 * load-more. requestOrderList turns the current FilterParam into a query map and enqueues a
 * Retrofit call. The call's callback hands the result to onSuccess or onFailure along with an
 * event code: 0 replaces the list from offset 0 and 1 appends the next page. The fragment owns
 * mResultEntityList and the inner adapter reads that same instance, so every change is made in
 * place and then followed by notifyDataSetChanged. An overlay (empty or network error) chosen
 * through mSurfaceResId can cover the list, and tapping it reloads from zero.
 */
package mp.sinotrans.application;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mp.sinotrans.application.base.DividerItemDecoration;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.base.RecyclerPullViewAdapter;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.orders.ActivityFilterOrder;
import mp.sinotrans.application.orders.ActivityOrderDetail;
import mp.sinotrans.application.orders.ActivityOrderDetailBoth;
import mp.sinotrans.application.orders.FilterParam;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

/**
 * Receives every order-list response through onSuccess and onFailure, and tells a replace (event
 * 0) from an append (event 1) by the event code.
 */
public class FragmentGrabOrderList extends FragmentBaseView implements
        ClientCallback.ResponseCallback<RespOrderInfo> {

    // 底部版本号
    private TextView tvShowVersion;
    // 自定义 Order 结果列表
    private RecyclerView mOrderRecyclerView;
    /**
     * Stays null until initContentView runs, which is why both response callbacks check it before
     * calling refreshComplete.
     */
    private PtrClassicFrameLayout mPtrFrameLayout;
    private AdapterOrderList mAdapterOrderList;
    // 过滤参数
    private FilterParam mFilterParam = new FilterParam();
    // 列表数据
    private List<RespOrderInfo.ResultEntity> mResultEntityList = new ArrayList<>();
    /**
     * Holds the start offset of the most recent request; requestOrderList is the only place that
     * writes it.
     */
    private int mReqStart = 0;
    /**
     * Page size for every request; onSuccess compares the number of returned rows against it to
     * decide whether more pages may follow.
     */
    private int mReqSize = 6;
    // 空数据或网络错误时的覆盖布局
    private int mSurfaceResId = 0;

    /**
     * Inflates whichever overlay mSurfaceResId names at that moment, so onSuccess and onFailure
     * set that id before calling addSurfaceLayoutView. Tapping the overlay turns the load footer
     * back on and reloads the first page with the loading dialog.
     */
    @Override
    protected View getSurfaceLayoutView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View surfaceView = layoutInflater.inflate(mSurfaceResId, null);
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAdapterOrderList.enableLoadView(true);
                requestOrderList(0, 0, mReqSize, true);
            }
        });
        return surfaceView;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_grab_order_list;
    }

    @Override
    protected void onCreateContentView(View view) {
        // The filter icon opens the filter screen with the current parameters; its result returns
        // under request code 700 to onActivityContentResult.
        buildCustomToolbar().setTitle(R.string.tab_title_grab)
                .setOptionIconMenu(R.mipmap.icon_order_filter)
                .setOptionMenuClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ActivityFilterOrder.class);
                        intent.putExtra("key_order_filter_params", mFilterParam);
                        startActivityForResult(intent, 700);
                    }
                });
        enableCacheView(false);
        initContentView(view);

        // The first load uses event 0 at offset 0 with a dialog; it has to come after
        // initContentView because onSuccess uses the adapter.
        requestOrderList(0, 0, mReqSize, true);
    }

    @Override
    protected void onContentResume() {
        // Repeats the toolbar setup from onCreateContentView so the title and filter button are
        // restored every time the content resumes.
        buildCustomToolbar().setTitle(R.string.tab_title_grab)
                .setOptionIconMenu(R.mipmap.icon_order_filter)
                .setOptionMenuClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ActivityFilterOrder.class);
                        intent.putExtra("key_order_filter_params", mFilterParam);
                        startActivityForResult(intent, 700);
                    }
                });
    }

    @Override
    protected void onContentDestroy() {

    }

    /**
     * Returns today's date shifted by offset days as yyyy-MM-dd; Calendar.add carries over month
     * ends, so offset 1 on the last day of a month gives the first day of the next month.
     */
    private String getTimeForOffsetValue(int offset) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.add(Calendar.DAY_OF_MONTH, offset);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return dateFormat.format(calendar.getTimeInMillis());
    }

    /**
     * event selects replace (0) or append (1) in onSuccess, start and size are the paging window,
     * and show decides whether a loading dialog appears.
     */
    private void requestOrderList(int event, int start, int size, boolean show) {
        mReqStart = start;
        Map<String, Object> options = new HashMap<>();
        options.put("cBizId", UserData.getBizId());
        options.put("paymentStatus", 1);
        // orderType stays 0 when no type filter is set; the whole type list "0,1,2,3" is then
        // sent, and any date filter falls to case 0 below.
        int orderType = 0;
        if (mFilterParam.getFilterOrderType() != null) {
            orderType = mFilterParam.getFilterOrderType();
            options.put("orderType", orderType);
        } else {
            options.put("orderType", "0,1,2,3");
        }
        if (mFilterParam.getFilterContainer() != null) {
            options.put("containerSize", mFilterParam.getFilterContainer());
        }
        if (mFilterParam.getFilterDayOffset() != null) {
            int dayOffset = mFilterParam.getFilterDayOffset();
            String dateTime = getTimeForOffsetValue(dayOffset);
            showLog("dateTime: " + dateTime);
            // With an offset below 3, start and end are the same date, so only that one day
            // matches; with 3 or more, only the start is sent, so it is open-ended. Example:
            // offset 1 gives start = end = tomorrow, and offset 3 gives start only. Types other
            // than 0, 1 and 2 send no date keys.
            switch (orderType) {
                case 0:
                    options.put("arrivalTimeStart", dateTime);
                    if (dayOffset < 3) {
                        options.put("arrivalTimeEnd", dateTime);
                    }
                    break;
                case 1:
                    options.put("eDateTimeStart", dateTime);
                    if (dayOffset < 3) {
                        options.put("eDateTimeEnd", dateTime);
                    }
                    break;
                case 2:
                    options.put("sDateTimeStart", dateTime);
                    if (dayOffset < 3) {
                        options.put("sDateTimeEnd", dateTime);
                    }
                    break;
                default:
                    break;
            }
        }
        if (mFilterParam.getFilterStartRegion() != null) {
            options.put("sZipcode", mFilterParam.getFilterStartRegion());
        }
        if (mFilterParam.getFilterEndRegion() != null) {
            options.put("eZipcode", mFilterParam.getFilterEndRegion());
        }
        // The flag is inverted on the way out: a stored 0 sends 1 and any other value sends 0.
        if (mFilterParam.getOrderByDesc() == 0) {
            options.put("orderByDesc", 1);
        } else {
            options.put("orderByDesc", 0);
        }
        options.put("matchSuccess", 0);

        options.put("start", start);
        options.put("size", size);

        Call<RespOrderInfo> orderInfoCall = RtfUtils.instanceCore().getOrderInfoList(options);
        // 展示对话框
        if (show) {
            // Only the overlay tap and the first load pass true; pull refresh and load-more pass
            // false because they show their own indicators.
            orderInfoCall.enqueue(new ClientCallback<>(getActivity(), event, this)
                    .showLoading(getFragmentManager()));
        } else {
            orderInfoCall.enqueue(new ClientCallback<>(getActivity(), event, this));
        }
    }

    /**
     * Binds the version label, the list and the pull-to-refresh layout, and connects load-more,
     * item clicks and refresh to requestOrderList.
     */
    private void initContentView(View view) {
        tvShowVersion = (TextView) getViewById(view, R.id.tv_show_version);
        tvShowVersion.setText("当前版本：v1.15");

        mOrderRecyclerView = (RecyclerView) getViewById(view, R.id.rv_common_list);
        mOrderRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                1,
                R.color.gray_light_f3, 10f));
        mOrderRecyclerView.setHasFixedSize(true);
        // The adapter gets the fragment's own list instance; if mResultEntityList were reassigned
        // instead of mutated, the adapter would keep showing the old list.
        mAdapterOrderList = new AdapterOrderList(mOrderRecyclerView, mResultEntityList);
        mAdapterOrderList.setPullViewListener(new RecyclerPullViewAdapter.PullViewListener() {
            @Override
            public void onPullUpLoad(RecyclerView recyclerView) {
                showLog("onPullUpLoad working");
                // The next page starts at the number of rows already held; for example, with 12
                // rows loaded the request asks for start 12, size 6, and event 1 appends the
                // result.
                requestOrderList(1, mResultEntityList.size(), mReqSize, false);
            }

            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                RespOrderInfo.ResultEntity resultEntity = mResultEntityList.get(position);

                // Orders with p_type 5 open the combined detail screen and all others open the
                // plain one; both use request code 701, so returning from either reloads the list.
                if (resultEntity.getP_type() == 5) {
                    Intent intent = new Intent(getContext(), ActivityOrderDetailBoth.class);
                    intent.putExtra("key_order_info_detail", resultEntity);
                    startActivityForResult(intent, 701);
                } else {
                    Intent intent = new Intent(getContext(), ActivityOrderDetail.class);
                    intent.putExtra("key_order_info_detail", resultEntity);
                    startActivityForResult(intent, 701);
                }
            }

            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View view, int position) {
                return false;
            }
        });
        mAdapterOrderList.enableLoadView(true);

        mPtrFrameLayout = (PtrClassicFrameLayout) getViewById(view, R.id.ptr_common_list);
        // Keys the header's "last updated" time to this fragment.
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the content cannot scroll further up, which is the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Reloads page 0 without a dialog; the refresh spinner is stopped later by
                // refreshComplete in onSuccess or onFailure.
                mAdapterOrderList.enableLoadView(true);
                requestOrderList(0, 0, mReqSize, false);
            }
        });
    }

    /**
     * Acts only on RESULT_OK. Code 700 replaces the filter with the one returned and reloads; code
     * 701 simply reloads from offset 0.
     */
    @Override
    protected boolean onActivityContentResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 700) {
                mFilterParam = data.getParcelableExtra("key_order_filter_params");
                mAdapterOrderList.enableLoadView(true);
                requestOrderList(0, 0, mReqSize, false);
            } else if (requestCode == 701) {
                mAdapterOrderList.enableLoadView(true);
                requestOrderList(0, 0, mReqSize, false);
            }
        }
        return true;
    }

    /**
     * Handles both replace and append in one path and then updates the overlay, the list and the
     * load footer.
     */
    @Override
    public void onSuccess(int event, RespOrderInfo data) {
        List<RespOrderInfo.ResultEntity> resultEntityList = data.getResult();
        showLog("onSuccess event: " + event + " size: " + resultEntityList.size());
        switch (event) {
            // There is no break here on purpose: event 0 clears the list and stops any refresh,
            // then falls into case 1, which appends, so a replace is clear plus addAll.
            case 0:
                mResultEntityList.clear();
                if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }
            case 1:
                mResultEntityList.addAll(resultEntityList);
                // The empty overlay appears only when the whole merged list is empty; an empty
                // append page with rows already loaded leaves the list visible.
                if (mResultEntityList.isEmpty()) {
                    // 提示信息
                    mSurfaceResId = R.layout.layout_content_empty;
                    // Removing before adding keeps a single overlay in place when one is already
                    // shown.
                    removeSurfaceLayoutView();
                    addSurfaceLayoutView();
                } else {
                    removeSurfaceLayoutView();
                }
                mAdapterOrderList.notifyDataSetChanged();
                // A short page, for example 4 rows when 6 were asked, turns off the load-more
                // footer. A full page keeps it on even if the next page turns out to be empty.
                // Every path that reloads from offset 0 through the overlay, pull refresh, filter
                // or detail return turns it on again.
                if (resultEntityList.size() < mReqSize) {
                    mAdapterOrderList.enableLoadView(false);
                }
                break;
        }
    }

    /**
     * Every failure, including a failed load-more, shows the network-error overlay, drops all
     * loaded rows and turns off the load footer; the overlay tap or a pull refresh reloads.
     */
    @Override
    public void onFailure(int event, int errorCode, String errorMsg) {
        mSurfaceResId = R.layout.layout_network_error;
        removeSurfaceLayoutView();
        addSurfaceLayoutView();
        setSurfaceLayoutLabel("您的网络连接不可用，请下拉重新加载。");

        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        mResultEntityList.clear();
        mAdapterOrderList.notifyDataSetChanged();
        mAdapterOrderList.enableLoadView(false);
    }

    /**
     * Binds order rows from the shared list; the base class supplies the load footer, whose view
     * type is ITEM_LOADER.
     */
    private class AdapterOrderList extends RecyclerPullViewAdapter {

        private List<RespOrderInfo.ResultEntity> mResultEntityList;

        public AdapterOrderList(RecyclerView recyclerView,
                                List<RespOrderInfo.ResultEntity> resultEntityList) {
            mResultEntityList = resultEntityList;
            // The vertical layout manager is set before the adapter is attached to the
            // RecyclerView.
            setRvVerLayoutManger(recyclerView);
            setRecyclerView(recyclerView);
        }

        @Override
        protected int getItemLayoutResId(int viewType) {
            return R.layout.item_grab_order_list;
        }

        @Override
        protected int getFooterLayoutResId() {
            return R.layout.item_loader_footer;
        }

        @Override
        protected RecyclerView.ViewHolder onCreatePullViewHolder(View itemView, int viewType) {
            // The footer gets a bare holder; every data row gets ViewHolder, since getPullViewType
            // returns 0 for each position.
            return viewType == ITEM_LOADER ? new RecyclerView.ViewHolder(itemView) {} : new ViewHolder(itemView);
        }

        @Override
        protected void onBindPullViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The position indexes the data list directly, so it must stay below getPullViewCount.
            RespOrderInfo.ResultEntity resultEntity = mResultEntityList.get(position);
            if (resultEntity != null) {
                ViewHolder viewHolder = (ViewHolder) holder;

                int orderType = resultEntity.getOrder_type();
                // 绑定数据
                if (resultEntity.getP_type() == 5) {
                    viewHolder.tvOrderItemType.setText(R.string.order_business_type_in_out);
                    viewHolder.tvOrderItemType.setBackgroundResource(R.drawable.bg_order_item_import_export);
                    viewHolder.tvOrderItemType.setTextColor(getResources().getColor(android.R.color.white));
                } else {
                    viewHolder.tvOrderItemType.setText(getResources()
                            .getStringArray(R.array.order_type_name_array)[orderType]);
                    viewHolder.tvOrderItemType.setBackgroundResource(STConstant
                            .sOrderTypeDrawableArray[orderType]);
                    viewHolder.tvOrderItemType.setTextColor(getResources()
                            .getColor(STConstant.sOrderTypeTextColorArray[orderType]));
                }

                // Types 1 and 5 show e_datetime and type 2 shows s_datetime; any other type shows
                // the label with an empty date.
                String dateTime = "";
                if (orderType == 1 || orderType == 5) {
                    dateTime = resultEntity.getE_datetime();
                    dateTime = Utility.utcTimeFormat(dateTime);
                } else if (orderType == 2) {
                    dateTime = resultEntity.getS_datetime();
                    dateTime = Utility.utcTimeFormat(dateTime);
                }
                viewHolder.tvOrderItemArrivalTime.setText(getString(R.string.grab_order_arrival_factory, dateTime));
                viewHolder.tvOrderItemPrice.setText(getString(R.string.common_price,
                        String.valueOf(resultEntity.getActual_price())));
                viewHolder.tvOrderItemStartRegion.setText(resultEntity.getS_region());
                viewHolder.tvOrderItemEndRegion.setText(resultEntity.getE_region());
                int boxSize = resultEntity.getContainer_size();
                int boxShape = resultEntity.getContainer_shape();
                int boxCount = resultEntity.getContainer_count();
                // Produces the size label, then the shape label, then "*" and the count; a count
                // of 3, for example, ends in "*3".
                viewHolder.tvOrderItemBoxTypeCount.setText(String.format("%s%s*%s",
                        STConstant.sContainerSize[boxSize], STConstant.sContainerShape[boxShape], boxCount));
                float itemWeight = resultEntity.getItem_weight();
                // Formats the float as a string and appends "t", so 12.5 becomes "12.5t".
                viewHolder.tvOrderItemWeight.setText(String.format("%st", itemWeight));
            }
        }

        @Override
        protected int getPullViewCount() {
            return mResultEntityList.size();
        }

        @Override
        protected int getPullViewType(int position) {
            return 0;
        }

        /**
         * Looks up each row's text views once when the holder is created, so binding only sets
         * text and styles.
         */
        private class ViewHolder extends PullViewHolder {

            TextView tvOrderItemType;
            TextView tvOrderItemArrivalTime;
            TextView tvOrderItemPrice;
            TextView tvOrderItemStartRegion;
            TextView tvOrderItemEndRegion;
            TextView tvOrderItemBoxTypeCount;
            TextView tvOrderItemWeight;

            public ViewHolder(View itemView) {
                super(itemView);
                tvOrderItemType = (TextView) getViewById(itemView, R.id.tv_order_item_type);
                tvOrderItemArrivalTime = (TextView) getViewById(itemView,
                        R.id.tv_order_item_arrival_time);
                tvOrderItemPrice = (TextView) getViewById(itemView, R.id.tv_order_item_price);
                tvOrderItemStartRegion = (TextView) getViewById(itemView,
                        R.id.tv_order_item_start_region);
                tvOrderItemEndRegion = (TextView) getViewById(itemView,
                        R.id.tv_order_item_end_region);
                tvOrderItemBoxTypeCount = (TextView) getViewById(itemView,
                        R.id.tv_order_item_box_type_count);
                tvOrderItemWeight = (TextView) getViewById(itemView, R.id.tv_order_item_weight);
            }
        }
    }

}
