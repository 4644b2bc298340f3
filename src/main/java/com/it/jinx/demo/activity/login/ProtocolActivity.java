/*
 * Shows the page at Api.PROTOCOL in a WebView from the com.tencent.smtt SDK, set up through
 * JXUtils.setH5Local before loading.
 */
package com.it.jinx.demo.activity.login;

import android.content.Context;
import android.os.Bundle;

import butterknife.Unbinder;

import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.Api;
import com.it.jinx.demo.utils.JXUtils;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class ProtocolActivity extends BaseActivity {
    /**
     * Static: it is replaced on each onCreate and cleared when that activity is destroyed.
     */
    public static WebView webView;
    private Context context;
    private String url;
    private WebSettings webSettings;
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol);
        webView=(WebView)findViewById(R.id.wb);
        context=this;
        init();
    }

    private void init() {
        url = Api.PROTOCOL;
        // The settings are adjusted before loadUrl, so the first load already uses them.
        webSettings = webView.getSettings();
        JXUtils.setH5Local(webSettings, this);
        mLog("打开页面===" + url);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        // Looks up this instance's own view instead of relying on the static field, which a newer
        // ProtocolActivity may already have replaced. The static field is cleared only if it still
        // points to this view, and this view is destroyed before super.onDestroy().
        WebView own = (WebView) findViewById(R.id.wb);
        if (webView == own) {
            webView = null;
        }
        if (own != null) {
            own.destroy();
        }
        super.onDestroy();
    }

}
