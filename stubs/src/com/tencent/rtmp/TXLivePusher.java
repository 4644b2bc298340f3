// Stand-in for Tencent's LiteAV push SDK (native, not available here): a pusher that captures and
// sends no video. It keeps its config and video process listener, and whether it is previewing
// and pushing, as the live-room stand-in drives it.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    /** Gets each camera texture before it is shown and sent; returns the texture to use. */
    public interface VideoCustomProcessListener {
        int onTextureCustomProcess(int textureId, int width, int height);

        void onTextureDestoryed();

        void onDetectFacePoints(float[] points);
    }

    private TXLivePushConfig config;
    private VideoCustomProcessListener videoProcessListener;
    private TXCloudVideoView previewView;
    private String pushUrl;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setVideoProcessListener(VideoCustomProcessListener listener) {
        this.videoProcessListener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        previewView = view;
    }

    public int startPusher(String url) {
        pushUrl = url;
        return 0;
    }

    public void stopPusher() {
        pushUrl = null;
    }
}
