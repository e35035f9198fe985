/*
 * Lets a driver add container details and gate photos to an order item, then start its transport
 * after a location check. The start button resolves the order's region code through one of two
 * lookups and takes a single location fix. It compares the fix's adCode with that code, and only a
 * match offers a confirm dialog that sends the entered data and then the transport status. Each
 * network call reports back through requestSuccess or requestFailure with an integer event that
 * selects the next step; photo uploads reuse the picker request codes 101 and 102 as their events.
 * Location results are kept in shared fields that the location callbacks write and the status
 * request reads.
 */
package mp.sinotrans.application.orders;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import mp.sinotrans.application.R;
import mp.sinotrans.application.STConstant;
import mp.sinotrans.application.base.ActivityWithRetrofit;
import mp.sinotrans.application.base.DialogAlert;
import mp.sinotrans.application.base.DialogLoading2;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.location.AMapLocationService;
import mp.sinotrans.application.method.ImageCompress;
import mp.sinotrans.application.model.OrderTransBody;
import mp.sinotrans.application.model.RespAdCode;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.model.RespSinoStat;
import mp.sinotrans.application.model.TransHistory;
import mp.sinotrans.application.model.UpdateItem;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.ImageFactory;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

/**
 * Typed on RespBase because every callback hands its response over as RespBase; events 3 and 4
 * cast it to the concrete response type.
 */
public class ActivityOrderAddition extends ActivityWithRetrofit<RespBase> {

    /**
     * Filled by ButterKnife.bind in onCreateContentView and nulled on destroy, so these are usable
     * only between those two points.
     */
    @Bind(R.id.tv_order_type)
    TextView tvOrderType;
    @Bind(R.id.tv_order_number)
    TextView tvOrderNumber;
    @Bind(R.id.tv_order_container_type)
    TextView tvOrderContainerType;
    @Bind(R.id.tv_order_goods_weight)
    TextView tvOrderGoodsWeight;
    @Bind(R.id.et_container_num)
    EditText etContainerNum;
    @Bind(R.id.et_seal_num)
    EditText etSealNum;
    @Bind(R.id.tv_upload_gate_photo)
    TextView tvUploadGatePhoto;
    @Bind(R.id.iv_upload_gate_photo)
    ImageView ivUploadGatePhoto;
    @Bind(R.id.btn_upload_gate_photo)
    FrameLayout btnUploadGatePhoto;
    @Bind(R.id.tv_upload_gate_photo2)
    TextView tvUploadGatePhoto2;
    @Bind(R.id.iv_upload_gate_photo2)
    ImageView ivUploadGatePhoto2;
    @Bind(R.id.btn_upload_gate_photo2)
    FrameLayout btnUploadGatePhoto2;

    @Bind(R.id.tv_btn_transport)
    TextView tvBtnTransport;

    /**
     * Order item taken from the intent extra. It is set only when that extra is present, yet the
     * click handler, both status senders and the request callbacks all read it.
     */
    private RespOrderInfo.ResultEntity mResultEntity;
    /**
     * Spinner for the running photo upload. Each upload creates a new one, and either upload
     * callback dismisses it and sets the field back to null.
     */
    private DialogLoading2 mDialogLoading;

    /**
     * Server image ids of the two gate photo slots, null until an upload succeeds. A non-empty
     * value is one of the inputs that makes setOrderItemTransport send an item update.
     */
    private String mUploadGatePhoto = null;
    private String mUploadGatePhoto2 = null;

    /**
     * Written by showConfirmTransport from the region-code comparison and read when the status
     * bodies set their reasonable value.
     */
    private boolean isNormalLocation = false;
    /**
     * Last fix from getCurrentLocationForAddition, stored even when the fix is rejected.
     * setOrderItemStatus sends it only when both values are above zero.
     */
    private double mLongitude = 0.0d;
    private double mLatitude = 0.0d;

    /**
     * Counts resends of the status call after event 1 fails; reset on create and capped at three.
     */
    private int mRetryCount = 0;

