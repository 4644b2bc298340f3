// Stand-in for the MZBannerView library (com.zhouwei.mzbanner; not served by Maven Central): makes
// a new page holder each time the banner needs one.
package com.zhouwei.mzbanner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
