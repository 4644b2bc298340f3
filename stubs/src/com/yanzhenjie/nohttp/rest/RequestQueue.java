// Stand-in for NoHttp (not served by Maven Central): sends each added Request with okhttp3 on a
// background thread and posts the listener callbacks to the main looper.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class RequestQueue {
    private static final String TAG = "NoHttp";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    /** Queues the request; "what" is handed back to every callback of the listener. */
    public <T> void add(final int what, Request<T> request, final OnResponseListener<T> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onStart(what));
        okhttp3.Request httpRequest;
        OkHttpClient httpClient;
        try {
            httpRequest = toHttpRequest(request);
            httpClient = clientFor(request);
        } catch (RuntimeException e) {
            fail(main, what, listener, request.url, e);
            return;
        }
        httpClient.newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(main, what, listener, call.request().url().toString(), e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response httpResponse) {
                final int code = httpResponse.code();
                final String body;
                try {
                    body = httpResponse.body() != null ? httpResponse.body().string() : "";
                } catch (IOException e) {
                    fail(main, what, listener, call.request().url().toString(), e);
                    return;
                } finally {
                    httpResponse.close();
                }
                main.post(() -> {
                    try {
                        listener.onSucceed(what, new Response<>(code, cast(body)));
                    } finally {
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    private static <T> void fail(Handler main, final int what, final OnResponseListener<T> listener,
                                 String url, Exception e) {
        Log.w(TAG, "request failed: " + url, e);
        main.post(() -> {
            try {
                // The exception is only logged here; in NoHttp the failed Response handed to
                // onFailed carries it, and getException returns it.
                listener.onFailed(what, new Response<T>(0, null));
            } finally {
                listener.onFinish(what);
            }
        });
    }

    /**
     * Every request gets the body text as its result here; in NoHttp each request type turns the
     * body into its own result type.
     */
    @SuppressWarnings("unchecked")
    private static <T> T cast(String body) {
        // Requests are only made by NoHttp.createStringRequest, so T is String.
        return (T) body;
    }

    private static okhttp3.Request toHttpRequest(Request<?> request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url);
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            if (header.getValue() != null) builder.header(header.getKey(), header.getValue());
        }
        // Any method other than GET goes out as a POST here, with the JSON body or an empty one;
        // NoHttp sends the request with its own RequestMethod.
        if (request.method == RequestMethod.GET) {
            builder.get();
        } else if (request.jsonBody != null) {
            builder.post(RequestBody.create(JSON, request.jsonBody));
        } else {
            builder.post(RequestBody.create(null, new byte[0]));
        }
        return builder.build();
    }

    private static OkHttpClient clientFor(Request<?> request) {
        if (request.connectTimeout <= 0 && request.readTimeout <= 0) return client();
        OkHttpClient.Builder builder = client().newBuilder();
        if (request.connectTimeout > 0) builder.connectTimeout(request.connectTimeout, TimeUnit.MILLISECONDS);
        if (request.readTimeout > 0) builder.readTimeout(request.readTimeout, TimeUnit.MILLISECONDS);
        return builder.build();
    }
}
