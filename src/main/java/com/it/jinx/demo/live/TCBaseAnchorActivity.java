/*
 * Runs the anchor's side of a live stream. On create it opens a beauty-filtered camera preview
 * through the shared MLVBLiveRoom. When an EventBus StartPush event arrives, it creates the room,
 * starts the seconds counter and the periodic stats upload, and reports the start to the server.
 * Room text messages are routed by their integer type into the chat list, danmaku and counters,
 * and outgoing messages use sendRoomTextMsg with their own type codes. The join, quit, like and
 * seconds counters feed the finish dialog and the HTTP reports. Subclasses hook in through
 * onCreateRoomSuccess, onBroadcasterTimeUpdate and the protected handle methods.
 */
package com.it.jinx.demo.live;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.ui.BeautyControlView;
import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.bean.Announce;
import com.it.jinx.demo.live.bean.RecordGood;
import com.it.jinx.demo.live.bean.StartPush;
import com.it.jinx.demo.live.bean.UpLive;
import com.it.jinx.demo.live.common.msg.TCChatEntity;
import com.it.jinx.demo.live.common.msg.TCChatMsgListAdapter;
import com.it.jinx.demo.live.common.msg.TCSimpleUserInfo;
import com.it.jinx.demo.live.common.widget.TCInputTextMsgDialog;
import com.it.jinx.demo.live.common.widget.TCSwipeAnimationController;
import com.it.jinx.demo.live.common.widget.danmaku.TCDanmuMgr;
import com.it.jinx.demo.live.common.widget.like.TCHeartLayout;
import com.it.jinx.demo.live.utils.TCUtils;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.iOSAlertDialog;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AnchorInfo;
import com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.IDanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base anchor screen that acts as room listener, click listener, chat-input listener and
 * face-tracking listener. Many interface callbacks are left empty so a subclass can override only
 * the events it needs.
 */
