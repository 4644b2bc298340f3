// Stand-in for NoHttp (not served by Maven Central): callbacks of a queued request, all called on
// the main thread. onSucceed gets every HTTP answer (whatever its status code), onFailed is for
// requests that got no answer; onFinish always comes last.
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
