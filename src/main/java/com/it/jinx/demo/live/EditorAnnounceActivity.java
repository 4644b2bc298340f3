/*
 * Lets an operator edit the product bag of a live announcement while connected to that
 * announcement's live room. onCreate registers for EventBus events, fills the list from the static
 * announce, logs in to the messaging service and, two seconds later, enters the room. A
 * List<BagGoods> event swaps in a new product list and shows the refresh button. Pressing that
 * button saves the announcement with the joined style ids to the server, tells the room to
 * refresh, and redraws from the server's reply. PushGood events and the text dialog send room
 * messages with different numeric types, and onDestroy exits the room only if entry succeeded.
 */
package com.it.jinx.demo.live;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.BagListAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.bean.Announce;
import com.it.jinx.demo.live.bean.BagGoods;
import com.it.jinx.demo.live.bean.PushGood;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.TopBar;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class EditorAnnounceActivity extends BaseActivity {

    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.refresh)
    Button mRefresh;
    @BindView(R.id.more)
    ImageView mMore;

    /**
     * Never updated in place: each time the data changes, a new adapter is built and set. The
     * third argument is true for the announcement's own products and false for a list received by
     * event.
     */
    private BagListAdapter adapter;
    /**
     * Holds the list object received in the last List<BagGoods> event, by reference rather than as
     * a copy.
     */
    private List<BagGoods> mBagGoods = new ArrayList<>();
    /**
     * Style ids of mBagGoods, in list order; the refresh button joins them into the saved
     * liveProducts string.
     */
    private List<String> goodStyles = new ArrayList<>();
    /**
     * Must be set with setAnnounce before starting. Both init and loginIM dereference it in
     * onCreate, so starting without it throws. It is cleared again when the screen finishes.
     */
    public static Announce announce;
    private Context context;
    private Dialog mDialog1;
    private Dialog txtDialog;
    /**
     * Obtained in init and used for every room call, including the delayed enterRoom and the
     * exitRoom in onDestroy.
     */
    protected MLVBLiveRoom mLiveRoom;
    /**
     * Created on the main thread with the activity, so the delayed room entry runs on the main
     * thread; onDestroy drops it if it has not run yet.
     */
    private final Handler mHandler = new Handler();
    /**
     * Set only by the enterRoom success callback, so destroying the screen before entry completes
     * does not call exitRoom.
     */
    private boolean mRoomEntered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_announce);
        ButterKnife.bind(this);
        // Unregistered in onDestroy; until then the two onGetMessage subscribers receive posted
        // events on the main thread.
        EventBus.getDefault().register(this);
        context = this;
        // init must run first: it assigns mLiveRoom, which the runnable posted by loginIM uses.
        init();
        loginIM();
    }

    private void init() {
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });
        // Hidden until a new product list arrives by event, and hidden again after a successful
        // save.
        mRefresh.setVisibility(View.GONE);
        // Throws NullPointerException if setAnnounce was not called before the activity started.
        adapter = new BagListAdapter(announce.getProducts(), context, true);
        mListView.setAdapter(adapter);
        mLiveRoom = MLVBLiveRoom.sharedInstance(context);
        // Uses the same nickname and avatar that loginIM passes to the user manager.
        mLiveRoom.setSelfProfile("管理员", "http://cdn.example/product/survey/1567419586118-jpg.jpg");
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the ids with commas and no trailing comma, e.g. ["A1","B2","C3"] gives
                // "A1,B2,C3"; an empty list gives an empty string.
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < goodStyles.size(); i++) {
                    if (i == goodStyles.size() - 1) {
                        stringBuilder.append(goodStyles.get(i));
                    } else {
                        stringBuilder.append(goodStyles.get(i) + ",");
                    }
                }
                announce.setLiveProducts(stringBuilder.toString());
                // The body is the whole announce object serialized to JSON, including the
                // liveProducts value set just above.
                Request<String> request = NoHttp.createStringRequest(Net.BASE_URL + "/pubLiveInfo/saveOrUpdate", RequestMethod.POST);
                request.setDefineRequestBodyForJson(JSON.toJSONString(announce));
                request(0, request, new OnResponseListener<String>() {
                    @Override
                    public void onStart(int what) {
                        PromptManager.showProgressDialog(context, "保存中");
                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        // Only HTTP 200 is processed; any other code that reaches onSucceed
                        // changes nothing, and onFinish still closes the progress dialog.
                        if (response.getHeaders().getResponseCode() == 200) {
                            try {
                                JSONObject object = new JSONObject(response.get());
                                JXUtils.mLog(response.get());
                                // The room is told to refresh before "data" is read, so a reply
                                // without "data" still notifies the room but leaves the old list
                                // on screen.
                                sendRefreshMsg();
                                mRefresh.setVisibility(View.GONE);
                                // Replaces the static announce with the server's copy, so a later
                                // "edit bag" action in moreShow starts from the saved products.
                                announce = JSON.parseObject(object.getJSONObject("data").toString(), Announce.class);
                                adapter = new BagListAdapter(announce.getProducts(), context, true);
                                mListView.setAdapter(adapter);
                            } catch (Exception e) {
                                JXUtils.mLog("保存直播通告：" + e.toString());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        tip("请求失败");
                    }

                    @Override
                    public void onFinish(int what) {
                        PromptManager.closeProgressDialog();
                    }
                });
            }
        });
        mMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreShow();
            }
        });
    }

    public static void setAnnounce(Announce mAnnounce) {
        announce = mAnnounce;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removes the pending enterRoom runnable if the screen is destroyed within the two-second
        // delay.
        mHandler.removeCallbacksAndMessages(null);
        if (mRoomEntered) {
            mRoomEntered = false;
            mLiveRoom.exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                @Override
                public void onError(int errorCode, String errorInfo) {
                    JXUtils.mLog("退出直播间失败" + errorInfo);
                }

                @Override
                public void onSuccess() {
                    JXUtils.mLog("退出直播间成功");
                }
            });
        }
        // Cleared so a later launch cannot pick up this announcement. A screen made again after a
        // configuration change still reads it.
        if (isFinishing()) {
            announce = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(PushGood pushGood) {
        // Shows a tip, then forwards the item to the room as JSON via sendPushMsg.
        tip("商品已推出");
        sendPushMsg(pushGood);
    }

    /**
     * EventBus matches events by class and generics are erased, so with its default event
     * inheritance any posted List reaches this method, whatever its element type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(List<BagGoods> goods) {
        JXUtils.mLog("接收到list");
        mBagGoods = null;
        // Cleared so that style ids from an earlier list are not carried into the next save.
        goodStyles.clear();
        mBagGoods = goods;

        mRefresh.setVisibility(View.VISIBLE);
        // Shown in the mode used for received lists (false), unlike the announcement's own
        // products.
        adapter = new BagListAdapter(mBagGoods, context, false);
        mListView.setAdapter(adapter);
        for (BagGoods good : mBagGoods) {
            // A null style id becomes the text "null" in the joined string, because String
            // concatenation and StringBuilder.append(String) write null that way.
            goodStyles.add(good.getStyleId());
        }
    }

    private void loginIM() {
        TCUserMgr.getInstance().setmNickName("管理员");
        TCUserMgr.getInstance().setmUserAvatar("http://cdn.example/product/survey/1567419586118-jpg.jpg");
        TCUserMgr.getInstance().setmUserId(NetworkConst.PHONE);
        TCUserMgr.getInstance().login(NetworkConst.PHONE, NetworkConst.PHONE);
        // Read now rather than inside the runnable, so clearing announce in onDestroy before the
        // delay ends cannot cause a null dereference there.
        final String roomId = announce.getLiveRoomId();
        // Entry is not chained to the login result; it runs 2000 ms after the login call
        // regardless of how the login went.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                mLiveRoom.enterRoom(roomId, new IMLVBLiveRoomListener.EnterRoomCallback() {
                    @Override
                    public void onError(int errorCode, String errorInfo) {
                        tip("进入群失败" + errorInfo + "，请重试");
                        // A failed entry closes this screen through the app manager.
                        NetworkConst.appManager.finishActivity();
                    }

                    @Override
                    public void onSuccess() {
                        // Set before the greeting is sent, so onDestroy will exit the room even if
                        // that message fails.
                        mRoomEntered = true;
                        tip("连接直播成功");
                        sendEnterMsg();

                    }
                });
            }
        }, 2000);
    }

    public void sendRefreshMsg() {
        // Type 10 with fixed text, sent after a successful save.
        mLiveRoom.sendRoomTextMsg("购物袋刷新", 10, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                JXUtils.mLog("发送消息失败" + errorInfo);
            }

            @Override
            public void onSuccess() {
                JXUtils.mLog("发送成功");
            }
        });
    }

    public void sendPushMsg(PushGood pushGood) {
        // Type 11; the message text is the PushGood serialized to JSON.
        mLiveRoom.sendRoomTextMsg(JSON.toJSONString(pushGood), 11, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                JXUtils.mLog("发送消息失败" + errorInfo);
            }

            @Override
            public void onSuccess() {
                JXUtils.mLog("发送成功");
            }
        });
    }

    public void sendTxtMsg(String txt) {
        // Type 1 carries the free text typed in the dialog from showTxtPop.
        mLiveRoom.sendRoomTextMsg(txt, 1, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                JXUtils.mLog("发送消息失败" + errorInfo);
            }

            @Override
            public void onSuccess() {
                JXUtils.mLog("发送成功");
            }
        });
    }

    public void sendEnterMsg() {
        // Type 2, sent once after a successful room entry.
        mLiveRoom.sendRoomTextMsg("管理员加入直播间", 2, new IMLVBLiveRoomListener.SendRoomTextMsgCallback() {
            @Override
            public void onError(int errorCode, String errorInfo) {
                JXUtils.mLog("发送消息失败" + errorInfo);
            }

            @Override
            public void onSuccess() {
                JXUtils.mLog("发送成功");
            }
        });
    }

    /**
     * Builds a new bottom-aligned action sheet on each call, with three rows: edit the bag, send a
     * message, and cancel.
     */
    private void moreShow() {
        mDialog1 = new Dialog(context, R.style.my_dialog_t);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alertdialog, null);

        TextView content1 = root.findViewById(R.id.tv_content1);
        content1.setText("修改购物袋");
        content1.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SdCardPath")
            @Override
            public void onClick(View v) {
                mDialog1.dismiss();
                // Passes the current announcement's products to BageListActivity through its
                // static setter before starting it.
                BageListActivity.setGoods(announce.getProducts());
                ActivityUtil.start(context, BageListActivity.class, false);
            }
        });
        TextView content2 = root.findViewById(R.id.tv_content2);
        content2.setText("发送消息");
        content2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog1.dismiss();
                showTxtPop();
            }
        });

        TextView cancel = root.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog1.dismiss();
            }
        });

        mDialog1.setContentView(root);
        Window dialogWindow = mDialog1.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels; // 宽度
        // measure(0, 0) uses UNSPECIFIED for both sides, so the dialog height becomes the layout's
        // natural height; the width is set to the full screen width.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        mDialog1.setCanceledOnTouchOutside(true);
        mDialog1.show();
    }

    /**
     * Builds a centred dialog, 100 px narrower than the screen, with a text field and two buttons.
     */
    private void showTxtPop() {

        txtDialog = new Dialog(context, R.style.my_dialog_t);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_txt, null);

        TextView close = root.findViewById(R.id.close);
        TextView sure = root.findViewById(R.id.sure);
        final EditText mInputServer = root.findViewById(R.id.tv_show);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever text is in the field, then clears the field and closes the
                // dialog.
                sendTxtMsg(JXUtils.getEditTextStr(mInputServer));
                mInputServer.setText("");
                txtDialog.dismiss();
            }
        });
        txtDialog.setContentView(root);
        Window dialogWindow = txtDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels - 100; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度

        dialogWindow.setAttributes(lp);
        txtDialog.setCanceledOnTouchOutside(true);
        txtDialog.show();
    }


}