public class TCBaseAnchorActivity extends BaseActivity implements IMLVBLiveRoomListener, View.OnClickListener,
        TCInputTextMsgDialog.OnTextSendListener, FURenderer.OnTrackingStatusChangedListener {
    private static final String TAG = TCBaseAnchorActivity.class.getSimpleName();
    protected MLVBLiveRoom mLiveRoom;
    protected TXCloudVideoView mTXCloudVideoView;
    protected TCSwipeAnimationController mTCSwipeAnimationController;
    /**
     * Grows by one on every join message and is never decremented, so it counts joins, not
     * distinct viewers. shopPush reports it as the view count.
     */
    protected long mTotalMemberCount  = 0;
    /**
     * Viewers present now: incremented on join, decremented on quit and never taken below zero.
     * upLiveCount and sendCountMsg report it.
     */
    protected long mCurrentMemberCount  = 0;
    /**
     * Running sum of the like counts parsed from praise messages, shown in hot_count through the
     * handler field.
     */
    protected long mHeartCount  = 0;
    /**
     * Bound to the main looper, so runnables posted here, such as the delayed stopPublish in the
     * exit dialog, run on the UI thread.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ListView mLvMessage;
    private TCHeartLayout mHeartLayout;
    private TextView hot_count;
    /**
     * Backing list of mChatMsgListAdapter. It is changed only inside notifyMsg's UI-thread
     * runnable, which keeps adapter and list in step.
     */
    private ArrayList<TCChatEntity> mArrayListChatEntity;
    private TCDanmuMgr mDanmuMgr;
    private TCChatMsgListAdapter mChatMsgListAdapter;
    /**
     * Seconds since room creation, written by the timer thread and read on the UI thread for the
     * finish dialog and recordGoodTime.
     */
    protected long mSecond = 0;
    private Timer mBroadcastTimer;
    private BroadcastTimerTask mBroadcastTimerTask;
    private TCInputTextMsgDialog mInputTextMsgDialog;
    private long mStartPushPts;
    /**
     * Created by showPublishFinishDetailsDialog. shopPush dismisses it on success, so that dialog
     * is expected to have been shown first.
     */
    private FinishDetailDialogFragment dialogFragment;
    private Context context;
    private String mUserId;
    private String mTitle;
    private String mCoverPicUrl;
    private String mAvatarPicUrl;
    private String mNickName;
    private int mAnchorid;
    /**
     * Announcement id from the intent extra "annouce_id", -1 when absent. It is sent as the id in
     * every server report.
     */
    protected int mAnnounce;
    // 商品ID
    protected String styleId;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper. It carries the self-reposting upload runnable from startTime, which onDestroy
     * removes.
     */
    private Handler handlerTime = new Handler();
    private boolean mFrontCamera = true;
    /**
     * True from preview() until the server accepts the start report in startPushSucess.
     * onBackPressed uses it to choose between leaving the preview and ending a live broadcast.
     */
    protected  boolean isPreview = true;
    /**
     * Built in loadBeauty. It is driven from the pusher's texture callback on the video thread,
     * not the UI thread.
     */
    public FURenderer mFURenderer; // 美颜
    public BeautyControlView XXControlView;// 美颜控制View


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onGetMessage receive StartPush events. onDestroy unregisters it, so
        // the activity is not kept alive by the bus.
        EventBus.getDefault().register(this);
        this.context = this;
        // Global renderer setup has to run before loadBeauty (called from preview below) builds
        // the per-stream renderer.
        FURenderer.initFURenderer(this);
        mStartPushPts = System.currentTimeMillis();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // String extras are null when missing. The two int extras default to -1.
        Intent intent = getIntent();
        mUserId = intent.getStringExtra("user_id");
        mTitle = intent.getStringExtra("room_title");
        mCoverPicUrl = intent.getStringExtra("cover_pic");
        mAvatarPicUrl = intent.getStringExtra("user_headpic");
        mNickName = intent.getStringExtra("user_nick");
        mAnnounce = intent.getIntExtra("annouce_id",-1);
        mAnchorid = intent.getIntExtra("anchorId",-1);
        mArrayListChatEntity = new ArrayList<>();
        mLiveRoom = MLVBLiveRoom.sharedInstance(this);
        // initView must run before preview(): preview uses mTXCloudVideoView, and showPerviewTip
        // goes through the adapter that initView creates.
        initView();
        // Falls back to the user id when the nickname is null or empty, so the room profile always
        // gets some name.
        if (TextUtils.isEmpty(mNickName)){
            mNickName = mUserId;
        }
        mLiveRoom.setSelfProfile(mNickName,mAvatarPicUrl);//昵称，头像
        // The control view must be found before preview() runs, because loadBeauty attaches the
        // new renderer to it as the listener.
        XXControlView = findViewById(R.id.faceunity_control);
        preview();

    }

    private void loadBeauty() {
        // Input texture type 0, with this activity as the tracking-status listener. The control
        // view then forwards the user's beauty settings to this renderer.
        mFURenderer = new FURenderer.Builder(this)
                .setInputTextureType(0)
                .setOnTrackingStatusChangedListener(this)
                .build();
        XXControlView.setOnFaceUnityControlListener(mFURenderer);
    }

    protected void initView(){
        // 聊天
        mLvMessage = (ListView) findViewById(R.id.im_msg_listview);
        // 点赞
        mHeartLayout = (TCHeartLayout) findViewById(R.id.heart_layout);
        hot_count = findViewById(R.id.hot_count);
        // 聊天输入框
        mInputTextMsgDialog = new TCInputTextMsgDialog(this, R.style.InputDialog);
        // Typed text comes back through onTextSend.
        mInputTextMsgDialog.setmOnTextSendListener(this);
        // 聊天的列表
        mChatMsgListAdapter = new TCChatMsgListAdapter(this, mLvMessage, mArrayListChatEntity);
        // The adapter shares mArrayListChatEntity, so notifyMsg only has to change the list and
        // call notifyDataSetChanged.
        mLvMessage.setAdapter(mChatMsgListAdapter);
        // 弹幕
        IDanmakuView danmakuView = (IDanmakuView) findViewById(R.id.anchor_danmaku_view);
        mDanmuMgr = new TCDanmuMgr(this);
        // All danmaku from join and praise messages is drawn on this view through mDanmuMgr.
        mDanmuMgr.setDanmakuView(danmakuView);
        // 画面
        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.anchor_video_view);
        // Log overlay margins of the video view, in the order the SDK's setLogMargin takes them.
        mTXCloudVideoView.setLogMargin(10, 10, 45, 55);
    }

    @Override
    public void onClick(View v) {
        // Only the close and message-input ids are handled, and other ids do nothing. Close passes
        // isLive=false, which gives the confirm/cancel form of the exit dialog.
        switch (v.getId()) {
            //关闭
            case R.id.btn_close:
                showExitInfoDialog("当前正在直播，是否退出直播？",false);
                break;

            //输入文本
            case R.id.btn_message_input:
                showInputMsgDialog();
                break;
        }
    }

    // 点击返回确认框
    @Override
    public void onBackPressed() {
        // Confirm-only dialog that cannot be dismissed by cancel. While in preview it stops the
        // camera and finishes. When live, it sends the close message, shows the finish summary,
        // then calls stopPublish one second later, leaving time for the close message to go out
        // before the room is exited and the listener detached.
        new iOSAlertDialog(this).builder().setTitle("提示")
                .setMsg("当前正在直播，是否退出直播？").setCancelable(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isPreview) {
                            tip("退出预览");
                            mLiveRoom.stopLocalPreview();
                            NetworkConst.appManager.finishActivity();
                        }else {
                            sendCloseMsg();
                            // 创建退出页面
                            showPublishFinishDetailsDialog();
                            new Handler().postDelayed( new Runnable() {
                                @Override
                                public void run() {
                                    stopPublish();
                                }
                            },1000);
                        }
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onDestroy sets mDanmuMgr to null, so these lifecycle calls check it first.
        if (mDanmuMgr != null){
            mDanmuMgr.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDanmuMgr != null){
            mDanmuMgr.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the seconds timer, leaves the bus, releases danmaku, then drops the pending upload
        // runnable so no more stats requests are queued.
        stopTimer();
        EventBus.getDefault().unregister(this);
        if (mDanmuMgr != null) {
            mDanmuMgr.destroy();
            mDanmuMgr = null;
        }
        handlerTime.removeCallbacksAndMessages(null);
        long totalTime = (System.currentTimeMillis() -  mStartPushPts) / 1000;
    }
    // 画面预览
    protected void preview() {
        // Sets up preview: builds the beauty renderer, posts the preview tip, creates a pusher
        // with a default TXLivePushConfig and hands it to the live room before starting the local
        // preview.
        tip("直播预览");
        loadBeauty();
        showPerviewTip();
        isPreview = true;
        TXLivePushConfig mLivePushConfig = new TXLivePushConfig();
        TXLivePusher txLivePusher = new TXLivePusher(this);
        txLivePusher.setConfig(mLivePushConfig);
        mTXCloudVideoView.setVisibility(View.VISIBLE);
        mLiveRoom.setTxLivePusher(txLivePusher);
        mLiveRoom.startLocalPreview(true, mTXCloudVideoView);
        // Every camera texture goes through mFURenderer, and the returned texture id is what gets
        // shown and pushed. The renderer's GL setup runs lazily on the first frame, on the video
        // thread that owns the GL context.
        mLiveRoom.getTXLivePusher().setVideoProcessListener(new TXLivePusher.VideoCustomProcessListener() {
            // Per-listener flag. onTextureDestoryed resets it, so a new texture surface gets
            // onSurfaceCreated again before its first frame is drawn.
            private boolean mIsFirstFrame = true;
            @Override
            public int onTextureCustomProcess(int texture, int width, int height) {
                if (mIsFirstFrame) {
                    JXUtils.mLog("初始化美颜");
                    JXUtils.mLog("onTextureCustomProcess: texture:" + texture + ", width:" + width + ", height:" + height);
                    mFURenderer.onSurfaceCreated();
                    mIsFirstFrame = false;
                }
                return mFURenderer.onDrawFrameSingleInput(texture, width, height);
            }

            @Override
            public void onTextureDestoryed() {
                JXUtils.mLog("断流");
                JXUtils.mLog("onTextureDestroyed tid:" + Thread.currentThread().getId());
                mFURenderer.onSurfaceDestroyed();
                mIsFirstFrame = true;
            }

            @Override
            public void onDetectFacePoints(float[] floats) {
            }
        });
    }
    // 画面推流
    protected void startPublish(){
        // The activity becomes the room listener only when publishing starts, so room messages are
        // not delivered during preview. stopPublish removes it again.
        mLiveRoom.setListener(this);
        mLiveRoom.setCameraMuteImage(BitmapFactory.decodeResource(getResources(), R.drawable.pause_publish));
        // Room info is a JSON object with title and frontcover, for example
        // {"title":"T","frontcover":"url"}. If building it throws JSONException, the bare title is
        // used instead.
        String roomInfo = this.mTitle;
        try {
            JSONObject jsonObject = new JSONObject()
                    .put("title", mTitle)
                    .put("frontcover", mCoverPicUrl);
            roomInfo = jsonObject.toString();
        } catch (JSONException e) {
            roomInfo = mTitle;
        }
        // The room id is the anchor's user id, which upLiveCount and startPushSucess also send as
        // the live room id.
        String roomId = mUserId;
        mLiveRoom.createRoom(roomId, roomInfo, new IMLVBLiveRoomListener.CreateRoomCallback() {
            @Override
            public void onSuccess(String roomID) {
                JXUtils.mLog("创建直播间成功：" + roomID);
                tip("创建直播间成功");
                // Order after creation: onCreateRoomSuccess (starts the seconds timer by default),
                // the 60 s / 5 min stats upload, the local tip, then the start report to the
                // server.
                onCreateRoomSuccess();
                startTime();
                showTip();
                startPushSucess();
                // The start message (type 8) is sent ten seconds after the room exists.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendStartMsg();
                    }
                },10000);

                // Puts a new processing listener on the room's pusher with a fresh first-frame
                // flag, so the renderer is initialised again on the first frame it sees after room
                // creation.
                mLiveRoom.getTXLivePusher().setVideoProcessListener(new TXLivePusher.VideoCustomProcessListener() {
                    private boolean mIsFirstFrame = true;
                    @Override
                    public int onTextureCustomProcess(int texture, int width, int height) {
                        if (mIsFirstFrame) {
                            JXUtils.mLog("初始化美颜");
                            JXUtils.mLog("onTextureCustomProcess: texture:" + texture + ", width:" + width + ", height:" + height);
                            mFURenderer.onSurfaceCreated();
                            mIsFirstFrame = false;
                        }
                        return mFURenderer.onDrawFrameSingleInput(texture, width, height);
                    }

                    @Override
                    public void onTextureDestoryed() {
                        JXUtils.mLog("断流");
                        JXUtils.mLog("onTextureDestroyed tid:" + Thread.currentThread().getId());
                        mFURenderer.onSurfaceDestroyed();
                        mIsFirstFrame = true;
                    }

                    @Override
                    public void onDetectFacePoints(float[] floats) {
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                JXUtils.mLog("创建直播房间失败"+errorCode+"=="+errorMsg.toString());
                tip("创建直播间失败");
            }
        });
    }
    /**
     * 创建房间成功时被调用
     *
     * 派生类重载此函数，更改不同的直播间状态
     */
    protected void onCreateRoomSuccess() {
        // Default behaviour is starting the seconds timer. An override that skips super must start
        // it itself, or mSecond stays 0 in the finish dialog and recordGoodTime.
        startTimer();
    }

    /**
     * 退出房间并登出
     */
    protected void stopPublish() {
        // exitRoom is asynchronous, and logout runs only in its success callback. A failed exit is
        // just logged.
        mLiveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
            @Override
            public void onSuccess() {
                JXUtils.mLog("退出成功");
                mLiveRoom.logout();
            }
            @Override
            public void onError(int errorCode, String errorMsg) {
                JXUtils.mLog("退出失败"+errorCode+"=="+errorMsg.toString());
            }
        });
        // Detaches the listener at once without waiting for the exit callback, so this activity
        // handles no further room messages.
        mLiveRoom.setListener(null);
    }

    /**
     * 收到IM消息
     *
     * @param userId    发送者userID
     * @param type      消息类型
     * @param message   文本消息
     */
    @Override
    public void onRecvRoomTextMsg(String roomId, String userId, String nickname, String headPic, String message, int type) {

        // Room text messages carry an integer type that picks the handler. Unlisted types are
        // ignored.
        JXUtils.mLog("收到群消息=="+type+"=="+message);
        TCSimpleUserInfo sender = new TCSimpleUserInfo(userId, nickname, headPic);
        switch (type) {
            case 1:
                handleTextMsg(sender, message);
                break;
            case 2:
                // On a join, the current styleId is first re-broadcast as a type 7 message, so
                // newcomers learn the product on air. Nothing is sent while styleId is null.
                sendNowGood();
                handleMemberJoinMsg(sender);
                break;
            case 3:
                handleMemberQuitMsg(sender);
                break;
            case 4:
                handlePraiseMsg(sender, message);
                break;
            case 5:
                handleFollowMsg(sender);
                break;
            case 10:
                handlerRefreshMsg();
                break;
            case 11:
                handerPushGood(sender, message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecvRoomCustomMsg(String roomId, String userId, String nickname, String headPic, String cmd, String message) {

    }

    @Override
    public void onRoomDestroy(String roomID) {
        // Destruction of the room is only logged here. The activity stays open.
        TXLog.w(TAG, "room closed");
    }

    @Override
    public void onDebugLog(String log) {
        // SDK debug output goes to logcat under this class's tag.
        Log.d(TAG, log);
    }

    @Override
    public void onError(int errorCode, String errorMsg, Bundle extraInfo) {

    }

    @Override
    public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {

    }

    // 接收到观众发来的文本
    protected void handleTextMsg(TCSimpleUserInfo userInfo, String text) {
        // Audience chat appears with the sender's nickname and entity type 1.
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.nickname);
        entity.setContent(text);
        entity.setType(1);

        notifyMsg(entity);
    }

    // 接受到观众加入直播的消息
    protected void handleMemberJoinMsg(TCSimpleUserInfo userInfo) {
        // A join raises both the total and the current count, then shows a welcome danmaku with
        // the viewer's avatar.
        mTotalMemberCount++;
        mCurrentMemberCount++;
        mDanmuMgr.addDanmu(userInfo.avatar, "通知：", "欢迎" + userInfo.nickname + "进入直播间！");
    }

    // 处理观众退出直播的消息
    protected void handleMemberQuitMsg(TCSimpleUserInfo userInfo) {
        // Clamps at zero. For example, with a count of 1, two quit messages give 0, and the second
        // only logs.
        if (mCurrentMemberCount > 0){
            mCurrentMemberCount--;
        }else {
            Log.d(TAG, "接受多次退出请求，目前人数为负数");
        }
    }

    // 处理观众点赞的消息
    protected void handlePraiseMsg(TCSimpleUserInfo userInfo, String praiseCount) {
        // The message body is the like count. Non-numeric or negative values are logged and
        // dropped. "3" adds 3 to mHeartCount but plays the heart animation only once.
        int count;
        try {
            count = Integer.parseInt(praiseCount);
        } catch (NumberFormatException e) {
            Log.d(TAG, "invalid praise count: " + praiseCount);
            return;
        }
        if (count < 0) {
            Log.d(TAG, "invalid praise count: " + praiseCount);
            return;
        }
        mHeartLayout.addFavor();
        mHeartCount += count;
        mDanmuMgr.addDanmu(userInfo.avatar, "通知：", userInfo.nickname + "点了" + praiseCount + "个赞") ;
        // An empty Message makes the handler field refresh hot_count on its looper, outside this
        // callback.
        Message message = new Message();
        handler.sendMessage(message);
    }
    // 刷新购物车的消息
    protected void handlerRefreshMsg() {
        // Default only shows a toast. Subclasses override it to reload the shopping bag.
        tip("管理员已更新购物袋");
    }
    // 推品的操作
    protected void handerPushGood(TCSimpleUserInfo userInfo, String styleId){
        // The styleId parameter hides the field of the same name, and the default does not store
        // it.
        tip("管理员发起推品");
    }

    // 处理关注消息
    protected void handleFollowMsg(TCSimpleUserInfo userInfo) {
        // Follow notices use the fixed sender label and type 5. The raw user id stands in when the
        // nickname is empty.
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("关注");
        if (TextUtils.isEmpty(userInfo.nickname)){
            entity.setContent(userInfo.userid+"关注了主播");
        }else {
            entity.setContent(userInfo.nickname+"关注了主播");
        }
        entity.setType(5);
        notifyMsg(entity);
    }

    private void showInputMsgDialog() {
        // Stretches the input dialog to the full display width and asks for the soft keyboard to
        // show when the dialog opens.
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mInputTextMsgDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        mInputTextMsgDialog.getWindow().setAttributes(lp);
        mInputTextMsgDialog.setCancelable(true);
        mInputTextMsgDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mInputTextMsgDialog.show();
    }

    @Override
    public void onTextSend(String msg, boolean tanmuOpen) {
        // Empty text is dropped. Text over 160 UTF-8 bytes is rejected with a toast. For example,
        // 53 three-byte Chinese characters (159 bytes) pass, but 54 (162 bytes) fail.
        if (msg.length() == 0) return;
        try {
            byte[] bytes = msg.getBytes("utf8");
            if (bytes.length > 160) {
                Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                return;
            }
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        // The message is echoed locally as "我" with type 0 before sending. The echo stays even if
        // the send fails, which is only logged.
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("我");
        entity.setContent(msg);
        entity.setType(0);

        notifyMsg(entity);

        // Anchor chat goes out as type 1, the same type handleTextMsg consumes.
        mLiveRoom.sendRoomTextMsg(msg, 1,new SendRoomTextMsgCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                Log.d(TAG, "sendRoomTextMsg error:");
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "sendRoomTextMsg success:");
            }
        });
    }

    private void notifyMsg(final TCChatEntity entity) {
        // Callers can be on SDK or timer threads, so the list is changed and the adapter notified
        // on the UI thread. When the list passes 1000 entries, the oldest are removed down to 900,
        // so an add at 1001 leaves 901.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mArrayListChatEntity.size() > 1000){
                    while (mArrayListChatEntity.size() > 900){
                        mArrayListChatEntity.remove(0);
                    }
                }
                mArrayListChatEntity.add(entity);
                mChatMsgListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void showTip(){
        // Live-start reminder shown as an ordinary type 1 chat line.
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("温馨提示");
        entity.setContent("直播过程中，请勿让APP置于后台，进行其他操作。");
        entity.setType(1);
        notifyMsg(entity);
    }
    private void showPerviewTip(){
        // Preview hint with type 9, a type used only here.
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName("温馨提示");
        entity.setContent("当前为预览状态，点击此处开启直播");
        entity.setType(9);
        notifyMsg(entity);
    }

    protected void showPublishFinishDetailsDialog() {
        // The summary fragment gets the formatted mSecond, the like total and the total join count
        // as decimal strings, and cannot be cancelled, so it is closed only through dismiss, as in
        // shopPush.
        dialogFragment = new FinishDetailDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("time", TCUtils.formattedTime(mSecond));
        bundle.putString("heartCount", String.format(Locale.CHINA, "%d", mHeartCount));
        bundle.putString("totalMemberCount", String.format(Locale.CHINA, "%d", mTotalMemberCount));
        dialogFragment.setArguments(bundle);
        dialogFragment.setCancelable(false);
        if(dialogFragment.isAdded()){
            dialogFragment.dismiss();
        }else{
            dialogFragment.show(getFragmentManager(),"");
        }
    }

    /**
     * With isLive false: a confirm/cancel dialog whose confirm sends the close message, shows the
     * summary and runs stopPublish one second later on the main handler. With isLive true:
     * stopPublish runs at once, before the dialog is shown, and the only button opens the summary.
     */
    public void showExitInfoDialog(String title,Boolean isLive){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.ConfirmDialogStyle);
        dialog.setCancelable(true);
        dialog.setTitle(title);
        if (!isLive){
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    sendCloseMsg();
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopPublish();
                        }
                    }, 1000);
                    showPublishFinishDetailsDialog();
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }else {
            stopPublish();
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showPublishFinishDetailsDialog();
                }
            });
        }
        AlertDialog mAlertDialog = dialog.create();
        mAlertDialog.show();
        mAlertDialog.setCanceledOnTouchOutside(false);
    }
    public void sendCloseMsg(){
        // 关闭直播
        mLiveRoom.sendRoomTextMsg("直播结束", 6, new SendRoomTextMsgCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                Log.d(TAG, "sendRoomTextMsg error:");
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "sendRoomTextMsg success:");
            }
        });
    }
    public void sendCountMsg(){
        // 观看人数
        mLiveRoom.sendRoomTextMsg(mCurrentMemberCount+","+mHeartCount, 12, new SendRoomTextMsgCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                Log.d(TAG, "sendRoomTextMsg error:");
            }

            @Override
            public void onSuccess() {
                Log.d(TAG, "sendRoomTextMsg success:");
            }
        });
    }
    // 推送现在在直播的商品
    private void sendNowGood(){
        // No product has been set, so there is nothing to announce.
        if (styleId == null){
            return;
        }
        mLiveRoom.sendRoomTextMsg(styleId, 7, new SendRoomTextMsgCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                JXUtils.mLog("sendRoomTextMsg error:"+errorInfo);
            }

            @Override
            public void onSuccess() {
                JXUtils.mLog("发送入场正在直播商品成功");
            }
        });
    }
    // 发送推品消息
    public void sendPushGoodMsg(String styleId){
        // Same type 7 as sendNowGood, but it takes the id as a parameter and does not check it for
        // null.
        mLiveRoom.sendRoomTextMsg(styleId, 7, new SendRoomTextMsgCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                Log.d(TAG, "sendRoomTextMsg error:");
            }

            @Override
            public void onSuccess() {
                JXUtils.mLog("发送推品消息");
            }
        });
    }
    // 发送开始直播消息
    public void sendStartMsg(){
        // Start notice as type 8, sent ten seconds after room creation by startPublish.
        mLiveRoom.sendRoomTextMsg("开始直播", 8, new SendRoomTextMsgCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                Log.d(TAG, "sendRoomTextMsg error:");
            }

            @Override
            public void onSuccess() {
                JXUtils.mLog("发送开始直播");
            }
        });
    }
    // 直播计时
    private void startTimer() {
        // The null check keeps a single daemon timer. The first tick comes after 1 s, then one
        // every second.
        if (mBroadcastTimer == null) {
            mBroadcastTimer = new Timer(true);
            mBroadcastTimerTask = new BroadcastTimerTask();
            mBroadcastTimer.schedule(mBroadcastTimerTask, 1000, 1000);
        }
    }

    private void stopTimer() {
        // The null check covers a room that was never created, where startTimer never ran.
        if (mBroadcastTimer != null) {
            // The task and the Timer are cancelled. The Timer object stays set, so startTimer()
            // will not schedule again.
            mBroadcastTimerTask.cancel();
            mBroadcastTimer.cancel();
        }
    }

    /**
     * Each tick raises mSecond on the timer thread, then posts onBroadcasterTimeUpdate to the UI
     * thread with the value read when that runnable runs.
     */
    private class BroadcastTimerTask extends TimerTask {

        @Override
        public void run() {
            mSecond++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBroadcasterTimeUpdate(mSecond);
                }
            });
        }
    }

    /**
     * Empty hook, called once per second on the UI thread, for subclasses to show elapsed time.
     */
    protected void onBroadcasterTimeUpdate(long time) {

    }
    // 上传直播信息-主动关闭直播
    public void  shopPush(){
        // End-of-live report: the current time as end date, live status 3, the total join count as
        // views and the like sum. The longs are turned into Integer through their decimal strings.
        Announce announce = new Announce();
        announce.setId(mAnnounce);
        announce.setLiveEndDate(new Date());
        announce.setLiveStatus(3);
        announce.setAnchorId(mAnchorid);
        announce.setViewCount(Integer.valueOf(mTotalMemberCount + ""));
        announce.setLikesCount(Integer.valueOf(mHeartCount + ""));
        Request<String> request = NoHttp.createStringRequest(Net.BASE_URL + "/pubLiveInfo/updateLivsStasus", RequestMethod.POST);
        request.setDefineRequestBodyForJson(JSON.toJSONString(announce));
        // request() comes from BaseActivity with what=0. A progress dialog covers the call from
        // onStart until onFinish.
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialog(context,"关闭直播");
            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                // Success needs both HTTP 200 and a JSON body whose "status" is 200. Only then is
                // the summary dismissed and the activity finished. Other HTTP codes do nothing
                // beyond closing the progress dialog.
                if (response.getHeaders().getResponseCode() == 200) {
                    try {
                        if (new JSONObject(response.get()).getInt("status") == 200) {
                            tip("直播关闭成功");
                            dialogFragment.dismiss();
                            NetworkConst.appManager.finishActivity();
                        } else {
                            tip("直播关闭失败，请重试");
                        }
                    } catch (Exception e) {
                        tip("直播关闭失败，请重试");
                        JXUtils.mLog("保存直播通告：" + e.toString());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                JXUtils.mLog("失败");
            }

            @Override
            public void onFinish(int what) {
                PromptManager.closeProgressDialog();
            }
        });
    }
    /**
     * First upload comes 60000 ms (1 min) after room creation, then every 300000 ms (5 min),
     * because the runnable reposts itself. Only removeCallbacksAndMessages in onDestroy ends the
     * chain, and each call to startTime starts another chain.
     */
    private void startTime(){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                JXUtils.mLog("上传数据");
                upLiveCount();
                handlerTime.postDelayed(this,300000);
            }
        };
        handlerTime.postDelayed(runnable,60000);
    }
    private void upLiveCount(){
        // The periodic report sends the current viewer count, not the total join count used by
        // shopPush.
        UpLive live = new UpLive();
        live.setId(mAnnounce);
        live.setAnchorId(mAnchorid);
        live.setLiveRoomId(mUserId);
        live.setLikesCount(Integer.valueOf(mHeartCount+""));
        live.setViewCount(Integer.valueOf(mCurrentMemberCount+""));
        Request<String> request = NoHttp.createStringRequest(Net.BASE_URL + "/pubLiveInfo/updateLiveCountInfo", RequestMethod.POST);
        request.setDefineRequestBodyForJson(JSON.toJSONString(live));
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                // Results are only logged. A failed upload is not retried before the next
                // five-minute run.
                if (response.getHeaders().getResponseCode() == 200) {
                    try {
                        if (new JSONObject(response.get()).getInt("status") == 200) {
                            JXUtils.mLog("成功");
                        } else {
                            JXUtils.mLog("失败");
                        }
                    } catch (Exception e) {
                        JXUtils.mLog("上传数据：" + e.toString());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                JXUtils.mLog("失败");
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
    // 推送商品记录
    public void recordGoodTime(String styleId){
        // Records which style was pushed at which second of the broadcast, using mSecond as the
        // offset, with the announcement id sent as a string.
        RecordGood good = new RecordGood();
        good.setStyleId(styleId);
        good.setLiveId(mAnnounce+"");
        good.setLiveTime(mSecond);
        Request<String> request = NoHttp.createStringRequest(Net.BASE_URL + "/pubLivetimeProduct/saveOrUpdate", RequestMethod.POST);
        request.setDefineRequestBodyForJson(JSON.toJSONString(good));
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.getHeaders().getResponseCode() == 200) {
                    try {
                        if (new JSONObject(response.get()).getInt("status") == 200) {
                            JXUtils.mLog("成功");
                        } else {
                            JXUtils.mLog("失败");
                        }
                    } catch (Exception e) {
                        JXUtils.mLog("上传数据：" + e.toString());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                JXUtils.mLog("失败");
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
    @Override
    public void onTrackingStatusChanged(int status) {

    }

    @Override
    public void onAnchorEnter(AnchorInfo userInfo) {

    }

    @Override
    public void onAnchorExit(AnchorInfo userInfo) {

    }

    @Override
    public void onAudienceEnter(AudienceInfo userInfo) {

    }

    @Override
    public void onAudienceExit(AudienceInfo userInfo) {

    }

    @Override
    public void onRequestJoinAnchor(AnchorInfo userInfo, String reason) {

    }

    @Override
    public void onKickoutJoinAnchor() {

    }

    @Override
    public void onRequestRoomPK(AnchorInfo userInfo) {

    }

    @Override
    public void onQuitRoomPK(AnchorInfo userInfo) {

    }

    private void startPushSucess(){
        // Sets a static refresh flag on the matching mall list, chosen by comparing
        // NetworkConst.MALL_TYLE with "WX_MALL", so that list reloads.
        if (NetworkConst.MALL_TYLE.equals("WX_MALL")) {
            WxMallListFragment.isWXRefresh = true;
        }else {
            PubMallFragment.isPUBRefresh = true;
        }
        // Start report: live status 1, the current time as start date, and the room id, which
        // equals the anchor's user id.
        Announce announce = new Announce();
        announce.setId(mAnnounce);
        announce.setLiveStartDate(new Date());
        announce.setLiveStatus(1);
        announce.setAnchorId(mAnchorid);
        announce.setLiveRoomId(mUserId);
        announce.setLiveType(NetworkConst.MALL_TYLE);
        Request<String> request = NoHttp.createStringRequest(Net.BASE_URL + "/pubLiveInfo/updateLivsStasus", RequestMethod.POST);
        request.setDefineRequestBodyForJson(JSON.toJSONString(announce));
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.getHeaders().getResponseCode() == 200) {
                    try {
                        JXUtils.mLog("刷新状态："+response.get());
                        if (new JSONObject(response.get()).getInt("status") == 200) {
                            JXUtils.mLog("成功");
                            // isPreview flips only when the server answers with status 200. If the
                            // report fails, the back button still takes the preview exit path even
                            // though the room exists.
                            isPreview = false;
                        } else {
                            tip("开启失败，请重试");
                        }
                    } catch (Exception e) {
                        JXUtils.mLog("保存直播通告：" + e.toString());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                JXUtils.mLog("失败");
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
    /**
     * Created while the activity is constructed on the main thread, so hot_count is updated on the
     * UI thread whenever handlePraiseMsg sends a message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hot_count.setText(""+mHeartCount);
        }
    };
    // 开启直播通过EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(StartPush message){
        // Publishing starts only when the event's start flag is true. The MAIN thread mode keeps
        // startPublish on the UI thread.
        if (message.getStart()){
            startPublish();
        }
    }
}
