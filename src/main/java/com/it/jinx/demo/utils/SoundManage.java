package com.it.jinx.demo.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Plays a short sound from the app's assets (e.g. "success.mp3" when a good is found).
 */
public class SoundManage {
    public static void play(String assetName, Context context) {
        try {
            AssetFileDescriptor file = context.getAssets().openFd(assetName);
            final MediaPlayer player = new MediaPlayer();
            player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            JXUtils.mLog("sound " + assetName + ": " + e);
        }
    }
}
