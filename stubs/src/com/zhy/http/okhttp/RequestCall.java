// Stand-in for okhttputils (com.zhy, not served by Maven Central): runs a built request on okhttp3
// and calls the Callback on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    /**
     * Every callback gets id 0 here; okhttputils passes the id set on the request builder with
     * id(), which is 0 unless set.
     */
    private static final int ID = 0;
    private static OkHttpClient client;

    private final RequestBuilder builder;

    RequestCall(RequestBuilder builder) {
        this.builder = builder;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    /**
     * onBefore, then onResponse with the parsed body of a 2xx answer, or onError for any other
     * answer or failure; all on the main thread.
     */
    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request;
        try {
            request = toRequest();
        } catch (RuntimeException e) {
            main.post(() -> callback.onError(null, e, ID));
            return;
        }
        main.post(() -> callback.onBefore(request, ID));
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> callback.onError(call, e, ID));
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + request.url());
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    // No onAfter follows onResponse or onError here; the okhttputils Callback also
                    // gets onAfter on the main thread once the request ends.
                    main.post(() -> callback.onResponse(result, ID));
                } catch (final Exception e) {
                    main.post(() -> callback.onError(call, e, ID));
                } finally {
                    response.close();
                }
            }
        });
    }

    private Request toRequest() {
        if (builder.post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : builder.params.entrySet()) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
            return new Request.Builder().url(builder.url).post(form.build()).build();
        }
        HttpUrl.Builder url = HttpUrl.get(builder.url).newBuilder();
        for (Map.Entry<String, String> param : builder.params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(url.build()).get().build();
    }
}
