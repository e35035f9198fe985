/*
 * Receives push callbacks; every callback only logs, except onTextMessage, which turns a
 * pass-through text message into a local notification. The message content must be a JSON object
 * with string fields content and itemCode. showNotification parses it and builds a notification
 * whose tap opens ActivityOrderManagerDetail with itemCode as the key_item_id extra. A malformed
 * payload throws JSONException, which onTextMessage catches and prints, so no notification is
 * shown for it.
 */
package mp.sinotrans.application.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v7.app.NotificationCompat;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Date;
import java.util.List;

import mp.sinotrans.application.R;
import mp.sinotrans.application.base.Utility;
import mp.sinotrans.application.orders.ActivityOrderManagerDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class XGMessageReceiver extends XGPushBaseReceiver {
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult xgPushRegisterResult) {
        Utility.showLog(this, "onRegisterResult");
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        Utility.showLog(this, "onUnregisterResult");
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {
        Utility.showLog(this, "onSetTagResult");
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {
        Utility.showLog(this, "onDeleteTagResult");
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        String title = xgPushTextMessage.getTitle();
        String message = xgPushTextMessage.getContent();
        String customContent = xgPushTextMessage.getCustomContent();
        Utility.showLog(this, String.format("onTextMessage title: %s content: %s custom: %s", title, message, customContent));
        try {
            // The displayed title is the app's order-detail string resource, not the push title;
            // the raw content string is passed on as the JSON to parse.
            showNotification(context, context.getString(R.string.order_detail_info), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        // Clicks are only logged; nothing is opened from here.
        String title = xgPushClickedResult.getTitle();
        String message = xgPushClickedResult.getContent();
        String customContent = xgPushClickedResult.getCustomContent();
        Utility.showLog(this, String.format("onNotifactionClickedResult title: %s content: %s custom: %s", title, message, customContent));

    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        String title = xgPushShowedResult.getTitle();
        String message = xgPushShowedResult.getContent();
        String customContent = xgPushShowedResult.getCustomContent();
        Utility.showLog(this, String.format("onNotifactionShowedResult title: %s content: %s custom: %s", title, message, customContent));
    }

    private void showNotification(Context context, String title, String message) throws JSONException {
        PackageManager pm = context.getPackageManager();
        // Scans the installed packages for this app's own entry to read its icon resource id;
        // break stops after the match, so at most one notification is posted per call.
        List<PackageInfo> pkgs = pm.getInstalledPackages(0);
        for (PackageInfo pkg : pkgs) {
            if (pkg.packageName.equals(context.getPackageName())) {
                String name = pkg.applicationInfo.loadLabel(pm).toString();
                int iconId = pkg.applicationInfo.icon;

                // the push content is a JSON object carrying the text and the order item code
                JSONObject jsonObject = new JSONObject(message);
                // A missing content or itemCode key also throws JSONException, since getString has
                // no default.
                message = jsonObject.getString("content");
                String orderItemId = jsonObject.getString("itemCode");

                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_app_logo));
                // The small icon is the app icon read from package info, while the large icon is a
                // fixed mipmap resource.
                builder.setSmallIcon(iconId);
                builder.setContentTitle(title);
                builder.setContentText(message);
                builder.setTicker(title);
                // Auto-cancel removes the notification once it is tapped.
                builder.setAutoCancel(true);
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                // Android reads the pattern as alternating off and on times in milliseconds: wait
                // 150, vibrate 150, wait 150, vibrate 150.
                builder.setVibrate(new long[]{150, 150, 150, 150});
                Intent intent = new Intent(context, ActivityOrderManagerDetail.class);
                intent.putExtra("key_item_id", orderItemId);
                // Request code taken from the current time with FLAG_CANCEL_CURRENT, so each
                // notification keeps its own valid intent.
                PendingIntent pIntent = PendingIntent.getActivity(context, (int) new Date().getTime(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pIntent);

                Notification notification = builder.build();
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The id is the current time cast to int, so separate pushes get different ids and
                // don't replace one another; two built in the same millisecond would share an id.
                int id = (int) new Date().getTime();
                nm.notify(id, notification);
                break;
            }
        }
    }


}
