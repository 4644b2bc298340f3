// Stand-in for the Getui push SDK (not served by Maven Central): the service whose callbacks
// receive push events. Only a transparent message is delivered (PushManager.transmit starts the
// service with the payload); it reaches onReceiveMessageData on a worker thread.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    /** The Intent extra (byte[]) carrying a transparent message's payload. */
    public static final String PAYLOAD = "payload";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final byte[] payload = intent == null ? null : intent.getByteArrayExtra(PAYLOAD);
        if (payload == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    onReceiveMessageData(GTIntentService.this, new GTTransmitMessage(payload));
                } finally {
                    stopSelf(startId);
                }
            }
        }, "GTIntentService").start();
        return START_NOT_STICKY;
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    /** A pass-through message. */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
