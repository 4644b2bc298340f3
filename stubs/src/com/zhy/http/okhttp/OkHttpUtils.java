// Stand-in for okhttputils (com.zhy, not served by Maven Central): starts GET and form-POST
// requests that run on okhttp3.
package com.zhy.http.okhttp;

public final class OkHttpUtils {
    private OkHttpUtils() {
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }
}
