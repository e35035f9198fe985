// Stand-in for the XG push SDK (not served): hands the broadcasts described in XGPushManager to the callbacks.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tag);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tag);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (XGPushManager.ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            if (!intent.getBooleanExtra("notification", false)) {
                onTextMessage(context, new XGPushTextMessage(intent));
            } else if (XGPushManager.sNotifactionCallback != null) {
                XGPushManager.sNotifactionCallback.handleNotify(new XGNotifaction(context, intent));
            } else {
                new XGNotifaction(context, intent).doNotify();
            }
            return;
        }
        int code = intent.getIntExtra("error_code", 0);
        String tag = intent.getStringExtra("tag");
        switch (String.valueOf(intent.getStringExtra("type"))) {
            case "register": onRegisterResult(context, code, new XGPushRegisterResult()); break;
            case "unregister": onUnregisterResult(context, code); break;
            case "set_tag": onSetTagResult(context, code, tag); break;
            case "delete_tag": onDeleteTagResult(context, code, tag); break;
            case "show": onNotifactionShowedResult(context, new XGPushShowedResult(intent)); break;
            case "click":
                onNotifactionClickedResult(context, new XGPushClickedResult(intent));
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                if (launch != null) context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
        }
    }
}
