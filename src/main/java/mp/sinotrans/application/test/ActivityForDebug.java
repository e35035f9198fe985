/*
 * Debug screen whose public methods take a View so they can serve as button click handlers. They
 * start and stop a location controller or a location service, open the map, navigation,
 * point-picker and config screens, send one signed track-detail request and log the reply, and
 * switch the API host set held in static fields of RtfUtils. The only state the activity keeps is
 * mLocationController, which onContentDestroy releases.
 */
package mp.sinotrans.application.test;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocationClientOption;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import mp.sinotrans.application.R;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.ActivityBaseView;
import mp.sinotrans.application.e6module.E6RespStatisticsReport;
import mp.sinotrans.application.e6module.E6Utility;
import mp.sinotrans.application.navi.GPSNaviActivity;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityForDebug extends ActivityBaseView {
    /**
     * Null until startLocation runs for the first time; each start replaces it.
     */
    LocationController mLocationController;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_for_debug;
    }

    @Override
    protected void onCreateContentView() {

    }

    @Override
    protected void onContentDestroy() {
        if (null != mLocationController) {
            mLocationController.destroyLocation();
        }
    }

    /**
     * Destroys any earlier controller before building a new one, so only one controller reports at
     * a time. It uses the application context and asks for continuous fixes every 3000 ms with
     * addresses and cached fixes enabled.
     */
    public void startLocation(View view) {
        if (null != mLocationController) {
            mLocationController.destroyLocation();
        }
        mLocationController = new LocationController(getApplicationContext());
        mLocationController
                .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                .setLocationListener(null)
                .setDisplayAddress(true)
                .setLocationCacheEnable(true)
                .setOnceLocation(false)
                .setInterval(3000l)
                .startLocation();
    }

    /**
     * Stops updates but keeps the controller, which onContentDestroy or the next start then
     * destroys.
     */
    public void finishLocation(View view) {
        if (null != mLocationController) {
            mLocationController.stopLocation();
        }
    }

    public void startAnalogLocation(View view) {
        Intent intent = new Intent("sinotrans.intent.action.location.service");
        // setPackage makes the intent explicit, which startService requires from Android 5.0 on.
        // The stop method builds the same intent so that it matches the same service.
        intent.setPackage(getPackageName());
        startService(intent);
    }

    public void finishAnalogLocation(View view) {
        Intent intent = new Intent("sinotrans.intent.action.location.service");
        intent.setPackage(getPackageName());
        stopService(intent);
    }

    public void showGaoDeMap(View view) {
        Intent intent = new Intent(mContext, ActivityNewLocation.class);
        startActivity(intent);
    }

    public void statGaoDeNavi(View view) {
        Intent intent = new Intent(mContext, GPSNaviActivity.class);
        startActivity(intent);
    }

    public void testE6Interface1(View view) {
        // isIgnoringBatteryOptimizations exists only from API 23, so older devices do nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            //这里取得系统电源管理的服务类
            String packagerName = getPackageName();
            PowerManager powerManager = (PowerManager) getSystemService(
                    Context.POWER_SERVICE);
            //应用已在忽略电池优化名单中时，打开相应的系统设置页
            if (powerManager.isIgnoringBatteryOptimizations(packagerName)) {
                showLog("ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS");
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                // Sets the new-task flag on the settings intent before starting it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    public void testE6Interface2(View view) {
        String truckNum = "鲁A12345";
        String bTime = "2016-11-28 00:00:00";
        String eTime = "2016-11-28 23:59:59";
        String dateTime = E6Utility.getCurrentDateTime();
        showLog("dateTime: " + dateTime);
        // The signature is built from the timestamp, the vehicle, the time range and 300; the same
        // values go into the request map below.
        String signCode = E6Utility.generateTrackDetailAndSecond(dateTime, truckNum, bTime, eTime, 300l);
        showLog("signCode: " + signCode);
        // md5For32Bit's result is upper-cased before it is sent as the sign parameter.
        String signEncode = E6Utility.md5For32Bit(signCode).toUpperCase();
        showLog("signEncode: " + signEncode);
        // 信息请求
        Map<String, Object> options = new HashMap<>();
        options.put("method", "GetTrackDetailAndSecond");
        options.put("appkey", "YOUR_E6_APP_KEY");
        options.put("timestamp", dateTime);
        options.put("format", "json");
        options.put("vehicle", truckNum);
        options.put("btime", bTime);
        options.put("etime", eTime);
        // Matches the 300 passed to the signature generator.
        options.put("second", 300); // 秒
        options.put("isoffsetlonlat", 1); // 是否进行偏移
        options.put("sign", signEncode);
        Call<E6RespStatisticsReport> vehicleInfoCall = RtfUtils.instanceE6().
                getE6TrackDetailAndSecond(options);
        // enqueue runs the request in the background, and on Android Retrofit delivers both
        // callbacks on the main thread.
        vehicleInfoCall.enqueue(new Callback<E6RespStatisticsReport>() {
            @Override
            public void onResponse(Call<E6RespStatisticsReport> call,
                                   Response<E6RespStatisticsReport> response) {
                Gson gson = new Gson();
                // For a non-success response the body is null, and Gson writes it as "null".
                String bodyString = gson.toJson(response.body());
                showLog("GetTrackDetail onResponse: " + bodyString);
            }

            @Override
            public void onFailure(Call<E6RespStatisticsReport> call, Throwable t) {
                showLog("GetTrackDetail onFailure: " + t.getMessage());
            }
        });
    }

    public void setSummaryLocation(View view) {
        String posBtn;
        // Only the button label changes: "继续" when debug mode is already on, "开启" otherwise. Both
        // set the flag and open the point picker.
        if (UserData.getEnableDebug()) {
            posBtn = "继续";
        } else {
            posBtn = "开启";
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("定义场站工厂位置")
                .setMessage("是否编辑场站和工厂位置？")
                .setPositiveButton(posBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserData.setEnableDebug(true);
                        Intent intent = new Intent(mContext, ActivityDebugLocation.class);
                        startActivity(intent);
                    }
                }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button clears the flag, and the neutral button only closes
                        // the dialog.
                        UserData.setEnableDebug(false);
                    }
                }).setNeutralButton("取消", null).create();
        dialog.show();
    }

    public void setLocationConfig(View view) {
        Intent intent = new Intent(mContext, ActivityLocationConfig.class);
        startActivity(intent);
    }

    public void testSetDummyUrl(View view) {
        // The host is typed without a scheme or port, because the OK handler adds both.
        final EditText editText = new EditText(mContext);
        editText.setTextColor(getResources().getColor(R.color.gray_dark));
        editText.requestFocus();
        // 自定义地址输入框
        LinearLayout linearLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(editText, editTextParams);
        // 显示对话框
        Dialog dialog = new AlertDialog.Builder(this).setTitle("自定义访问地址")
                .setItems(new String[]{"开发版", "UAT版", "正式版"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLog("testSetDummyUrl onClick which: " + which);
                        // Items 0, 1 and 2 map to tags 1, 2 and 3, and the saved user is removed.
                        // Choosing an item closes the dialog, so initClientService is not called
                        // on this path.
                        RtfUtils.sDummyTag = which + 1;
                        UserData.removeUser();
                    }
                }).setView(linearLayout).setNegativeButton(
                        android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel resets the tag to 0.
                                RtfUtils.sDummyTag = 0;
                            }
                        }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String customHost = editText.getText().toString();
                        if (!TextUtils.isEmpty(customHost)) {
                            // Slot 4 of each of the five URL arrays gets the typed host on its own
                            // port: 8091 user, 8092 message, 8093 image, 8094 core and 8095
                            // location, each followed by "/api/".
                            RtfUtils.sDummyTag = 4;
                            RtfUtils.sDummyUserUrl[RtfUtils.sDummyTag] = "http://" + customHost + ":8091/api/";
                            RtfUtils.sDummyMessageUrl[RtfUtils.sDummyTag] = "http://" + customHost + ":8092/api/";
                            RtfUtils.sDummyImageUrl[RtfUtils.sDummyTag] = "http://" + customHost + ":8093/api/";
                            RtfUtils.sDummyCoreUrl[RtfUtils.sDummyTag] = "http://" + customHost + ":8094/api/";
                            RtfUtils.sDummyLocationUrl[RtfUtils.sDummyTag] = "http://" + customHost + ":8095/api/";
                        }
                        // Runs even when the box is empty, rebuilding the clients with whatever
                        // tag is current.
                        RtfUtils.initClientService();
                    }
                }).create();
        dialog.show();
    }
}
