// Stand-in for Tencent's LiteAV SDK video view (native, not available here): a plain dark
// FrameLayout where the camera picture would be; usable in XML. No video is drawn.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) setBackgroundColor(Color.DKGRAY);
    }

    /** Margins of the SDK's debug log overlay (none is shown here). */
    public void setLogMargin(float left, float right, float top, float bottom) {
    }
}
