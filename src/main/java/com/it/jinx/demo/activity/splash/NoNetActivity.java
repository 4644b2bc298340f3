/*
 * Shown when there is no connection: tapping the image rechecks connectivity and opens the main
 * web screen if it is back, and otherwise shows a tip. The back key needs two presses within two
 * seconds to exit the whole app through appManager.
 */
package com.it.jinx.demo.activity.splash;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.jinx.demo.R;
import com.it.jinx.demo.activity.MainWebActivity;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.CommonUtils;

public class NoNetActivity extends BaseActivity {
    @BindView(R.id.img)
    ImageView mImg;

    private Context context;
    /**
     * Time of the last back press that showed the tip; 0 means no press is pending.
     */
    private long backTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_net);
        ButterKnife.bind(this);
        context = this;
        mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isNetworkConnected(NoNetActivity.this))
                    ActivityUtil.start(context, MainWebActivity.class, true);
                else
                    tip("无网络连接，请检查网络后使用。");
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long nowTime = System.currentTimeMillis();
            // For example, a first press always passes this test while backTime is 0, so it shows
            // the tip and stores the time; a second press 1500 ms later fails it, resets backTime
            // and exits. Returning true consumes the first press.
            if (nowTime - backTime > 2000) {
                tip("再按一次退出程序");
                backTime = nowTime;
                return true;
            }
            backTime = 0;
            NetworkConst.appManager.AppExit(context);
        }
        return super.onKeyUp(keyCode, event);
    }
}
