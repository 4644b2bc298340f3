/*
 * Runs a form for creating or editing a live-stream announcement: cover image, title, up to three
 * tags, start time, anchor and a product list. On start it loads the tag and anchor choices from
 * the server. Cover uploads and product picks come back as EventBus events, not return values.
 * Save posts the `announce` object as JSON, then logs in to the live-room SDK and creates a chat
 * room whose id is built from the saved record before the screen closes. The static `edAnnounce`,
 * when set before launch, switches the form into edit mode.
 */
package com.it.jinx.demo.live;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.hh.timeselector.timeutil.datedialog.DateListener;
import com.hh.timeselector.timeutil.datedialog.TimeSelectorDialog;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.BagListAdapter;
import com.it.jinx.demo.adapter.HorImgAdapter;
import com.it.jinx.demo.adapter.LabelAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.BaseResponse;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.bean.Anchor;
import com.it.jinx.demo.live.bean.Announce;
import com.it.jinx.demo.live.bean.BagGoods;
import com.it.jinx.demo.live.bean.Label;
import com.it.jinx.demo.model.UploadImg;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.GalleryUtil;
import com.it.jinx.demo.utils.ImageUtils;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.MyOSSUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.CustomeGridView;
import com.it.jinx.demo.view.HorizontalListView;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.iOSAlertDialog;
import com.tencent.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.tencent.liteav.demo.lvb.liveroom.MLVBLiveRoomImpl;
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
import org.json.JSONException;
import org.json.JSONObject;

