/*
 * Collects a driver's identity details and asks the server whether the ID number may register:
 * name, gender, province and city, an ID number, and images of the up and down sides of an ID
 * card. onCreateContentView binds the views and wires the radio group and the two spinners, then
 * pre-fills the form from a "key_driver_info" argument when one is present. Tapping an upload area
 * opens the image selector with request code 101 or 102. onActivityContentResult compresses the
 * chosen file and passes that same code to uploadImage, which records the returned image name. On
 * submit, checkSubmitData validates the form and copies it into mDriverVerify. checkValidDriverId
 * then opens FragmentDriverLicenseVerify with that object, or shows a dialog if the server rejects
 * the number.
 */
package mp.sinotrans.application.userverify;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import mp.sinotrans.application.FragmentUserLogin;
import mp.sinotrans.application.R;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.method.ImageCompress;
import mp.sinotrans.application.model.DriverVerify;
import mp.sinotrans.application.model.RespDriver;
import mp.sinotrans.application.model.RespValidDriver;
import mp.sinotrans.application.retrofit.ImageFactory;
import mp.sinotrans.application.retrofit.RtfUtils;
import mp.sinotrans.application.widget.RegionList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentDriverIDVerify extends FragmentBaseView implements View.OnClickListener {

    @Bind(R.id.et_id_name)
    EditText etIdName;
    @Bind(R.id.rg_sex_select)
    RadioGroup rgSexSelect;
    @Bind(R.id.rb_sex_male)
    RadioButton rbSexMale;
    @Bind(R.id.rb_sex_female)
    RadioButton rbSexFemale;
    @Bind(R.id.et_id_info)
    EditText etIdNumber;
    @Bind(R.id.tv_user_id_submit)
    TextView tvUserIdSubmit;
    @Bind(R.id.btn_upload_up_side_sub)
    TextView btnUploadUpSideSub;
    @Bind(R.id.btn_upload_up_side)
    FrameLayout btnUploadUpSide;
    @Bind(R.id.btn_upload_down_side_sub)
    TextView btnUploadDownSideSub;
    @Bind(R.id.btn_upload_down_side)
    FrameLayout btnUploadDownSide;
    @Bind(R.id.iv_upload_up_side)
    ImageView ivUploadUpSide;
    @Bind(R.id.iv_upload_down_side)
    ImageView ivUploadDownSide;
    @Bind(R.id.msp_id_province)
    MaterialSpinner mspIdProvince;
    @Bind(R.id.msp_id_city)
    MaterialSpinner mspIdCity;

    /**
     * Written only by checkSubmitData once every check passes. It is then carried to the next
     * fragment in mBundle under "key_submit_body".
     */
    private DriverVerify mDriverVerify = new DriverVerify();

    /**
     * Built once in onCreateContentView. It supplies the province names, the city names for each
     * province index, and the entries that hold province zip codes and city ids.
     */
    private RegionList mRegionValueData;

    /**
     * Holds the fragment arguments, or a new Bundle when there are none. It is reused to carry the
     * submit body forward, so any received arguments travel along with it.
     */
    private Bundle mBundle;

    /**
     * Index into mRegionValueList of the selected province. City spinner positions are resolved
     * inside this province.
     */
    private int mRegionPosition = 0;

    /* 1 -> 男 / 0 -> 女 / -1 -> 未选择 */
    private int mSexType = -1;

    /**
     * Id of the selected city, stored as the residence zip code. Setup sets it to the first city
     * of the first province, and the spinners or the pre-fill change it later.
     */
    private int mRegionCode = 0;

    private List<RegionList.RegionEntry> mRegionValueList;

    /*上传图片的名称*/
    private String mUploadIdUpSide = null;

    /**
     * Server name of the down-side image. It is non-empty once an upload succeeds or the pre-fill
     * supplies a name, and submit requires that.
     */
    private String mUploadIdDownSide = null;

    /**
     * 上传图片
     *
     * @param file  手机拍照或者从本地中图片进行上传
     * @param event 区分上传的是身份证正面还是反面: 101->正面 / 102->反面
     */
    private void uploadImage(final File file, final int event) {
        // The final copy lets the success callback show the local file, so the image is not
        // reloaded from the server.
        final File imageFile = file;
        RtfUtils.uploadImageByPartMap(3,
                1,
                1,
                imageFile,
                new ImageFactory.UploadImageCallback() {
                    @Override
                    public void onSuccess(String name) {
                        showLog("onSuccess imageId: " + name);
                        // event is the request code that arrived through onActivityContentResult.
                        // 101 updates the up-side views and 102 the down-side views; any other
                        // value only logs.
                        switch (event) {
                            case 101:
                                // The placeholder text is swapped for the image view only while no
                                // name is stored yet. A later upload just replaces the stored name
                                // and the shown picture.
                                if (TextUtils.isEmpty(mUploadIdUpSide)) {
                                    btnUploadUpSideSub.setVisibility(View.GONE);
                                    ivUploadUpSide.setVisibility(View.VISIBLE);
                                }
                                mUploadIdUpSide = name;
                                ivUploadUpSide.setImageURI(Uri.parse(imageFile.getAbsolutePath()));
                                break;
                            case 102:
                                if (TextUtils.isEmpty(mUploadIdDownSide)) {
                                    btnUploadDownSideSub.setVisibility(View.GONE);
                                    ivUploadDownSide.setVisibility(View.VISIBLE);
                                }
                                mUploadIdDownSide = name;
                                ivUploadDownSide.setImageURI(Uri.parse(imageFile.getAbsolutePath()));
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // On failure the stored name stays unchanged, so an earlier successful
                        // upload for that side still satisfies submit.
                        showLog("onSuccess errorMsg: " + errorMsg);
                    }
                },
                getFragmentManager());
    }

    /**
     * 查询司机身份证号码是否注册
     *
     * @param idNumber 司机的身份证号码
     */
    private void checkValidDriverId(String idNumber) {

        Map<String, Object> options = new HashMap<>();
        // The ID number is sent under the key licNum.
        options.put("licNum", idNumber);

        Call<RespValidDriver> baseCall = RtfUtils.instanceClient().validDriver(options);
        // The request runs asynchronously, so the outcome arrives in these callbacks after onClick
        // has returned.
        baseCall.enqueue(new Callback<RespValidDriver>() {
            @Override
            public void onResponse(Call<RespValidDriver> call, Response<RespValidDriver> response) {
                RespValidDriver respValidDriver = response.body();
                // Only a non-null body that reports success moves on. A null body falls through to
                // the dialog, which then shows the generic network message instead of a server
                // message.
                if (respValidDriver != null && respValidDriver.isSuccess()) {
                    if (mBundle == null) {
                        mBundle = new Bundle();
                    }
                    // The object written by checkSubmitData is stored next to whatever arguments
                    // this fragment received.
                    mBundle.putSerializable("key_submit_body", mDriverVerify);
                    FragmentDriverLicenseVerify fragmentDriverLicenseVerify = new FragmentDriverLicenseVerify();
                    startFragmentWithBundle(R.id.layout_uc_container, fragmentDriverLicenseVerify, mBundle, true);
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                            .setMessage(respValidDriver != null ? respValidDriver.getMsg() : getString(R.string.network_exception_tip))
                            .setPositiveButton("放弃注册", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Giving up clears the stored phone and opens the login
                                    // screen. The "继续注册" button has no listener, so it only
                                    // dismisses the dialog and leaves the form as entered.
                                    UserData.setUserPhone("");
                                    startFragment(R.id.layout_uc_container, new FragmentUserLogin(), false);
                                }
                            })
                            .setNegativeButton("继续注册", null)
                            .create();
                    alertDialog.show();
                }
            }

            // A network failure is only toasted, so the user can tap submit again.
            @Override
            public void onFailure(Call<RespValidDriver> call, Throwable t) {
                showToast(getString(R.string.network_exception_tip));
            }
        });
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_driver_id_verify;
    }

    @Override
    protected void onCreateContentView(View contentView) {
        // Binding must run first, because every listener and pre-fill step below uses the bound
        // fields.
        ButterKnife.bind(this, contentView);
        rgSexSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known radio ids change mSexType, so it stays -1 until one of them
                // is checked.
                switch (checkedId) {
                    case R.id.rb_sex_male:
                        mSexType = 1;
                        break;
                    case R.id.rb_sex_female:
                        mSexType = 0;
                        break;
                }
                showLog("onCheckedChanged mSexType: " + mSexType);
            }
        });

        mRegionValueData = new RegionList();
        mRegionValueList = mRegionValueData.getRegionValueList();
        // This default matches the spinners' initial contents of province 0 and its city list.
        // get(0) requires the region list and its first city list to be non-empty.
        mRegionCode = mRegionValueList.get(mRegionPosition).getCity().get(0).getId();

        mspIdProvince.setItems(mRegionValueData.getRegionList());
        mspIdProvince.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                        showLog("onItemSelected position: " + position + " item: " + item);
                        // Choosing a province reloads the city spinner and selects its first
                        // entry. It also takes that city's id, so mRegionCode belongs to the new
                        // province.
                        mRegionPosition = position;
                        List<String> cityList = mRegionValueData.getCityList(position);
                        mspIdCity.setItems(cityList);
                        mspIdCity.setSelectedIndex(0);

                        RegionList.RegionEntry provinceEntry = mRegionValueList.get(mRegionPosition);
                        RegionList.CityEntity cityEntity = provinceEntry.getCity().get(0);
                        mRegionCode = cityEntity.getId();
                        showLog("onItemSelected mRegionCode: " + mRegionCode);

                    }
                }

        );
        mspIdCity.setItems(mRegionValueData.getCityList(mRegionPosition));
        mspIdCity.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                        showLog("onItemSelected position: " + position + " item: " + item);

                        RegionList.RegionEntry provinceEntry = mRegionValueList.get(mRegionPosition);
                        // position is resolved inside the province at mRegionPosition, so the city
                        // spinner must hold that province's list, which the province listener
                        // keeps in step.
                        RegionList.CityEntity cityEntity = provinceEntry.getCity().get(position);
                        mRegionCode = cityEntity.getId();

                        showLog("onItemSelected mRegionCode: " + mRegionCode);

                    }
                }

        );
        btnUploadUpSide.setOnClickListener(this);
        btnUploadDownSide.setOnClickListener(this);
        tvUserIdSubmit.setOnClickListener(this);


        mBundle = getArguments();
        if (mBundle != null) {

            RespDriver.ResultEntity driverEntity = mBundle.getParcelable("key_driver_info");
            if (driverEntity != null) {

                String name = driverEntity.getName();
                if (!TextUtils.isEmpty(name)) {
                    etIdName.setText(name);
                }

                // Gender is stored as given. A value of 0 or 1 also checks the matching radio
                // button; any other value leaves both unchecked.
                mSexType = driverEntity.getGender();
                if (mSexType == 0) {
                    rbSexFemale.setChecked(true);
                } else if (mSexType == 1) {
                    rbSexMale.setChecked(true);
                }


                int resZipCode = driverEntity.getRes_zipcode();
                // Integer division drops the last four digits to find the province code. For
                // example, 110105 / 10000 = 11, and 11 * 10000 = 110000.
                int provinceZipCode = (resZipCode / 10000) * 10000;

                List<RegionList.RegionEntry> regionValueList = mRegionValueData.getRegionValueList();
                // When no province zip code matches, mRegionPosition keeps its current value,
                // which is 0 on a fresh view.
                for (int i = 0; i < regionValueList.size(); i++) {
                    int zipCode = regionValueList.get(i).getZipcode();
                    if (provinceZipCode == zipCode) {
                        mRegionPosition = i;
                        break;
                    }
                }
                mspIdProvince.setSelectedIndex(mRegionPosition);
                List<String> cityList = mRegionValueData.getCityList(mRegionPosition);
                mspIdCity.setItems(cityList);
                int cityPosition = 0;
                List<RegionList.CityEntity> cityEntityList = regionValueList.get(mRegionPosition).getCity();
                // Cities are matched against the full resZipCode. Without a match, cityPosition
                // stays 0 and the first city is selected.
                for (int j = 0; j < cityEntityList.size(); j++) {
                    int cityZipcode = cityEntityList.get(j).getId();
                    if (resZipCode == cityZipcode) {
                        cityPosition = j;
                        break;
                    }
                }
                mspIdCity.setSelectedIndex(cityPosition);
                // Reading the id back from the list makes mRegionCode equal resZipCode when a city
                // matched, or the first city's id otherwise.
                mRegionCode = cityEntityList.get(cityPosition).getId();

                String idNumber = driverEntity.getId_num();
                if (!TextUtils.isEmpty(idNumber)) {
                    etIdNumber.setText(idNumber);
                }

                String id1 = driverEntity.getId_img1();
                // A pre-filled image name counts as already uploaded for submit. The image is
                // shown by appending that name to the server's image base URL.
                if (!TextUtils.isEmpty(id1)) {
                    btnUploadUpSideSub.setVisibility(View.GONE);
                    ivUploadUpSide.setVisibility(View.VISIBLE);
                    mUploadIdUpSide = id1;
                    Picasso.with(getContext())
                            .load(RtfUtils.getImageResUrl() + mUploadIdUpSide)
                            .into(ivUploadUpSide);
                }

                String id2 = driverEntity.getId_img2();
                if (!TextUtils.isEmpty(id2)) {
                    btnUploadDownSideSub.setVisibility(View.GONE);
                    ivUploadDownSide.setVisibility(View.VISIBLE);
                    mUploadIdDownSide = id2;
                    Picasso.with(getContext())
                            .load(RtfUtils.getImageResUrl() + mUploadIdDownSide)
                            .into(ivUploadDownSide);
                }
            }
        }
    }

    @Override
    protected void onContentResume() {
        // Runs on every resume, so the title and navigation menu are restored after returning from
        // another screen.
        buildCustomToolbar().setTitle(R.string.driver_verify_first)
                .showNavigationMenu(true);
    }

    @Override
    protected void onContentDestroy() {
    }

    @Override
    protected boolean onActivityContentResult(int requestCode, int resultCode, Intent data) {
        // Only successful picks are handled. The request code (101 or 102 from onClick) passes
        // unchanged to uploadImage and selects the side.
        if (resultCode == Activity.RESULT_OK) {
            List<String> imagePathList = data.getStringArrayListExtra("select_result");
            if (!imagePathList.isEmpty()) {
                // The selector is started in single mode, so only the first path is used. An empty
                // list uploads nothing.
                String imagePath = imagePathList.get(0);
                // The picked image is re-encoded as JPEG with the width/height values 860 and 540
                // and quality 100 before upload. If no compressed file results, nothing is
                // uploaded and no message is shown.
                ImageCompress imageCompress = new ImageCompress(getContext())
                        .setImagePath(imagePath)
                        .setJpgFormat()
                        .setWidthHeight(860f, 540f)
                        .setQuality(100)
                        .compressImage();
                if (imageCompress != null && imageCompress.getCompressFile() != null) {
                    uploadImage(imageCompress.getCompressFile(), requestCode);
                }

            }
        }
        // The base class result is returned whether or not an image was handled here.
        return super.onActivityContentResult(requestCode, resultCode, data);
    }

    /**
     * @return 校验司机信息输入...
     */
    private boolean checkSubmitData() {
        // The checks run in order and stop at the first failure, each with its own toast: name,
        // gender chosen, ID number present, exactly 18 characters after trimming, up-side image
        // name, down-side image name.
        boolean isValid = false;
        String idName = etIdName.getText().toString().trim();
        if (TextUtils.isEmpty(idName)) {
            showToast(getString(R.string.input_id_name));
        } else if (mSexType < 0) {
            showToast(getString(R.string.input_gender));
        } else {
            String idNumber = etIdNumber.getText().toString().trim();
            if (TextUtils.isEmpty(idNumber)) {
                showToast(getString(R.string.input_id_number));
            } else if (idNumber.length() != 18) {
                showToast(getString(R.string.input_id_length_invalid));
            } else if (TextUtils.isEmpty(mUploadIdUpSide)) {
                showToast(getString(R.string.update_id_up_photo));
            } else if (TextUtils.isEmpty(mUploadIdDownSide)) {
                showToast(getString(R.string.update_id_down_photo));
            } else {
                // mDriverVerify is written only when every check passes; a failed check leaves its
                // earlier contents. User id and phone come from UserData, not from the form.
                mDriverVerify.setUserNo(UserData.getUserId());
                mDriverVerify.setPhone(UserData.getUserPhone());
                mDriverVerify.setName(idName);
                mDriverVerify.setGender(mSexType);
                // Region gets no separate check, because mRegionCode already holds a city id from
                // setup, the pre-fill or the spinners.
                mDriverVerify.setResZipcode(mRegionCode);
                mDriverVerify.setIdNum(idNumber);
                mDriverVerify.setIdImgUrl1(mUploadIdUpSide);
                mDriverVerify.setIdImgUrl2(mUploadIdDownSide);
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_id_submit:
                boolean isIdInfoValid = checkSubmitData();
                if (isIdInfoValid) {
                    // The number is read again from the field. It equals what checkSubmitData just
                    // stored, since both trim the same text.
                    String idNumber = etIdNumber.getText().toString().trim();
                    checkValidDriverId(idNumber);
                }
                break;
            case R.id.btn_upload_up_side:
                // The request code becomes uploadImage's event: 101 for the up side here and 102
                // for the down side below. The two numbers must match the cases in uploadImage.
                MultiImageSelector.create().showCamera(true).single().start(this, 101);
                break;
            case R.id.btn_upload_down_side:
                MultiImageSelector.create().showCamera(true).single().start(this, 102);
                break;
        }
    }
}
