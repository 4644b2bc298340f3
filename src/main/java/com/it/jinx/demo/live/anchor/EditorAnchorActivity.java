/*
 * Lets the user edit an existing anchor: it loads the record whose id comes in the "to1" extra,
 * fills the form, and posts the edited record back to pubAnchorInfo/saveOrUpdate. The head photo
 * and up to three life photos can be replaced from the camera or the gallery. Each chosen file is
 * uploaded on its own background thread, and the resulting URL arrives as an UploadImg event on
 * the main thread. The index field decides whether that URL becomes the head photo or is appended
 * to imgs, and uploading counts pending uploads so the picker buttons stay locked until they
 * finish. A successful save sets AnchorListActivity.isRefresh and closes the screen.
 */
package com.it.jinx.demo.live.anchor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.it.jinx.demo.constant.BaseResponse;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.bean.Anchor;
import com.it.jinx.demo.live.bean.PubAnchorPhoto;
import com.it.jinx.demo.model.UploadImg;
import com.it.jinx.demo.utils.GalleryUtil;
import com.it.jinx.demo.utils.ImageUtils;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.MyOSSUtils;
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

public class EditorAnchorActivity extends BaseActivity {
    private Context context;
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
    @BindView(R.id.save)
    TextView mSave;
    private Dialog mDialog;
    //-1:未选择图片 0：主播头像 2：生活照
    private int index = -1;
    /**
     * Life-photo URLs in display order; the adapter shows this same list. The picker keeps it at
     * three or fewer, and save needs at least three and writes back only the first three.
     */
    private List<String> imgs = new ArrayList<>();
    private AnchorImgAdapter adapter;
    private Anchor anchor;
    private String anchorId;
    //主播头像
    private String img1;
    // Uploads started that have not ended yet; `index` must not change meanwhile.
    private int uploading = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_anchor);
        ButterKnife.bind(this);
        // Registered before any upload can start, so every UploadImg event reaches onGetMessage;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        context = this;
        anchorId = getIntent().getStringExtra("to1");
        getAnchor(anchorId);
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });
        // Tapping a life photo asks for confirmation, then removes the URL at that position.
        mHzList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new iOSAlertDialog(context).builder()
                        .setTitle("提示")
                        .setMsg("您确定要删除该图片吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JXUtils.mLog("删除");
                                imgs.remove(position);
                                // Visibility rule shared with setView and onGetMessage. No photos
                                // shows only the large add button, one or two photos show the list
                                // plus the small add button, and three photos hide both add
                                // buttons. Example: removing one of three photos leaves two, so
                                // the small add button returns.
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
                                // The adapter is created lazily over imgs; later changes only need
                                // a notify.
                                if (adapter == null) {
                                    adapter = new AnchorImgAdapter(imgs, context);
                                    mHzList.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
            }
        });
    }

    @OnClick({R.id.head, R.id.add, R.id.img_add, R.id.save})
    public void onClick(View view) {
        // While uploads are pending, only save gets through. Example: with two gallery photos
        // still uploading, uploading is 2, so a tap on the head shows the wait tip.
        if (uploading > 0 && view.getId() != R.id.save) {
            tip("上传中，请稍候");
            return;
        }
        switch (view.getId()) {
            case R.id.head:
                index = 0;
                showImg();
                break;
            // Both add buttons choose life photos; they differ only in which one is visible for
            // the current photo count.
            case R.id.add:
                index = 2;
                showImg();
                break;
            case R.id.img_add:
                index = 2;
                showImg();
                break;
            case R.id.save:
                save();
                break;
        }
    }

    //选择图片来源
    private void showImg() {
        // A new bottom sheet offering camera, gallery or cancel is built on every call.
        final Dialog mDialog = new Dialog(context, R.style.my_dialog_t);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.alertdialog, null);

        TextView cameral = (TextView) root.findViewById(R.id.tv_content1);
        cameral.setText("拍照");
        cameral.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SdCardPath")
            @Override
            public void onClick(View view)

            {
                mDialog.dismiss();
                // onActivityResult's 5001 branch reads the captured file from
                // ImageUtils.imageUriFromCamera.
                ImageUtils.openCameraImage(EditorAnchorActivity.this);
            }
        });
        TextView album = (TextView) root.findViewById(R.id.tv_content2);
        album.setText("相册");
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)

            {
                mDialog.dismiss();
                ISListConfig config = new ISListConfig.Builder()
                        .multiSelect(true)
                        .rememberSelected(false)
                        .btnTextColor(Color.WHITE)//文字的颜色
                        .title("图片")
                        .titleColor(Color.WHITE)
                        .titleBgColor(Color.parseColor("#169af3"))
                        .needCrop(false)
                        .needCamera(false)
                        .maxNum(index == 2 ? (3 - imgs.size()) : 1)
                        .build();
                // Request code 101 is matched in onActivityResult, which reads the chosen paths
                // from the "result" extra.
                ISNav.getInstance().toListActivity(context, config, 101);
            }
        });
        TextView cancel = (TextView) root.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); //添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // Measuring with unspecified specs gives the sheet's natural height, which is used as the
        // window height while the width spans the screen.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    //获取主播信息
    private void getAnchor(String id) {
        Request<String> re = NoHttp.createStringRequest(Net.BASE_URL + "/pubAnchorInfo/getPubAnchorInfoById?id=" + id,
                RequestMethod.POST);
        re.setDefineRequestBodyForJson(""); //将字符串设置给Request作为请求体
        request(0, re, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialog(context, "加载中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    BaseResponse baseResponse = JSON.parseObject(response.get(), BaseResponse.class);
                    // The envelope's data string is parsed into an Anchor. If the request fails or
                    // this throws, anchor stays null and save reports the load failure.
                    JSONObject jo = new JSONObject(baseResponse.getData());
                    anchor = JSON.parseObject(jo.toString(), Anchor.class);
                    setView();
                } catch (Exception e) {
                    JXUtils.mLog("获取主播详情：" + e.toString());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {
                PromptManager.closeProgressDialog();
            }
        });
    }

    private void setView() {
        // Keeps the server's head photo URL, so save passes the head check without a new upload.
        img1 = anchor.getImgUrl();
        PubAnchorPhoto ap;
        // Appends the URLs of photos 0 to 2, in order, to imgs; save later writes imgs back to
        // those same three photo objects.
        for (int i = 0; i < 3; i++) {
            ap = anchor.getPhotos().get(i);
            imgs.add(ap.getImgUrl());
        }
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
        Glide.with(context).load(anchor.getImgUrl()).into(mHead);
        mName.setText(anchor.getName());
        mPhone.setText(anchor.getPhone());
        // Stature and weight are numbers; concatenating an empty string turns them into text.
        mHeight.setText(anchor.getStature() + "");
        mWeight.setText(anchor.getWeight() + "");
    }

    /**
     * Checks run in order, and the first failure shows its tip and stops. The order is: anchor
     * loaded, all four fields non-empty, head photo present, three life photos present.
     */
    private void save() {
        if (anchor == null) {
            tip("主播信息加载失败");
        } else if (JXUtils.getEditTextStr(mName).equals("") ||
                JXUtils.getEditTextStr(mPhone).equals("") ||
                JXUtils.getEditTextStr(mHeight).equals("") ||
                JXUtils.getEditTextStr(mWeight).equals("")
                ) {
            tip("请将主播信息填写完整");
        } else if (img1 == null) {
            tip("请上传主播头像");
        } else if (imgs.size() < 3) {
            tip("请将生活照上传完整");
        } else {
            anchor.setName(JXUtils.getEditTextStr(mName));
            anchor.setPhone(JXUtils.getEditTextStr(mPhone));
            anchor.setStature(Integer.valueOf(JXUtils.getEditTextStr(mHeight)));
            anchor.setWeight(Integer.valueOf(JXUtils.getEditTextStr(mWeight)));
            anchor.setImgUrl(img1);
            // Photos are matched by list position, not by their old URLs. Example: deleting the
            // first of a, b, c and adding d gives b, c, d, so photo 0 gets b, photo 1 gets c and
            // photo 2 gets d.
            anchor.getPhotos().get(0).setImgUrl(imgs.get(0));
            anchor.getPhotos().get(1).setImgUrl(imgs.get(1));
            anchor.getPhotos().get(2).setImgUrl(imgs.get(2));
            Request<String> re = NoHttp.createStringRequest(Net.BASE_URL + "/pubAnchorInfo/saveOrUpdate",
                    RequestMethod.POST);
            re.setDefineRequestBodyForJson(JSON.toJSONString(anchor)); //将主播信息的JSON字符串设置给Request作为请求体
            request(0, re, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                    PromptManager.showProgressDialog(context, "保存中");
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    // Success needs both HTTP 200 and a body status of 200. Any other body status
                    // shows the server's message and keeps the screen open.
                    if (response.getHeaders().getResponseCode() == 200) {
                        try {
                            JSONObject jo = new JSONObject(response.get());
                            if (jo.getInt("status") == 200) {
                                tip("编辑成功");
                                // Makes AnchorListActivity reload page 1 when it resumes after
                                // this screen closes.
                                AnchorListActivity.isRefresh = true;
                                NetworkConst.appManager.finishActivity();
                            } else {
                                tip(jo.getString("message"));
                            }
                        } catch (Exception e) {
                            JXUtils.mLog("保存直播通告：" + e.toString());
                        }
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    JXUtils.mLog("失败");
                }

                @Override
                public void onFinish(int what) {
                    PromptManager.closeProgressDialog();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery result starts no upload.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 5001:
                // Uploads only when ImageUtils still holds a camera URI; GalleryUtil resolves the
                // file path from it.
                if (ImageUtils.imageUriFromCamera != null) {

                    String path = GalleryUtil.getPath(this, ImageUtils.imageUriFromCamera);
                    upImage(path);
                }
                break;
            case 101:
                List<String> pathList = data.getStringArrayListExtra("result");
                // Each selected file gets its own upload and so its own event; with index 2, each
                // arriving URL is appended.
                for (String path : pathList) {
                    upImage(path);
                }
                break;
            default:
                break;
        }
    }

    //上传图片
    private void upImage(final String img) {
        // Incremented on the main thread before the thread starts, so the guard in onClick sees
        // the pending upload at once.
        uploading++;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, so the blocking upload does not hold up the UI.
                MyOSSUtils.getInstance().upImagePart(context, "Anchor", img, false);
                // Runs after the UploadImg event (already queued to the main thread) or after a failure.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The decrement happens on the main thread, in step with onClick's check,
                        // and the test keeps the counter from going below zero.
                        if (uploading > 0) {
                            uploading--;
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Delivered on the main thread; it also closes any open progress dialog. The URL goes to the
     * head photo when index is 0, is appended to imgs when index is 2, and is dropped for any
     * other index, such as -1 before any button was pressed. Example: three gallery picks with no
     * life photos produce three events, imgs grows to three, and both add buttons are hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(final UploadImg img) {
        PromptManager.closeProgressDialog();
        JXUtils.mLog(img.getUrl());
        switch (index) {
            case 0:
                img1 = img.getUrl();
                Glide.with(context).load(img1).into(mHead);
                break;
            case 2:
                imgs.add(img.getUrl());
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
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // context is this activity, so this undoes the register call in onCreate.
        EventBus.getDefault().unregister(context);
    }
}
