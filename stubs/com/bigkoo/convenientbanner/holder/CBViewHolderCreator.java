// Stand-in for ConvenientBanner (com.bigkoo, not served): gives a new page holder.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
