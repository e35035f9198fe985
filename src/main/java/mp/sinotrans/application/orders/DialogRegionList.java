/*
 * Shows a dialog anchored to the bottom of the screen with three linked lists (province, city and
 * region) that are filled from the server through RtfUtils. When a region is tapped, the dialog
 * reports it to a RegionSelectedListener and closes. Loading is a chain: the province request
 * leads to a request for the cities of the selected province, and that leads to a request for the
 * regions of the selected city. Each answer arrives in onSuccess under its event number. Every
 * fetched child list is cached in mRegionMap, and a tap on a province or city that is already
 * cached goes through mHandler instead of the network. mProvincePosition and mCityPosition hold
 * the current selections and decide where each answer is filed.
 */
package mp.sinotrans.application.orders;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.R;
import mp.sinotrans.application.base.ComCallback;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.RespRegion;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

public class DialogRegionList extends DialogFragment
        implements ClientCallback.ResponseCallback<RespRegion> {

    /**
     * Filled by the view binder in onCreateView and cleared in onDestroyView. Their view ids also
     * act as the list ids that the click listener switches on.
     */
    @Bind(R.id.rv_dialog_province)
    RecyclerView rvDialogProvince;
    @Bind(R.id.rv_dialog_city)
    RecyclerView rvDialogCity;
    @Bind(R.id.rv_dialog_region)
    RecyclerView rvDialogRegion;

    /**
     * Backing lists shared with the three adapters. They are cleared and refilled in place and the
     * adapter is then notified, so swapping in a new list object would leave its adapter showing
     * the old one.
     */
    private List<RespRegion.ResultEntity> mProvinceList;
    private List<RespRegion.ResultEntity> mCityList;
    private List<RespRegion.ResultEntity> mRegionList;

    private AdapterRegionList mAdapterProvinceList;
    private AdapterRegionList mAdapterCityList;
    private AdapterRegionList mAdapterRegionList;

    /**
     * Cache of fetched child lists: a province id maps to its cities and a city id maps to its
     * regions, both in this one map. A present key lets a tap skip the request.
     */
    private Map<Integer, List<RespRegion.ResultEntity>> mRegionMap = new HashMap<>();

    /**
     * Indexes of the selected province and city. Both start at 0, so the initial chain of requests
     * picks the first entry of each list. The success handlers read them to decide which id an
     * answer is filed under.
     */
    private int mProvincePosition = 0;
    private int mCityPosition = 0;
    /**
     * Kept for the space-joined full name passed to the listener when a region is tapped.
     */
    private String mProvinceName;
    private String mCityName;

    private RegionSelectedListener mRegionSelectedListener;

    // what 0: show cached cities of a province, what 1: show cached regions of a city
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Both cases read only the cache, so a message may be sent only once mRegionMap holds
            // the id carried in arg1.
            switch (msg.what) {
                case 0: {
                    int provinceId = msg.arg1;
                    List<RespRegion.ResultEntity> cityResult = mRegionMap.get(provinceId);
                    mCityList.clear();
                    mCityList.addAll(cityResult);
                    mAdapterCityList.notifyDataSetChanged();
                    // The province tap reset mCityPosition to 0, so the first cached city becomes
                    // the selection and its regions are shown or fetched next. An empty cached
                    // list makes this get throw IndexOutOfBoundsException.
                    mCityName = mCityList.get(mCityPosition).getName();

                    int cityId = mCityList.get(mCityPosition).getId();
                    if (mRegionMap.containsKey(cityId)) {
                        mHandler.sendMessage(mHandler.obtainMessage(1, cityId, 0));
                    } else {
                        Call<RespRegion> regionCall = RtfUtils.instanceClient().getRegionById(cityId);
                        // regionCallback(cityId) files the answer under cityId and updates the
                        // region list only if that city is still selected when the answer arrives.
                        regionCall.enqueue(new ClientCallback<>(getActivity(), 2, regionCallback(cityId)));
                    }
                    break;
                }
                case 1: {
                    int cityId = msg.arg1;
                    List<RespRegion.ResultEntity> regionResult = mRegionMap.get(cityId);
                    mRegionList.clear();
                    mRegionList.addAll(regionResult);
                    mAdapterRegionList.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    /**
     * Rows of all three adapters report here, and the id of their RecyclerView picks the branch.
     */
    private ComCallback.RcyViewListener mRcyViewListener = new ComCallback.RcyViewListener() {
        @Override
        public void onItemClick(int id, View view, int position) {
            switch (id) {
                case R.id.rv_dialog_province: {
                    // Reset first, so whichever path loads the cities selects the first one.
                    mCityPosition = 0;
                    mProvinceName = mProvinceList.get(position).getName();
                    int provinceId = mProvinceList.get(position).getId();
                    if (mRegionMap.containsKey(provinceId)) {
                        mHandler.sendMessage(mHandler.obtainMessage(0, provinceId, 0));
                    } else {
                        Call<RespRegion> cityCall = RtfUtils.instanceClient().getRegionById(provinceId);
                        // Passing this routes the answer to onSuccess case 1, which files the
                        // cities under the province at mProvincePosition. That is why the position
                        // is also updated in this branch.
                        cityCall.enqueue(new ClientCallback<>(getActivity(), 1, DialogRegionList.this));
                    }
                    mProvincePosition = position;
                    break;
                }
                case R.id.rv_dialog_city: {
                    // mCityName changes at once, while the region list keeps showing the previous
                    // city until the cached or fetched regions replace it.
                    mCityName = mCityList.get(position).getName();
                    int cityId = mCityList.get(position).getId();
                    if (mRegionMap.containsKey(cityId)) {
                        mHandler.sendMessage(mHandler.obtainMessage(1, cityId, 0));
                    } else {
                        Call<RespRegion> regionCall = RtfUtils.instanceClient().getRegionById(cityId);
                        regionCall.enqueue(new ClientCallback<>(getActivity(), 2, regionCallback(cityId)));
                    }
                    // regionCallback compares the answering city against this position, so a
                    // slower answer for a city tapped earlier is cached but not shown.
                    mCityPosition = position;
                    break;
                }
                case R.id.rv_dialog_region: {
                    RespRegion.ResultEntity resultEntity = mRegionList.get(position);
                    String regionName = resultEntity.getName();
                    int regionId = resultEntity.getId();

                    // The listener is called without a null check, so setRegionSelectedListener
                    // must run before a region can be tapped. The names A, B and C produce the
                    // full name "A B C".
                    mRegionSelectedListener.onRegionSelected(String.format("%s %s %s", mProvinceName, mCityName, regionName), regionId);
                    dismiss();
                    break;
                }
            }
        }
    };

    public void setRegionSelectedListener(RegionSelectedListener selectedListener) {
        mRegionSelectedListener = selectedListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_region_list, container, false);
        ButterKnife.bind(this, view);

        mProvinceList = new ArrayList<>();
        // Each adapter gets its RecyclerView's id to report with clicks, plus a list type. Types 0
        // and 1 show the arrow image on every row; type 2 hides it.
        mAdapterProvinceList = new AdapterRegionList(rvDialogProvince.getId(), mProvinceList);
        mAdapterProvinceList.setListType(0);
        mAdapterProvinceList.setItemListener(mRcyViewListener);

        mCityList = new ArrayList<>();
        mAdapterCityList = new AdapterRegionList(rvDialogCity.getId(), mCityList);
        mAdapterCityList.setListType(1);
        mAdapterCityList.setItemListener(mRcyViewListener);

        mRegionList = new ArrayList<>();
        mAdapterRegionList = new AdapterRegionList(rvDialogRegion.getId(), mRegionList);
        mAdapterRegionList.setListType(2);
        mAdapterRegionList.setItemListener(mRcyViewListener);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        rvDialogProvince.setLayoutManager(linearLayoutManager1);
        rvDialogProvince.setHasFixedSize(true);
        rvDialogProvince.setAdapter(mAdapterProvinceList);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        rvDialogCity.setLayoutManager(linearLayoutManager2);
        rvDialogCity.setHasFixedSize(true);
        rvDialogCity.setAdapter(mAdapterCityList);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(getContext());
        linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        rvDialogRegion.setLayoutManager(linearLayoutManager3);
        rvDialogRegion.setHasFixedSize(true);
        rvDialogRegion.setAdapter(mAdapterRegionList);

        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog because the base class builds the dialog
        // with the theme chosen here.
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogRegion);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The attributes are applied in onStart, once the dialog's window exists. The window spans
        // Utility.sScreenWidth and takes a third of Utility.sScreenHeight, so a height of 1920
        // gives 640.
        Dialog dialog = getDialog();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = Utility.sScreenWidth;
        layoutParams.height = Utility.sScreenHeight / 3;
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the request chain: event 0 brings the provinces, and handling them requests the
        // cities and then the regions.
        Call<RespRegion> regionParentCall = RtfUtils.instanceClient().getRegionParentList();
        regionParentCall.enqueue(new ClientCallback<>(getActivity(), 0, this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the references to the destroyed views that the binder set.
        ButterKnife.unbind(this);
    }

    // event 0: provinces, event 1: cities of a province, event 2: regions of a city
    @Override
    public void onSuccess(int event, RespRegion data) {
        switch (event) {
            case 0: {
                List<RespRegion.ResultEntity> provinceResult = data.getResult();
                // Only the province with id 370000 is offered
                for (RespRegion.ResultEntity entity : provinceResult) {
                    if (entity.getId() == 370000) {
                        mProvinceList.clear();
                        mProvinceList.add(entity);
                        break;
                    }
                }
                mAdapterProvinceList.notifyDataSetChanged();

                // mProvincePosition is 0 on the first load, so the single province kept above
                // becomes the selection and its cities are requested.
                RespRegion.ResultEntity entityProvince = mProvinceList.get(mProvincePosition);
                mProvinceName = entityProvince.getName();
                int provinceId = entityProvince.getId();
                Call<RespRegion> cityCall = RtfUtils.instanceClient().getRegionById(provinceId);
                cityCall.enqueue(new ClientCallback<>(getActivity(), 1, this));
                break;
            }
            case 1: {
                List<RespRegion.ResultEntity> cityResult = data.getResult();
                // The cities are filed under the province at mProvincePosition, which is either
                // the one most recently tapped or the default first one.
                int provinceId = mProvinceList.get(mProvincePosition).getId();
                mRegionMap.put(provinceId, cityResult);
                mCityList.clear();
                mCityList.addAll(cityResult);
                mAdapterCityList.notifyDataSetChanged();

                // mCityPosition is 0 here after a province tap or on the first load, so the
                // regions of the first city are requested.
                RespRegion.ResultEntity entityCity = mCityList.get(mCityPosition);
                mCityName = entityCity.getName();
                int cityId = entityCity.getId();
                Call<RespRegion> regionCall = RtfUtils.instanceClient().getRegionById(cityId);
                regionCall.enqueue(new ClientCallback<>(getActivity(), 2, regionCallback(cityId)));
                break;
            }
            case 2: {
                List<RespRegion.ResultEntity> regionResult = data.getResult();
                // The regions are filed under the city at mCityPosition, which regionCallback has
                // checked is the city the request was sent for.
                int cityId = mCityList.get(mCityPosition).getId();
                mRegionMap.put(cityId, regionResult);
                mRegionList.clear();
                mRegionList.addAll(regionResult);
                mAdapterRegionList.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onFailure(int event, int errorCode, String errorMsg) {

    }

    /**
     * Wraps a region request for one city. The answer is always cached under cityId, but it
     * reaches onSuccess case 2 and the visible list only if cityId is still the selected city, so
     * a late answer for an earlier tap cannot replace the regions of the current one.
     */
    private ClientCallback.ResponseCallback<RespRegion> regionCallback(final int cityId) {
        return new ClientCallback.ResponseCallback<RespRegion>() {
            @Override
            public void onSuccess(int event, RespRegion data) {
                mRegionMap.put(cityId, data.getResult());
                if (mCityList.get(mCityPosition).getId() == cityId) {
                    DialogRegionList.this.onSuccess(event, data);
                }
            }

            @Override
            public void onFailure(int event, int errorCode, String errorMsg) {
                DialogRegionList.this.onFailure(event, errorCode, errorMsg);
            }
        };
    }

    private void showLog(String... message) {
        Utility.showLogd(this, message);
    }

    /**
     * Row adapter used for all three lists. It reads the list object it was given at construction
     * directly rather than keeping its own copy.
     */
    private class AdapterRegionList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int mSelectedPosition = 0;
        private int mListType = 0;
        private int mViewId;
        private List<RespRegion.ResultEntity> mEntityList;
        private ComCallback.RcyViewListener mItemListener;

        public AdapterRegionList(int viewId, List<RespRegion.ResultEntity> entityList) {
            mViewId = viewId;
            mEntityList = entityList;
        }

        public void setItemListener(ComCallback.RcyViewListener itemListener) {
            mItemListener = itemListener;
        }

        public void setSelectedItem(int position) {
            mSelectedPosition = position;
        }

        public void setListType(int listType) {
            mListType = listType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_region_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            RespRegion.ResultEntity resultEntity = mEntityList.get(position);
            // A null entry leaves the recycled row's previous text in place.
            if (resultEntity != null) {
                viewHolder.itemText.setText(resultEntity.getName());
            }

            if (mListType < 2) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imageView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return mEntityList.size();
        }

        private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView itemText;
            ImageView imageView;

            public MyViewHolder(View itemView) {
                super(itemView);
                itemText = (TextView) itemView.findViewById(R.id.tv_region_name);
                imageView = (ImageView) itemView.findViewById(R.id.iv_region_arrow);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Forwards the RecyclerView id with the adapter position, which the listener uses
                // to index the fragment's matching list.
                mItemListener.onItemClick(mViewId, v, getAdapterPosition());
            }
        }
    }

    /**
     * Receives the chosen region as the space-joined province, city and region names, plus the
     * region id.
     */
    public interface RegionSelectedListener {
        void onRegionSelected(String fullName, int regionId);
    }
}
