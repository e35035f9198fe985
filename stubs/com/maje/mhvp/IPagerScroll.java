// Stand-in for mhvp (com.maje, not served): tells the panel whether the current page is scrolled to its top.
package com.maje.mhvp;

public interface IPagerScroll {
    boolean isFirstChildOnTop();
}
