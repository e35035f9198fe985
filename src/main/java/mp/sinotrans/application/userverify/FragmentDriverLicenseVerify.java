/*
 * Collects a driver's licence details (type, number, issuing province and city, issue date and a
 * licence photo), pre-filling them from the fragment arguments when present. onCreateContentView
 * binds the views, fills the spinners and restores saved values; spinner listeners, the date
 * picker and the upload callback then keep mDidType, mRegionPosition, mRegionCode, mDidPubTime and
 * mUploadDid in step with the screen. Tapping the upload area opens an image selector whose result
 * comes back through onActivityContentResult, is compressed and uploaded, and only a successful
 * upload records the image ID. On submit, checkSubmitData validates these fields and copies them
 * into mDriverVerify before FragmentTruckTeamSelect is started with the same arguments bundle.
 */
package mp.sinotrans.application.userverify;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import mp.sinotrans.application.R;
import mp.sinotrans.application.base.FragmentBaseView;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.method.ImageCompress;
import mp.sinotrans.application.model.DriverVerify;
import mp.sinotrans.application.model.RespDriver;
import mp.sinotrans.application.retrofit.ImageFactory;
import mp.sinotrans.application.retrofit.RtfUtils;
import mp.sinotrans.application.widget.RegionList;

/**
 * 驾驶证信息认证
 */
