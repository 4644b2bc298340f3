/*
 * Every screen built on this class registers itself with NetworkConst.appManager in onCreate and
 * removes itself in onDestroy. Its controller, set up by a subclass in initController, reports
 * through onModeChanged, which repackages the mode and first parameter as a Message for a
 * main-looper Handler that calls handlerMessage. tip can be called from any thread, and request
 * goes through the queue shared with BaseController.
 */
package com.it.jinx.demo.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.listener.IModeChangeListener;
import com.it.jinx.demo.utils.JXUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * Base of every screen: keeps it on the AppManager stack, hands controller replies and reader
 * messages to handlerMessage on the main thread, and sends NoHttp requests with the token.
 */
public abstract class BaseActivity extends FragmentActivity implements IModeChangeListener {
    protected BaseController mController;
    /**
     * Bound to the main looper, so handlerMessage runs on the UI thread whichever thread called
     * onModeChanged.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handlerMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NetworkConst.appManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        NetworkConst.appManager.removeActivity(this);
        super.onDestroy();
    }

    protected void initController() {
    }

    protected void handlerMessage(Message msg) {
    }

    @Override
    public void onModeChanged(int mode, Object... params) {
        // msg.what is the mode and msg.obj only the first param; later params are dropped, and
        // none gives null.
        mHandler.obtainMessage(mode, params.length > 0 ? params[0] : null).sendToTarget();
    }

    public void tip(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void mLog(String msg) {
        JXUtils.mLog(msg);
    }

    public <T> void request(int what, Request<T> request, OnResponseListener<T> listener) {
        BaseController.request(what, request, listener);
    }
}
