/*
 * Shows a paged, pull-to-refresh list of the current user's completed orders, with filters for a
 * completion date range and a lading number. requestOrderList builds the query from the user type
 * and the current filter state and enqueues it with an event code, which requestSuccess switches
 * on: 0 replaces the list and 1 appends a page. requestFailure empties the list and shows a
 * network-error surface over the content. The fragment and its inner adapter share one list
 * object, so every change to mResultEntityList is followed by notifyDataSetChanged. Views are
 * bound in onCreateContentView before any listener or request uses them, and unbound in
 * onContentDestroy.
 */
package mp.sinotrans.application.usercenter;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.R;
import mp.sinotrans.application.STConstant;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.DividerItemDecoration;
import mp.sinotrans.application.base.FragmentWithRetrofit;
import mp.sinotrans.application.base.RecyclerPullViewAdapter;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.orders.ActivityOrderManagerDetail;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

/**
 * The type is RespBase, so requestSuccess receives the base response and casts it to RespOrderInfo
 * itself.
 */
public class FragmentCompleteOrder extends FragmentWithRetrofit<RespBase> {

    @Bind(R.id.rv_common_list)
    RecyclerView mOrderRecyclerView;
    @Bind(R.id.ptr_common_list)
    PtrClassicFrameLayout mPtrFrameLayout;

    @Bind(R.id.tv_start_date_picker)
    TextView tvStartDatePicker;
    @Bind(R.id.tv_end_date_picker)
    TextView tvEndDatePicker;
    @Bind(R.id.et_take_order_num)
    EditText etTakeOrderNum;
    @Bind(R.id.tv_order_search)
    TextView tvOrderSearch;
    @Bind(R.id.tv_order_reset)
    TextView tvOrderReset;

    private AdapterOrderList mAdapterOrderList;
    /**
     * This list is owned here and passed by reference to the adapter. It is cleared on a fresh
     * load or a failure and grows by addAll with each page.
     */
    private List<RespOrderInfo.ResultEntity> mResultEntityList = new ArrayList<>();
    /**
     * Filter dates are stored as year-month-day text from the picker. null means no bound, and
     * only non-empty values are put into the query.
     */
    private String mStartDate = null;
    private String mEndDate = null;
    /**
     * Holds the offset of the last request. A pull-up sets it to the current list size, so after
     * two full pages of 8 the next request starts at 16.
     */
    private int mReqStart = 0;
    /**
     * Page size. A returned page shorter than this is taken as the end of the data and turns off
     * the load-more footer.
     */
    private int mReqSize = 8;
    /**
     * The layout that getSurfaceLayoutView inflates. It is 0 until a request fails and
     * requestFailure sets the network-error layout.
     */
    private int mSurfaceResId = 0;

    /**
     * One listener serves the two date pickers and the search and reset buttons, choosing the
     * action by the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_start_date_picker:
                    showDatePickerDialog(0);
                    break;
                case R.id.tv_end_date_picker:
                    showDatePickerDialog(1);
                    break;
                case R.id.tv_order_reset:
                    mStartDate = null;
                    mEndDate = null;
                    tvStartDatePicker.setText(R.string.order_complete_start_time);
                    tvEndDatePicker.setText(R.string.order_complete_end_time);
                    etTakeOrderNum.setText("");
                    // falls through: after resetting the filters, search again
                case R.id.tv_order_search:
                    requestOrderList(0, 0, mReqSize, true);
                    break;
            }
        }
    };

    /**
     * Sends one page request. start and size set the paging window, event tells requestSuccess
     * whether to replace or append, and showLoading decides whether the callback shows a loading
     * indicator through the fragment manager. Empty filter values are left out of the map rather
     * than sent as empty strings.
     */
    private void requestOrderList(int event, int start, int size, boolean showLoading) {
        mReqStart = start;
        Map<String, Object> options = new HashMap<>();
        // Which identity key is sent depends on the user type. A type other than the two checked
        // here sends no identity key at all.
        if (UserData.getUserType() == 5) {
            options.put("driverId", UserData.getDriverId());
        } else if (UserData.getUserType() == 4) {
            options.put("tBizId", UserData.getBizId());
            options.put("pType", "1,2,3");
        }
        options.put("itemStatus", 9);
        options.put("cancelStatus", 0);
        // The lading number is read from the field when the request is sent, so text typed without
        // pressing search still applies, for example to a pull-up page load.
        String ladingNum = etTakeOrderNum.getText().toString().trim();
        if (!TextUtils.isEmpty(ladingNum)) {
            options.put("ladingNum", ladingNum);
        }
        if (!TextUtils.isEmpty(mStartDate)) {
            options.put("completedOnStart", mStartDate);
        }
        if (!TextUtils.isEmpty(mEndDate)) {
            options.put("completedOnEnd", mEndDate);
        }
        options.put("start", start);
        options.put("size", size);

        Call<RespOrderInfo> orderInfoCall = RtfUtils.instanceCore().getOrderInfoList(options);
        if (showLoading) {
            orderInfoCall.enqueue(new ClientCallback<>(getActivity(),
                    event, this).showLoading(getFragmentManager()));
        } else {
            orderInfoCall.enqueue(new ClientCallback<>(getActivity(),
                    event, this));
        }
    }

