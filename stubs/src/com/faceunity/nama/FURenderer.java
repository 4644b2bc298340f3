// Stand-in for FaceUnity's Nama beauty renderer (native, not available here): applies no effect.
// Each frame comes back as it went in (onDrawFrameSingleInput returns the input texture).
package com.faceunity.nama;

import android.content.Context;

public class FURenderer implements OnFaceUnityControlListener {
    /** Tells whether a face is being tracked (never called by this stand-in: it tracks nothing). */
    public interface OnTrackingStatusChangedListener {
        void onTrackingStatusChanged(int status);
    }

    private FURenderer() {
    }

    /** Loads the beauty SDK once per process (nothing to load here). */
    public static void initFURenderer(Context context) {
    }

    public void onSurfaceCreated() {
    }

    public int onDrawFrameSingleInput(int texId, int width, int height) {
        return texId;
    }

    public void onSurfaceDestroyed() {
    }

    /** Takes the settings a real renderer needs; none matter here. */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setInputTextureType(int type) {
            return this;
        }

        public Builder setOnTrackingStatusChangedListener(OnTrackingStatusChangedListener listener) {
            return this;
        }

        public FURenderer build() {
            return new FURenderer();
        }
    }
}
