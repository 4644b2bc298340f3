// Stand-in for the Umeng share SDK (a share service, not used here): a share's thumbnail, from a
// resource or an image URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    /** The drawable resource, or 0 when the image is a URL. */
    public final int resId;
    /** The image URL, or null when the image is a resource. */
    public final String url;

    public UMImage(Context context, int resId) {
        this.resId = resId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resId = 0;
        this.url = url;
    }
}
