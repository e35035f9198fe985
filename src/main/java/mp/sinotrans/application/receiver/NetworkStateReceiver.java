/*
 * Tracks connectivity and, after boot, restores the signed-in session and starts the location
 * service. Connectivity broadcasts update the static isNetworkConnected flag. BOOT_COMPLETED
 * starts a chain of asynchronous calls, where each ClientCallback carries an event number back
 * into onSuccess. Event 0 refreshes the token, 1 loads the user, 2 loads the driver record for
 * user type 5, and 30 loads orders, starting the location service when any are returned. Each step
 * is issued only from the previous step's success branch, and onFailure is empty, so a failure at
 * any step ends the chain silently. UserData is the shared store written along the way.
 */
package mp.sinotrans.application.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.sinotrans.application.STConstant;
import mp.sinotrans.application.UserData;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.model.RespDriver;
import mp.sinotrans.application.model.RespLogin;
import mp.sinotrans.application.model.RespOrderInfo;
import mp.sinotrans.application.model.RespToken;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.retrofit.RtfUtils;

import retrofit2.Call;

public class NetworkStateReceiver extends BroadcastReceiver implements ClientCallback.ResponseCallback<RespBase> {
    private Context mContext;

    /**
     * Static and public, so one value is shared across instances; it starts true and so reads as
     * connected until a connectivity broadcast reports otherwise.
     */
    public static boolean isNetworkConnected = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        String action = intent.getAction();
        showLog("onReceive getAction: " + action);

        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            // No active network at all is treated the same as a network that exists but is not
            // connected: both set the flag to false.
            if (activeNetInfo != null) {
                if (activeNetInfo.isConnected()) {
                    int networkType = activeNetInfo.getType();
                    showLog("networkType: " + networkType);
                    isNetworkConnected = true;
                } else {
                    showLog("disconnection");
                    isNetworkConnected = false;
                }
            } else {
                showLog("networkInfo null");
                isNetworkConnected = false;
            }
        } else if (action.equals("android.intent.action.BOOT_COMPLETED")) {
            showLog("auto completed");
            initWorkProcess();
        }
    }

    private void initWorkProcess() {
        // Initialised first because every call below reads UserData or goes through the client
        // service.
        UserData.instance(mContext);
        RtfUtils.initClientService();
        int appState = UserData.getLoginState();
        showLog("initWorkProcess app state: " + appState);
        // 1 is the same login state that onSuccess writes after a token refresh; any other state
        // leaves the chain unstarted.
        if (appState == 1) {
            Call<RespToken> call = RtfUtils.instanceClient().refreshToken(UserData.getUserId(), UserData.getAccessToken());
            // Event 0 sends the token response to the first branch of onSuccess.
            ClientCallback<RespToken> callback = new ClientCallback<>(0, this);
            call.enqueue(callback);
        }
    }

    private void getTransOrder(int driverId) {
        // The filters are sent as they are; the order list comes back to onSuccess as event 30.
        Map<String, Object> map = new HashMap<>();
        map.put("driverId", driverId);
        map.put("itemStatus", 5);
        map.put("cancelStatus", 0);
        Call<RespOrderInfo> call = RtfUtils.instanceCore().getOrderInfoList(map);
        ClientCallback<RespOrderInfo> callback = new ClientCallback<>(30, this);
        call.enqueue(callback);
    }

    @Override
    public void onSuccess(int event, RespBase resp) {
        // The event number picks the branch and also fixes the cast of resp, so an event number
        // paired with the wrong request type would throw ClassCastException.
        if (event == 0) {
            RespToken respToken = (RespToken) resp;
            RespToken.ResultEntity result = respToken.getResult();
            int userId = result.getId();
            int userType = result.getType();
            String token = result.getAccessToken();
            UserData.setUserType(userType);
            UserData.setAccessToken(token);
            UserData.setLoginState(1);
            showLog("<token> userId: " + userId + " userType: " + userType);

            // Rebuilt after the new access token and login state are stored, before the next
            // client call is made.
            RtfUtils.initClientService();

            // Uses the id from the token response rather than the stored id; the result returns as
            // event 1.
            Call<RespLogin> call = RtfUtils.instanceClient().getUserInfo(userId);
            ClientCallback<RespLogin> callback = new ClientCallback<>(1, this);
            call.enqueue(callback);
        } else if (event == 1) {
            RespLogin result = (RespLogin) resp;
            int userType = result.getResult().getType();
            int userId = result.getResult().getId();
            String name = result.getResult().getUsername();
            String phone = result.getResult().getPhone();
            UserData.setUserId(userId);
            UserData.setUserType(userType);
            UserData.setUserName(name);
            UserData.setUserPhone(phone);
            showLog("<user> userType: " + userType + "name: " + name + " phone: " + phone);

            // user type 5 is a driver account
            if (UserData.getUserType() == 5) {
                Map<String, Object> options = new HashMap<>();
                options.put("driverUserId", userId);
                Call<RespDriver> call = RtfUtils.instanceClient().getDriverInfo(options);
                ClientCallback<RespDriver> callback = new ClientCallback<>(2, this);
                call.enqueue(callback);
            }
        } else if (event == 2) {
            RespDriver respDriver = (RespDriver) resp;
            // An empty driver list ends the chain here; otherwise only the first entry is used.
            if (!respDriver.getResult().isEmpty()) {
                RespDriver.ResultEntity entity = respDriver.getResult().get(0);
                String driverPhone = entity.getPhone();
                int bizId = entity.getBiz_id();
                int driverId = entity.getId();
                int driverStatus = entity.getStatus();
                String nickName = entity.getName();
                String updatedOn = entity.getUpdated_on();
                // The update time is reformatted by Utility.utcTimeFormat before being stored as
                // the driver registration date.
                updatedOn = Utility.utcTimeFormat(updatedOn);
                UserData.setDriverId(driverId);
                UserData.setDriverRegDate(updatedOn);
                // Nickname and bizId are stored only when present (non-empty, above zero), so
                // values stored earlier survive an empty field in this response.
                if (!TextUtils.isEmpty(nickName)) {
                    UserData.setNickName(nickName);
                }
                if (bizId > 0) {
                    UserData.setBizId(bizId);
                }
                showLog("<driver> driverPhone: " + driverPhone + "\ndriverId: " + driverId + "\nnickName: " + nickName + "\ndriverStatus: "
                        + driverStatus + "\nbizId: " + bizId);

                // The driver id from the driver record, not the user id, drives the order query.
                getTransOrder(driverId);
            }
        } else if (event == 30) {
            List<RespOrderInfo.ResultEntity> orderInfoList = ((RespOrderInfo) resp).getResult();
            // Any non-empty order list starts the location service; setPackage restricts the
            // action-based intent to this app, as newer Android versions require for startService.
            if (!orderInfoList.isEmpty()) {
                RespOrderInfo.ResultEntity resultEntity = orderInfoList.get(0);
                mContext.startService(new Intent(STConstant.ACTION_LOCATION_SERVICE).setPackage(mContext.getPackageName()));
            }
        }
    }

    @Override
    public void onFailure(int event, int errorCode, String errorMsg) {
    }

    public void showLog(String... message) {
        Utility.showLog(this, message);
    }

    public void showToast(String content) {
        Utility.showToast(mContext, content);
    }
}
