/*
 * Shows one live-stream announcement held in a static field and lets the user start, resume,
 * close, edit or manage that stream. The caller stores the announcement with setAnnounce before
 * launching, and onResume rebuilds the views from it through init each time the screen returns to
 * the foreground. Clicks reach onClick through the view binding. Start and resume log the anchor
 * into the live SDK's user manager and hand off to the camera screen. Close logs in, posts a
 * status-3 update to the server and, on success, leaves the live room after a short delay, then
 * finishes.
 */
package com.it.jinx.demo.live;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.BagListAdapter;
import com.it.jinx.demo.adapter.HorImgAdapter;
import com.it.jinx.demo.adapter.LabelAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.bean.Announce;
import com.it.jinx.demo.live.bean.BagGoods;
import com.it.jinx.demo.live.bean.Label;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.CustomeGridView;
import com.it.jinx.demo.view.HorizontalListView;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.iOSAlertDialog;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CheckAnnounceActivity extends BaseActivity {
    /**
     * Must be set via setAnnounce before this screen resumes, because init dereferences it without
     * a null check. It is cleared when the screen finishes, so each new instance needs it set
     * again.
     */
    public static Announce announce;
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.editor)
    TextView mEditor;
    @BindView(R.id.cover)
    ImageView mCover;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.anchor)
    TextView mAnchor;
    @BindView(R.id.grid_label)
    CustomeGridView mGridLabel;
    @BindView(R.id.more)
    TextView mMore;
    @BindView(R.id.hz_list)
    HorizontalListView mHzList;
    @BindView(R.id.copy)
    ImageView mCopy;
    @BindView(R.id.share)
    ImageView mShare;
    @BindView(R.id.push)
    Button mPush;
    @BindView(R.id.count)
    TextView mCount;
    @BindView(R.id.keep)
    Button mKeep;
    @BindView(R.id.close)
    Button mClose;
    @BindView(R.id.living)
    LinearLayout mLiving;
    @BindView(R.id.manage)
    Button mManage;
    /**
     * The activity itself; it is used wherever a Context is needed for dialogs, Glide and
     * launching screens.
     */
    private Context context;
    /**
     * Whatever getTags returns for the current announcement; init marks each entry selected before
     * giving the list to the label grid.
     */
    private List<Label> labels;
    private LabelAdapter labelAdapter;
    private HorImgAdapter imgAdapter;
    /**
     * The bottom-sheet product list dialog; a new one is built on each showBags call.
     */
    private Dialog mDialog1;

    /**
     * Kept as a field so the image's own click listener can dismiss the dialog it sits in.
     */
    private Dialog imgDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_announce);
        // Must run after setContentView so the bound views exist; it fills the @BindView fields
        // and routes the listed clicks to onClick.
        ButterKnife.bind(this);
        context = CheckAnnounceActivity.this;
    }

    /**
     * Re-reads every displayed value from the static announce, so edits made on another screen
     * show up when this one resumes. Adapters are recreated on each call instead of being updated.
     */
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

        // Glide shows the thumbnail request, which asks the image service for a resized copy 100
        // pixels wide, until the full image at the same URL arrives.
        Glide.with(this)
                .load(announce.getImgUrl())
                .thumbnail(Glide.with(context).load(announce.getImgUrl() + "?x-oss-process=image/resize,w_100,limit_0"))
                .into(mCover);
        mTitle.setText(announce.getLiveName());
        mTime.setText(JXUtils.dateToString3(announce.getLiveStartDate()));
        mAnchor.setText(announce.getAnchor().getName());
        labels = announce.getTags();
        // Every tag on the announcement is shown as selected, since all of them apply to it.
        for (int i = 0; i < labels.size(); i++) {
            labels.get(i).setSelect(true);
        }
        labelAdapter = new LabelAdapter(labels, CheckAnnounceActivity.this);
        mGridLabel.setAdapter(labelAdapter);

        // The count comes from the live products list, e.g. three products give "(已添加3件）".
        mCount.setText("(已添加" + announce.getProducts().size() + "件）");
        imgAdapter = new HorImgAdapter(announce.getProducts(), context);
        mHzList.setAdapter(imgAdapter);

        // The live banner is hidden first and shown again only for status 1. For example, status 3
        // hides the editor, the start button and the banner, while status 0 shows the editor and
        // start button.
        mLiving.setVisibility(View.GONE);
        //0：未直播，1：直播中 3：关闭
        if (announce.getLiveStatus() != 0) {
            //已经直播过
            mPush.setVisibility(View.GONE);
            mEditor.setVisibility(View.GONE);
            if (announce.getLiveStatus() == 1) {
                //直播中
                mLiving.setVisibility(View.VISIBLE);
            }
        } else {
            //未直播
            mPush.setVisibility(View.VISIBLE);
            mEditor.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entry point for callers: the value set here is what init reads when the screen resumes.
     */
    public static void setAnnounce(Announce announce) {
        CheckAnnounceActivity.announce = announce;
    }

    @OnClick({R.id.push, R.id.editor, R.id.manage, R.id.keep, R.id.close, R.id.cover, R.id.copy, R.id.more, R.id.share})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.push:
                // Each action that changes the stream asks for confirmation first; cancelling does
                // nothing and the dialog cannot be dismissed by tapping outside.
                new iOSAlertDialog(context).builder().setTitle("提示")
                        .setMsg("您确定要开始直播吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startPush();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case R.id.close:
                new iOSAlertDialog(context).builder().setTitle("提示")
                        .setMsg("您确定要关闭当前直播吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closePush();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case R.id.editor:
                // The global mall type is switched to this announcement's live type before the
                // edit screen opens, and the announcement is passed through that screen's static
                // setter rather than the intent.
                NetworkConst.MALL_TYLE = announce.getLiveType();
                AddLiveActivity.setEdAnnounce(announce);
                ActivityUtil.start(context, AddLiveActivity.class, true);
                break;
            case R.id.keep:
                new iOSAlertDialog(context).builder().setTitle("提示")
                        .setMsg("您确定要关闭当前直播，并重新开启直播吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                keep();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                break;
            case R.id.manage:
                // Managing opens EditorAnnounceActivity with the same announcement, again passed
                // through a static setter.
                new iOSAlertDialog(context).builder().setTitle("提示")
                        .setMsg("您确定要管理该直播吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EditorAnnounceActivity.setAnnounce(announce);
                                ActivityUtil.start(context, EditorAnnounceActivity.class, true);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();

                break;
            case R.id.cover:
                // An empty or null image URL shows a tip instead of the enlarged view.
                showBig(announce.getImgUrl());
                break;
            case R.id.more:
                showBags(announce.getProducts());
                break;
        }
    }

    //关闭直播
    private void closePush() {
        // The user-manager login runs before the server status update; the room itself is left
        // only after the update succeeds (see shopPush and exit).
        loginIm();
        shopPush();

    }

    //退出房间
    private void exit() {
        // The handler is created on the calling thread, which is the UI thread here, so exitRoom
        // is posted back to it 1.5 seconds later. The progress dialog opened by shopPush stays up
        // until one of the callbacks below closes it.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                MLVBLiveRoom.sharedInstance(context).exitRoom(new IMLVBLiveRoomListener.ExitRoomCallback() {
                    @Override
                    public void onError(int errCode, String errInfo) {
                        // Both failure and success close the progress dialog and finish through
                        // the app manager, so the screen leaves whether or not the room exit
                        // worked.
                        PromptManager.closeProgressDialog();
                        JXUtils.mLog("解散失败=" + errCode + "==" + errInfo);
                        NetworkConst.appManager.finishActivity();
                    }

                    @Override
                    public void onSuccess() {
                        PromptManager.closeProgressDialog();
                        JXUtils.mLog("解散成功");
                        NetworkConst.appManager.finishActivity();
                    }

                });
            }
        };
        handler.postDelayed(runnable, 1500);
    }

    private void loginIm() {
        // The same tenant, anchor and announcement expression is used for setmUserId and login, so
        // the two stay in step with the user_id extra passed to the camera screen.
        NetworkConst.MALL_TYLE = announce.getLiveType();
        //imsdk登录
        TCUserMgr.getInstance().setmNickName(announce.getAnchor().getName());
        TCUserMgr.getInstance().setmUserAvatar(announce.getAnchor().getImgUrl());
        TCUserMgr.getInstance().setmCoverPic(announce.getImgUrl());
        TCUserMgr.getInstance().setmUserId(NetworkConst.BASE_TENANTID + announce.getAnchor().getId() + announce.getId());
        TCUserMgr.getInstance().login(NetworkConst.BASE_TENANTID + announce.getAnchor().getId() + announce.getId(), NetworkConst.PHONE);
    }

    /**
     * Resumes streaming: it repeats the login and camera launch of startPush but sets no
     * list-refresh flag. finish removes this screen, so going back from the camera skips it.
     */
    private void keep() {
        //直播
        loginIm();
        Intent intent = new Intent(context, TCCameraAnchorActivity.class);
        intent.putExtra("room_title", announce.getLiveName());
        intent.putExtra("user_id", NetworkConst.BASE_TENANTID + announce.getAnchor().getId() + announce.getId());
        intent.putExtra("annouce_id", announce.getId());
        intent.putExtra("user_nick", announce.getAnchor().getName());
        intent.putExtra("user_headpic", announce.getAnchor().getImgUrl());
        intent.putExtra("cover_pic", announce.getImgUrl());
        intent.putExtra("anchorId", announce.getAnchorId());
        // Products go to the camera screen through its static setter before startActivity, so that
        // screen can read them when it starts.
        TCCameraAnchorActivity.setBags(announce.getProducts());
        startActivity(intent);
        finish();
    }

    public void showBig(String imgUrl) {
        if (imgUrl != null && !imgUrl.equals("")) {
            // Builds a full-screen, centred dialog for the large image; only a tap on the image
            // dismisses it, because touches outside are ignored.
            imgDialog = new Dialog(this, R.style.my_dialog_t);
            LayoutInflater factory = LayoutInflater.from(this);
            final RelativeLayout layout = (RelativeLayout) factory.inflate(R.layout.mirror_big_img, null);
            ImageView mImg = (ImageView) layout.findViewById(R.id.big_img);
            Glide.with(this)
                    .load(imgUrl)
                    .thumbnail(Glide.with(context).load(imgUrl + "?x-oss-process=image/resize,w_100,limit_0"))
                    .into(mImg);
            mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgDialog.dismiss();
                }
            });
            imgDialog.setContentView(layout);
            // 调整dialog背景大小
            Window m = imgDialog.getWindow();
            m.setGravity(Gravity.CENTER);
            m.setWindowAnimations(R.style.dialogstyle);
            WindowManager.LayoutParams windowManager = m.getAttributes();
            windowManager.x = 0;
            windowManager.y = 0;
            windowManager.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowManager.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layout.measure(0, 0);
            windowManager.alpha = 9f; // 设置透明度

            m.setAttributes(windowManager);
            imgDialog.setCanceledOnTouchOutside(false);
            imgDialog.show();
        } else {
            tip("暂无大图");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the announcement is not held after the screen is gone. A
        // screen made again after a configuration change still reads it.
        if (isFinishing()) {
            announce = null;
        }
    }

    /**
     * A null or empty list shows a tip instead of opening the dialog.
     */
    private void showBags(final List<BagGoods> bagGoodses) {
        if (bagGoodses != null && bagGoodses.size() > 0) {
            mDialog1 = new Dialog(this, R.style.my_dialog_t);
            LayoutInflater factory = LayoutInflater.from(this);
            final LinearLayout layout = (LinearLayout) factory.inflate(R.layout.list_bags, null);
            ListView listView = (ListView) layout.findViewById(R.id.list_bag);
            TextView count = (TextView) layout.findViewById(R.id.count);
            count.setText("全部宝贝：" + bagGoodses.size());
            BagListAdapter adapter = new BagListAdapter(bagGoodses, context);
            listView.setAdapter(adapter);
            // The list height is set before the root is measured below, so the measured height
            // includes the list.
            JXUtils.setListViewHeight(listView);
            mDialog1.setContentView(layout);
            Window m = mDialog1.getWindow();
            m.setGravity(Gravity.BOTTOM);
            m.setWindowAnimations(R.style.dialogstyle);
            WindowManager.LayoutParams windowManager = m.getAttributes();
            windowManager.x = 0;
            windowManager.y = 0;
            // The sheet spans the full screen width. Its height is the layout's natural height,
            // because measure(0, 0) passes unspecified specs to every child.
            windowManager.width = getResources().getDisplayMetrics().widthPixels;
            layout.measure(0, 0);
            windowManager.height = layout.getMeasuredHeight();
            windowManager.alpha = 9f;
            m.setAttributes(windowManager);
            // Unlike the image dialog, a touch outside this sheet closes it.
            mDialog1.setCanceledOnTouchOutside(true);
            mDialog1.show();
        } else {
            tip("暂无商品");
        }
    }

    private void startPush() {
        // The refresh flag is chosen from the mall type as it stands before the next statement
        // replaces it with this announcement's live type. For example, an announcement of another
        // type opened while WX_MALL is set still marks the WX list for refresh.
        if (NetworkConst.MALL_TYLE.equals("WX_MALL")) {
            WxMallListFragment.isWXRefresh=true;
        } else {
          PubMallFragment.isPUBRefresh =true;
        }
        //直播
        NetworkConst.MALL_TYLE = announce.getLiveType();
        //imsdk登录
        TCUserMgr.getInstance().setmNickName(announce.getAnchor().getName());
        TCUserMgr.getInstance().setmUserAvatar(announce.getAnchor().getImgUrl());
        TCUserMgr.getInstance().setmCoverPic(announce.getImgUrl());
        TCUserMgr.getInstance().setmUserId(NetworkConst.BASE_TENANTID + announce.getAnchor().getId() + announce.getId());
        TCUserMgr.getInstance().login(NetworkConst.BASE_TENANTID + announce.getAnchor().getId() + announce.getId(), NetworkConst.PHONE);
        Intent intent = new Intent(context, TCCameraAnchorActivity.class);
        intent.putExtra("room_title", announce.getLiveName());
        intent.putExtra("user_id", NetworkConst.BASE_TENANTID + announce.getAnchor().getId() + announce.getId());
        intent.putExtra("annouce_id", announce.getId());
        intent.putExtra("user_nick", announce.getAnchor().getName());
        intent.putExtra("user_headpic", announce.getAnchor().getImgUrl());
        intent.putExtra("cover_pic", announce.getImgUrl());
        intent.putExtra("anchorId", announce.getAnchorId());
        // The product list is handed over statically before the camera screen starts, the same as
        // in keep.
        TCCameraAnchorActivity.setBags(announce.getProducts());
        startActivity(intent);
        finish();
    }


    public void shopPush() {
        // The same pre-update refresh flag as in startPush, based on the mall type that is current
        // before any change.
        if (NetworkConst.MALL_TYLE.equals("WX_MALL")) {
            WxMallListFragment.isWXRefresh=true;
        } else {
            PubMallFragment.isPUBRefresh =true;
        }
        // This local object hides the static field, so the static announcement is reached by its
        // class name below. Only the id, end time, status 3 and anchor id are copied into the
        // request body.
        Announce announce = new Announce();
        announce.setId(CheckAnnounceActivity.announce.getId());
        announce.setLiveEndDate(new Date());
        announce.setLiveStatus(3);
        announce.setAnchorId(CheckAnnounceActivity.announce.getAnchorId());
        // The update is sent as a POST with the fastjson-serialised body; request(0, ...) comes
        // from BaseActivity.
        final Request<String> stringRequest = NoHttp.createStringRequest(Net.BASE_URL + "/pubLiveInfo/updateLivsStasus", RequestMethod.POST);
        stringRequest.setDefineRequestBodyForJson(JSON.toJSONString(announce));
        request(0, stringRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The progress dialog opened here is closed on every failure path below; on
                // success, exit closes it.
                PromptManager.showProgressDialog(CheckAnnounceActivity.this, "正在关闭");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Success needs both HTTP 200 and a body status of 200. Anything else is only
                // logged, and the progress dialog closes.
                if (response.getHeaders().getResponseCode() == 200) {
                    try {
                        JSONObject json = new JSONObject(response.get());
                        int status = json.getInt("status");//status200代表成功，其他失败
                        if (status != 200) {
                            JXUtils.mLog("失败");
                            PromptManager.closeProgressDialog();
                        } else {
                            JXUtils.mLog("成功");
                            // On success the refresh flag is set again, this time from the
                            // announcement's own live type rather than the global mall type.
                            if (CheckAnnounceActivity.announce.getLiveType().equals("WX_MALL")) {
                                WxMallListFragment.isWXRefresh=true;
                            } else {
                                PubMallFragment.isPUBRefresh =true;
                            }
                            tip("直播已关闭");
                            exit();
                        }
                    } catch (Exception e) {
                        JXUtils.mLog("保存直播通告：" + e.toString());
                        PromptManager.closeProgressDialog();
                    }
                } else {
                    PromptManager.closeProgressDialog();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                JXUtils.mLog("失败");
                PromptManager.closeProgressDialog();
            }

            @Override
            public void onFinish(int what) {


            }
        });
    }
}
