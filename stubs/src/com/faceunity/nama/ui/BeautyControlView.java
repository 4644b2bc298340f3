// Stand-in for FaceUnity's beauty control panel (demo-module code over a native SDK, not available
// here): an empty FrameLayout usable in XML that keeps the listener it is given.
package com.faceunity.nama.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.faceunity.nama.OnFaceUnityControlListener;

public class BeautyControlView extends FrameLayout {
    private OnFaceUnityControlListener listener;

    public BeautyControlView(Context context) {
        this(context, null);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeautyControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFaceUnityControlListener(OnFaceUnityControlListener listener) {
        this.listener = listener;
    }
}
