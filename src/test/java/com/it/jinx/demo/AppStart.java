package com.it.jinx.demo;

import com.it.jinx.demo.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app from its launcher under Robolectric and prints
 * each screen it opens with its visible texts, until a screen waits for the user. The ERP stand-in
 * runs in-process and the app's server setting points at it.
 * -Dapp.savedLogin=PHONE starts as if that phone had logged in before.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        String phone = System.getProperty("app.savedLogin", "");
        if (!phone.isEmpty()) PrefUtil.putString("PHONE", phone);
        AppRun run = new AppRun();
        run.serve();
        run.log = System.out;
        run.launch();
        run.stop();
    }
}
