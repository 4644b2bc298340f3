package com.it.jinx.demo;

import android.app.Application;

import com.igexin.sdk.PushManager;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.push.MyIntentService;
import com.it.jinx.demo.push.MyPushService;
import com.it.jinx.demo.utils.AppManager;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.yanzhenjie.nohttp.NoHttp;

import org.kymjs.kjframe.KJDB;

/**
 * Sets up what every screen reads: the context, the screen stack, the settings, the local database
 * and the HTTP queue, and starts the push service; the server address chosen in NetSetActivity is
 * restored here.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        NetworkConst.Appcontext = getApplicationContext();
        NetworkConst.appManager = AppManager.getAppManager();
        PrefUtil.init(this);
        JXUtils.initNet();
        NetworkConst.BLU_LENGTH = PrefUtil.getInt("BLU_LENGTH", NetworkConst.BLU_LENGTH);
        NetworkConst.kjdb = KJDB.create(this);
        NoHttp.initialize(this);
        PushManager.getInstance().initialize(this, MyPushService.class);
        PushManager.getInstance().registerPushIntentService(this, MyIntentService.class);
    }
}
