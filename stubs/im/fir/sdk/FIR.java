// Stand-in for the fir.im SDK (not served): nothing to set up here.
package im.fir.sdk;

import android.content.Context;

public class FIR {
    public static void init(Context context) {
    }
}
