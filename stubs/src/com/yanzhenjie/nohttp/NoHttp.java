// Stand-in for NoHttp (not served by Maven Central): creates string requests and request queues
// that send real HTTP through okhttp3.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public final class NoHttp {
    private static Context context;

    private NoHttp() {
    }

    /** Remembers the application context; nothing else needs setting up. */
    public static void initialize(Context context) {
        NoHttp.context = context.getApplicationContext();
    }

    /** A request whose answer is the response body as a String. */
    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }
}
