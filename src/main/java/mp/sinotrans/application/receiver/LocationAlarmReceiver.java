/*
 * Keeps a location upload going by chaining one-shot alarms. Each time the ACTION_START_LOCATION
 * broadcast arrives, onReceive posts a location to the server asynchronously and then schedules
 * the next alarm about ten seconds later. The Context of the latest broadcast is kept in mContext
 * and reused by startAlarm and showToast, so onReceive must run before either of them. The
 * Retrofit callbacks only log the outcome.
 */
package mp.sinotrans.application.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.model.RespBase;
import mp.sinotrans.application.retrofit.ClientCallback;
import mp.sinotrans.application.test.Location;
import mp.sinotrans.application.test.ReqTest;
import mp.sinotrans.application.test.TestFactory;
import mp.sinotrans.application.test.TestServices;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationAlarmReceiver extends BroadcastReceiver {
    private Context mContext;

    /**
     * The same action string is matched in onReceive and placed on the PendingIntent in
     * startAlarm; both uses must stay equal for the chain to continue.
     */
    public static final String ACTION_START_LOCATION = "mp.sinotrans.application.action.alarm_location";

    /**
     * Looked up once in startAlarm and reused on later alarms.
     */
    private AlarmManager mAlarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        String action = intent.getAction();
        showLog("onReceive action: " + action);

        if (action.equals(ACTION_START_LOCATION)) {
            sendLocation(111.111, 22.22);
            // The next alarm is scheduled right after the request is enqueued, not after its
            // response, so the chain continues whether the upload succeeds or fails.
            startAlarm();
        }
    }

    private void startAlarm() {
        if (mAlarmManager == null) {
            mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        }

        Intent intent = new Intent(ACTION_START_LOCATION);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so set replaces any
        // alarm still pending instead of adding a second one.
        PendingIntent pIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP fires at wall-clock time now + 10000 ms and wakes the device; set is
        // one-shot, which is why each alarm must schedule the next.
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 10000L, pIntent);
    }

    private void sendLocation(double longitude, double latitude) {
        Location location = new Location();
        location.setLongitude(longitude);
        location.setLatitude(latitude);

        // A new service is built on every send, and the result is only logged, with no retry.
        TestServices tstService = new TestFactory()
                .setBaseUrl("http://192.168.1.104:8181/api/")
                .build();
        Call<RespBase> respCall = tstService.sendLocationList(location);
        respCall.enqueue(new Callback<RespBase>() {
            @Override
            public void onResponse(Call<RespBase> call, Response<RespBase> response) {
                showLog("onResponse");
            }

            @Override
            public void onFailure(Call<RespBase> call, Throwable t) {
                showLog("onFailure");
            }
        });
    }

    private void sendMessageToMyServer(String message) {
        TestFactory testFactory = new TestFactory();
        ReqTest reqTest = new ReqTest();
        reqTest.setMessage(message);

        TestServices service = testFactory.setBaseUrl("http://192.168.1.104:8081/api/")
                .build();
        Call<RespBase> loginCall = service.setStatus(reqTest);
        // Both handlers are empty, so the outcome of setStatus is discarded.
        ClientCallback<RespBase> clientCallback = new ClientCallback<>(null, new ClientCallback.ResponseCallback() {
            @Override
            public void onSuccess(int event, Object result) {
            }

            @Override
            public void onFailure(int event, int stateCode, String error) {
            }
        });
        loginCall.enqueue(clientCallback);
    }

    public void showLog(String ... message) {
        Utility.showLog(this, message);
    }

    public void showToast(String content) {
        Utility.showToast(mContext, content);
    }
}
