// Stand-in for okhttputils (com.zhy, not served by Maven Central): base of the request callbacks.
// parseNetworkResponse runs on the background thread, the other methods on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    /** Called before the request is sent. */
    public void onBefore(Request request, int id) {
    }

    /** Turns a successful response into the result handed to onResponse. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** The request failed or was answered with a non-2xx status; call may be null. */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
