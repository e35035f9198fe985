// Stand-in for the XG push SDK (not served): a push message as the receiver gets it.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage extends XGPushMessage {
    XGPushTextMessage(Intent intent) {
        super(intent);
    }
}
