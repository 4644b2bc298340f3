// Stand-in for DanmakuFlameMaster (0.9.25 not served by any registry here): the danmaku view as the
// app's own TCDanmuMgr drives it, cut down to what it calls; ui.widget.DanmakuView implements it.
package master.flame.danmaku.controller;

public interface IDanmakuView {
    /** Starts showing danmaku (new ones fly in from the right). */
    void start();

    boolean isPrepared();

    void pause();

    void resume();

    boolean isPaused();

    /** Stops and drops every danmaku; start() again to reuse the view. */
    void release();

    /** Adds one line of text that flies across the view once. */
    void addDanmaku(CharSequence text);
}
