/*
 * Shows a paged list of canceled truck orders, with pull-down refresh and pull-up loading of more
 * rows. Every request goes through requestTruckCancelOrderList with an event code: 0 replaces the
 * list and 1 appends to it. Both codes come back into onSuccess, and any failure goes to
 * onFailure, which shows an error surface. mResultList is the same list instance the adapter
 * reads, so changing it and then calling notifyDataSetChanged updates the rows. The cancel type
 * read from the arguments sets both the request's type parameter and the status label on each row.
 */
package mp.sinotrans.application.orders;

import android.os.Bundle;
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
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.DividerItemDecoration;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.base.RecyclerPullViewAdapter;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespOrderCancel;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

public class FragmentTruckCancelOrder extends FragmentBaseView implements ClientCallback.ResponseCallback<RespBase> {

    /**
     * Indexed by mCancelType in onBindPullViewHolder, so a cancel type of 0 shows the first title
     * and 1 shows the second; any other value is outside this two-element array.
     */
    private static final int[] sTitleArray = {
            R.string.cancel_order_truck,
            R.string.cancel_order_biz
    };
    /**
     * Shared by reference with AdapterOrderList; it is cleared on a refresh result and on any
     * failure, and appended to on every successful result.
     */
    private List<RespOrderCancel.ResultEntity> mResultList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private AdapterOrderList mAdapterOrderList;
    private PtrClassicFrameLayout mPtrFrameLayout;
    /**
     * Paging offset sent as "start": reset to 0 on refresh or surface tap, and set to the current
     * row count before a load-more.
     */
    private int mReqStart = 0;
    /**
     * Page size; a returned page shorter than this is taken as the last page, and the load footer
     * is switched off.
     */
    private int mReqSize = 8;
    /**
     * Layout inflated by getSurfaceLayoutView; onSuccess and onFailure set it to the empty or
     * network-error layout before each addSurfaceLayoutView call.
     */
    private int mSurfaceResId = 0;
    /**
     * Read from the "key_cancel_type" argument; it selects the request's type and indexes
     * sTitleArray.
     */
    private int mCancelType = 0;

    /**
     * Builds the query map and enqueues the call; the event code travels inside ClientCallback and
     * returns as the event argument of onSuccess or onFailure. showLoading adds a loading display
     * through the fragment manager, and every call in this class passes false.
     */
    private void requestTruckCancelOrderList(int event, int start, int pageSize, boolean showLoading) {
        Map<String, Object> options = new HashMap<>();
        options.put("tBizId", UserData.getBizId());
        options.put("cancelStatus", 4);
        // Example: cancel type 0 sends type 2, and cancel type 1 sends type 1.
        options.put("type", (mCancelType > 0) ? 1 : 2);
        options.put("start", start);
        options.put("size", pageSize);
        Call<RespOrderCancel> orderCancelCall = RtfUtils.instanceCore().truckOrderCancelHistory(options);
        if (showLoading) {
            orderCancelCall.enqueue(new ClientCallback<>(getActivity(), event, this).showLoading(getFragmentManager()));
        } else {
            orderCancelCall.enqueue(new ClientCallback<>(getActivity(), event, this));
        }
    }

