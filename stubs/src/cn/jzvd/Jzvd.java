// Stand-in for JiaoZiVideoPlayer (cn.jzvd; its served AARs need their own R classes and
// resources): the base of the player views. A player plays a URL in an android.widget.VideoView it
// holds; one player plays at a time (starting one releases the last), and releaseAllVideos() stops
// it. There is no full-screen mode, so backPress() has nothing to leave and answers false.
package cn.jzvd;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

public abstract class Jzvd extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PLAYING = 4;

    /** The player that plays now, if any. */
    public static Jzvd CURRENT_JZVD;

    public String url;
    public String title;
    public int state = STATE_NORMAL;
    public final VideoView videoView;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Jzvd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        videoView.setVisibility(GONE);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The video to play and its title; the player waits for startVideo(). */
    public void setUp(String url, String title) {
        if (state == STATE_PLAYING) reset();
        this.url = url;
        this.title = title;
    }

    /** Plays the URL set up. */
    public void startVideo() {
        if (url == null || url.isEmpty()) return;
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) CURRENT_JZVD.reset();
        CURRENT_JZVD = this;
        videoView.setVisibility(VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        state = STATE_PLAYING;
        onStatePlaying();
    }

    /** Stops playing and shows the player as before startVideo(). */
    public void reset() {
        videoView.stopPlayback();
        videoView.setVisibility(GONE);
        state = STATE_NORMAL;
        if (CURRENT_JZVD == this) CURRENT_JZVD = null;
        onStateNormal();
    }

    protected void onStatePlaying() {
    }

    protected void onStateNormal() {
    }

    /** Leaves full screen if a player is in it; there is none here. */
    public static boolean backPress() {
        return false;
    }

    /** Stops the player that plays. */
    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) CURRENT_JZVD.reset();
    }
}
