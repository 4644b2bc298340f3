/*
 * Shows a full-screen image carousel whose pictures and interval come from the server, keeping the
 * screen on and swallowing the back key. On create it uses the system model to decide whether to
 * open serial ports, then wires the entry and exit tap handlers. On each resume it pauses the
 * carousel and sends request 35 with the device MAC through MirrorController. The reply is handled
 * as message 36, carrying the raw response string. That handler rebuilds wxBanners, reads the
 * interval and restarts the carousel, whose pages BannerViewHolder renders with Glide.
 */
package com.it.jinx.demo.mirror;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.uartdemo.SerialPort;
import com.igexin.sdk.PushManager;
import com.it.jinx.demo.R;
import com.it.jinx.demo.activity.MainWebActivity;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.listener.DoubleClickListener;
import com.it.jinx.demo.mirror.mirror_utils.HelpUtil;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.WxBanner;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.view.img.SmartImageView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class MirrorBannerActivity extends BaseActivity {
    @BindView(R.id.banner)
    MZBannerView mBanner;
    @BindView(R.id.exit1)
    View mExit;
    @BindView(R.id.exit2)
    View mExit2;
    @BindView(R.id.mirror_in)
    RelativeLayout mMirrorIn;

    /**
     * Created in initController with this activity registered as its mode-change listener.
     */
    private MirrorController mirrorController;
    /**
     * Page list handed to the carousel; cleared and refilled from each non-empty reply, one entry
     * per array element.
     */
    private List<WxBanner> wxBanners = new ArrayList<>();
    private Context context;
    private Unbinder unbinder;
    private SerialPort mSerialPort;
    /**
     * Read once in onCreate and sent as the device id with every banner request.
     */
    private String mac;
    /**
     * Seconds per slide; starts at 5 and is replaced by the first image's showTime on each
     * successful parse.
     */
    private int time = 5;

    private boolean exitFlag = false;
    /**
     * True unless the system model contains "rk". Serial ports are opened only when it is false,
     * and the value is passed on to MirrorShopActivity as FROMPZ.
     */
    private boolean fromPZ = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror_banner);
        unbinder = ButterKnife.bind(this);
        mac = JXUtils.getNewMac();

        context = this;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (JXUtils.getSystemModel().contains("rk")) {
            fromPZ = false;
        } else {
            fromPZ = true;
        }

        init();
        mMirrorIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shop screen opens only when JXUtils.isFastLongRefresh() returns true.
                if (JXUtils.isFastLongRefresh()) {
                    Intent intent = new Intent(MirrorBannerActivity.this, MirrorShopActivity.class);
                    intent.putExtra("FROMPZ", fromPZ);
                    startActivity(intent);
                }
            }
        });
    }

    private void init() {
        initController();

        // Serial setup runs only on rk-model devices. Any failure starts MainWebActivity and
        // returns early, which also skips installing the exit listener below.
        if (!fromPZ) {
            HelpUtil.serportlt = HelpUtil.mc.getSerialList();

            try {
                // A missing native library surfaces as UnsatisfiedLinkError, an Error rather than
                // an Exception, so it needs its own catch.
                mSerialPort = new SerialPort(13, 115200, 0);
                mSerialPort.rfid_poweron();
                mSerialPort.power_5Von();
                Log.e("main", "打开");
            } catch (UnsatisfiedLinkError e) {
                ActivityUtil.start(this, MainWebActivity.class, true);
                return;
            } catch (IOException e) {
                Log.e("main", "失败");
                ActivityUtil.start(this, MainWebActivity.class, true);
                return;
            }

            try {
                getSharedPreferences("setsurvey", 0);

                // The port must be obtained before it is opened and its input stream is read; a
                // null port or stream ends in the NullPointerException catch.
                HelpUtil.sp = HelpUtil.mc.getSerialPort("/dev/ttyS1", 115200);
                HelpUtil.mc.openSerialPort(HelpUtil.sp, "/dev/ttyS1", 13, 0);
                HelpUtil.mc.initReturnBySerialPort(HelpUtil.sp.getInputStream(), 0);

                PushManager.getInstance().turnOffPush(context);
                JXUtils.mLog("成功");

            } catch (NullPointerException e) {
                ActivityUtil.start(this, MainWebActivity.class, true);
                return;
            } catch (UnsatisfiedLinkError e) {
                ActivityUtil.start(this, MainWebActivity.class, true);
                return;
            } catch (NoClassDefFoundError e) {
                ActivityUtil.start(this, MainWebActivity.class, true);
                return;
            }
        }

        // Exit needs a double tap through DoubleClickListener and finishes the current activity
        // via the app manager.
        mExit.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onMultiClick(View v) {
                NetworkConst.appManager.finishActivity();
            }
        });
    }

    /**
     * Pauses rotation before requesting fresh pages; the reply later replaces the pages through
     * setPages and restarts rotation.
     */
    private void getDate() {
        if (mBanner != null) mBanner.pause();
        mirrorController.sendAsyncMessage(35, mac);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings, which nulls the bound view fields.
        unbinder.unbind();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBanner.pause();//暂停轮播
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner list is fetched again each time the screen returns
        // to the front.
        getDate();
        exitFlag = false;
    }

    @Override
    public void initController() {
        mirrorController = new MirrorController();
        mirrorController.setIModeChangeListener(this);
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Only message 36, the getBanner reply, is handled. An empty reply is skipped and leaves
        // the current pages untouched.
        if (msg.what == 36) {
            String value = msg.obj.toString();
            if (value != null && !TextUtils.isEmpty(value)) {
                try {
                    wxBanners.clear();
                    RResult rResult = JSON.parseObject(value, RResult.class);
                    // data must be a JSON array of objects, each with url and, on the first one,
                    // showTime.
                    JSONArray jsonArray = JSONArray.parseArray(rResult.getData());
                    // The interval comes from the first element only: showTime 8 gives time 8 and
                    // a delay of 8 * 1000 = 8000 ms. An empty array or a missing showTime throws
                    // and lands in the catch.
                    time = jsonArray.getJSONObject(0).getInteger("showTime");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        WxBanner banner = new WxBanner();
                        banner.setPic(jsonArray.getJSONObject(i).getString("url"));
                        wxBanners.add(banner);
                    }

                    mBanner.setPages(wxBanners, new MZHolderCreator<BannerViewHolder>() {
                        @Override
                        public BannerViewHolder createViewHolder() {
                            return new BannerViewHolder();
                        }
                    });
                    if (mBanner != null) {
                        mBanner.setDelayedTime(time * 1000);
                        mBanner.start();//开始轮播
                    }
                } catch (Exception e) {
                    tip("请上传轮播图");
                    finish();

                }
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the back key so back cannot leave the activity; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Each holder keeps the image view it inflated in createView and uses it in onBind, so both
     * calls must run on the same instance in that order.
     */
    public static class BannerViewHolder implements MZViewHolder<WxBanner> {
        private SmartImageView mImageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
            mImageView = (SmartImageView) view.findViewById(R.id.img_banner);
            return view;
        }

        @Override
        public void onBind(Context context, int position, WxBanner data) {
            // Loads the page's url into the image, with every Glide disk cache strategy enabled.
            Glide.with(context)
                    .load(data.getPic())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mImageView);

        }
    }

}