public class AddLiveActivity extends BaseActivity {

    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.cover)
    ImageView mCover;
    @BindView(R.id.title)
    EditText mTitle;
    @BindView(R.id.grid_label)
    CustomeGridView mGridLabel;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.anchor)
    TextView mAnchor;
    @BindView(R.id.add)
    ImageView mAdd;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.hz_list)
    HorizontalListView mHzList;
    @BindView(R.id.tip)
    TextView mTip;
    @BindView(R.id.count)
    TextView mCount;

    /**
     * Static so a caller can hand over an existing announcement before starting this screen;
     * init() and getLabel() read it to pick edit mode, and onDestroy clears it when the screen is
     * finishing.
     */
    public static Announce edAnnounce;

    /**
     * mDialog is the cover-source sheet and mDialog1 the product-list sheet; each is built fresh
     * every time it opens.
     */
    private Dialog mDialog, mDialog1;
    private Context context;
    private LabelAdapter labelAdapter;
    /**
     * Filled only by the getLabel response. The grid has no adapter until then, so the item-click
     * handler only runs once this list exists.
     */
    private List<Label> labels;
    /**
     * Filled by getAnchor; the picker's selected index reads from this list directly.
     */
    private List<Anchor> anchors;
    /**
     * The object sent on save. In edit mode it is the same instance as edAnnounce, so form changes
     * write into that shared object.
     */
    private Announce announce;
    /**
     * Number of selected tags, kept in step with `tags`; it enforces the three-tag cap.
     */
    private int count = 0;

    /**
     * Ids of the selected tags in the order they were picked; save() joins them with commas.
     */
    private List<Integer> tags = new ArrayList<>();

    /**
     * Stays null until at least one anchor has loaded; onClick shows a prompt instead of the
     * picker while it is null.
     */
    private OptionsPickerView anchorPicker;
    /**
     * Supplies the nickname and avatar for createIMLiveRoom; set from the picker or from
     * edAnnounce.
     */
    private Anchor anchor;
    private TimeSelectorDialog dialog;
    private HorImgAdapter imgAdapter;
    /**
     * Products shown in the strip; replaced as a whole by each List<BagGoods> event.
     */
    private List<BagGoods> mBagGoods = new ArrayList<>();
    /**
     * Style id of each product in mBagGoods, in the same order; save() joins them into
     * liveProducts.
     */
    private List<String> goodStyles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_live);
        ButterKnife.bind(this);
        context = AddLiveActivity.this;
        // The activity registers as a subscriber so EventBus can deliver UploadImg and
        // List<BagGoods> to the two onGetMessage methods; it unregisters in onDestroy.
        EventBus.getDefault().register(context);

        // init() runs before the two requests so that `announce` exists and edit mode is set up
        // before any response arrives and touches them.
        init();
        getLabel();
        getAnchor();
    }

    private void init() {

        // The same MALL_TYLE value is written into liveType on save, and after a successful save
        // "WX_MALL" decides which list fragment is flagged for refresh.
        if (NetworkConst.MALL_TYLE.equals("WX_MALL")) {
            mTopBar.setTitle("发布私域直播");
        } else {
            mTopBar.setTitle("发布公域直播");
        }


        // Built once and reused on every tap of the time field.
        dialog = new TimeSelectorDialog(this);
        dialog.setTimeTitle("选择开播时间:");
        dialog.setIsShowtype(0);
        dialog.setCurrentDate(JXUtils.getToady2());
        dialog.setEmptyIsShow(false);
        dialog.setStartYear(2020);
        dialog.setDateListener(new DateListener() {
            @Override
            public void onReturnDate(String date) {

            }

            // The returned string is shown as is and parsed by JXUtils.strToDate into the start
            // date; the one-argument callback above is left empty.
            @Override
            public void onReturnDate(String date, int year, int month, int day, int hours, int minute, int second) {
                mTime.setText(date);
                announce.setLiveStartDate(JXUtils.strToDate(date));

            }
        });


        // Deselecting is always allowed. Selecting works only while count <= 2: with two chosen,
        // count 2 passes and becomes 3, and a fourth tap at count 3 shows the limit prompt
        // instead.
        mGridLabel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (labels.get(position).isSelect()) {
                    labels.get(position).setSelect(!labels.get(position).isSelect());
                    // Removing the id and decrementing count keeps `tags` and `count` matched to
                    // the label's select flag.
                    tags.remove(labels.get(position).getId());
                    count--;
                    labelAdapter.notifyDataSetChanged();
                } else {
                    if (count <= 2) {
                        labels.get(position).setSelect(!labels.get(position).isSelect());
                        tags.add(labels.get(position).getId());
                        count++;
                        labelAdapter.notifyDataSetChanged();
                    } else {
                        tip("最多选择3个标签");
                    }
                }
            }
        });


        // The left button asks for confirmation before leaving, like onBackPressed. Confirm closes
        // the screen through NetworkConst.appManager, and the cancel handler does nothing of its
        // own.
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                new iOSAlertDialog(AddLiveActivity.this).builder()
                        .setTitle("提示")
                        .setMsg("您的直播通告还未保存，确认退出吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                NetworkConst.appManager.finishActivity();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        })
                        .show();
            }

            @Override
            public void rightClick() {

            }
        });


        // Passes the current list so the product picker opens with the existing picks; the updated
        // list returns through onGetMessage(List).
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BageListActivity.setGoods(mBagGoods);
                ActivityUtil.start(context, BageListActivity.class, false);
            }
        });

        // A tap anywhere in the strip opens the full product sheet; the position is ignored.
        mHzList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showBags(mBagGoods);
            }
        });


        // Edit mode fills every field from the stored announcement; the cover hint is hidden
        // because a cover already exists.
        if (edAnnounce != null) {
            announce = edAnnounce;
            Glide.with(context).load(edAnnounce.getImgUrl()).into(mCover);
            mTip.setVisibility(View.GONE);

            mTitle.setText(edAnnounce.getLiveName());
            mTime.setText(JXUtils.dateToString3(edAnnounce.getLiveStartDate()));
            mAnchor.setText(edAnnounce.getAnchor().getName());

            mCount.setText("(已添加" + edAnnounce.getProducts().size() + "件）");


            // mBagGoods shares the announcement's product list, and goodStyles is rebuilt so an
            // unchanged save sends the same products.
            mBagGoods = announce.getProducts();

            goodStyles.clear();
            for (BagGoods goods : edAnnounce.getProducts()) {
                goodStyles.add(goods.getStyleId());
            }

            // Built so createIMLiveRoom has a nickname and avatar even when the picker is never
            // opened.
            anchor = new Anchor();
            anchor.setId(announce.getId());
            anchor.setName(announce.getAnchor().getName());
            anchor.setImgUrl(announce.getAnchor().getImgUrl());

            mAdd.setVisibility(View.GONE);
            mHzList.setVisibility(View.VISIBLE);
            imgAdapter = new HorImgAdapter(edAnnounce.getProducts(), context);
            mHzList.setAdapter(imgAdapter);


        } else {
            // New mode starts with an empty Announce; save() validates the fields that the form
            // fills in.
            announce = new Announce();

            mTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler serves the five views that ButterKnife binds here.
     */
    @OnClick({R.id.cover, R.id.time, R.id.anchor, R.id.add, R.id.save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cover://封面
                showImg();
                break;
            case R.id.add:
                // The add icon is only visible when no products are chosen, so the picker starts
                // from an empty list.
                BageListActivity.setGoods(new ArrayList<BagGoods>());
                ActivityUtil.start(context, BageListActivity.class, false);
                break;
            case R.id.time://时间选择
                dialog.show();
                break;
            case R.id.anchor://主播选择
                // The picker is null before the anchor response arrives or when it had no rows;
                // both cases show the no-anchor prompt.
                if (anchorPicker != null) {
                    anchorPicker.show();
                } else {
                    tip("暂无主播");
                }
                break;
            case R.id.save:
                save();
                break;
        }
    }


    /**
     * POSTs an empty JSON body with the filters in the query string: tag type 2 and the trade area
     * saved in preferences, or an empty value if none is saved. The "data" array becomes the Label
     * list.
     */
    private void getLabel() {

        Request<String> request = NoHttp.createStringRequest(Net.BASE_URL +
                "/pubTagVal/pubMall/anon/listPub?filter_EQI_tagType=2" +
                "&filter_EQS_tradeareaId=" + PrefUtil.getString("TRADEAREAID", ""), RequestMethod.POST);
        request.setDefineRequestBodyForJson("");
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only HTTP 200 is handled. Any other code leaves the tag grid empty without a
                // message.
                if (response.getHeaders().getResponseCode() == 200) {

                    try {
                        JSONObject object = new JSONObject(response.get());
                        labels = JSON.parseArray(object.getJSONArray("data").toString(), Label.class);

                        // In edit mode, tags and count are rebuilt from the announcement's tags,
                        // and each loaded label with a matching id is flagged so the adapter draws
                        // it as chosen.
                        if (edAnnounce != null) {
                            List<Label> edLabel = edAnnounce.getTags();
                            List<Integer> labelId = new ArrayList<>();
                            tags.clear();
                            for (Label label : edLabel) {
                                labelId.add(label.getId());
                                tags.add(label.getId());
                                count++;
                            }

                            for (int i = 0; i < labels.size(); i++) {
                                if (labelId.contains(labels.get(i).getId())) {
                                    labels.get(i).setSelect(true);
                                }
                            }
                        }

                        // The adapter is created only once `labels` is ready, which is what makes
                        // the grid tappable.
                        labelAdapter = new LabelAdapter(labels, context);
                        mGridLabel.setAdapter(labelAdapter);

                    } catch (JSONException e) {
                        JXUtils.mLog("获取标签==" + e.toString());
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
     * Asks for the first page of up to 100 anchors with status 2. The body is a BaseResponse whose
     * data is a JSON string holding the "rows" array.
     */
    private void getAnchor() {
        Request<String> request = NoHttp.createStringRequest(Net.BASE_URL +
                "/pubAnchorInfo/page?page=1&rows=100&filter_EQI_status=2", RequestMethod.POST);
        request.setDefineRequestBodyForJson("");
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.getHeaders().getResponseCode() == 200) {
                    try {

                        BaseResponse baseResponse = JSON.parseObject(response.get(), BaseResponse.class);
                        JSONObject object = new JSONObject(baseResponse.getData());//data的数据
                        anchors = JSON.parseArray(object.getJSONArray("rows").toString(), Anchor.class);
                        // The picker is built only when at least one anchor came back.
                        if (anchors.size() > 0) {
                            initPick();
                        }

                    } catch (JSONException e) {
                        JXUtils.mLog("获取主播==" + e.toString());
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
     * Names are added in the same order as `anchors`, so the picker's options1 index maps straight
     * back to an Anchor. A selection sets the anchorId that save() checks and the `anchor` used
     * for the chat room.
     */
    private void initPick() {
        List<String> as = new ArrayList<>();
        for (Anchor anchor : anchors) {
            as.add(anchor.getName());
        }

        anchorPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                JXUtils.mLog("选择--" + anchors.get(options1).getName());
                mAnchor.setText(anchors.get(options1).getName());
                announce.setAnchorId(anchors.get(options1).getId());
                anchor = anchors.get(options1);

            }
        }).build();
        anchorPicker.setTitleText("选择主播");
        anchorPicker.setNPicker(as);

    }

    /**
     * Checks run in order: cover, title, at least one tag, then anchor. The first failure shows a
     * prompt and returns with nothing sent; start time and products are not checked.
     */
    private void save() {

        if (announce.getImgUrl() == null || announce.getImgUrl().equals("")) {
            tip("请上传直播封面");
            return;
        }

        if (JXUtils.getEditTextStr(mTitle).equals("")) {
            tip("请填写直播间标题");
            return;
        }

        if (tags.size() < 1) {
            tip("请选择直播标签");
            return;
        }

        if (announce.getAnchorId() == null) {
            tip("请选择主播");
            return;
        }

        // Joins the ids with commas and no trailing comma: tags [3, 7, 12] gives "3,7,12".
        String tagId = "";

        for (int i = 0; i < tags.size(); i++) {
            if (i == tags.size() - 1) {
                tagId += String.valueOf(tags.get(i));
            } else {
                tagId += String.valueOf(tags.get(i)) + ",";
            }
        }


        // Same joining for product style ids; an empty goodStyles gives an empty string.
        StringBuilder prodIds = new StringBuilder();
        for (int i = 0; i < goodStyles.size(); i++) {
            if (i == goodStyles.size() - 1) {
                prodIds.append(goodStyles.get(i));
            } else {
                prodIds.append(goodStyles.get(i)).append(",");
            }
        }


        // The title, tags, products, live type and trade area are copied onto `announce` only
        // here, just before sending.
        announce.setLiveName(JXUtils.getEditTextStr(mTitle));
        announce.setLiveTags(tagId);
        announce.setLiveProducts(prodIds.toString());
        announce.setLiveType(NetworkConst.MALL_TYLE);
        announce.setTradeareaId(PrefUtil.getString("TRADEAREAID", ""));


        Request<String> request = NoHttp.createStringRequest(Net.BASE_URL +
                "/pubLiveInfo/saveOrUpdate", RequestMethod.POST);
        request.setDefineRequestBodyForJson(JSON.toJSONString(announce));
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialog(context, "保存中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                PromptManager.closeProgressDialog();
                // Success needs both HTTP 200 and a body "status" of 200. A non-200 body status
                // shows the server's "message".
                if (response.getHeaders().getResponseCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(response.get());
                        JXUtils.mLog(response.get());
                        if (object.getInt("status") == 200) {
                            tip("保存成功，等待创建聊天室");

                            // Sets the static refresh flag of the list matching this live type so
                            // that list reloads.
                            if (announce.getLiveType().equals("WX_MALL")) {
                                WxMallListFragment.isWXRefresh = true;
                            } else {
                                PubMallFragment.isPUBRefresh = true;
                            }

                            // Joins the tenant id, the anchor id and the saved record's data.id
                            // into the chat-room id, which is also the user id for the login in
                            // createIMLiveRoom.
                            String roomId = NetworkConst.BASE_TENANTID + announce.getAnchorId() + object.getJSONObject("data").getInt("id");


                            createIMLiveRoom(roomId);

                        } else {
                            tip(object.getString("message"));
                        }

                    } catch (Exception e) {
                        JXUtils.mLog("保存直播通告：" + e.toString());
                    }
                } else {
                    tip("请求失败");
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                PromptManager.closeProgressDialog();
                tip("请求失败");
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Bottom sheet offering camera, album or cancel; it is rebuilt on every open.
     */
    @SuppressLint("SetTextI18n")
    private void showImg() {

        mDialog = new Dialog(context, R.style.my_dialog_t);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alertdialog, null);
        TextView camera = root.findViewById(R.id.tv_content1);
        camera.setText("拍照");
        camera.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SdCardPath")
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // The camera result is handled by the 5001 case in onActivityResult, which reads
                // ImageUtils.imageUriFromCamera.
                ImageUtils.openCameraImage(AddLiveActivity.this);
            }
        });
        TextView album = root.findViewById(R.id.tv_content2);
        album.setText("相册");
        album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // Multi-select is on, but maxNum(1) caps the choice at one image, and
                // onActivityResult uses only the first path.
                ISListConfig config = new ISListConfig.Builder()
                        // 是否多选
                        .multiSelect(true)
                        // 是否记住上次选中记录
                        .rememberSelected(false)
                        // 按钮文字颜色
                        .btnTextColor(Color.WHITE)
                        // 标题
                        .title("图片")
                        // 标题文字颜色
                        .titleColor(Color.WHITE)
                        // TitleBar背景色
                        .titleBgColor(Color.parseColor("#169af3"))
                        .needCrop(false)
                        // 第一个是否显示相机
                        .needCamera(false)
                        // 最大选择图片数量
                        .maxNum(1)
                        .build();

                // Request code 101 matches the album case in onActivityResult.
                ISNav.getInstance().toListActivity(context, config, 101);
            }
        });


        TextView cancel = root.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        // measure(0, 0) passes unspecified specs, so the measured height is the content's natural
        // height, which becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is Activity.RESULT_CANCELED, so a cancelled camera or album returns early without
        // reading data.
        if (resultCode == 0) {
            return;
        }
        String path = "";
        switch (requestCode) {

            case 101:
                // The image selector returns the chosen paths under the "result" extra.
                ArrayList<String> pathList = data.getStringArrayListExtra("result");
                upImage(pathList.get(0));
                break;
            case 5001:
                // Without a stored camera URI nothing is uploaded.
                if (ImageUtils.imageUriFromCamera != null) {
                    path = GalleryUtil.getPath(AddLiveActivity.this, ImageUtils.imageUriFromCamera);
                    upImage(path);
                }
                break;
        }

    }

    /**
     * The upload runs off the main thread; its result arrives as an UploadImg event handled by
     * onGetMessage(UploadImg).
     */
    private void upImage(final String img) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MyOSSUtils.getInstance().upImagePart(context, "LIVE", img, false);
            }
        }).start();
    }

    /**
     * Delivered on the main thread so views can be updated. A resize query on the same URL, 100
     * pixels wide, serves as the thumbnail while the full image loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UploadImg uploadImg) {
        mTip.setVisibility(View.GONE);
        PromptManager.closeProgressDialog();
        JXUtils.mLog(JSON.toJSONString(uploadImg));

        Glide.with(context)
                .load(uploadImg.getUrl())
                .thumbnail(Glide.with(context).load(uploadImg.getUrl() + "?x-oss-process=image/resize,w_100,limit_0"))
                .into(mCover);

        // This is the imgUrl that save() checks first.
        announce.setImgUrl(uploadImg.getUrl());

    }

    /**
     * Replaces the product list with the received one and rebuilds goodStyles from it. An empty
     * list brings back the add icon and hides the strip and the add-more link.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(List<BagGoods> mBagGoods) {
        JXUtils.mLog("接收到list");

        this.mBagGoods = null;
        goodStyles.clear();

        this.mBagGoods = mBagGoods;

        mCount.setText("(已添加" + mBagGoods.size() + "件）");
        if (this.mBagGoods == null || this.mBagGoods.size() == 0) {
            mAdd.setVisibility(View.VISIBLE);
            mHzList.setVisibility(View.GONE);
            mTvAdd.setVisibility(View.GONE);
        } else {
            mAdd.setVisibility(View.GONE);
            mHzList.setVisibility(View.VISIBLE);
            mTvAdd.setVisibility(View.VISIBLE);

            for (BagGoods goods : this.mBagGoods) {
                goodStyles.add(goods.getStyleId());
            }

            imgAdapter = new HorImgAdapter(this.mBagGoods, context);
            mHzList.setAdapter(imgAdapter);
        }
    }


    /**
     * Unregistering stops events reaching a destroyed activity, and closing the progress dialog
     * covers the exits from createIMLiveRoom.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(context);
        PromptManager.closeProgressDialog();
        // Clearing it here makes the next launch start as a new announcement unless it is set
        // again. A screen made again after a configuration change still edits it.
        if (isFinishing()) {
            edAnnounce = null;
        }
    }

    /**
     * Call before starting the screen: a non-null value opens it in edit mode, and null opens a
     * blank form.
     */
    public static void setEdAnnounce(Announce ed) {
        edAnnounce = ed;
    }

    /**
     * Bottom sheet listing every product; a null or empty list shows a prompt instead.
     */
    private void showBags(List<BagGoods> caches) {
        if (caches == null || caches.size() <= 0) {
            tip("暂无商品");
            return;
        }
        mDialog1 = new Dialog(AddLiveActivity.this, R.style.my_dialog_t);
        LinearLayout root = (LinearLayout) LayoutInflater.from(AddLiveActivity.this).inflate(R.layout.list_bags, null);
        ListView listView = root.findViewById(R.id.list_bag);
        TextView count = root.findViewById(R.id.count);

        count.setText("全部宝贝：" + caches.size());

        BagListAdapter chatAdapter = new BagListAdapter(caches, context);
        listView.setAdapter(chatAdapter);

        // The list height is set before root.measure below, so the measured sheet height includes
        // every row.
        JXUtils.setListViewHeight(listView);

        mDialog1.setContentView(root);
        Window dialogWindow = mDialog1.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        mDialog1.setCanceledOnTouchOutside(true);
        mDialog1.show();

    }


    /**
     * Sets the user manager's nickname, avatar and user id from `anchor` and roomId, logs in, then
     * waits 1500 ms before creating the chat room with the same id.
     */
    private void createIMLiveRoom(final String roomId) {

        PromptManager.showProgressDialog(context, "创建聊天室");

        TCUserMgr.getInstance().setmNickName(anchor.getName());
        TCUserMgr.getInstance().setmUserAvatar(anchor.getImgUrl());
        TCUserMgr.getInstance().setmUserId(roomId);

        TCUserMgr.getInstance().login(roomId, NetworkConst.PHONE);

        // 等待登录完成后再创建聊天室
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Success and error both log out, close the progress dialog and finish, so the
                // screen closes either way; the announcement was already saved by then.
                MLVBLiveRoomImpl.sharedInstance(context).createChatRoom(roomId,
                        new IMLVBLiveRoomListener.CreateRoomCallback() {
                            @Override
                            public void onError(int errCode, String errInfo) {
                                JXUtils.mLog("创建房间失败");

                                MLVBLiveRoomImpl.sharedInstance(context).logout();

                                PromptManager.closeProgressDialog();

                                finish();
                            }

                            @Override
                            public void onSuccess(final String roomID) {
                                JXUtils.mLog("IM群组创建成功：" + roomID);

                                MLVBLiveRoomImpl.sharedInstance(context).logout();

                                PromptManager.closeProgressDialog();

                                finish();
                            }
                        });

            }
        }, 1500);


    }


    /**
     * super is not called, so Back leaves only through the dialog's confirm button, the same path
     * as the top bar's left button.
     */
    @Override
    public void onBackPressed() {
        new iOSAlertDialog(AddLiveActivity.this).builder()
                .setTitle("提示")
                .setMsg("您的直播通告还未保存，确认退出吗？")
                .setCancelable(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        NetworkConst.appManager.finishActivity();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }
}
