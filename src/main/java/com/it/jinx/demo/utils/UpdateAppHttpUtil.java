/*
 * Implements the update_app library's HttpManager on top of OkHttpUtils: each method builds one
 * OkHttpUtils request and forwards its callbacks to the library's Callback or FileCallback. The
 * calls are asynchronous, so the methods return at once and results arrive later through the
 * callbacks. Errors reach the library only as the exception message, a string that may be null,
 * never as the exception itself.
 */
package com.it.jinx.demo.utils;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 使用okHttp
 */
public class UpdateAppHttpUtil implements HttpManager {

    /**
     * 异步get
     * @param url         get请求地址
     * @param params      get参数
     * @param callBack    回调
     */
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        // The response body reaches callBack as one string, and a failure is reduced to its
        // message.
        OkHttpUtils.get()
                .url(url).params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 异步post
     * @param url         post请求地址
     * @param params      post请求参数
     * @param callBack      回调
     */
    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        // Same forwarding as asyncGet; only the request method differs.
        OkHttpUtils.post()
                .url(url).params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callBack.onError(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        callBack.onResponse(response);
                    }
                });
    }

    /**
     * 下载
     * @param url              下载地址
     * @param fileDir          存放下载文件的文件夹
     * @param fileName         下载文件的文件名
     * @param callback     回调
     */
    @Override
    public void download(@NonNull String url, @NonNull String fileDir, @NonNull String fileName, @NonNull final FileCallback callback) {
        // FileCallBack saves the response to fileName inside fileDir and hands the resulting File
        // to onResponse.
        OkHttpUtils.get().url(url).build().execute(new com.zhy.http.okhttp.callback.FileCallBack(fileDir, fileName) {
            @Override
            public void inProgress(final float progress, final long total, int id) {// 文件下载过程，包括下载进度和文件大小
                // new Handler() binds to the Looper of the thread running inProgress, so each
                // progress event is reposted to that thread's queue, with a new Handler for every
                // event.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(progress, total);
                    }
                });
            }

            @Override
            public void onError(Call call, Exception e, int id) {// 下载过程中若出现异常，会走这个回调方法
                callback.onError(e.getMessage());
            }

            @Override
            public void onResponse(File file, int id) {// 下载完成，会走这个回调方法，并返回保存了下载文件的File对象
                callback.onResponse(file);
            }

            @Override
            public void onBefore(Request request, int id) {
                // The base onBefore runs first, then the library is told that the download is
                // starting.
                super.onBefore(request, id);
                callback.onBefore();
            }
        });
    }

}