public class FragmentDriverLicenseVerify extends FragmentBaseView
        implements View.OnClickListener {

    //构造驾驶证类型
    private static final String[] DID_TYPE = {"A1", "A2", "A3", "B1", "B2"};

    /**
     * 驾驶证类型
     */
    @Bind(R.id.msp_did_type)
    MaterialSpinner mspDidType;
    /**
     * 驾驶证号码
     */
    @Bind(R.id.et_did_info)
    EditText etDidNumber;
    /**
     * 省份控件
     */
    @Bind(R.id.msp_did_province)
    MaterialSpinner mspDidProvince;
    /**
     * 城市控件
     */
    @Bind(R.id.msp_did_city)
    MaterialSpinner mspDidCity;
    /**
     * 发证时间选择
     */
    @Bind(R.id.tv_did_pub_time)
    TextView tvDidPubTime;

    /**
     * 上传驾驶证按钮区域
     */
    @Bind(R.id.btn_upload_did_sub)
    TextView btnUploadDidSub;
    /**
     * 上传驾驶证按钮图片显示
     */
    @Bind(R.id.iv_upload_did)
    ImageView ivUploadDid;
    /**
     * Tap area for picking the licence photo; its click opens the image selector with request code
     * 101.
     */
    @Bind(R.id.btn_upload_did)
    FrameLayout btnUploadDid;
    /**
     * 认证页面提交按钮区域
     */
    @Bind(R.id.tv_user_did_submit)
    TextView tvUserDidSubmit;

    //选中的省市区域
    private int mRegionPosition = 0;
    //驾驶证类型
    private String mDidType = DID_TYPE[0];
    //城市查询编码
    private int mRegionCode = 0;
    //发证时间
    private String mDidPubTime = null;
    //上传驾驶证图片
    private String mUploadDid = null;
    //用户信息实体
    private DriverVerify mDriverVerify;
    //Bundle数据实体
    private Bundle mBundle;
    //省市选择
    private RegionList mRegionValueData;
    /**
     * Province entries in the same order as the province spinner items, so a spinner position
     * indexes straight into this list and into each entry's city list.
     */
    private List<RegionList.RegionEntry> mRegionValueList;

    /**
     * 上传图片实现
     *
     * @param imageFile 图片文件
     */
    private void uploadImage(final File imageFile) {
        //上传图片至服务器
        RtfUtils.uploadImageByPartMap(3, 1, 1, imageFile,
                new ImageFactory.UploadImageCallback() {
                    @Override
                    public void onSuccess(String imageId) {
                        // The first successful upload swaps the placeholder text for the image
                        // view; later uploads only replace the stored ID and the shown picture.
                        showLog("onSuccess imageId: " + imageId);
                        if (TextUtils.isEmpty(mUploadDid)) {
                            btnUploadDidSub.setVisibility(View.GONE);
                            ivUploadDid.setVisibility(View.VISIBLE);
                        }
                        //设置上传返回ID
                        mUploadDid = imageId;
                        //显示图片
                        ivUploadDid.setImageURI(Uri.parse(imageFile.getAbsolutePath()));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // A failed upload is only logged, so mUploadDid keeps any earlier ID and
                        // checkSubmitData still rejects submission if no image was ever uploaded.
                        showLog("onSuccess errorMsg: " + errorMsg);
                    }
                }, getFragmentManager());
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_driver_lisence_verify;
    }

    @Override
    protected void onCreateContentView(View contentView) {
        // Must run first, because every statement below uses the bound view fields.
        ButterKnife.bind(this, contentView);

        //关闭编辑功能
        etDidNumber.setEnabled(false);

        //加载驾驶证数据
        mspDidType.setItems(DID_TYPE);
        mspDidType.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                showLog("onItemSelected position: " + position + " item: " + item);
                //设置选中的驾驶证类型
                mDidType = item;
            }
        });

        //加载省市数据
        mRegionValueData = new RegionList();
        mRegionValueList = mRegionValueData.getRegionValueList();
        //初始化城市查询编码
        mRegionCode = mRegionValueList.get(mRegionPosition).getCity().get(0).getId();
        mspDidProvince.setItems(mRegionValueData.getRegionList());
        mspDidProvince.setOnItemSelectedListener(
                new MaterialSpinner.OnItemSelectedListener<String>() {
                    @Override
                    public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                        showLog("onItemSelected position: " + position + " item: " + item);
                        //地址位置确认
                        mRegionPosition = position;
                        //获取城市查询编码
                        List<String> cityList = mRegionValueData.getCityList(position);
                        // Changing the province replaces the city items and forces index 0, so
                        // mRegionCode is reset to that first city's ID to keep the code and the
                        // city spinner in agreement.
                        mspDidCity.setItems(cityList);
                        mspDidCity.setSelectedIndex(0);
                        //编码数据同步
                        RegionList.RegionEntry regionEntry = mRegionValueList.get(mRegionPosition);
                        RegionList.CityEntity cityEntity = regionEntry.getCity().get(0);
                        mRegionCode = cityEntity.getId();
                        showLog("onItemSelected mRegionCode: " + mRegionCode);
                    }
                });
        mspDidCity.setItems(mRegionValueData.getCityList(mRegionPosition));
        mspDidCity.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                showLog("onItemSelected position: " + position + " item: " + item);
                //获取城市查询编码
                RegionList.RegionEntry regionEntry = mRegionValueList.get(mRegionPosition);
                RegionList.CityEntity cityEntity = regionEntry.getCity().get(position);
                mRegionCode = cityEntity.getId();
                showLog("onItemSelected mRegionCode: " + mRegionCode);
            }
        });

        //设置事件代理跟踪
        tvDidPubTime.setOnClickListener(this);
        btnUploadDid.setOnClickListener(this);
        tvUserDidSubmit.setOnClickListener(this);

        //获取登录用户信息实体
        mBundle = getArguments();
        if (null != mBundle) {
            // The number field is disabled, so its text can only come from the DriverVerify passed
            // in the arguments; with no arguments mDriverVerify is a fresh object and the field
            // stays empty.
            mDriverVerify = (DriverVerify) mBundle.getSerializable("key_submit_body");
            if (null != mDriverVerify) {
                etDidNumber.setText(mDriverVerify.getIdNum());
                showLog("onCreateContentView mDriverVerify: " + mDriverVerify.getUserNo());
            }

            //加载驾驶员信息
            RespDriver.ResultEntity driverResult =
                    mBundle.getParcelable("key_driver_info");
            if (null != driverResult) {
                //设置驾驶证类型
                int pos = 0;
                String licType = driverResult.getLic_type();
                if (!TextUtils.isEmpty(licType)) {
                    mDidType = licType;
                    // If licType matches none of DID_TYPE, pos stays 0 so the spinner shows the
                    // first type while mDidType keeps the unmatched value.
                    for (int i = 0; i < DID_TYPE.length; i++) {
                        if (DID_TYPE[i].equals(licType)) {
                            pos = i;
                        }
                    }
                    mspDidType.setSelectedIndex(pos);
                }
                //显示归属地信息
                int regionId = driverResult.getLic_zipcode();
                //获取省编码
                int provinceId = (regionId / 10000) * 10000;
                List<RegionList.RegionEntry> regionValueList = mRegionValueData.getRegionValueList();
                for (int i = 0; i < regionValueList.size(); i++) {
                    int tmpId = regionValueList.get(i).getZipcode();
                    if (provinceId == tmpId) {
                        mRegionPosition = i;
                        break;
                    }
                }
                // If no province matched, mRegionPosition keeps its previous value, which is 0 at
                // this point.
                mspDidProvince.setSelectedIndex(mRegionPosition);
                //设置城市数据
                List<String> cityList = mRegionValueData.getCityList(mRegionPosition);
                // Setting the province index here does not refresh the city list, so the city
                // items are loaded explicitly for the restored province.
                mspDidCity.setItems(cityList);
                //设置城市选中
                List<RegionList.CityEntity> cityEntityList =
                        regionValueList.get(mRegionPosition).getCity();
                int cityPosition = 0;
                for (int i = 0; i < cityEntityList.size(); i++) {
                    int tmpId = cityEntityList.get(i).getId();
                    // The full zipcode is compared with city IDs; when nothing matches,
                    // cityPosition stays 0 and the first city is chosen.
                    if (regionId == tmpId) {
                        cityPosition = i;
                        break;
                    }
                }
                mspDidCity.setSelectedIndex(cityPosition);
                //同步城市数据
                mRegionCode = cityEntityList.get(cityPosition).getId();

                //显示发证日期
                String pubTime = driverResult.getLic_date();
                if (!TextUtils.isEmpty(pubTime)) {
                    // The stored date is reformatted to year-month-day, the same string form
                    // showDatePickerDialog reads back and checkSubmitData requires.
                    mDidPubTime = Utility.utcTimeFormat(pubTime, "yyyy-MM-dd");
                    tvDidPubTime.setText(mDidPubTime);
                }

                //显示上传驾驶证图片
                String image = driverResult.getLic_img();
                if (!TextUtils.isEmpty(image)) {
                    btnUploadDidSub.setVisibility(View.GONE);
                    ivUploadDid.setVisibility(View.VISIBLE);
                    mUploadDid = image;
                    // The saved value is an image ID, kept in mUploadDid as if freshly uploaded;
                    // only the displayed copy is turned into a URL by prefixing the server image
                    // path.
                    image = RtfUtils.getImageResUrl() + mUploadDid;
                    Picasso.with(getContext()).load(image).into(ivUploadDid);
                }
            }
        } else {
            mDriverVerify = new DriverVerify();
        }
    }

    @Override
    protected void onContentResume() {
        buildCustomToolbar().setTitle(R.string.driver_verify_second).showNavigationMenu(true);
    }

    @Override
    protected void onContentDestroy() {
    }

    @Override
    protected boolean onActivityContentResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 101 matches the one passed to MultiImageSelector in onClick.
                case 101:
                    //选中图片回调
                    List<String> imagePathList =
                            data.getStringArrayListExtra("select_result");
                    if (!imagePathList.isEmpty()) {
                        // The selector is opened in single mode, so only the first path is used;
                        // it is compressed to an 860 by 540 JPEG at quality 100 before uploading.
                        String imagePath = imagePathList.get(0);
                        ImageCompress imageCompress = new ImageCompress(getContext())
                                .setImagePath(imagePath).setJpgFormat()
                                .setWidthHeight(860, 540).setQuality(100)
                                .compressImage();
                        if (null != imageCompress) {
                            File imageFile = imageCompress.getCompressFile();
                            if (null != imageFile) uploadImage(imageFile);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // The base class is always consulted and its answer returned, whatever this fragment did
        // with the result.
        return super.onActivityContentResult(requestCode, resultCode, data);
    }

    private void showDatePickerDialog() {
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // A previously chosen date, if any, seeds the picker so reopening it starts on that date
        // instead of today.
        if (!TextUtils.isEmpty(mDidPubTime)) {
            Calendar tmpCalendar = Utility.utcTimeFormatToCalendar(mDidPubTime);
            year = tmpCalendar.get(Calendar.YEAR);
            month = tmpCalendar.get(Calendar.MONTH);
            dayOfMonth = tmpCalendar.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, hence the +1; values are not zero-padded, so a
                // single-digit month or day is written with one digit.
                mDidPubTime = String.format("%s-%s-%s", year, monthOfYear + 1, dayOfMonth);
                showLog("onDateSet: " + mDidPubTime);
                tvDidPubTime.setText(mDidPubTime);
            }
        }, year, month, dayOfMonth);

        // calendar still holds the current time, so this stops an issue date later than today from
        // being picked.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * 驾驶证信息组装与检测
     *
     * @return 认证信息是否通过检测
     */
    private boolean checkSubmitData() {
        boolean isSubmitDataCheckPassed = false;

        // Checks run in order (number, issue date, uploaded image) and only the first missing item
        // is reported by toast.
        final String didNumber = etDidNumber.getText().toString().trim();
        if (TextUtils.isEmpty(didNumber)) {
            showToast(getString(R.string.did_number_input));
        } else if (TextUtils.isEmpty(mDidPubTime)) {
            showToast(getString(R.string.did_pub_time_select));
        } else if (TextUtils.isEmpty(mUploadDid)) {
            showToast(getString(R.string.update_did_photo));
        } else {
            //数据组装
            mDriverVerify.setLicType(mDidType);
            mDriverVerify.setLicNum(didNumber);
            mDriverVerify.setLicDate(mDidPubTime);
            mDriverVerify.setLicZipcode(mRegionCode);
            mDriverVerify.setLicImgUrl(mUploadDid);

            isSubmitDataCheckPassed = true;
        }

        return isSubmitDataCheckPassed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_did_submit:
                boolean isDidInfoValid = checkSubmitData();
                if (isDidInfoValid) {
                    FragmentTruckTeamSelect fragmentTruckTeamSelect =
                            new FragmentTruckTeamSelect();
                    // The arguments bundle is passed on as received, so the next fragment gets the
                    // same keys this one read.
                    startFragmentWithBundle(R.id.layout_uc_container,
                            fragmentTruckTeamSelect, mBundle, true);
                }
                break;
            case R.id.tv_did_pub_time:
                showDatePickerDialog();
                break;
            case R.id.btn_upload_did:
                //选择图片路径，调用后结果通过onActivityResult返回
                MultiImageSelector.create().showCamera(true).single()
                        .start(this, 101);
                break;
            default:
                break;
        }
    }
}