    /**
     * type 0 edits the start date and any other value edits the end date. The dialog opens on
     * today's date, and the max date prevents picking a date after today.
     */
    private void showDatePickerDialog(final int type) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), 3,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int mm, int day) {
                        // The picker's month is zero-based, hence mm + 1. Nothing is zero-padded,
                        // so month index 2 and day 5 give "<year>-3-5".
                        String setDate = String.format("%s-%s-%s", year, mm + 1, day);
                        showLog("onDateSet: " + setDate);
                        if (type == 0) {
                            mStartDate = setDate;
                            tvStartDatePicker.setText(mStartDate);
                        } else {
                            mEndDate = setDate;
                            tvEndDatePicker.setText(mEndDate);
                        }
                    }
                }, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Builds the overlay shown after a failure. Tapping it turns the load-more footer back on and
     * reloads the first page with a loading indicator, using event 0 so the list is replaced.
     */
    @Override
    protected View getSurfaceLayoutView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflates whatever layout mSurfaceResId holds at that moment.
        View surfaceView = layoutInflater.inflate(mSurfaceResId, null);
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapterOrderList.enableLoadView(true);
                requestOrderList(0, 0, mReqSize, true);
            }
        });
        return surfaceView;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_order_complete_list;
    }

    @Override
    protected void onCreateContentView(View view) {
        // Binding has to come first, because initContentView and requestOrderList both use the
        // bound fields.
        ButterKnife.bind(this, view);
        buildCustomToolbar().setTitle(R.string.user_center_order_bill).showNavigationMenu(true);

        initContentView();
        // The first page loads without a loading dialog and uses event 0, so it replaces the list.
        requestOrderList(0, 0, mReqSize, false);
    }

    @Override
    protected void onContentDestroy() {
        ButterKnife.unbind(this);
    }

    private void initContentView() {
        tvStartDatePicker.setOnClickListener(mOnClickListener);
        tvEndDatePicker.setOnClickListener(mOnClickListener);
        tvOrderSearch.setOnClickListener(mOnClickListener);
        tvOrderReset.setOnClickListener(mOnClickListener);

        mOrderRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                LinearLayoutManager.VERTICAL, R.color.gray_light_f3, 10));
        mOrderRecyclerView.setHasFixedSize(true);
        // Passing mResultEntityList itself lets the adapter see every clear and addAll this
        // fragment makes.
        mAdapterOrderList = new AdapterOrderList(mOrderRecyclerView, mResultEntityList);
        mAdapterOrderList.setPullViewListener(new RecyclerPullViewAdapter.PullViewListener() {
            @Override
            public void onPullUpLoad(RecyclerView recyclerView) {
                showLog("onPullUpLoad working");
                // The next page starts right after the rows already shown: with 8 rows loaded,
                // start is 8. Event 1 makes requestSuccess append rather than replace.
                mReqStart = mResultEntityList.size();
                requestOrderList(1, mReqStart, mReqSize, false);
            }

            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                Intent intent = new Intent(getContext(), ActivityOrderManagerDetail.class);
                // position indexes the shared list directly, and the tapped entry is passed to the
                // detail screen as an extra.
                RespOrderInfo.ResultEntity resultDetail = mResultEntityList.get(position);
                intent.putExtra("key_order_info_detail", resultDetail);
                startActivityForResult(intent, 701);
            }

            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View view, int position) {
                return false;
            }
        });
        // The load-more footer is on for the first load. requestSuccess turns it off once a short
        // page arrives.
        mAdapterOrderList.enableLoadView(true);

        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            // A pull-down refresh clears all filters and reloads the first page. It also turns
            // back on the footer that an earlier short page may have turned off.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mAdapterOrderList.enableLoadView(true);
                mStartDate = null;
                mEndDate = null;
                etTakeOrderNum.setText("");
                tvStartDatePicker.setText(R.string.order_complete_start_time);
                tvEndDatePicker.setText(R.string.order_complete_end_time);
                requestOrderList(0, 0, mReqSize, false);
            }
        });
    }

    /**
     * Removes the surface, then handles the page by event: 0 clears the list and ends a running
     * refresh before falling into the append path, and 1 only appends. The empty-list toast checks
     * the whole list after adding, so it shows only when nothing at all is loaded. A page shorter
     * than mReqSize, for example 5 rows when 8 were requested, disables the footer so no further
     * pull-up load is tried.
     */
    @Override
    public void requestSuccess(int event, RespBase data) {
        removeSurfaceLayoutView();
        switch (event) {
            case 0:
                mResultEntityList.clear();
                // The null check covers a response that arrives after unbind has cleared this
                // field.
                if (null != mPtrFrameLayout && mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }
                // falls through: a fresh list is filled like an appended page
            case 1:
                RespOrderInfo respOrderInfoAdd = (RespOrderInfo) data;
                List<RespOrderInfo.ResultEntity> resultEntityListAdd = respOrderInfoAdd.getResult();
                mResultEntityList.addAll(resultEntityListAdd);
                if (mResultEntityList.isEmpty()) {
                    showToast(getString(R.string.no_order_tip));
                }
                mAdapterOrderList.notifyDataSetChanged();
                if (resultEntityListAdd.size() < mReqSize) {
                    mAdapterOrderList.enableLoadView(false);
                }
                break;
        }
    }

    /**
     * Shows the network-error surface, stops a running refresh, and empties the list with the
     * footer off. The user can then retry by tapping the surface or by pulling down.
     */
    @Override
    public void requestFailure(int event) {
        mSurfaceResId = R.layout.layout_network_error;
        removeSurfaceLayoutView();
        addSurfaceLayoutView();
        if (null != mPtrFrameLayout && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        mResultEntityList.clear();
        mAdapterOrderList.notifyDataSetChanged();
        mAdapterOrderList.enableLoadView(false);
    }

    /**
     * Renders one row per order from the list shared with the fragment, plus a footer layout.
     */
    private class AdapterOrderList extends RecyclerPullViewAdapter {
        private List<RespOrderInfo.ResultEntity> mResultEntityList;

        public AdapterOrderList(RecyclerView recyclerView, List<RespOrderInfo.ResultEntity> resultEntityList) {
            this.mResultEntityList = resultEntityList;
            setRvVerLayoutManger(recyclerView);
            setRecyclerView(recyclerView);
        }

        @Override
        protected int getItemLayoutResId(int viewType) {
            return R.layout.item_order_bill;
        }

        @Override
        protected int getFooterLayoutResId() {
            return R.layout.item_loader_footer;
        }

        @Override
        protected RecyclerView.ViewHolder onCreatePullViewHolder(View itemView, final int viewType) {
            return new ViewHolder(itemView);
        }

        @Override
        protected void onBindPullViewHolder(RecyclerView.ViewHolder holder, int position) {
            RespOrderInfo.ResultEntity resultEntity = mResultEntityList.get(position);
            if (null != resultEntity) {
                ViewHolder viewHolder = (ViewHolder) holder;
                int orderType = resultEntity.getOrder_type();
                // order_type is one shared index into the name array and the two STConstant
                // arrays, so those three arrays must match entry for entry.
                viewHolder.tvOrderManagerType.setText(getResources().getStringArray(R.array.order_type_name_array)[orderType]);
                viewHolder.tvOrderManagerType.setBackgroundResource(STConstant.sOrderTypeDrawableArray[orderType]);
                viewHolder.tvOrderManagerType.setTextColor(getResources().getColor(STConstant.sOrderTypeTextColorArray[orderType]));

                String itemCode = resultEntity.getItem_code();
                viewHolder.tvOrderManagerOrderNumber.setText(getString(R.string.order_manager_order_number, itemCode));

                String completeDate = resultEntity.getCompleted_on();
                // When the completion time is empty, this view's text is cleared for this row.
                if (!TextUtils.isEmpty(completeDate)) {
                    completeDate = Utility.utcTimeFormat(completeDate);
                    viewHolder.tvOrderManagerDoneTime.setText(getString(R.string.order_complete_done_time, completeDate));
                } else {
                    viewHolder.tvOrderManagerDoneTime.setText("");
                }
                viewHolder.tvOrderManagerStartRegion.setText(resultEntity.getS_region());
                viewHolder.tvOrderManagerEndRegion.setText(resultEntity.getE_region());
            }
        }

        @Override
        protected int getPullViewCount() {
            return mResultEntityList.size();
        }

        @Override
        protected int getPullViewType(int position) {
            // Every list row reports the same view type 0, so getItemLayoutResId ignores its
            // argument and always returns the one row layout.
            return 0;
        }

        private class ViewHolder extends RecyclerPullViewAdapter.PullViewHolder {

            TextView tvOrderManagerType, tvOrderManagerOrderNumber, tvOrderManagerDoneTime;
            TextView tvOrderManagerStartRegion, tvOrderManagerEndRegion;

            /**
             * Looks up the five row views once per holder, so binding a row only sets text and
             * styles.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                tvOrderManagerType = (TextView) getViewById(itemView, R.id.tv_order_manager_type);
                tvOrderManagerOrderNumber = (TextView) getViewById(itemView, R.id.tv_order_manager_order_number);
                tvOrderManagerDoneTime = (TextView) getViewById(itemView, R.id.tv_order_manager_done_time);
                tvOrderManagerStartRegion = (TextView) getViewById(itemView, R.id.tv_order_manager_start_region);
                tvOrderManagerEndRegion = (TextView) getViewById(itemView, R.id.tv_order_manager_end_region);
            }

            /**
             * Adds nothing to the base holder's click handling and simply defers to it.
             */
            @Override
            public void onClick(View v) {
                super.onClick(v);
            }
        }
    }
}
