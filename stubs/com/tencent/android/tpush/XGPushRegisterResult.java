// Stand-in for the XG push SDK (not served): register feedback passed to onRegisterResult.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
