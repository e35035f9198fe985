// Stand-in for the XG push SDK (not served): a notification message; doNotify shows it.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class XGNotifaction extends XGPushMessage {
    private static int sNextId = 1;
    private final Context mContext;

    XGNotifaction(Context context, Intent intent) {
        super(intent);
        mContext = context.getApplicationContext();
    }

    // A tap sends the "click" feedback; showing sends the "show" feedback.
    public void doNotify() {
        int id = sNextId++;
        PendingIntent click = PendingIntent.getBroadcast(mContext, id, feedback(mContext, "click"), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(mContext)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(getTitle())
                .setContentText(getContent())
                .setAutoCancel(true)
                .setContentIntent(click)
                .build();
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
        mContext.sendBroadcast(feedback(mContext, "show"));
    }
}
