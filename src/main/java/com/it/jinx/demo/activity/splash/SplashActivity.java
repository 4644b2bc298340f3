package com.it.jinx.demo.activity.splash;

import android.os.Bundle;

import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.CommonUtils;
import com.it.jinx.demo.utils.JXUtils;

/**
 * The launcher: restores the server chosen in NetSetActivity; without a network it opens
 * NoNetActivity, else the splash AdvActivity, which routes on to the guide, the login or the main
 * screen.
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JXUtils.initNet();
        if (CommonUtils.isNetworkConnected(this))
            ActivityUtil.start(this, AdvActivity.class, true);
        else
            ActivityUtil.start(this, NoNetActivity.class, true);
    }
}
