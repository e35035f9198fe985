/*
 * Shows a paged, pull-to-refresh list of orders requested with itemStatus 8, fetched mReqSize at a
 * time from offset mReqStart. onCreateContentView wires the adapter and refresh header and sends
 * the first request. Pull-down, pull-up and taps on the overlay surface all go through
 * requestBizCancelOrderList. Responses come back to onSuccess or onFailure tagged GET_ORDER_DATA
 * or LOAD_MORE_DATA. Both callbacks change mResultList in place, and the inner adapter holds that
 * same list, so rows update on notifyDataSetChanged. mSurfaceResId picks which overlay layout,
 * empty or network error, covers the list.
 */
package mp.sinotrans.application.orders;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.R;
import mp.sinotrans.application.STConstant;
import mp.sinotrans.application.base.DividerItemDecoration;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.base.RecyclerPullViewAdapter;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.model.RespOrderInfo.ResultEntity;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

public class FragmentBizCancelOrder extends FragmentBaseView implements ClientCallback.ResponseCallback<RespBase> {

    /**
     * Event codes that ClientCallback hands back unchanged to onSuccess and onFailure:
     * GET_ORDER_DATA replaces the list and LOAD_MORE_DATA appends to it.
     */
    private static final int GET_ORDER_DATA = 0;
    private static final int LOAD_MORE_DATA = 1;

    private RecyclerView mRecyclerView;
    private PtrClassicFrameLayout mPtrFrameLayout;
    private AdapterOrderList mAdapterOrderList;
    /**
     * The same instance is given to AdapterOrderList, so it must be cleared and filled in place,
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<ResultEntity> mResultList = new ArrayList<>();

    /**
     * Offset of the next page: reset to 0 for a refresh or retry, and set to the current row count
     * for a load-more.
     */
    private int mReqStart = 0;
    private int mReqSize = 8;

    /**
     * Builds the query map and sends it asynchronously; showLoading only decides whether the
     * ClientCallback shows a loading indicator through the fragment manager, and every caller in
     * this class passes false.
     */
    private void requestBizCancelOrderList(int event, int start, int size, boolean showLoading) {
        Map<String, Object> options = new HashMap<>();
        options.put("itemStatus", 8);
        options.put("start", start);
        options.put("size", size);
        Call<RespOrderInfo> bizCancelCall = RtfUtils.instanceCore().getOrderInfoList(options);
        if (showLoading) {
            bizCancelCall.enqueue(new ClientCallback<>(getActivity(), event, this).showLoading(getFragmentManager()));
        } else {
            bizCancelCall.enqueue(new ClientCallback<>(getActivity(), event, this));
        }
    }