    @Override
    protected View getSurfaceLayoutView() {
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        final View surfaceView = layoutInflater.inflate(mSurfaceResId, null);
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mReqStart = 0;
                mAdapterOrderList.enableLoadView(true);
                requestTruckCancelOrderList(0, mReqStart, mReqSize, false);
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
        final Bundle bundle = getArguments();
        // A missing key gives 0, so the first title in sTitleArray and request type 2.
        mCancelType = bundle.getInt("key_cancel_type", 0);

        TextView tvShowVersion = (TextView) getViewById(view, R.id.tv_show_version);
        tvShowVersion.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) getViewById(view, R.id.rv_common_list);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 1, R.color.gray_light_f3, 10.0F));
        mPtrFrameLayout = (PtrClassicFrameLayout) getViewById(view, R.id.ptr_common_list);
        // The adapter gets the same list object, not a copy, so onSuccess can fill it in place.
        mAdapterOrderList = new AdapterOrderList(mRecyclerView, mResultList);
        mAdapterOrderList.setPullViewListener(new RecyclerPullViewAdapter.PullViewListener() {

            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
            }

            @Override
            public boolean onItemLongClick(RecyclerView recyclerView, View view, int position) {
                return false;
            }

            @Override
            public void onPullUpLoad(RecyclerView recyclerView) {
                // Example: with 16 rows loaded, the next request asks for start 16 and size 8, and
                // the result is appended under event 1.
                mReqStart = mResultList.size();
                requestTruckCancelOrderList(1, mReqStart, mReqSize, false);
            }
        });
        mAdapterOrderList.enableLoadView(true);
        mPtrFrameLayout.setLastUpdateTimeRelateObject(this);
        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may begin only when the list content cannot scroll further up, so a
                // pull in the middle of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mReqStart = 0;
                mAdapterOrderList.enableLoadView(true);
                requestTruckCancelOrderList(0, mReqStart, mReqSize, false);
            }
        });
        // The first page loads as a refresh (event 0), so its result goes through the clearing
        // branch.
        requestTruckCancelOrderList(0, mReqStart, mReqSize, false);
    }

    @Override
    public void onSuccess(int event, RespBase data) {
        // Event 0 has no break, so after clearing it runs the case 1 code as well and appends the
        // page it just received.
        switch (event) {
            // event 0 (refresh) clears the list and falls through to append the new page.
            case 0: {
                // The callback is typed for RespBase, so the response is cast back to the concrete
                // order-cancel type.
                final RespOrderCancel orderCancel = (RespOrderCancel) data;
                final List<RespOrderCancel.ResultEntity> resultList = orderCancel.getResult();
                showLog("onSuccess size: " + resultList.size());
                mResultList.clear();

                if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }

                // Example: a refresh that returns 5 rows (fewer than 8) disables pull-up loading,
                // because no further page is expected.
                if (resultList.size() < mReqSize) {
                    mAdapterOrderList.enableLoadView(false);
                }
            }
            case 1: {
                final RespOrderCancel orderCancel = (RespOrderCancel) data;
                final List<RespOrderCancel.ResultEntity> resultList = orderCancel.getResult();
                // For event 0 this fills the list that was just cleared; for event 1 it adds after
                // the existing rows.
                mResultList.addAll(resultList);
                // Only a list that is empty after the append shows the empty layout. Removing the
                // surface first lets that layout replace whatever surface was shown before, such
                // as the network error.
                if (mResultList.isEmpty()) {
                    mSurfaceResId = R.layout.layout_content_empty;
                    removeSurfaceLayoutView();
                    addSurfaceLayoutView();
                } else {
                    removeSurfaceLayoutView();
                }
                mAdapterOrderList.notifyDataSetChanged();
                if (resultList.size() < mReqSize) {
                    mAdapterOrderList.enableLoadView(false);
                }
            }
            // This break ends both the refresh path and the load-more path.
            break;
        }
    }

    @Override
    public void onFailure(int event, int errorCode, String errorMsg) {
        // Handles both event codes alike: even a failed load-more replaces all loaded rows with
        // the error surface, and tapping that surface reloads from the first page.
        mSurfaceResId = R.layout.layout_network_error;
        removeSurfaceLayoutView();
        addSurfaceLayoutView();

        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }

        // The rows are cleared and the adapter notified, so the list behind the error surface is
        // empty.
        mResultList.clear();
        mAdapterOrderList.notifyDataSetChanged();
        // Pull-up loading stays off until a refresh or a surface tap turns it back on.
        mAdapterOrderList.enableLoadView(false);
    }

    /**
     * Binds rows from the shared result list using a single row layout and view type, plus a
     * loader footer that enableLoadView switches on and off.
     */
    private class AdapterOrderList extends RecyclerPullViewAdapter {

        private List<RespOrderCancel.ResultEntity> mResultEntityList;

        public AdapterOrderList(RecyclerView recyclerView,
                                List<RespOrderCancel.ResultEntity> resultEntityList) {
            mResultEntityList = resultEntityList;
            setRvVerLayoutManger(recyclerView);
            setRecyclerView(recyclerView);
        }

        @Override
        protected int getItemLayoutResId(int viewType) {
            return R.layout.item_order_manager;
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
            // position runs over the rows counted by getPullViewCount, which is the shared list's
            // size.
            final RespOrderCancel.ResultEntity resultEntity = mResultEntityList.get(position);
            if (resultEntity != null) {
                final ViewHolder viewHolder = (ViewHolder) holder;
                // set order type.
                final int orderType = resultEntity.getOrder_type();
                // orderType indexes the name array, the drawable array and the color array, so its
                // value must be within the bounds of all three.
                viewHolder.tvOrderManagerType.setText(getResources().getStringArray(R.array.order_type_name_array)[orderType]);
                viewHolder.tvOrderManagerType.setBackgroundResource(STConstant.sOrderTypeDrawableArray[orderType]);
                viewHolder.tvOrderManagerType.setTextColor(getResources().getColor(STConstant.sOrderTypeTextColorArray[orderType]));
                // set order code.
                final String itemCode = resultEntity.getItem_code();
                viewHolder.tvOrderManagerOrderNumber.setText(getString(R.string.order_manager_order_number, itemCode));
                // set order status.
                viewHolder.tvOrderManagerStatus.setText(sTitleArray[mCancelType]);
                // hide layout panel.
                viewHolder.layoutOrderManagerPanel.setVisibility(View.GONE);
                // set start and end region.
                viewHolder.tvOrderManagerStartRegion.setText(resultEntity.getS_region());
                viewHolder.tvOrderManagerEndRegion.setText(resultEntity.getE_region());
                // set arriving factory time.
                String dateTime = "";
                // Order type 1 shows the formatted end time and type 2 the formatted start time;
                // any other type leaves the text empty inside the arrival-time string.
                if (orderType == 1) {
                    dateTime = resultEntity.getE_datetime();
                    dateTime = Utility.utcTimeFormat(dateTime);
                } else if (orderType == 2) {
                    dateTime = resultEntity.getS_datetime();
                    dateTime = Utility.utcTimeFormat(dateTime);
                }
                viewHolder.tvOrderManagerArrivalTime.setText(getString(R.string.grab_order_arrival_factory, dateTime));
                // set order price.
                final float price = resultEntity.getActual_price();
                // The float price is printed with String.valueOf, so a value of 1500 shows as
                // "1500.0".
                viewHolder.tvOrderManagerPrice.setText(getString(R.string.common_price,
                        String.valueOf(price)));
                // set container type.
                final int boxSize = resultEntity.getContainer_size();
                final int boxShape = resultEntity.getContainer_shape();
                final int boxCount = resultEntity.getContainer_count();
                // Example: with count 2 the text is the size label, then the shape label, then
                // "*2", all without spaces.
                String containerType = String.format("%s%s*%s",
                        STConstant.sContainerSize[boxSize],
                        STConstant.sContainerShape[boxShape],
                        boxCount);
                // append overload and double load labels, flags are int values.
                final int overLoad = resultEntity.getOver_load();
                final int doubleLoad = resultEntity.getDouble_load();
                // The first label is set off by two spaces, and when both flags are positive the
                // double-load label follows after one more space. A flag counts only when it is
                // greater than 0.
                if (overLoad > 0) {
                    containerType = String.format("%s  %s", containerType, getString(R.string.container_overload));
                    if (doubleLoad > 0) {
                        containerType = String.format("%s %s", containerType, getString(R.string.container_double_load));
                    }
                } else {
                    if (doubleLoad > 0) {
                        containerType = String.format("%s  %s", containerType, getString(R.string.container_double_load));
                    }
                }
                viewHolder.tvOrderManagerContainerType.setText(getString(R.string.grab_order_box_type_colon_format,
                        containerType));
            }
        }

        @Override
        protected int getPullViewCount() {
            return mResultEntityList.size();
        }

        @Override
        protected int getPullViewType(int position) {
            // Every row uses the same layout, so a single view type is enough.
            return 0;
        }

        /**
         * Looks up the row's views once. The reject and accept views are checked for null before
         * listeners are attached, so a row layout without them still binds.
         */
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
                // Adds no handling of its own; every click goes to the base PullViewHolder.
                super.onClick(v);
            }
        }
    }
}
