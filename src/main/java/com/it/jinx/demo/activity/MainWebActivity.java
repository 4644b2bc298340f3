package com.it.jinx.demo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.utils.JXUtils;
import com.tencent.smtt.sdk.WebView;

/**
 * The main screen after login: the H5 workspace at Net.H5_MAIN.
 */
public class MainWebActivity extends BaseActivity {
    private WebView webView;
    private Context context;
    private long backTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_web);
        context = this;
        webView = (WebView) findViewById(R.id.wb);
        JXUtils.setH5Local(webView.getSettings(), this);
        mLog("打开页面===" + Net.H5_MAIN);
        webView.loadUrl(Net.H5_MAIN);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            long nowTime = System.currentTimeMillis();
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
