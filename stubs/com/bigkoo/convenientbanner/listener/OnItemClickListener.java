// Stand-in for ConvenientBanner (com.bigkoo, not served): a page was clicked (data position).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
