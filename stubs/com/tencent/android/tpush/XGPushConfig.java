// Stand-in for the XG push SDK (not served): configuration; debug logging has nothing to switch here.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static void enableDebug(Context context, boolean debug) {
    }
}