    /**
     * Sends the driver's container and photo fields without a loading dialog. Its success arrives
     * as event 0, which then sends the status, so the item data reaches the server before the
     * status change.
     */
    private void updateOrderItemData(UpdateItem updateItem) {
        Call<RespBase> respBaseCall = RtfUtils.instanceCore().updateOrderItem(updateItem);
        respBaseCall.enqueue(new ClientCallback<>(this, 0, this));
    }

    /**
     * Posts a transport history entry built from the current item's ids; the caller supplies the
     * reasonable value and the coordinate. The loading dialog stays up until the callback reports
     * under the given event. getCoordinateForTransOrder passes event 2, whose success closes the
     * screen.
     */
    private void setTransportStatus(int transStatus, int normal, String coordinate, int event) {
        TransHistory transHistory = new TransHistory();
        String itemId = mResultEntity.getItem_id();
        transHistory.setItemId(itemId);

        int orderType = mResultEntity.getOrder_type();
        transHistory.setType(orderType);

        int sBizId = mResultEntity.getS_biz_id();
        transHistory.setSBizId(sBizId);

        int tBizId = mResultEntity.getT_biz_id();
        transHistory.setTBizId(tBizId);

        int truckId = mResultEntity.getTruck_id();
        transHistory.setTruckId(truckId);

        transHistory.setTransStatus(transStatus);

        transHistory.setReasonable(normal);

        showLog("coordinate: " + coordinate);
        transHistory.setCoordinate(coordinate);

        Call<RespBase> baseCall = RtfUtils.instanceCore().setTransHistory(transHistory);
        baseCall.enqueue(new ClientCallback<RespBase>(this, event, this)
                .showLoading(getSupportFragmentManager()));
    }

    /**
     * Sends status 11 for one item. The path ids come from the argument, while the body ids come
     * from mResultEntity; the callers here pass mResultEntity, so the two agree. It is called with
     * event 1, whose success starts the location service and closes the screen.
     */
    private void setOrderItemStatus(RespOrderInfo.ResultEntity resultEntity, int event) {
        String orderId = resultEntity.getOrder_id();
        String orderItemId = resultEntity.getItem_id();

        OrderTransBody orderTransBody = new OrderTransBody();

        String itemId = mResultEntity.getItem_id();
        orderTransBody.setItemId(itemId);

        int orderType = mResultEntity.getOrder_type();
        orderTransBody.setType(orderType);

        int sBizId = mResultEntity.getS_biz_id();
        orderTransBody.setsBizId(sBizId);

        int tBizId = mResultEntity.getT_biz_id();
        orderTransBody.settBizId(tBizId);

        int truckId = mResultEntity.getTruck_id();
        orderTransBody.setTruckId(truckId);

        orderTransBody.setTransStatus(11);

        // 1: current location matches the yard, 2: it does not
        orderTransBody.setReasonable(isNormalLocation ? 1 : 2);

        // Both axes must be above zero for the last fix to be sent; a rejected fix, or no fix yet,
        // sends a null coordinate. Example: longitude 121.5 and latitude 31.2 give "121.5,31.2".
        if (mLongitude > 0.0d && mLatitude > 0.0d) {
            String coordinate = mLongitude + "," + mLatitude;
            showLog("coordinate: " + coordinate);
            orderTransBody.setCoordinate(coordinate);
        } else {
            orderTransBody.setCoordinate(null);
        }

        Call<RespBase> baseCall = RtfUtils.instanceCore().setOrderTransStatus(orderId, orderItemId, 5, orderTransBody);
        baseCall.enqueue(new ClientCallback<RespBase>(this, event, this)
                .showLoading(getSupportFragmentManager()));
    }

