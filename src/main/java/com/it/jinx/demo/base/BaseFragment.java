/*
 * Fragments on this class get the same controller-to-UI path as BaseActivity: onModeChanged turns
 * a mode and its first parameter into a Message for a main-looper Handler, which calls
 * handlerMessage. The host can register an IBottomClickListener, and tip and request reuse the
 * main Handler and the shared request queue.
 */
package com.it.jinx.demo.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.it.jinx.demo.listener.IBottomClickListener;
import com.it.jinx.demo.listener.IModeChangeListener;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * Base of every fragment: controller replies and reader messages reach handlerMessage on the main
 * thread; the host gets item clicks through mListener.
 */
public abstract class BaseFragment extends Fragment implements IModeChangeListener {
    protected BaseController mController;
    /**
     * Stays null until the host calls setIBottomClickListener.
     */
    protected IBottomClickListener mListener;
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handlerMessage(msg);
        }
    };

    public void setIBottomClickListener(IBottomClickListener listener) {
        mListener = listener;
    }

    protected void initController() {
    }

    protected void initUI() {
    }

    protected void handlerMessage(Message msg) {
    }

    @Override
    public void onModeChanged(int mode, Object... params) {
        mHandler.obtainMessage(mode, params.length > 0 ? params[0] : null).sendToTarget();
    }

    public void tip(final String msg) {
        // A detached fragment has no activity, so the toast is skipped; the application context is
        // taken now so the posted Runnable does not need the activity later.
        if (getActivity() == null) return;
        final android.content.Context context = getActivity().getApplicationContext();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public <T> void request(int what, Request<T> request, OnResponseListener<T> listener) {
        BaseController.request(what, request, listener);
    }
}
