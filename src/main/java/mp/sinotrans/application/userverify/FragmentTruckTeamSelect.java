/*
 * Lets a driver pick a truck team (biz) and then either submit it with a pending driver
 * verification or switch the current team. onCreateContentView chooses the mode from the fragment
 * arguments: with arguments it completes the verification body, and without them it loads the
 * driver's current team from UserData and fetches its details. Every network reply arrives in
 * onSuccess, which switches on the number given to its ClientCallback and often starts the next
 * request. So team details lead to a region lookup, and a team change first checks open orders.
 * The province and city spinners set mRegionCode, which the search dialog uses when no name is
 * typed.
 */
package mp.sinotrans.application.userverify;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.R;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.ComCallback;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.model.DriverVerify;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespBizInfo;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.model.RespRegionLevel;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;
import mp.sinotrans.application.widget.RegionList;

import retrofit2.Call;

public class FragmentTruckTeamSelect extends FragmentBaseView implements View.OnClickListener,
        ClientCallback.ResponseCallback<RespBase> {

    @Bind(R.id.tv_biz_name)
    TextView tvBizName;
    @Bind(R.id.tv_biz_address)
    TextView tvBizAddress;
    @Bind(R.id.msp_truck_team_province)
    MaterialSpinner mspTruckTeamProvince;
    @Bind(R.id.msp_truck_team_city)
    MaterialSpinner mspTruckTeamCity;
    @Bind(R.id.et_biz_name)
    EditText etBizName;
    @Bind(R.id.btn_biz_search)
    TextView btnBizSearch;
    @Bind(R.id.btn_verify_submit)
    TextView btnVerifySubmit;

    /**
     * Region table behind both spinners; mRegionValueList is its entry list, indexed by the same
     * positions the spinners report.
     */
    private RegionList mRegionValueData;
    private List<RegionList.RegionEntry> mRegionValueList;
    /**
     * Index of the selected province; the city listener reads it to find the right city list, so
     * it must be updated before the city spinner is refilled.
     */
    private int mRegionPosition = 0;
    /**
     * Id of the selected city, sent to the search dialog as key_zip_code; only values above zero
     * are sent.
     */
    private long mRegionCode = 0;

    /**
     * Chosen team id; zero or below means no team is chosen, and onClick then refuses to submit.
     */
    private int mBizId = 0;
    private String mBizName = "";
    private String mBizAddress = "";
    /**
     * True when the fragment has arguments; it picks submit versus change in the confirm dialog
     * and decides whether event 0 moves on to the result page.
     */
    private boolean mIsSubmitDriver = false;
    /**
     * Verification body sent by event 0; in change mode it is a new empty instance that only
     * receives the team id.
     */
    private DriverVerify mDriverVerify;


    /**
     * 查询订单列表
     */
    private void requestOrderList(int driverId) {
        // Fixed filters on this driver's orders; case 4 of onSuccess allows the team change only
        // when this query returns no orders.
        Map<String, Object> options = new HashMap<>();
        options.put("driverId", driverId);
        options.put("itemStatus", "4,5");
        options.put("controlStatus", "2,4");
        options.put("cancelStatus", 0);
        options.put("orderByControl", 1);

        // Number 4 routes the reply to case 4 of onSuccess, with a loading dialog shown while the
        // request runs.
        Call<RespOrderInfo> orderInfoCall = RtfUtils.instanceCore().
                getOrderInfoList(options);
        orderInfoCall.enqueue(new ClientCallback<>
                (getActivity(), 4, this)
                .showLoading(getFragmentManager()));
    }


    /**
     * 提交司机认证信息
     */
    private void submitDriverVerifyInfo(DriverVerify userInfo) {
        // Number 0; on success in verification mode the driver is sent on to the result page.
        Call<RespBase> baseCall = RtfUtils.instanceClient().
                submitDriverVerifyInfo(UserData.getDriverId(), userInfo);
        baseCall.enqueue(new ClientCallback<>
                (getActivity(), 0, this)
                .showLoading(getFragmentManager()));
    }

    /**
     * 查询所属车队的信息
     */
    private void getBizOfDriver(int bizId) {
        Map<String, Object> options = new HashMap<>();
        options.put("bizId", bizId);

        // Number 1; the first entry of the reply gives name, address and zip code, and the zip
        // code then starts the region lookup.
        Call<RespBizInfo> businessInfoCall = RtfUtils.instanceClient().
                getBusinessInfo(options);
        businessInfoCall.enqueue(new ClientCallback<>
                (getActivity(), 1, this)
                .showLoading(getFragmentManager()));
    }

    /**
     * 通过zip_code查询行政区
     */
    private void getLevelRegionByZipCode(int zipCode) {
        Map<String, Object> options = new HashMap<>();
        options.put("regionId", zipCode);

        // Number 2, and unlike the other requests it shows no loading dialog; the reply puts the
        // province, city and district names in front of mBizAddress.
        Call<RespRegionLevel> regionLevelCall = RtfUtils.instanceClient().
                getRegionLevel(options);
        regionLevelCall.enqueue(new ClientCallback<>
                (getActivity(), 2, this));
    }

    /**
     * 修改司机车队
     */
    private void modifyBizOfDriver(int driverId, int bizId) {
        // Number 3; success stores the new team in UserData and closes the activity with
        // RESULT_OK.
        Call<RespBase> businessInfoCall = RtfUtils.instanceClient().
                modifyBizOfDriver(driverId, bizId);
        businessInfoCall.enqueue(new ClientCallback<>
                (getActivity(), 3, this)
                .showLoading(getFragmentManager()));
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_truck_team_select;
    }

    @Override
    protected void onCreateContentView(View rootView) {
        // Binding must come before every view access below.
        ButterKnife.bind(this, rootView);

        mRegionValueData = new RegionList();
        mRegionValueList = mRegionValueData.getRegionValueList();
        // Starts the code at the first city of the first province, so a search works before either
        // spinner is touched; with mRegionPosition 0 this is getCity().get(0) of entry 0.
        mRegionCode = mRegionValueList.get(mRegionPosition).getCity().get(0).getId();

        // 载入省份和城市
        mspTruckTeamProvince.setItems(mRegionValueData.getRegionList());
        mspTruckTeamProvince.setOnItemSelectedListener(new
                MaterialSpinner.OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position,
                                               long id, String item) {
                        showLog("onItemSelected position: " + position + " item: " + item);

                        // Stores the province before the cities are refilled, because the city
                        // listener resolves its position against mRegionPosition. Example:
                        // choosing province 2 loads its cities and sets mRegionCode to the id of
                        // its city 0.
                        mRegionPosition = position;
                        List<String> cityList = mRegionValueData.getCityList(position);
                        mspTruckTeamCity.setItems(cityList);

                        RegionList.RegionEntry regionEntry = mRegionValueList.get(mRegionPosition);
                        RegionList.CityEntity cityEntity = regionEntry.getCity().get(0);
                        mRegionCode = cityEntity.getId();
                        showLog("onItemSelected name: " + cityEntity.getName() + " zipCode: " +
                                mRegionCode);
                    }
                });

        mspTruckTeamCity.setItems(mRegionValueData.getCityList(mRegionPosition));
        mspTruckTeamCity.setOnItemSelectedListener(new
                                                           MaterialSpinner.OnItemSelectedListener<String>() {
                                                               @Override
                                                               public void onItemSelected(MaterialSpinner view, int
                                                                       position, long id, String item) {
                                                                   showLog("onItemSelected position: " + position + " item: " + item);

                                                                   // A city position indexes the selected province's
                                                                   // city list; for example, province 2 and city 1 give
                                                                   // the id of getCity().get(1) of entry 2.
                                                                   RegionList.RegionEntry regionEntry = mRegionValueList.get(mRegionPosition);
                                                                   RegionList.CityEntity cityEntity = regionEntry.getCity().get(position);
                                                                   mRegionCode = cityEntity.getId();
                                                                   showLog("onItemSelected name: " + cityEntity.getName() + " zipCode: " + mRegionCode);
                                                               }
                                                           }
        );

        btnBizSearch.setOnClickListener(this);
        btnVerifySubmit.setOnClickListener(this);

        // 从司机实名认证中过来
        Bundle bundle = getArguments();
        // Arguments mean the fragment was opened from driver verification as its third step; a
        // team may already have been chosen there under key_biz_info.
        if (bundle != null) {
            mIsSubmitDriver = true;
            buildCustomToolbar().setTitle(R.string.driver_verify_third).
                    showNavigationMenu(true);
            // key_submit_body carries the verification data gathered earlier; the team id is added
            // to it here or after a search.
            mDriverVerify = (DriverVerify) bundle.getSerializable("key_submit_body");
            showLog("onCreateContentView mDriverVerify: " + mDriverVerify.getUserNo());

            RespBizInfo.ResultEntity bizInfoResult = bundle.getParcelable("key_biz_info");
            // Without a prefilled team, mBizId stays 0, and submitting is refused until a team is
            // found through a search.
            if (bizInfoResult != null) {
                mBizId= bizInfoResult.getBiz_id();
                mDriverVerify.setBizId(mBizId);
                tvBizName.setText(getString(R.string.truck_team_name_colon,
                        bizInfoResult.getName()));
                tvBizAddress.setText(getString(R.string.truck_team_address_colon,
                        bizInfoResult.getAddress()));
            }
        } else {
            // Change mode: starts from the current team in UserData and shows what is known, then
            // requests its details; the address label fills in once event 2 arrives.
            mDriverVerify = new DriverVerify();
            mBizId = UserData.getBizId();
            mBizName = UserData.getBizName();
            buildCustomToolbar().setTitle(R.string.user_center_change_biz).
                    showNavigationMenu(true);
            tvBizName.setText(getString(R.string.truck_team_name_colon, mBizName));
            tvBizAddress.setText(getString(R.string.truck_team_address_colon, mBizAddress));
            btnVerifySubmit.setText(R.string.user_center_change_biz);
            getBizOfDriver(mBizId);
        }
    }

    @Override
    protected void onContentDestroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_biz_search: {
                // Skips opening a second list dialog while one is already shown.
                if (!DialogShowBizList.isShowing()) {
                    Bundle bundle = new Bundle();
                    String searchName = etBizName.getText().toString().trim();
                    // A typed name takes priority. The region code is used only when the trimmed
                    // name is empty, and a code of zero or less leaves the bundle empty.
                    if (!TextUtils.isEmpty(searchName))
                        bundle.putString("key_biz_name", searchName);
                    else {
                        if (mRegionCode > 0)
                            bundle.putLong("key_zip_code", mRegionCode);
                    }
                    DialogShowBizList.instance().setBundle(bundle).
                            setDialogCallback(new ComCallback.OnDialogCallback2() {
                                @Override
                                public void onDialogDismiss(int id, String... data) {
                                    // An id above zero means a team was picked; data then holds
                                    // name, address and zip code in that order, and the zip code
                                    // must be a decimal integer for parseInt. The address is reset
                                    // from data so that event 2 adds the region to a fresh value.
                                    mBizId = id;
                                    showLog("onDialogDismiss mBizId: " + mBizId);

                                    if (mBizId > 0) {
                                        mDriverVerify.setBizId(mBizId);
                                        mBizName = data[0];
                                        mBizAddress = data[1];

                                        int zipCode = Integer.parseInt(data[2]);
                                        getLevelRegionByZipCode(zipCode);
                                    } else {
                                        // mBizId already holds the non-positive id here, so the
                                        // submit button stays refused.
                                        showToast(getString(R.string.truck_team_invalid));
                                    }
                                }
                            }).showDialog(getFragmentManager());
                }
                break;
            }
            case R.id.btn_verify_submit: {
                // A team is required. OK in the confirm dialog submits the verification in
                // verification mode; otherwise it starts the order check that comes before a team
                // change.
                if (mBizId > 0) {
                    AlertDialog alertDialog = new AlertDialog.Builder(getContext()).
                            setTitle(mIsSubmitDriver ? "提交审核" : "更换车队").
                            setMessage(mIsSubmitDriver ? "确定要提交审核吗？" : "确定要更换车队吗？").
                            setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    if (mIsSubmitDriver)
                                        submitDriverVerifyInfo(mDriverVerify);
                                    else
                                        requestOrderList(UserData.getDriverId());
                                }
                            }).setNegativeButton(android.R.string.cancel, null).create();
                    alertDialog.show();
                } else {
                    showToast(getString(R.string.truck_team_name_select));
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int event, RespBase data) {
        showLog("onSuccess event: " + event);

        // The event numbers match the ones given in the request methods above.
        switch (event) {
            case 0: {
                // Only verification mode moves on: the team id is saved locally and the result
                // page is started in layout_uc_container with key_driver_status 0.
                if (mIsSubmitDriver) {
                    UserData.setBizId(mBizId);
                    Bundle bundle = new Bundle();
                    bundle.putInt("key_driver_status", 0);
                    FragmentDriverVerifyResult fragmentDriverVerifyResult = new
                            FragmentDriverVerifyResult();
                    startFragmentWithBundle(R.id.layout_uc_container, fragmentDriverVerifyResult,
                            bundle, false);
                }
                break;
            }
            case 1: {
                RespBizInfo respBizInfo = (RespBizInfo) data;
                // Only the first team entry is used; an empty list leaves the labels as
                // onCreateContentView set them.
                if (respBizInfo != null) {
                    List<RespBizInfo.ResultEntity> bizEntryList = respBizInfo.getResult();
                    if (!bizEntryList.isEmpty()) {
                        RespBizInfo.ResultEntity bizEntry = bizEntryList.get(0);
                        mBizName = bizEntry.getName();
                        mBizAddress = bizEntry.getAddress();

                        int zipCode = bizEntry.getZipcode();
                        getLevelRegionByZipCode(zipCode);
                    }
                }
                break;
            }
            case 2: {
                RespRegionLevel respRegionLevel = (RespRegionLevel) data;
                List<RespRegionLevel.ResultEntity> resultEntityList = respRegionLevel.getResult();
                // An empty region reply leaves both labels unchanged.
                if (!resultEntityList.isEmpty()) {
                    RespRegionLevel.ResultEntity resultEntity = resultEntityList.get(0);

                    String province = resultEntity.getR1_name();
                    String city = resultEntity.getR2_name();
                    String region = resultEntity.getR3_name();
                    // Example: region names A, B and C with street address D give the address
                    // ABCD, joined without separators.
                    mBizAddress = province + city + region + mBizAddress;

                    tvBizName.setText(getString(R.string.truck_team_name_colon, mBizName));
                    tvBizAddress.setText(getString(R.string.truck_team_address_colon, mBizAddress));
                }
                break;
            }
            case 3: {
                showToast(getString(R.string.truck_team_change_success));
                // The new team is stored before the activity finishes, so the caller finds it in
                // UserData after RESULT_OK.
                UserData.setBizId(mBizId);
                UserData.setBizName(mBizName);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
            }
            case 4: {
                RespOrderInfo respOrderInfo = (RespOrderInfo) data;
                List<RespOrderInfo.ResultEntity> orderEntryList = respOrderInfo.getResult();
                // Any returned order blocks the change and only shows a tip; an empty list goes on
                // to modifyBizOfDriver with the stored team id.
                if (orderEntryList.isEmpty())
                    modifyBizOfDriver(UserData.getDriverId(), mBizId);
                else
                    showToast(getString(R.string.truck_team_change_tip));
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onFailure(int event, int errorCode, String errorMsg) {

    }
}
