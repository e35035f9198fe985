// Stand-in for the XG push SDK (not served): token made from the device's ANDROID_ID; messages come as broadcasts.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

/**
 * Broadcasts (to the app's package) that XGPushBaseReceiver dispatches:
 * ACTION_PUSH_MESSAGE with extras title, content, custom_content: a text message, or with boolean
 * "notification" true a notification message (handed to the notification callback, else shown);
 * ACTION_FEEDBACK with extra type register|unregister|set_tag|delete_tag|click|show, int error_code, String tag.
 */
public class XGPushManager {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.tpush.action.FEEDBACK";

    static XGPushNotifactionCallback sNotifactionCallback;

    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
        sNotifactionCallback = callback;
    }

    public static void registerPush(final Context context, final XGIOperateCallback callback) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String token = UUID.nameUUIDFromBytes(("xg:" + androidId).getBytes()).toString().replace("-", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
                context.sendBroadcast(new Intent(ACTION_FEEDBACK).setPackage(context.getPackageName()).putExtra("type", "register"));
            }
        });
    }
}
