package com.it.jinx.demo.activity.splash;

import android.os.Bundle;

import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.CommonUtils;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;

/**
 * The launcher: restores the saved login (as AdvActivity.toNext does) and the server chosen in
 * NetSetActivity; without a network it opens NoNetActivity, else the splash AdvActivity, which
 * routes on to the guide, the login or the main screen.
 */
public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PrefUtil.getString("PHONE", "").equals(""))
            NetworkConst.getUser();
        JXUtils.initNet();
        if (CommonUtils.isNetworkConnected(this))
            ActivityUtil.start(this, AdvActivity.class, true);
        else
            ActivityUtil.start(this, NoNetActivity.class, true);
    }
}
