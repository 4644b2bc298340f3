// Stand-in for Tencent's MLVB live-room module (not available here): the room as the app calls it.
// sharedInstance gives the one MLVBLiveRoomImpl, a plain stand-in of the streaming and IM service
// (no video, no network); see there for what it answers and the hooks a run uses.
package com.tencent.liteav.demo.lvb.liveroom;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class MLVBLiveRoom {

    public static MLVBLiveRoom sharedInstance(Context context) {
        return MLVBLiveRoomImpl.sharedInstance(context);
    }

    /** Logs the IM side in as userID (userSig is whatever credential the caller has). */
    public abstract void login(String userID, String userSig, IMLVBLiveRoomListener.LoginCallback callback);

    public abstract void logout();

    public abstract void setSelfProfile(String userName, String avatarURL);

    public abstract void setListener(IMLVBLiveRoomListener listener);

    public abstract void setTxLivePusher(TXLivePusher pusher);

    public abstract TXLivePusher getTXLivePusher();

    public abstract void startLocalPreview(boolean frontCamera, TXCloudVideoView view);

    public abstract void stopLocalPreview();

    public abstract void setCameraMuteImage(Bitmap bitmap);

    public abstract void createRoom(String roomID, String roomInfo, IMLVBLiveRoomListener.CreateRoomCallback callback);

    public abstract void enterRoom(String roomID, IMLVBLiveRoomListener.EnterRoomCallback callback);

    public abstract void exitRoom(IMLVBLiveRoomListener.ExitRoomCallback callback);

    public abstract void sendRoomTextMsg(String message, int type, IMLVBLiveRoomListener.SendRoomTextMsgCallback callback);
}
