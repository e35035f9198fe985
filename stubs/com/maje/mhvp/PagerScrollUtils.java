// Stand-in for mhvp (com.maje, not served): a view is on top when it cannot scroll further up.
package com.maje.mhvp;

import android.view.View;

public class PagerScrollUtils {
    public static boolean isFirstChildOnTop(View view) {
        return view == null || !view.canScrollVertically(-1);
    }
}
