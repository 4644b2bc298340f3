package com.it.jinx.demo.live.common.widget.danmaku;

import android.content.Context;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * Drives the anchor screen's danmaku view: one flying line per notice ("title" + "text"; the
 * sender's avatar is not drawn), paused and resumed with the screen, released with it.
 */
public class TCDanmuMgr {
    private final Context context;
    private IDanmakuView danmakuView;

    public TCDanmuMgr(Context context) {
        this.context = context;
    }

    /** Takes the view and starts it; null leaves the manager without a view (notices are dropped). */
    public void setDanmakuView(IDanmakuView view) {
        danmakuView = view;
        if (view != null && !view.isPrepared()) {
            view.start();
        }
    }

    public void addDanmu(String avatarUrl, String title, String text) {
        if (danmakuView == null || !danmakuView.isPrepared()) return;
        danmakuView.addDanmaku((title == null ? "" : title) + (text == null ? "" : text));
    }

    public void resume() {
        if (danmakuView != null && danmakuView.isPrepared() && danmakuView.isPaused()) {
            danmakuView.resume();
        }
    }

    public void pause() {
        if (danmakuView != null && danmakuView.isPrepared()) {
            danmakuView.pause();
        }
    }

    public void destroy() {
        if (danmakuView != null) {
            danmakuView.release();
            danmakuView = null;
        }
    }
}