    /**
     * Stays 0 until a response first yields an empty result or a failure; each onSuccess or
     * onFailure branch that shows the overlay assigns it just before removeSurfaceLayoutView and
     * addSurfaceLayoutView.
     */
    private int mSurfaceResId = 0;
    @Override
    protected View getSurfaceLayoutView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View surfaceView = layoutInflater.inflate(mSurfaceResId, null);
        // Tapping the empty or error overlay retries from the first page; the footer is re-enabled
        // because an earlier short page or failure may have turned it off.
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReqStart = 0;
                mAdapterOrderList.enableLoadView(true);
                requestBizCancelOrderList(GET_ORDER_DATA, mReqStart, mReqSize, false);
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
        mRecyclerView = (RecyclerView) getViewById(view, R.id.rv_common_list);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, R.color.gray_light_f3, 10.0F));
        mPtrFrameLayout = (PtrClassicFrameLayout) getViewById(view, R.id.ptr_common_list);
        mAdapterOrderList = new AdapterOrderList(mRecyclerView, mResultList);
        mAdapterOrderList.setPullViewListener(new RecyclerPullViewAdapter.PullViewListener() {
            @Override
            public void onPullUpLoad(RecyclerView rv) {
                // The offset is the number of rows already held, for example 16 rows loaded gives
                // start 16 with size 8, fetching the third page.
                mReqStart = mResultList.size();
                requestBizCancelOrderList(LOAD_MORE_DATA, mReqStart, mReqSize, false);
            }

            @Override
            public void onItemClick(RecyclerView rv, View view, int pos) {
                Intent intent = new Intent(getContext(), ActivityOrderManagerDetail.class);
                // pos indexes mResultList directly, so the adapter positions must match the list
                // order.
                ResultEntity resultDetail = mResultList.get(pos);
                intent.putExtra("key_order_info_detail", resultDetail);
                startActivityForResult(intent, 701);
            }

            @Override
            public boolean onItemLongClick(RecyclerView rv, View view, int pos) {
                return false;
            }
        });

        // The load-more footer starts enabled and is only turned off by a short page or a failure.
        mAdapterOrderList.enableLoadView(true);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down refresh starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mReqStart = 0;
                mAdapterOrderList.enableLoadView(true);
                requestBizCancelOrderList(GET_ORDER_DATA, mReqStart, mReqSize, false);
            }
        });

        requestBizCancelOrderList(GET_ORDER_DATA, mReqStart, mReqSize, false);
    }

    @Override
    public void onSuccess(int event, RespBase data) {
        switch (event) {
            case GET_ORDER_DATA:
                RespOrderInfo respOrderInfo = (RespOrderInfo) data;
                List<ResultEntity> resultList = respOrderInfo.getResult();
                showLog("onSuccess size: " + resultList.size());
                // Clearing here before falling through to the append makes a first-page or refresh
                // response replace the rows rather than add to them.
                mResultList.clear();
                if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }
                // A page shorter than requested means no more data, for example 5 results with
                // mReqSize 8 turns the footer off; the load-more branch below repeats this check
                // on the same page.
                if (resultList.size() < mReqSize) {
                    mAdapterOrderList.enableLoadView(false);
                }
                // falls through: the cleared list is then filled like a load-more
            case LOAD_MORE_DATA:
                RespOrderInfo orderCancelAdd = (RespOrderInfo) data;
                List<ResultEntity> resultListAdd = orderCancelAdd.getResult();
                // For GET_ORDER_DATA this fills the just-cleared list; for LOAD_MORE_DATA it adds
                // the new page after the rows already shown.
                mResultList.addAll(resultListAdd);
                // With no rows at all the empty overlay replaces any earlier one; with rows, any
                // overlay from a previous empty or failed response is removed.
                if (mResultList.isEmpty()) {
                    mSurfaceResId = R.layout.layout_content_empty;
                    removeSurfaceLayoutView();
                    addSurfaceLayoutView();
                } else {
                    removeSurfaceLayoutView();
                }
                mAdapterOrderList.notifyDataSetChanged();
                if (resultListAdd.size() < mReqSize) {
                    mAdapterOrderList.enableLoadView(false);
                }
                break;
        }
    }

    @Override
    public void onFailure(int event, int errorCode, String errorMsg) {
        // Runs for either event: it shows the network-error overlay, drops every row loaded so far
        // and disables the footer, so recovery only comes from a tap on the overlay or a pull-down
        // refresh.
        mSurfaceResId = R.layout.layout_network_error;
        removeSurfaceLayoutView();
        addSurfaceLayoutView();
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        mResultList.clear();
        mAdapterOrderList.notifyDataSetChanged();
        mAdapterOrderList.enableLoadView(false);
    }

    /**
     * Adapter that renders mResultList rows plus a loader footer, reading the fragment's list by
     * reference.
     */
    private class AdapterOrderList extends RecyclerPullViewAdapter {

        private List<ResultEntity> mResultEntityList;
        public AdapterOrderList(RecyclerView recyclerView, List<ResultEntity> resultEntityList) {
            mResultEntityList = resultEntityList;
            setRvVerLayoutManger(recyclerView);
            setRecyclerView(recyclerView);
        }

        @Override
        protected int getItemLayoutResId(int type) {
            return R.layout.item_order_manager;
        }

        @Override
        protected int getFooterLayoutResId() {
            return R.layout.item_loader_footer;
        }

        @Override
        protected RecyclerView.ViewHolder onCreatePullViewHolder(View itemView, int type) {
            // The footer type gets a bare holder with no bound views, and every other type gets
            // the row ViewHolder that onBindPullViewHolder casts to.
            return type == ITEM_LOADER ? new RecyclerView.ViewHolder(itemView) {} : new ViewHolder(itemView);
        }

        @Override
        protected void onBindPullViewHolder(RecyclerView.ViewHolder holder, int position) {
            ResultEntity resultEntity = mResultEntityList.get(position);
            if (resultEntity != null) {
                ViewHolder viewHolder = (ViewHolder) holder;
                int orderType = resultEntity.getOrder_type();
                // orderType is used as an index into the string array and both STConstant arrays,
                // so it must be within the bounds of each one.
                viewHolder.tvOrderManagerType.setText(getResources().getStringArray(R.array.order_type_name_array)[orderType]);
                viewHolder.tvOrderManagerType.setBackgroundResource(STConstant.sOrderTypeDrawableArray[orderType]);
                viewHolder.tvOrderManagerType.setTextColor(getResources().getColor(STConstant.sOrderTypeTextColorArray[orderType]));

                String itemCode = resultEntity.getItem_code();
                viewHolder.tvOrderManagerOrderNumber.setText(getString(R.string.order_manager_order_number, itemCode));
                viewHolder.tvOrderManagerStatus.setText(R.string.cancel_order_biz);
                // The accept and reject panel is always hidden for these rows.
                viewHolder.layoutOrderManagerPanel.setVisibility(View.GONE);

                viewHolder.tvOrderManagerStartRegion.setText(resultEntity.getS_region());
                viewHolder.tvOrderManagerEndRegion.setText(resultEntity.getE_region());
                // Only order types 1 and 2 get a time: type 1 formats the end datetime and type 2
                // the start datetime; any other type shows an empty time.
                String dateTime = "";
                if (orderType == 1) {
                    dateTime = resultEntity.getE_datetime();
                    dateTime = Utility.utcTimeFormat(dateTime);
                } else if (orderType == 2) {
                    dateTime = resultEntity.getS_datetime();
                    dateTime = Utility.utcTimeFormat(dateTime);
                }
                viewHolder.tvOrderManagerArrivalTime.setText(getString(R.string.grab_order_arrival_factory, dateTime));

                float actualPrice = resultEntity.getActual_price();
                // Float.toString gives the plain float text, for example 12.5f becomes "12.5".
                viewHolder.tvOrderManagerPrice.setText(getString(R.string.common_price, Float.toString(actualPrice)));

                int boxSize = resultEntity.getContainer_size();
                int boxShape = resultEntity.getContainer_shape();
                int boxCount = resultEntity.getContainer_count();
                // Size text and shape text are joined and followed by "*" and the count, for
                // example a count of 2 ends in "*2"; boxSize and boxShape must be valid indexes
                // into their arrays.
                String containerType = String.format("%s%s*%s", STConstant.sContainerSize[boxSize], STConstant.sContainerShape[boxShape], boxCount);
                int overLoad = resultEntity.getOver_load();
                int doubleLoad = resultEntity.getDouble_load();
                // Overload alone or double load alone is appended after two spaces; when both are
                // set, double load follows overload after one more space.
                if (overLoad > 0) {
                    containerType = String.format("%s  %s", containerType, getString(R.string.container_overload));
                    if (doubleLoad > 0) {
                        containerType = String.format("%s %s", containerType, getString(R.string.container_double_load));
                    }
                } else if (doubleLoad > 0) {
                    containerType = String.format("%s  %s", containerType, getString(R.string.container_double_load));
                }
                viewHolder.tvOrderManagerContainerType.setText(getString(R.string.grab_order_box_type_colon_format, containerType));
            }
        }

        @Override
        protected int getPullViewCount() {
            return mResultEntityList.size();
        }

        @Override
        protected int getPullViewType(int position) {
            // A single row type is used for every position.
            return 0;
        }

        private class ViewHolder extends PullViewHolder {
            TextView tvOrderManagerType;
            TextView tvOrderManagerOrderNumber;
            TextView tvOrderManagerStatus;
            TextView tvOrderManagerStartRegion;
            TextView tvOrderManagerEndRegion;
            TextView tvOrderManagerArrivalTime;
            TextView tvOrderManagerContainerType;
            TextView tvOrderManagerPrice;
            LinearLayout layoutOrderManagerPanel;
            TextView tvOrderManagerReject;
            TextView tvOrderManagerAccept;
            public ViewHolder(View itemView) {
                super(itemView);
                tvOrderManagerType = (TextView) getViewById(itemView, R.id.tv_order_manager_type);
                tvOrderManagerOrderNumber = (TextView) getViewById(itemView, R.id.tv_order_manager_order_number);
                tvOrderManagerStatus = (TextView) getViewById(itemView, R.id.tv_order_manager_status);
                tvOrderManagerStartRegion = (TextView) getViewById(itemView, R.id.tv_order_manager_start_region);
                tvOrderManagerEndRegion = (TextView) getViewById(itemView, R.id.tv_order_manager_end_region);
                tvOrderManagerArrivalTime = (TextView) getViewById(itemView, R.id.tv_order_manager_arrival_time);
                tvOrderManagerContainerType = (TextView) getViewById(itemView, R.id.tv_order_manager_container_type);
                tvOrderManagerPrice = (TextView) getViewById(itemView, R.id.tv_order_manager_price);
                layoutOrderManagerPanel = (LinearLayout) getViewById(itemView, R.id.layout_order_manager_panel);
                tvOrderManagerReject = (TextView) getViewById(itemView, R.id.tv_order_manager_reject);
                // The reject and accept views are null-checked because they may be absent from the
                // inflated row; when present, clicks go to this holder's onClick.
                if (tvOrderManagerReject != null) {
                    tvOrderManagerReject.setOnClickListener(this);
                }

                tvOrderManagerAccept = (TextView) getViewById(itemView, R.id.tv_order_manager_accept);
                if (tvOrderManagerAccept != null) {
                    tvOrderManagerAccept.setOnClickListener(this);
                }
            }

            @Override
            public void onClick(View v) {
                // Passes the click straight to PullViewHolder with no handling of its own.
                super.onClick(v);
            }
        }
    }
}