    /**
     * Uploads the compressed photo. On success the returned id goes into the slot chosen by event:
     * 101 is the first slot and 102 the second. Any other event only dismisses the spinner.
     */
    private void uploadImage(final File imageFile, final int event) {

        mDialogLoading = new DialogLoading2(ActivityOrderAddition.this);
        mDialogLoading.show();

        RtfUtils.uploadImageByPartMap(3, 13, 1, imageFile,
                new ImageFactory.UploadImageCallback() {
                    @Override
                    public void onSuccess(String imageId) {
                        showLog("onSuccess imageId: " + imageId);
                        if (mDialogLoading != null) {
                            mDialogLoading.dismiss();
                            mDialogLoading = null;
                        }
                        switch (event) {
                            case 101:
                                // The first successful upload in a slot swaps the placeholder text
                                // for the image view. Later uploads in that slot only replace the
                                // id and the picture, which is shown from the local file rather
                                // than the uploaded copy.
                                if (TextUtils.isEmpty(mUploadGatePhoto)) {
                                    tvUploadGatePhoto.setVisibility(View.GONE);
                                    ivUploadGatePhoto.setVisibility(View.VISIBLE);
                                }
                                mUploadGatePhoto = imageId;
                                ivUploadGatePhoto.setImageURI(Uri.parse(imageFile.getAbsolutePath()));
                                break;
                            case 102:
                                if (TextUtils.isEmpty(mUploadGatePhoto2)) {
                                    tvUploadGatePhoto2.setVisibility(View.GONE);
                                    ivUploadGatePhoto2.setVisibility(View.VISIBLE);
                                }
                                mUploadGatePhoto2 = imageId;
                                ivUploadGatePhoto2.setImageURI(Uri.parse(imageFile.getAbsolutePath()));
                                break;
                        }
                    }

                    // A failed upload leaves the slot's previous id and preview unchanged.
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        showLog("onSuccess errorMsg: " + errorMsg);
                        if (mDialogLoading != null) {
                            mDialogLoading.dismiss();
                            mDialogLoading = null;
                        }
                    }
                },null);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_order_addition;
    }

    @Override
    protected void onCreateContentView() {
        // Must run before initContentView and the listener setup below, both of which use the
        // bound views.
        ButterKnife.bind(this);

        buildCustomToolbar()
                .setTitle(R.string.order_manager_addition_info)
                .showNavigationMenu(true);

        Intent intent = getIntent();

        // The later steps all read mResultEntity, so without this extra the header stays empty and
        // the start flow has no order to work on.
        if (intent.hasExtra("key_order_info_detail")) {
            mResultEntity = intent
                    .getParcelableExtra("key_order_info_detail");
            initContentView(mResultEntity);
        }

        // The activity handles all three clicks itself in onClick.
        btnUploadGatePhoto.setOnClickListener(this);
        btnUploadGatePhoto2.setOnClickListener(this);
        tvBtnTransport.setOnClickListener(this);

        // Each new screen starts with a fresh retry budget for the status call.
        mRetryCount = 0;
    }

    /**
     * orderType indexes three tables (names, background drawables and text colours), so it must be
     * a valid index into each of them.
     */
    private void initContentView(RespOrderInfo.ResultEntity resultEntity) {
        int orderType = resultEntity.getOrder_type();
        tvOrderType.setText(getResources().getStringArray(R.array.order_type_name_array)[orderType]);
        tvOrderType.setBackgroundResource(STConstant.sOrderTypeDrawableArray[orderType]);
        tvOrderType.setTextColor(getResources().getColor(STConstant.sOrderTypeTextColorArray[orderType]));

        String itemCode = resultEntity.getItem_code();
        tvOrderNumber.setText(getString(R.string.order_manager_order_number, itemCode));

        int boxSize = resultEntity.getContainer_size();
        int boxShape = resultEntity.getContainer_shape();
        int boxCount = resultEntity.getContainer_count();
        // Example: with size entry "A", shape entry "B" and a count of 2 this builds "AB*2".
        // boxSize and boxShape must be valid indexes into the STConstant tables.
        String containerType = String.format("%s%s*%s", STConstant.sContainerSize[boxSize], STConstant.sContainerShape[boxShape], boxCount);

        int overLoad = resultEntity.getOver_load();
        int doubleLoad = resultEntity.getDouble_load();

        // The first label always follows two spaces. When both flags are set, the double-load
        // label comes after the overload label with one space, as in "AB*2  <overload> <double>".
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

        tvOrderContainerType.setText(containerType);

        // Weight is per container and is multiplied by the count: 12.5 with 2 containers gives
        // 25.0 and the text "25.0t". A weight of zero or below shows the empty placeholder string
        // instead.
        float goodsWeight = mResultEntity.getItem_weight();
        String goodsWeightValue = getString(R.string.common_empty);
        if (goodsWeight > 0) {
            goodsWeight *= mResultEntity.getContainer_count();
            goodsWeightValue = String.format("%st", goodsWeight);
        }
        tvOrderGoodsWeight.setText(goodsWeightValue);

    }

    /**
     * The picker's request code (101 or 102) becomes the upload event, which picks the photo slot.
     * Only the first selected path is used. It is compressed to JPEG with width 860, height 540
     * and quality 100, and nothing is uploaded if compression yields no file. The base class still
     * receives every result.
     */
    @Override
    protected boolean onActivityContentResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            List<String> imagePathList = data.getStringArrayListExtra("select_result");
            if (!imagePathList.isEmpty()) {
                String imagePath = imagePathList.get(0);
                ImageCompress imageCompress = new ImageCompress(mContext)
                        .setImagePath(imagePath)
                        .setJpgFormat()
                        .setWidthHeight(860f, 540f)
                        .setQuality(100)
                        .compressImage();
                if (imageCompress != null && imageCompress.getCompressFile() != null) {
                    uploadImage(imageCompress.getCompressFile(),requestCode);
                }
            }
        }
        return super.onActivityContentResult(requestCode, resultCode, data);
    }

    /**
     * Takes one location fix and passes its adCode to showConfirmTransport, which compares it with
     * orderCode, the region code resolved from the order. With GPS off it only shows a hint and
     * requests no fix.
     */
    private void getCurrentLocationForAddition(final int orderCode) {

        showLog("getCurrentLocationForAddition orderCode: " + orderCode);

        boolean gpsEnabled = Utility.isGpsEnabled(mContext);

        if (gpsEnabled) {
            AMapLocationService.instance(mContext)
                    .setLocationMode(false)
                    .setLocationOption(true, true, true, 200)
                    .registerLocationListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation location) {

                            String adCode = location.getAdCode();
                            mLongitude = location.getLongitude();
                            mLatitude = location.getLatitude();

                            // A zero on either axis or an empty adCode counts as a failed fix.
                            // adCode must parse as an integer, because Integer.parseInt throws on
                            // anything else.
                            if (mLongitude > 0 && mLatitude > 0 && !TextUtils.isEmpty(adCode)) {
                                int myAdCode = Integer.parseInt(adCode);
                                showLog("myAdCode: " + myAdCode + " orderCode: " + orderCode);
                                showConfirmTransport(myAdCode, orderCode, mLongitude + "," + mLatitude);
                            } else {
                                showToast("定位失败");
                            }

                            // Stopped inside the first callback, whether the fix was accepted or
                            // not, so one button press asks for one result.
                            AMapLocationService
                                    .instance(mContext)
                                    .stopLocation();
                        }
                    }).startLocation();
        } else {
            showToast(getString(R.string.gps_enable_tip));
        }
    }

    /**
     * Sends the transport history with the fix's coordinate, or null when either axis is not above
     * zero. There is no region check here: the reasonable value is whatever isNormalLocation last
     * held, which is false (so 2) until a comparison has run.
     */
    private void getCoordinateForTransOrder() {
        AMapLocationService.instance(mContext)
                .setLocationMode(false)
                .setLocationOption(true, true, true, 200)
                .registerLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        double longitude = location.getLongitude();
                        double latitude = location.getLatitude();
                        String coordinate = null;

                        if (longitude > 0 && latitude > 0) {
                            coordinate = longitude + "," + latitude;
                        }

                        setTransportStatus(11, isNormalLocation ? 1 : 2, coordinate, 2);
                        AMapLocationService
                                .instance(mContext)
                                .stopLocation();
                    }
                }).startLocation();
    }

    /**
     * Looks up the region entry for a zip code. On success, event 3 takes the first result's r3_id
     * as the code to compare with the device's adCode.
     */
    private void getAdCodeByZipCode(int zipCode, int event) {
        Map<String, Object> options = new HashMap<>();
        options.put("regionId", zipCode);

        Call<RespAdCode> adCodeCall = RtfUtils.instanceClient().getAdCode(options);
        adCodeCall.enqueue(new ClientCallback<RespAdCode>(this, event, this));
    }

    /**
     * Looks up the yard by its code. On success, event 4 parses the first result's zipcode string
     * as the integer region code, so it must be numeric for parseInt to succeed.
     */
    private void getSinoTransState(String code, int event) {
        Map<String, Object> options = new HashMap<>();
        options.put("code", code);

        Call<RespSinoStat> adCodeCall = RtfUtils.instanceCore().getSinoTransStat(options);
        adCodeCall.enqueue(new ClientCallback<RespSinoStat>(this, event, this));
    }

    /**
     * Collects whichever of the trimmed container number, the trimmed seal number and the two
     * photo ids are non-empty. If any are, it sends one update that carries only those fields. A
     * true result means the status change will follow from event 0; false tells the caller to send
     * the status itself.
     */
    private boolean setOrderItemTransport(String itemId) {
        showLog("setOrderItemTransport itemId: " + itemId);
        boolean isDriverInput = false;
        UpdateItem updateItem = new UpdateItem();
        String containerNumber = etContainerNum.getText().toString().trim();
        if (!TextUtils.isEmpty(containerNumber)) {
            showLog("setOrderItemTransport containerNumber: " + containerNumber);
            isDriverInput = true;
            updateItem.setContainerNo(containerNumber);
        }

        String sealNumber = etSealNum.getText().toString().trim();
        if (!TextUtils.isEmpty(sealNumber)) {
            showLog("setOrderItemTransport sealNumber: " + sealNumber);
            isDriverInput = true;
            updateItem.setSealNo(sealNumber);
        }

        if (!TextUtils.isEmpty(mUploadGatePhoto)) {
            showLog("setOrderItemTransport imageId: " + mUploadGatePhoto);
            isDriverInput = true;
            updateItem.setContainerPhoto(mUploadGatePhoto);
        }

        if (!TextUtils.isEmpty(mUploadGatePhoto2)) {
            showLog("setOrderItemTransport imageId: " + mUploadGatePhoto2);
            isDriverInput = true;
            updateItem.setContainerPhoto2(mUploadGatePhoto2);
        }

        if (isDriverInput) {
            updateItem.setItemId(itemId);
            updateOrderItemData(updateItem);
        }
        return isDriverInput;
    }

    /**
     * On a match the driver can confirm the start. On a mismatch the dialog only informs the
     * driver, and the order ids, both codes and the coordinate are reported as an exception, so no
     * status is sent on that path.
     */
    private void showConfirmTransport(int myCode, int orderCode, final String coordinate) {
        isNormalLocation = (myCode == orderCode);

        if (isNormalLocation) {
            DialogAlert.Builder dialogAlertBuilder = new DialogAlert.Builder(this)
                    .setTitle(getString(R.string.order_manager_order_take_note))
                    .setTitleSize(16f)
                    .setConfirmButton(getString(android.R.string.ok))
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Item data, when present, goes first and its success (event 0) sends
                            // the status; otherwise the status is sent here, so only one of the
                            // two paths sends it.
                            boolean isDriverInput = setOrderItemTransport(mResultEntity.getItem_id());
                            if (!isDriverInput) {
                                setOrderItemStatus(mResultEntity, 1);
                            }
                        }
                    })
                    .setCancelButton(getString(android.R.string.cancel));
            dialogAlertBuilder.create().show();
        } else {
            DialogAlert.Builder dialogAlertBuilder = new DialogAlert.Builder(this)
                    .setTitle(getString(R.string.order_manager_order_take_note))
                    .setTitleSize(16f)
                    .setMessage("注意，你的当前位置与运单场站的位置不一致，请合理操作，祝一路顺风。")
                    .setMessageSize(15)
                    .setConfirmButton("关闭")
                    .setConfirmClickListener(null);
            dialogAlertBuilder.create().show();

            // The report records the order item id and type, both region codes and the coordinate
            // string of the rejected position.
            Utility.postExceptionToBugly(String.format("开始=> 运单号:%s 类型:%s 运单code:%s 我的code:%s 我的坐标:%s",
                    mResultEntity.getItem_id(), mResultEntity.getOrder_type(),
                    orderCode, myCode, coordinate));
        }
    }

    /**
     * For the start button, type 1 uses the start zip code. Type 2 uses the yard lookup when p_id
     * is set, otherwise the end zip code. Other types do nothing. Each photo button opens a
     * single-image picker with the camera offered, and its request code comes back in
     * onActivityContentResult.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_transport:
                int orderType = mResultEntity.getOrder_type();
                if (orderType == 1) {
                    int zipCode = mResultEntity.getS_zipcode();
                    getAdCodeByZipCode(zipCode, 3);
                } else if (orderType == 2) {
                    if (mResultEntity.getP_id() != null) {
                        String pYard = mResultEntity.getP_yard();
                        getSinoTransState(pYard, 4);
                    } else {
                        int zipCode = mResultEntity.getE_zipcode();
                        getAdCodeByZipCode(zipCode, 3);
                    }
                }
                break;
            case R.id.btn_upload_gate_photo:
                MultiImageSelector.create()
                        .showCamera(true)
                        .single()
                        .start(this, 101);
                break;
            case R.id.btn_upload_gate_photo2:
                MultiImageSelector.create()
                        .showCamera(true)
                        .single()
                        .start(this, 102);
                break;
        }
        // Runs after the switch for every click, including ids this switch does not handle.
        super.onClick(view);
    }

    @Override
    protected void onContentDestroy() {
        // Clears the bound view fields through the binder's unbind.
        ButterKnife.unbind(this);
    }

    /**
     * Each event moves the start flow on. 0 (item update) sends the status. 1 (status) starts the
     * location service, sets RESULT_OK and finishes. 2 (history) finishes with RESULT_OK. 3 and 4
     * turn the lookup result into a region code and request a fix. An empty lookup result ends the
     * flow with no message.
     */
    @Override
    protected void requestSuccess(int event, RespBase data) {
        showLog("requestSuccess success event: " + event);
        if (event == 0) {
            setOrderItemStatus(mResultEntity, 1);
        } else if (event == 1) {
            showToast("该运单提箱完成，开始运输。");
            // setPackage limits the action intent to this app's own package so that it resolves
            // inside the app.
            startService(new Intent(STConstant.ACTION_LOCATION_SERVICE).setPackage(getPackageName()));
            setResult(RESULT_OK);
            finish();
        } else if (event == 2) {
            setResult(RESULT_OK);
            finish();
        } else if (event == 3) {
            RespAdCode respAdCode = (RespAdCode) data;
            List<RespAdCode.ResultEntity> resultEntityList = respAdCode.getResult();
            if (resultEntityList.size() > 0) {
                RespAdCode.ResultEntity resultEntity = resultEntityList.get(0);
                int convertCode = resultEntity.getR3_id();
                getCurrentLocationForAddition(convertCode);
            }
        } else if (event == 4) {
            RespSinoStat respSinoStat = (RespSinoStat) data;
            List<RespSinoStat.ResultBean> resultEntityList = respSinoStat.getResult();
            if (resultEntityList.size() > 0) {
                RespSinoStat.ResultBean resultBean = resultEntityList.get(0);
                String zipCode = resultBean.getZipcode();
                int convertCode = Integer.parseInt(zipCode);
                getCurrentLocationForAddition(convertCode);
            }
        }
    }

    /**
     * Only the status call (event 1) is resent, up to three times: the count goes 0, 1, 2, 3, and
     * a fourth failure stops retrying. Failures of other events end their step here with only a
     * log line.
     */
    @Override
    protected void requestFailure(int event) {
        showLog("requestFailure event: " + event);
        if (event == 1 && mRetryCount < 3) {
            mRetryCount++;
            setOrderItemStatus(mResultEntity, 1);
        }
    }
}
