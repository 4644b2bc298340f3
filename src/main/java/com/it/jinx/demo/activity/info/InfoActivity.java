/*
 * Shows the logged-in user's profile and device details, and lets the user change reader mode,
 * scan device and Bluetooth print width, clear the cache, check for an app update, share, open the
 * protocol or reset screens, and log out. onCreate binds the views and builds the three pickers,
 * then init fills the screen, wires listeners and finally creates the LoginController that logout
 * needs. Each picker saves its choice through PrefUtil, and init reads those values back for
 * display. The update check posts to an address taken from preferences and either hands off to
 * UpdateAppManager or reports that the app is current.
 */
package com.it.jinx.demo.activity.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.igexin.sdk.PushManager;
import com.it.jinx.demo.R;
import com.it.jinx.demo.activity.login.LoginController;
import com.it.jinx.demo.activity.login.ProtocolActivity;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.JSInterface;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.CProgressDialogUtils;
import com.it.jinx.demo.utils.DataCleanManager;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.UpdateAppHttpUtil;
import com.it.jinx.demo.utils.http.HttpListener;
import com.it.jinx.demo.utils.http.MNetHttp;
import com.it.jinx.demo.view.iOSAlertDialog;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class InfoActivity extends BaseActivity {


    @BindView(R.id.unit)
    TextView mUnit;
    @BindView(R.id.phone)
    TextView mPhone;
    @BindView(R.id.shop)
    TextView mShop;
    @BindView(R.id.role)
    TextView mRole;
    @BindView(R.id.time)
    TextView mTime;
    @BindView(R.id.is_bat)
    TextView mIsBat;
    @BindView(R.id.to_reset)
    RelativeLayout mToReset;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.exit)
    TextView mExit;
    @BindView(R.id.ll_bat)
    RelativeLayout mLlBat;
    @BindView(R.id.is_scan)
    TextView mIsScan;
    @BindView(R.id.ll_scan)
    RelativeLayout mLlScan;
    @BindView(R.id.version)
    TextView mVersion;
    @BindView(R.id.device)
    TextView mDevice;
    @BindView(R.id.ll_version)
    RelativeLayout mLlVersion;
    @BindView(R.id.ll_protocol)
    RelativeLayout mLlProtocol;
    @BindView(R.id.ll_share)
    RelativeLayout mLlShare;
    @BindView(R.id.ble_len)
    TextView mBleLen;
    @BindView(R.id.ll_ble)
    RelativeLayout mLlBle;
    @BindView(R.id.ll_cache)
    RelativeLayout mLlCache;
    @BindView(R.id.cache)
    TextView mCache;

    /**
     * Returned by ButterKnife.bind and released in onDestroy; unbinding nulls the bound view
     * fields.
     */
    private Unbinder unbinder;
    /**
     * Created at the end of init; the logout confirmation calls loginOut on it.
     */
    private LoginController loginController;
    private OptionsPickerView batPicker;
    private OptionsPickerView scanPicker;
    private OptionsPickerView blePick;
    /**
     * The activity itself, kept so anonymous listeners can pass it wherever a Context is needed.
     */
    private Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, and binding must come before init, which writes
        // to the bound views.
        setContentView(R.layout.activity_info);
        unbinder = ButterKnife.bind(this);
        context = this;
        // initPicker runs first so the three pickers exist before any row that opens them can be
        // clicked.
        initPicker();
        init();
    }

    private void init() {

        mName.setText(NetworkConst.USERNAME);
        mUnit.setText(NetworkConst.UNIT);
        mPhone.setText(NetworkConst.PHONE);
        mShop.setText(NetworkConst.SHOP);
        mRole.setText(NetworkConst.ROLE);
        mTime.setText(JXUtils.dateToString(Long.valueOf(NetworkConst.UPDATEDATE)));
        // Only the stored value 569 shows 80mm; the default 785 and any other value show 110mm,
        // matching the two values the width picker writes.
        if (PrefUtil.getInt("BLU_LENGTH", 785) == 569) {
            mBleLen.setText("80mm");
        } else {
            mBleLen.setText("110mm");
        }
        // These labels come from what the pickers last saved; with nothing saved they show the
        // first option of each picker.
        mIsBat.setText(PrefUtil.getString("BATMODE", "不使用"));
        mIsScan.setText(PrefUtil.getString("SCANMODE", "摄像头"));
        mLlBat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                batPicker.show();
            }
        });
        mLlScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanPicker.show();
            }
        });
        mLlProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(context, ProtocolActivity.class, false);
            }
        });
        mLlVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUpdate();
            }
        });

        mDevice.setText(JXUtils.getSystemModel() + "(Android " + Build.VERSION.RELEASE + ")");
        try {
            // getVersionName throws if the package lookup fails, and the screen then falls back to
            // the fixed text V 1.0.0.
            mVersion.setText("V " + getVersionName());
        } catch (Exception e) {
            mVersion.setText("V 1.0.0");
        }
        //缓存
        try {
            // If the size lookup throws, the click listener below is never set, so the cache row
            // shows 0K and does nothing when tapped.
            mCache.setText(DataCleanManager.getTotalCacheSize(this));
            mLlCache.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new iOSAlertDialog(context)
                            .builder()
                            .setTitle("提示")
                            .setMsg("您确定要清空缓存吗？")
                            .setCancelable(false)
                            .setPositiveButton("确认", new View.OnClickListener() {// 设置确认按钮
                                @Override
                                public void onClick(View v) {
                                    PromptManager.showProgressDialogC(context, "正在清理");
                                    // Clearing runs on the UI thread between showing and closing
                                    // the progress dialog, and the label is set to 0K without
                                    // measuring the size again.
                                    DataCleanManager.clearAllCache(context);
                                    mCache.setText("0K");
                                    PromptManager.closeProgressDialog();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {// 设置取消按钮
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
            });
        } catch (Exception e) {
            mCache.setText("0K");
        }
        // Runs last in init; the logout path depends on the controller it creates.
        initController();
    }

    /**
     * One handler serves the five views listed in this annotation, told apart by id; the reader,
     * scan, protocol, version and cache rows get their own listeners in init instead.
     */
    @OnClick({R.id.back, R.id.exit, R.id.ll_ble, R.id.ll_share, R.id.to_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                NetworkConst.appManager.finishActivity();
                break;
            case R.id.exit:
                //注销
                new iOSAlertDialog(context)
                        .builder()
                        .setTitle("提示")
                        .setMsg("您确定要注销登录吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {// 设置确认按钮
                            @Override
                            public void onClick(View v2) {
                                PromptManager.showProgressDialogC(context, "正在注销");
                                // The alias unbind is posted to this thread's queue, so it runs
                                // only after this click handler returns, that is, after loginOut
                                // has been called. The alias is GT_ followed by the tenant id, an
                                // underscore and the user id.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        //解除别名
                                        PushManager.getInstance().unBindAlias(context, "GT_" + NetworkConst.BASE_TENANTID + "_" + NetworkConst.ID, true);
                                    }
                                });
                                NetworkConst.MYLOGINOUT = false;
                                loginController.loginOut(context);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {// 设置取消按钮
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case R.id.ll_ble:
                blePick.show();
                break;
            case R.id.ll_share:
                new JSInterface(this).share("示例智能|欢迎使用示例智能APP|https://www.cloud.example/indexs/index.html");
                break;
            case R.id.to_reset:
                ActivityUtil.start(context, ResetActivity.class, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind throws if called twice, so onDestroy must stay its only caller.
        unbinder.unbind();
    }


    @Override
    public void initController() {
        loginController = new LoginController();
        // The activity registers itself as the controller's listener before the controller can be
        // used by logout.
        loginController.setIModeChangeListener(this);
        loginController.setDb(NetworkConst.kjdb);
    }

    public String getVersionName() throws Exception {
        //获取packagemanager实例
        PackageManager packageManager = getPackageManager();
        //getPackageName()是你当前类的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        // isUpdate compares this installed version name with the server's new_version.
        String version = packInfo.versionName;
        return version;
    }

    private void initPicker() {
        // The callback uses the position in this list: index 0 means no reader is used.
        final List types = new ArrayList();
        types.add("不使用");
        types.add("手持拍");
        types.add("高频读写器");
        types.add("大屏读写器");
        batPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                JXUtils.mLog("选择--" + types.get(options1));
                mIsBat.setText((String) types.get(options1));
                // Index 0 clears ISBAT and stores the fixed label; any other choice sets ISBAT and
                // stores that label. For example, picking index 2 saves ISBAT true and BATMODE
                // 高频读写器.
                if (options1 == 0) {
                    PrefUtil.putBoolean("ISBAT", false);
                    PrefUtil.putString("BATMODE", "不使用");
                } else {
                    PrefUtil.putBoolean("ISBAT", true);
                    PrefUtil.putString("BATMODE", (String) types.get(options1));
                }
            }
        })
                .build();
        batPicker.setTitleText("选择读写器");
        batPicker.setNPicker(types);
        // Each picker opens on its first entry, whatever was saved before.
        batPicker.setSelectOptions(0);

        final List scans = new ArrayList();
        scans.add("摄像头");
        scans.add("蓝牙扫码枪");

        scanPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                JXUtils.mLog("选择--" + scans.get(options1));
                mIsScan.setText((String) scans.get(options1));
                // Same rule as the reader picker: index 0 (camera) clears ISSCAN, and index 1 sets
                // it and stores the scanner label.
                if (options1 == 0) {
                    PrefUtil.putBoolean("ISSCAN", false);
                    PrefUtil.putString("SCANMODE", "摄像头");
                } else {
                    PrefUtil.putBoolean("ISSCAN", true);
                    PrefUtil.putString("SCANMODE", (String) scans.get(options1));
                }
            }
        })
                .build();
        scanPicker.setTitleText("选择扫描设备");
        scanPicker.setNPicker(scans);
        scanPicker.setSelectOptions(0);

        final List bleLens = new ArrayList();
        bleLens.add("110mm");
        bleLens.add("80mm");
        blePick = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                JXUtils.mLog("选择--" + bleLens.get(options1));
                mBleLen.setText((String) bleLens.get(options1));
                // The width goes both to preferences and to NetworkConst.BLU_LENGTH: index 0
                // (110mm) gives 785 and index 1 (80mm) gives 569.
                if (options1 == 0) {
                    PrefUtil.putInt("BLU_LENGTH", 785);
                    NetworkConst.BLU_LENGTH = 785;
                } else {
                    PrefUtil.putInt("BLU_LENGTH", 569);
                    NetworkConst.BLU_LENGTH = 569;
                }
            }
        })
                .build();
        blePick.setTitleText("选择蓝牙打印纸宽度");
        blePick.setNPicker(bleLens);
        blePick.setSelectOptions(0);
    }

    /**
     * Created along with the activity, so its messages are handled on the thread that built it.
     * isUpdate sends it an empty message only to show the up-to-date tip there, whatever thread
     * the HTTP callback runs on.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tip("当前已是最新版本，无需更新");
        }
    };


    public void isUpdate() {
        HashMap<String, String> maps = new HashMap<>();
        // Sent with an empty parameter map to the address in the setting UPDATE_URL (default: the
        // vendor's file host).
        MNetHttp.getInstance().postRequest(updateUrl(), maps, new HttpListener() {
            @Override
            public void success(Object content) {
                try {
                    JSONObject obj = new JSONObject(content.toString());
                    // Only update equal to Yes leads to a version comparison; any other value
                    // clears update_flag. A missing key, bad JSON or a non-numeric version segment
                    // throws into the catch below, which takes no further action.
                    if (obj.getString("update").equals("Yes")) {
                        // The server version goes first, so 1 means the server's is higher. For
                        // example, server 1.2.10 against installed 1.2.9 gives 1 and starts
                        // update(), while an equal or lower version posts the up-to-date message.
                        int bl = compareVersion(obj.getString("new_version"), getVersionName());
                        mLog("判断版本=====" + bl);
                        if (bl == 1) {
                            //有新版本
                            update();
                        } else {
                            //最新版本
                            Message msg = new Message();
                            handler.sendMessage(msg);
                        }
                    } else {
                        //最新版本
                        NetworkConst.update_flag = false;
                        mLog("无需更新");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void fail(String error) {
            }
        });
    }

    /**
     * Shared by the check in isUpdate and by UpdateAppManager in update, so both read the same
     * address.
     */
    static String updateUrl() {
        return PrefUtil.getString("UPDATE_URL", "https://www.cloud.example/file/apk/app_update.json");
    }

    // 比较两个版本号：第一个较高返回 1，较低返回 -1，相同返回 0
    public static int compareVersion(String currentVersion, String newVersion) {
        if (currentVersion.equals(newVersion)) {
            return 0;
        } else {
            int result;
            // split takes a regular expression, so the dot is escaped.
            String[] currents = currentVersion.split("\\.");
            String[] news = newVersion.split("\\.");
            int len = Math.min(currents.length, news.length);
            int i = 0;

            // Advances i while the segments match. It stops at the first differing segment with
            // result holding their difference, or at the end of the shorter list with result 0.
            for (result = 0; i < len && (result = Integer.parseInt(currents[i]) - Integer.parseInt(news[i])) == 0; ++i) {
            }

            if (result == 0) {
                for (int j = i; j < currents.length; ++j) {
                    if (Integer.parseInt(currents[j]) > 0) {
                        return 1;
                    }
                }

                while (i < news.length) {
                    if (Integer.parseInt(news[i]) > 0) {
                        return -1;
                    }
                    ++i;
                }

                return 0;
            } else {
                return result > 0 ? 1 : -1;
            }
        }
    }

    /**
     * Fetches the update data again from the same address, this time through UpdateAppManager,
     * which uses UpdateAppHttpUtil for its requests.
     */
    private void update() {
        mLog("进入更新");
        new UpdateAppManager.Builder()
                .setActivity(this)
                /* 更新地址 */
                .setUpdateUrl(updateUrl())
                /* 实现httpManager接口的对象 */
                .setHttpManager(new UpdateAppHttpUtil())
                /* 不显示通知栏进度条 */
                .dismissNotificationProgress()
                /* 设置主题颜色 */
                .setThemeColor(getResources().getColor(R.color.main_blue))
                /* 设置顶部背景图资源 */
                .setTopPic(R.mipmap.update_title)
                .build()
                .checkNewApp(new UpdateCallback() {
                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // Called when the library finds an update in the response, and shows the
                        // library's download dialog.
                        updateAppManager.showDialogFragment();
                    }

                    @Override
                    protected void onAfter() {
                        // 请求结束
                        CProgressDialogUtils.cancelProgressDialog(InfoActivity.this);
                        // Runs when the check ends, closing the progress shown in onBefore and
                        // clearing update_flag.
                        NetworkConst.update_flag = false;
                    }

                    @Override
                    protected void onBefore() {
                        // 请求之前
                        CProgressDialogUtils.showProgressDialog(InfoActivity.this);
                    }
                });
    }
}
