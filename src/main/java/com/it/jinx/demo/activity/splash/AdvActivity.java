/*
 * Shows an advert image for three seconds, then routes to the next screen; tapping the skip area
 * cancels the pending delay and routes at once. The image URL comes from the "to1" intent extra
 * and loads through Glide, with the splash mipmap as its thumbnail. toNext picks the destination
 * from stored preferences. With no saved phone it opens the guide pages on first run and login
 * afterwards; with a saved phone it loads the user, sets up networking and opens the main web
 * screen.
 */
package com.it.jinx.demo.activity.splash;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.it.jinx.demo.R;
import com.it.jinx.demo.activity.MainWebActivity;
import com.it.jinx.demo.activity.login.LoginActivity;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;

import org.kymjs.kjframe.KJDB;

public class AdvActivity extends BaseActivity {
    @BindView(R.id.adv)
    ImageView mAdv;
    @BindView(R.id.stip)
    LinearLayout mStip;
    private Context context;
    private String imgUrl;

    /**
     * Any message triggers toNext; returning false lets the Handler fall through to its own
     * handleMessage.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            toNext();
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv);
        ButterKnife.bind(this);
        context = this;
        imgUrl = getIntent().getStringExtra("to1");
        init();
    }

    private void init() {
        Glide.with(this).load(imgUrl).
                thumbnail(Glide.with(context).load(R.mipmap.splash)).
                into(mAdv);
        handler.sendEmptyMessageDelayed(0, 3000);
        mStip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The skip only acts when JXUtils.isFastRefresh() returns true; removing message 0
                // first keeps the delayed timer from calling toNext a second time.
                if (JXUtils.isFastRefresh()) {
                    handler.removeMessages(0);
                    toNext();
                }
            }
        });
    }

    private void toNext() {
        // Creates the shared database here if no earlier screen already did.
        if (NetworkConst.kjdb == null)
            NetworkConst.kjdb = KJDB.create(this);

        if (PrefUtil.getString("PHONE", "").equals("")) {
            // "First" defaults to true, so a fresh install goes to LaunchActivity, which later
            // writes it as false.
            if (PrefUtil.getBoolean("First", true))
                ActivityUtil.start(this, LaunchActivity.class, true);
            else
                ActivityUtil.start(this, LoginActivity.class, true);
        } else {
            NetworkConst.getUser();
            JXUtils.initNet();
            ActivityUtil.start(this, MainWebActivity.class, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed message so toNext cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Left empty, so back presses are ignored on this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
