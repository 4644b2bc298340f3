// Stand-in for KJFrame's KJHttp (not served by Maven Central): sends real HTTP through okhttp3 and
// calls HttpCallBack on the main thread.
package org.kymjs.kjframe;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class KJHttp {
    private static final String TAG = "KJHttp";
    private static OkHttpClient client;

    /** Cheap: the HTTP client is made on the first request. */
    public KJHttp() {
    }

    private static synchronized OkHttpClient client() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    /**
     * Posts a form (HttpParams carries no fields yet, so the form is empty) with the params'
     * headers. A 2xx answer goes to callBack.onSuccess with the body text; other answers and errors
     * go to callBack.onFailure.
     */
    public void post(final String url, HttpParams params, final HttpCallBack callBack) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder().url(url).post(new FormBody.Builder().build());
            if (params != null) {
                for (java.util.Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            request = builder.build();
        } catch (RuntimeException e) {
            Log.w(TAG, "bad url: " + url, e);
            return;
        }
        client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "post failed: " + url, e);
                new Handler(Looper.getMainLooper()).post(() -> callBack.onFailure(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String body = response.body() != null ? response.body().string() : "";
                    if (!response.isSuccessful()) {
                        Log.w(TAG, "post " + url + " answered " + response.code());
                        final int code = response.code();
                        new Handler(Looper.getMainLooper()).post(() -> callBack.onFailure(code, body));
                        return;
                    }
                    new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(body));
                } catch (IOException e) {
                    Log.w(TAG, "post failed: " + url, e);
                    new Handler(Looper.getMainLooper()).post(() -> callBack.onFailure(-1, e.getMessage()));
                } finally {
                    response.close();
                }
            }
        });
    }
}
