package com.it.jinx.demo.base;

import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.listener.IModeChangeListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.kymjs.kjframe.KJDB;

/**
 * Runs a screen's commands off the main thread: sendAsyncMessage(what, args) calls
 * handleMessage(what, args) on a worker, whose replies go to the screen's onModeChanged.
 */
public abstract class BaseController {
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();
    private static RequestQueue queue;

    protected IModeChangeListener mListener;
    protected KJDB db;

    public void setIModeChangeListener(IModeChangeListener listener) {
        mListener = listener;
    }

    public void setDb(KJDB db) {
        this.db = db;
    }

    public void sendAsyncMessage(final int what, final Object... args) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                handleMessage(what, args);
            }
        });
    }

    protected abstract void handleMessage(int what, Object... args);

    /** Adds the session token and queues a NoHttp request; answers come on the main thread. */
    static synchronized <T> void request(int what, Request<T> request, OnResponseListener<T> listener) {
        if (queue == null) queue = NoHttp.newRequestQueue();
        request.addHeader("token", NetworkConst.TOKEN);
        queue.add(what, request, listener);
    }
}
