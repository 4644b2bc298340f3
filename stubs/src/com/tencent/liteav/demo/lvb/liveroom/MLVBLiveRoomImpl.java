// Stand-in for Tencent's MLVB live-room module (not available here): a plain stand-in of the
// streaming and IM service, with no video and no network. Every call is answered with success on
// the main thread (posted, as the service's answers arrive), unless a run made that call fail with
// fail(...). It remembers what it was told: the logged-in user, the rooms created, entered and
// left, and each text message sent (room, type, text). deliver(...) hands the current listener an
// incoming room text message, as if a viewer or an administrator had sent it.
package com.tencent.liteav.demo.lvb.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MLVBLiveRoomImpl extends MLVBLiveRoom {
    private static final String TAG = "MLVBLiveRoom";
    private static MLVBLiveRoomImpl instance;

    /** A text message the app sent to a room. */
    public static final class Sent {
        public final String roomId;
        public final String userId;
        public final int type;
        public final String text;

        Sent(String roomId, String userId, int type, String text) {
            this.roomId = roomId;
            this.userId = userId;
            this.type = type;
            this.text = text;
        }

        @Override
        public String toString() {
            return type + ":" + text + "@" + roomId;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Sent> sent = new ArrayList<>();
    /** Rooms created (createRoom and createChatRoom), with the room info given. */
    private final Map<String, String> rooms = new LinkedHashMap<>();
    private final List<String> entered = new ArrayList<>();
    private final List<String> exited = new ArrayList<>();
    private final Set<String> failing = new HashSet<>();
    private IMLVBLiveRoomListener listener;
    private TXLivePusher pusher;
    private TXCloudVideoView previewView;
    private Bitmap cameraMuteImage;
    private String userId;
    private String userSig;
    private String userName;
    private String userAvatar;
    private String roomId;
    private boolean pushing;

    protected MLVBLiveRoomImpl() {
    }

    public static synchronized MLVBLiveRoomImpl sharedInstance(Context context) {
        if (instance == null) instance = new MLVBLiveRoomImpl();
        return instance;
    }

    private static synchronized MLVBLiveRoomImpl room() {
        return sharedInstance(null);
    }

    // ---- the calls the app makes ----

    @Override
    public synchronized void login(final String userID, String userSig, final IMLVBLiveRoomListener.LoginCallback callback) {
        Log.i(TAG, "login " + userID);
        if (failing.contains("login")) {
            answerError(callback, "login");
            return;
        }
        this.userId = userID;
        this.userSig = userSig;
        if (callback != null) main.post(callback::onSuccess);
    }

    @Override
    public synchronized void logout() {
        Log.i(TAG, "logout " + userId);
        userId = null;
        userSig = null;
        roomId = null;
        pushing = false;
    }

    @Override
    public synchronized void setSelfProfile(String userName, String avatarURL) {
        this.userName = userName;
        this.userAvatar = avatarURL;
    }

    @Override
    public synchronized void setListener(IMLVBLiveRoomListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setTxLivePusher(TXLivePusher pusher) {
        this.pusher = pusher;
    }

    @Override
    public synchronized TXLivePusher getTXLivePusher() {
        return pusher;
    }

    @Override
    public synchronized void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        previewView = view;
        if (pusher != null) pusher.startCameraPreview(view);
    }

    @Override
    public synchronized void stopLocalPreview() {
        previewView = null;
    }

    @Override
    public synchronized void setCameraMuteImage(Bitmap bitmap) {
        cameraMuteImage = bitmap;
    }

    /** Creates the room and starts pushing into it (the anchor's side). */
    @Override
    public synchronized void createRoom(final String roomID, String roomInfo, final IMLVBLiveRoomListener.CreateRoomCallback callback) {
        Log.i(TAG, "createRoom " + roomID + " " + roomInfo);
        if (failing.contains("createRoom")) {
            answerError(callback, "createRoom");
            return;
        }
        rooms.put(roomID, roomInfo);
        roomId = roomID;
        pushing = true;
        if (pusher != null) pusher.startPusher("stand-in://" + roomID);
        if (callback != null) main.post(() -> callback.onSuccess(roomID));
    }

    /** Creates the IM group of a room without pushing (AddLiveActivity, when an announcement is saved). */
    public synchronized void createChatRoom(final String roomID, final IMLVBLiveRoomListener.CreateRoomCallback callback) {
        Log.i(TAG, "createChatRoom " + roomID);
        if (failing.contains("createChatRoom")) {
            answerError(callback, "createChatRoom");
            return;
        }
        if (!rooms.containsKey(roomID)) rooms.put(roomID, null);
        if (callback != null) main.post(() -> callback.onSuccess(roomID));
    }

    @Override
    public synchronized void enterRoom(String roomID, final IMLVBLiveRoomListener.EnterRoomCallback callback) {
        Log.i(TAG, "enterRoom " + roomID);
        if (failing.contains("enterRoom")) {
            answerError(callback, "enterRoom");
            return;
        }
        entered.add(roomID);
        roomId = roomID;
        if (callback != null) main.post(callback::onSuccess);
    }

    @Override
    public synchronized void exitRoom(final IMLVBLiveRoomListener.ExitRoomCallback callback) {
        Log.i(TAG, "exitRoom " + roomId);
        if (failing.contains("exitRoom")) {
            answerError(callback, "exitRoom");
            return;
        }
        exited.add(roomId);
        roomId = null;
        if (pushing && pusher != null) pusher.stopPusher();
        pushing = false;
        if (callback != null) main.post(callback::onSuccess);
    }

    @Override
    public synchronized void sendRoomTextMsg(String message, int type, final IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        Log.i(TAG, "sendRoomTextMsg " + type + " " + message);
        if (failing.contains("sendRoomTextMsg")) {
            answerError(callback, "sendRoomTextMsg");
            return;
        }
        sent.add(new Sent(roomId, userId, type, message));
        if (callback != null) main.post(callback::onSuccess);
    }

    private void answerError(final Object callback, final String call) {
        final int code = -1;
        final String info = "stand-in: " + call + " failed";
        if (callback == null) return;
        main.post(() -> {
            if (callback instanceof IMLVBLiveRoomListener.LoginCallback) ((IMLVBLiveRoomListener.LoginCallback) callback).onError(code, info);
            else if (callback instanceof IMLVBLiveRoomListener.CreateRoomCallback) ((IMLVBLiveRoomListener.CreateRoomCallback) callback).onError(code, info);
            else if (callback instanceof IMLVBLiveRoomListener.EnterRoomCallback) ((IMLVBLiveRoomListener.EnterRoomCallback) callback).onError(code, info);
            else if (callback instanceof IMLVBLiveRoomListener.ExitRoomCallback) ((IMLVBLiveRoomListener.ExitRoomCallback) callback).onError(code, info);
            else if (callback instanceof IMLVBLiveRoomListener.SendRoomTextMsgCallback) ((IMLVBLiveRoomListener.SendRoomTextMsgCallback) callback).onError(code, info);
        });
    }

    // ---- hooks for runs (not part of the module's API) ----

    /**
     * Hands the current listener an incoming text message of the current room from another member
     * (posted to the main thread, as the service delivers it). Returns false when no listener is
     * set, i.e. the message reaches nobody.
     */
    public static boolean deliver(String userId, String nickname, String headPic, String message, int type) {
        final MLVBLiveRoomImpl r = room();
        final IMLVBLiveRoomListener l;
        final String inRoom;
        synchronized (r) {
            l = r.listener;
            inRoom = r.roomId;
        }
        if (l == null) return false;
        r.main.post(() -> l.onRecvRoomTextMsg(inRoom, userId, nickname, headPic, message, type));
        return true;
    }

    /** The text messages sent so far, oldest first. */
    public static synchronized List<Sent> sent() {
        return Collections.unmodifiableList(new ArrayList<>(room().sent));
    }

    /** The texts sent with this message type, oldest first. */
    public static synchronized List<String> sent(int type) {
        List<String> out = new ArrayList<>();
        for (Sent s : room().sent) if (s.type == type) out.add(s.text);
        return out;
    }

    /** The rooms created so far (room id → room info; null info for a chat room only). */
    public static synchronized Map<String, String> rooms() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(room().rooms));
    }

    /** The rooms entered (enterRoom) so far, oldest first. */
    public static synchronized List<String> entered() {
        return Collections.unmodifiableList(new ArrayList<>(room().entered));
    }

    /** The rooms left (exitRoom; null when none was entered) so far, oldest first. */
    public static synchronized List<String> exited() {
        return Collections.unmodifiableList(new ArrayList<>(room().exited));
    }

    /** The room the app is in now (created or entered, not yet left), or null. */
    public static synchronized String currentRoom() {
        return room().roomId;
    }

    /** The user logged in now, or null. */
    public static synchronized String loggedInUser() {
        return room().userId;
    }

    /** The credential given at the last login, or null after logout. */
    public static synchronized String loginSig() {
        return room().userSig;
    }

    /** The nickname and avatar last set with setSelfProfile. */
    public static synchronized String[] profile() {
        return new String[]{room().userName, room().userAvatar};
    }

    /** True between createRoom and exitRoom/logout. */
    public static synchronized boolean pushing() {
        return room().pushing;
    }

    /** The view the local preview was started on, or null. */
    public static synchronized TXCloudVideoView previewView() {
        return room().previewView;
    }

    /** Makes these calls (e.g. "createRoom", "enterRoom") answer onError until reset(). */
    public static synchronized void fail(String... calls) {
        Collections.addAll(room().failing, calls);
    }

    /** Forgets everything: a fresh service for the next run. */
    public static synchronized void reset() {
        instance = null;
    }
}
