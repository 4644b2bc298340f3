// Stand-in for Tencent's LiteAV SDK logger (native, not available here): writes to android.util.Log.
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
