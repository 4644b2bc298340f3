package com.it.jinx.demo.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.it.jinx.demo.constant.NetworkConst;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP client: JSON posts and gets with the session token; answers reach the
 * HttpListener on the main thread.
 */
public class MNetHttp {
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
    private static MNetHttp instance;
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized MNetHttp getInstance() {
        if (instance == null) instance = new MNetHttp();
        return instance;
    }

    public void postMnRequest(String url, String json, HttpListener listener) {
        send(withToken(url).post(RequestBody.create(JSON, json == null ? "" : json)), listener);
    }

    public void getMnRequest(String url, HttpListener listener) {
        send(withToken(url).get(), listener);
    }

    public void getRealRequest(String url, HttpListener listener) {
        send(withToken(url).get(), listener);
    }

    public void postRequest(String url, Map<String, String> form, HttpListener listener) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : form.entrySet()) body.add(entry.getKey(), entry.getValue());
        send(withToken(url).post(body.build()), listener);
    }

    private Request.Builder withToken(String url) {
        return new Request.Builder().url(url).header("token", NetworkConst.TOKEN);
    }

    private void send(Request.Builder request, final HttpListener listener) {
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (response.code() == 200) deliver(listener, body, null);
                else deliver(listener, null, "HTTP " + response.code());
            }
        });
    }

    private void deliver(final HttpListener listener, final String body, final String error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) listener.success(body);
                else listener.fail(error);
            }
        });
    }
}
