// Stand-in for Tencent Bugly (not served by Maven Central): sends no crash reports; it only logs
// and remembers the app id and user id.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public final class CrashReport {
    private static final String TAG = "CrashReport";
    private static String appId;
    private static String userId;

    private CrashReport() {
    }

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        Log.i(TAG, "initCrashReport " + appId);
    }

    public static synchronized void setUserId(String userId) {
        CrashReport.userId = userId;
        Log.i(TAG, "setUserId " + userId);
    }
}
