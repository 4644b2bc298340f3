package com.it.jinx.demo.live;

import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.utils.JXUtils;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;

/**
 * Who the live room acts as: the anchor of an announcement or the administrator. The callers set
 * the nickname, avatar, cover and user id, then login(); login gives no answer, the callers wait a
 * fixed time before they use the room.
 */
public class TCUserMgr {
    private static final TCUserMgr INSTANCE = new TCUserMgr();

    private String mUserId;
    private String mNickName;
    private String mUserAvatar;
    private String mCoverPic;

    private TCUserMgr() {
    }

    public static TCUserMgr getInstance() {
        return INSTANCE;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String userId) {
        mUserId = userId;
    }

    public String getmNickName() {
        return mNickName;
    }

    public void setmNickName(String nickName) {
        mNickName = nickName;
    }

    public String getmUserAvatar() {
        return mUserAvatar;
    }

    public void setmUserAvatar(String userAvatar) {
        mUserAvatar = userAvatar;
    }

    public String getmCoverPic() {
        return mCoverPic;
    }

    public void setmCoverPic(String coverPic) {
        mCoverPic = coverPic;
    }

    /**
     * Logs the live room in as userId, with the nickname (the user id when none is set) and avatar
     * set before. The second argument is the credential the caller has for the room service.
     */
    public void login(final String userId, String userSig) {
        mUserId = userId;
        MLVBLiveRoom room = MLVBLiveRoom.sharedInstance(NetworkConst.Appcontext);
        room.setSelfProfile(mNickName == null || mNickName.isEmpty() ? userId : mNickName, mUserAvatar);
        room.login(userId, userSig, new IMLVBLiveRoomListener.LoginCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                JXUtils.mLog("直播登录失败：" + userId + "==" + errCode + "==" + errInfo);
            }

            @Override
            public void onSuccess() {
                JXUtils.mLog("直播登录成功：" + userId);
            }
        });
    }
}
