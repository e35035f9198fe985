/*
 * Dialog fragment that fetches a business list filtered by zip code and/or name, shows it in a
 * list, and hands the tapped entry to a callback before closing. Callers chain instance(),
 * setBundle with "key_zip_code"/"key_biz_name", setDialogCallback and then showDialog.
 * onCreateView binds the view, wires an adapter over the shared mEntityList and starts the
 * request. onSuccess refills that list or dismisses when nothing came back. A static flag, set in
 * showDialog and cleared in onDestroyView, tells callers whether a copy is already open.
 */
package mp.sinotrans.application.userverify;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.R;
import mp.sinotrans.application.base.ComCallback;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespBizInfo;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

public class DialogShowBizList extends AppCompatDialogFragment implements ClientCallback.ResponseCallback<RespBase> {

    @Bind(R.id.rv_biz_list)
    ListView rvBizList;
    private AdapterBizList mAdapterBizList;
    private List<RespBizInfo.ResultEntity> mEntityList;
    private ComCallback.OnDialogCallback2 mOnDialogCallback2;
    /**
     * Static, so it is shared by every instance; one flag covers all dialogs of this class.
     */
    private static boolean sIsDialogShowing = false;

    public static boolean isShowing() {
        return sIsDialogShowing;
    }

    public static DialogShowBizList instance() {
        return new DialogShowBizList();
    }

    /**
     * A null bundle is ignored and earlier arguments stay. onCreateView reads the arguments
     * without a null check, so a bundle must be set before showing.
     */
    public DialogShowBizList setBundle(Bundle b) {
        if (b != null) {
            setArguments(b);
        }
        return this;
    }

    /**
     * A null callback is ignored, keeping any callback set earlier.
     */
    public DialogShowBizList setDialogCallback(ComCallback.OnDialogCallback2 callback2) {
        if (callback2 != null) {
            mOnDialogCallback2 = callback2;
        }
        return this;
    }

    /**
     * The flag turns true before show(), so isShowing() reports true even before the dialog is
     * created.
     */
    public void showDialog(FragmentManager fm) {
        sIsDialogShowing = true;
        this.show(fm, "biz_dialog");
    }

    /**
     * Builds the query map with fixed "type" and "status" entries. The zip code is added only when
     * positive and the name only when non-empty, so either filter can be left out.
     */
    private void getBizInfoList(long zipCode, String bizName) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 4);
        map.put("status", 9);
        if (zipCode > 0L) {
            // the query uses the zip code without its last two digits
            String temp = String.valueOf(zipCode);
            // Drops the last two characters, e.g. 100010 becomes "1000".
            temp = temp.substring(0, temp.length() - 2);
            map.put("zipcode", temp);
        }
        if (!TextUtils.isEmpty(bizName)) {
            map.put("name", bizName);
        }

        Call<RespBizInfo> call = RtfUtils.instanceClient().getBusinessInfo(map);
        // Event id 0 tags the request. The result comes back to this fragment through onSuccess or
        // onFailure, and a loading indicator is shown via the fragment manager.
        call.enqueue(new ClientCallback<>(getActivity(), 0, this)
                .showLoading(getFragmentManager()));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        this.setCancelable(true);
        // setStyle runs before super.onCreateDialog so the no-title style and theme are in place
        // when the dialog is built.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogAlert);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_show_biz_list, container, false);
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();
        // Missing keys yield 0 and null, which getBizInfoList treats as "no zip filter" and "no
        // name filter".
        long zipCode = bundle.getLong("key_zip_code");
        String searchName = bundle.getString("key_biz_name");

        // The adapter keeps this same list object, so onSuccess refilling it followed by
        // notifyDataSetChanged updates the rows.
        mEntityList = new ArrayList<>();
        mAdapterBizList = new AdapterBizList(getContext(), mEntityList);
        rvBizList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shared list directly. The callback receives the id,
                // name, address and zip code as a string, and the dialog is dismissed whether or
                // not a callback was set.
                RespBizInfo.ResultEntity resultEntity = mEntityList.get(position);
                int bizId = resultEntity.getBiz_id();
                if (mOnDialogCallback2 != null) {
                    mOnDialogCallback2.onDialogDismiss(bizId,
                            resultEntity.getName(),
                            resultEntity.getAddress(),
                            String.valueOf(resultEntity.getZipcode()));
                }
                DialogShowBizList.this.dismiss();
            }
        });
        rvBizList.setAdapter(mAdapterBizList);
        getBizInfoList(zipCode, searchName);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound list view and resets the static flag, so isShowing() turns false once
        // the view is torn down.
        ButterKnife.unbind(this);
        sIsDialogShowing = false;
    }

    @Override
    public void onSuccess(int aEvent, RespBase aData) {
        // The cast relies on the call having been made for RespBizInfo.
        RespBizInfo respBizInfo = (RespBizInfo) aData;
        List<RespBizInfo.ResultEntity> resultEntityList = respBizInfo.getResult();
        mEntityList.clear();
        mEntityList.addAll(resultEntityList);
        if (mEntityList.isEmpty()) {
            // An empty result closes the dialog without calling the callback.
            dismiss();
        } else {
            mAdapterBizList.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int aEvent, int aStatusCode, String aMsg) {

    }

    private class AdapterBizList extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        /**
         * Refers to the outer fragment's list, so changes made there show up here.
         */
        private List<RespBizInfo.ResultEntity> mEntityList;

        public AdapterBizList(Context ctx, List<RespBizInfo.ResultEntity> entityList) {
            mLayoutInflater = LayoutInflater.from(ctx);
            mEntityList = entityList;
        }

        @Override
        public int getCount() {
            return mEntityList.size();
        }

        @Override
        public RespBizInfo.ResultEntity getItem(int position) {
            return mEntityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BizViewHolder bizViewHolder;
            // Inflates a row only when there is no recycled view, caching its two text views in
            // the tag so reused rows skip findViewById.
            if (convertView == null) {
                bizViewHolder = new BizViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.item_of_biz_list, null);
                bizViewHolder.bizName = (TextView) convertView.findViewById(R.id.tv_biz_name);
                bizViewHolder.bizAddress = (TextView) convertView.findViewById(R.id.tv_biz_address);
                convertView.setTag(bizViewHolder);
            } else {
                bizViewHolder = (BizViewHolder) convertView.getTag();
            }
            RespBizInfo.ResultEntity resultEntity = getItem(position);
            // Null entries skip text binding.
            if (resultEntity != null) {
                // Formats the name and address into the fragment's string resources before setting
                // them.
                bizViewHolder.bizName.setText(getString(R.string.truck_team_name_colon, resultEntity.getName()));
                bizViewHolder.bizAddress.setText(getString(R.string.truck_team_address_colon, resultEntity.getAddress()));
            }
            return convertView;
        }

        private class BizViewHolder {
            TextView bizName;
            TextView bizAddress;
        }
    }
}
