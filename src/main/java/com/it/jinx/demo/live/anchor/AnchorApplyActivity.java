/*
 * Collects an anchor application made of four text fields, a head photo, three life photos, a
 * verification video and two ID card photos, and posts it as JSON. Each media tap stores a slot
 * number in index and opens a picker. onActivityResult hands every chosen file path to upImage,
 * which uploads it on a worker thread. onGetMessage receives UploadImg events on the main thread
 * and stores the returned URL in the field that index selects. The uploading counter ties these
 * steps together, because picker taps are refused while it is above zero.
 */
package com.it.jinx.demo.live.anchor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.AnchorImgAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.bean.Anchor;
import com.it.jinx.demo.live.bean.PubAnchorPhoto;
import com.it.jinx.demo.model.UploadImg;
import com.it.jinx.demo.utils.GalleryUtil;
import com.it.jinx.demo.utils.ImageUtils;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.MyOSSUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.HorizontalListView;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.WHImageView;
import com.it.jinx.demo.view.iOSAlertDialog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * Paired with AnchorApplyActivityPermissionsDispatcher, which calls upImg once the permissions
 * listed on it are held.
 */
@RuntimePermissions
public class AnchorApplyActivity extends BaseActivity {
    /**
     * Always this activity, set in onCreate; dialogs, Glide and the adapter use it.
     */
    public Context context;
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.head)
    WHImageView mHead;
    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.height)
    EditText mHeight;
    @BindView(R.id.weight)
    EditText mWeight;
    @BindView(R.id.add)
    ImageView mAdd;
    @BindView(R.id.hz_list)
    HorizontalListView mHzList;
    @BindView(R.id.img_add)
    ImageView mImgAdd;
    @BindView(R.id.video)
    WHImageView mVideo;
    @BindView(R.id.example)
    TextView mExample;
    @BindView(R.id.card1)
    ImageView mCard1;
    @BindView(R.id.card2)
    ImageView mCard2;
    @BindView(R.id.apply)
    Button mApply;
    /**
     * Slot chosen by the last tap: 0 head, 2 life photos, 4 video, 5 and 6 the ID card sides. At
     * -1, before any tap, an arriving result matches no case in onGetMessage and is stored
     * nowhere.
     */
    private int index = -1;//暂存ID
    /**
     * URLs of uploaded life photos; the picker limit keeps it at three or fewer, and the adapter
     * is built on this same list.
     */
    private List<String> imgs = new ArrayList();
    /**
     * Filled by onGetMessage: img1 for slot 0, img5 for slot 4 (video), img6 and img7 for slots 5
     * and 6. Each stays null until its upload reports back, and save refuses while any of them is
     * null.
     */
    private String   img1;
    private String   img5;
    private String   img6;
    private String   img7;
    /**
     * Kept as a field so the video dialog's own click listeners can dismiss it.
     */
    private Dialog   mDialog1;
    /**
     * Created lazily the first time imgs changes.
     */
    private AnchorImgAdapter adapter;
    // Uploads started that have not ended yet; `index` must not change meanwhile.
    private int uploading = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_apply);
        ButterKnife.bind(this);
        // Must precede any upload so UploadImg events have a receiver; undone in onDestroy.
        EventBus.getDefault().register(this);
        context = this;
        // Asks for camera, audio and storage access up front; the method it leads to, upImg, does
        // nothing itself.
        AnchorApplyActivityPermissionsDispatcher.upImgWithCheck(this);
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });
        mHzList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Tapping a life photo asks for confirmation before removing it.
                new iOSAlertDialog(context).builder()
                        .setTitle("提示")
                        .setMsg("您确定要删除该图片吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JXUtils.mLog("删除");
                                // Removing at position shifts later photos left, so the list order
                                // stays the upload order.
                                imgs.remove(position);
                                // With photos present, the list shows and the large add button
                                // hides, and the small add button stays until three exist.
                                // Example: deleting one of three leaves 2, so mImgAdd reappears
                                // and the picker will allow 3 - 2 = 1 more.
                                if (imgs.size() > 0) {
                                    mHzList.setVisibility(View.VISIBLE);
                                    mAdd.setVisibility(View.GONE);
                                    if (imgs.size() >= 3) {
                                        mImgAdd.setVisibility(View.GONE);
                                    } else {
                                        mImgAdd.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    mHzList.setVisibility(View.GONE);
                                    mAdd.setVisibility(View.VISIBLE);
                                    mImgAdd.setVisibility(View.GONE);
                                }
                                // The adapter receives imgs itself, so notifyDataSetChanged is
                                // enough to show the removal.
                                if (adapter == null) {
                                    adapter = new AnchorImgAdapter(imgs, context);
                                    mHzList.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        })
                        .setNegativeButton("取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).show();

            }
        });
    }

    @OnClick({R.id.head, R.id.apply, R.id.video, R.id.example, R.id.card1, R.id.card2, R.id.add, R.id.img_add})
    public void onClick(View v) {
        // Only apply gets through while uploads are pending. Picking two gallery photos makes
        // uploading 2, and a tap on card1 then only shows a tip until both workers finish, so
        // index still points at the slot the pending results belong to.
        if (uploading > 0 && v.getId() != R.id.apply) {
            tip("上传中，请稍候");
            return;
        }
        switch (v.getId()) {
            case R.id.head:
                index = 0;
                showImg();
                break;
            case R.id.video:
                index = 4;
                showViedo();
                break;
            case R.id.card1:
                index = 5;
                showImg();
                break;
            case R.id.card2:
                index = 6;
                showImg();
                break;
            // The large and the small add buttons both target life photo slot 2.
            case R.id.add:
                index = 2;
                showImg();
                break;
            case R.id.img_add:
                index = 2;
                showImg();
                break;
            // save checks only which slots are filled, not whether uploads are still running.
            case R.id.apply:
                save();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] grantResults, @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, grantResults, results);
        // The dispatcher calls upImg when its own request code comes back fully granted.
        AnchorApplyActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, results);
    }

    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void upImg() {

    }

    /**
     * Bottom sheet offering camera, album or cancel. onActivityResult reads camera results under
     * code 5001 from ImageUtils.imageUriFromCamera, and album results under 101.
     */
    private void showImg() {
        final Dialog mDialog = new Dialog(context, R.style.my_dialog_t);
        LinearLayout root = (LinearLayout) LayoutInflater.from(
                context).inflate(R.layout.alertdialog, null);
        TextView tv1 = (TextView) root.findViewById(R.id.tv_content1);
        tv1.setText("拍照");
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("SdCardPath")
            public void onClick(View v) {
                mDialog.dismiss();
                ImageUtils.openCameraImage(AnchorApplyActivity.this);
            }
        });
        TextView tv2 = (TextView) root.findViewById(R.id.tv_content2);
        tv2.setText("相册");
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                ISListConfig config = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(true)
                        // 是否记住上次选中记录
                        .rememberSelected(false)
                        // “确定”按钮文字颜色
                        .btnTextColor(Color.WHITE)
                        .title("图片")
                        .titleColor(Color.WHITE)
                        .titleBgColor(Color.parseColor("#169af3"))
                        .needCrop(false)
                        // 第一个是否显示相机
                        .needCamera(false)
                        // 最大选择图片数量
                        .maxNum(index == 2 ? 3 - imgs.size() : 1)
                        .build();
                // Code 101 must match the multi-select branch in onActivityResult, which reads the
                // "result" list extra.
                ISNav.getInstance().toListActivity(context, config, 101);
            }
        });
        TextView tv3 = (TextView) root.findViewById(R.id.cancel);
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(root);
        // The sheet spans the screen width at the bottom.
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = (int) getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes an unspecified measure spec, so the measured height is the
        // content's natural height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    private void showViedo() {
        mDialog1 = new Dialog(context, R.style.my_dialog_t);
        LinearLayout root = (LinearLayout) LayoutInflater.from(
                context).inflate(R.layout.alertdialog, null);
        TextView tv1 = (TextView) root.findViewById(R.id.tv_content1);
        tv1.setVisibility(View.GONE);
        TextView tv2 = (TextView) root.findViewById(R.id.tv_content2);
        tv2.setText("本地上传");
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog1.dismiss();
                Intent intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 102);
            }
        });
        TextView tv3 = (TextView) root.findViewById(R.id.cancel);
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog1.dismiss();
            }
        });
        mDialog1.setContentView(root);
        Window dialogWindow = mDialog1.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = (int) getResources().getDisplayMetrics().widthPixels;
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        mDialog1.setCanceledOnTouchOutside(true);
        mDialog1.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, so backing out of any picker uploads nothing.
        if (resultCode == 0)
            return;
        switch (requestCode) {
            case 5001:  //相机
                // Without a stored camera URI nothing is uploaded.
                if (ImageUtils.imageUriFromCamera != null) {
                    upImage(GalleryUtil.getPath(this, ImageUtils.imageUriFromCamera));
                }
                break;
            case 101://相册多选
                // Each selected path becomes its own upload and its own UploadImg event; in slot 2
                // each event appends one URL.
                List<String> paths = data.getStringArrayListExtra("result");
                for (int i = 0; i < paths.size(); i++) {
                    upImage(paths.get(i));
                }

                break;
            case 102:
                // This dialog stays open until onGetMessage closes it when a result arrives.
                PromptManager.showProgressDialog(context, "视频上传中");
                String videoPath = GalleryUtil.getPath(this, data.getData());
                upImage(videoPath);
                break;
            case 103:
                // Code 103 carries a ready file path in the intent_path extra.
                upImage(data.getStringExtra("intent_path"));
                break;
        }
    }

    /**
     * The counter rises on the main thread before the worker starts, so onClick sees the pending
     * upload at once. The decrement is posted back to the main thread, so the counter is only
     * touched there.
     */
    private void upImage(final String img) {
        uploading++;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking upload, kept off the main thread.
                MyOSSUtils.getInstance().upImagePart(context, "Anchor", img, false);
                // Runs after the UploadImg event (already queued to the main thread) or after a failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The guard keeps the counter from going below zero.
                        if (uploading > 0) {
                            uploading--;
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * Runs on the main thread for every upload result. It first closes any progress dialog, then
     * stores the URL according to the current index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UploadImg uploadImg) {
        PromptManager.closeProgressDialog();
        JXUtils.mLog(uploadImg.getUrl());
        switch (index) {
            case 0:
                img1 = uploadImg.getUrl();
                // Loads the full image, with a copy resized by Alibaba Cloud OSS to 100 px wide as
                // the quicker thumbnail.
                Glide.with(context).
                        load(img1).
                        thumbnail(Glide.with(context).
                                load(img1 + "?x-oss-process=image/resize,w_100,limit_0")).into(mHead);
                break;
            case 2:
                // No duplicate check: picking the same file twice keeps both URLs.
                imgs.add(uploadImg.getUrl());
                if (imgs.size() > 0) {
                    mHzList.setVisibility(View.VISIBLE);
                    mAdd.setVisibility(View.GONE);
                    if (imgs.size() >= 3) {
                        mImgAdd.setVisibility(View.GONE);
                    } else {
                        mImgAdd.setVisibility(View.VISIBLE);
                    }
                } else {
                    mHzList.setVisibility(View.GONE);
                    mAdd.setVisibility(View.VISIBLE);
                    mImgAdd.setVisibility(View.GONE);
                }
                if (adapter == null) {
                    adapter = new AnchorImgAdapter(imgs, context);
                    mHzList.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                break;
            case 4:
                img5 = uploadImg.getUrl();
                // The preview is an OSS video snapshot taken at 3000 ms.
                Glide.with(context).
                        load(img5 + "?x-oss-process=video/snapshot,t_3000,m_fast")
                        .into(mVideo);
                PromptManager.closeProgressDialog();
                break;
            case 5:
                img6 = uploadImg.getUrl();
                Glide.with(context).
                        load(img6).
                        thumbnail(Glide.with(context).
                                load(img6 + "?x-oss-process=image/resize,w_100,limit_0")).into(mCard1);
                break;
            case 6:
                img7 = uploadImg.getUrl();
                Glide.with(context).
                        load(img7).
                        thumbnail(Glide.with(context).
                                load(img7 + "?x-oss-process=image/resize,w_100,limit_0")).into(mCard2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // context is this activity, the same object registered in onCreate.
        EventBus.getDefault().unregister(context);
    }

    /**
     * Checks in order: the text fields, then head, three life photos, video and both ID sides. The
     * first failure shows a tip and stops.
     */
    private void save() {
        if (JXUtils.getEditTextStr(mName).equals("") ||
                JXUtils.getEditTextStr(mPhone).equals("") ||
                JXUtils.getEditTextStr(mHeight).equals("") ||
                JXUtils.getEditTextStr(mWeight).equals("")) {
            tip("请将主播信息填写完整");
            return;
        }
        if (img1 == null) {
            tip("请上传主播头像");
            return;
        }
        if (imgs.size() < 3) {
            tip("请将生活照上传完整");
            return;
        }
        if (img5 == null) {
            tip("请上传主播认证视频");
            return;
        }
        if (img6 == null || img7 == null) {
            tip("请上传主播身份证正反面");
            return;
        }
        Anchor anchor = new Anchor();
        anchor.setId(null);
        anchor.setName(JXUtils.getEditTextStr(mName));
        anchor.setImgUrl(img1);
        // Height and weight go out as integers parsed from the text.
        anchor.setStature(Integer.valueOf(JXUtils.getEditTextStr(mHeight)));
        anchor.setWeight(Integer.valueOf(JXUtils.getEditTextStr(mWeight)));
        anchor.setPhone(JXUtils.getEditTextStr(mPhone));
        // Photo list order and types: three life photos with type 0, then the video with type 2,
        // then the ID front and back with type 1. Only the first three entries of imgs are sent.
        List<PubAnchorPhoto> photos = new ArrayList<>();
        PubAnchorPhoto p1 = new PubAnchorPhoto();
        p1.setImgUrl(imgs.get(0));
        p1.setImgType(0);
        photos.add(p1);
        PubAnchorPhoto p2 = new PubAnchorPhoto();
        p2.setImgUrl(imgs.get(1));
        p2.setImgType(0);
        photos.add(p2);
        PubAnchorPhoto p3 = new PubAnchorPhoto();
        p3.setImgUrl(imgs.get(2));
        p3.setImgType(0);
        photos.add(p3);
        PubAnchorPhoto p4 = new PubAnchorPhoto();
        p4.setImgUrl(img5);
        p4.setImgType(2);
        photos.add(p4);
        PubAnchorPhoto p5 = new PubAnchorPhoto();
        p5.setImgUrl(img6);
        p5.setImgType(1);
        photos.add(p5);
        PubAnchorPhoto p6 = new PubAnchorPhoto();
        p6.setImgUrl(img7);
        p6.setImgType(1);
        photos.add(p6);
        anchor.setPhotos(photos);
        // Trade area id from preferences, empty if never stored.
        anchor.setTradeareaId(PrefUtil.getString("TRADEAREAID", ""));
        String url = Net.BASE_URL + "/pubAnchorInfo/saveOrUpdate";
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // The request body is the fastjson serialization of anchor.
        request.setDefineRequestBodyForJson(JSON.toJSONString(anchor));
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialog(context, "保存中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Success needs both HTTP 200 and status 200 in the JSON body. It then sets the
                // static AnchorListActivity.isRefresh flag and closes this screen. Any other
                // status shows the server's message.
                if (response.getHeaders().getResponseCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(response.get());
                        if (object.getInt("status") == 200) {
                            tip("保存成功");
                            AnchorListActivity.isRefresh = true;
                            NetworkConst.appManager.finishActivity();
                        } else {
                            tip(object.getString("message"));
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged, and the user sees no tip.
                        JXUtils.mLog("保存直播通告：" + e.toString());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Network failures are only logged; onFinish still closes the dialog.
                JXUtils.mLog("失败");
            }

            @Override
            public void onFinish(int what) {
                // Runs after both success and failure, closing the dialog opened in onStart.
                PromptManager.closeProgressDialog();
            }
        });
    }


}
