// Stand-in for the MZBannerView library (com.zhouwei.mzbanner; not served by Maven Central): the
// page holder a banner asks its creator for, one per page.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    /** Makes the page's view; called once per holder. */
    View createView(Context context);

    /** Fills the view made by createView with the data of the page at position. */
    void onBind(Context context, int position, T data);
}
