// Stand-in for the XG push SDK (not served): lets the app see a notification message before it is shown.
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {
    void handleNotify(XGNotifaction notifaction);
}
