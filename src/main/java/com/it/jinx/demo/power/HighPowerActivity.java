/*
 * Runs a stock-count screen for a Bluetooth tag reader. A Timer polls the reader every
 * SCAN_INTERVAL milliseconds and posts MSG_UPDATE_LISTVIEW to mHandler. The handler takes codes
 * from BTClient.lsTagList that the codes set has not seen and passes them to AddSingleItem, which
 * adds them to the static epcs list shown in the EPC tab. showSkuData groups epcs into skus by
 * looking up each code's 6-character prefix in the local KJDB Product table. Save and upload hand
 * epcs to InventoryController as numbered async messages, and the replies arrive in
 * handlerMessage. While isSearch is true, most buttons only show a tip.
 */
package com.it.jinx.demo.power;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.EpcPopAdapter;
import com.it.jinx.demo.adapter.SearchStyleEpcNewAdapter;
import com.it.jinx.demo.adapter.SearchStyleSkuAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.model.EpcStock;
import com.it.jinx.demo.model.InventoryDetail;
import com.it.jinx.demo.model.InventoryEpc;
import com.it.jinx.demo.model.InventorySku;
import com.it.jinx.demo.model.Product;
import com.it.jinx.demo.power.utils.BTClient;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.EpcSecretUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.TagUtil;
import com.it.jinx.demo.view.iOSAlertDialog;
import com.it.jinx.demo.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.KJDB;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * The generated HighPowerActivityPermissionsDispatcher runs checkCamera once the camera and
 * storage permissions are granted.
 */
@RuntimePermissions

public class HighPowerActivity extends BaseActivity {
    public static final String ARG_TAP_NUMBER = "tap_number";
    public static final String TASK_NO = "task_id";
    private final static int SCAN_INTERVAL = 10;
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    /**
     * Static, so the flag is shared by every instance. A timer run returns at once while it is
     * set, so calls to Inventory_6c never overlap.
     */
    private static boolean Scanflag = false;
    /**
     * Read only in the tagCount == epcs.size() checks, which clear isLoadData when the list
     * reaches this count. It is assigned outside this class.
     */
    public static int tagCount;
    public static int scroll;
    public static String warehouseId;
    byte BeepEn = 0x00;
    private byte[] version = new byte[2];
    private byte[] Band = new byte[1];
    private byte[] Power = new byte[1];
    private byte[] Fre = new byte[2];
    BluetoothDevice _device = null;
    private final static int REQUEST_CONNECT_DEVICE = 1;
    private static final String MY_UUID = "00001101-0000-1000-8000-00805F9B34FB";
    /**
     * Starts true, so mHandler drops MSG_UPDATE_LISTVIEW until the start button clears it.
     * cancelScan and the stop branch set it true again.
     */
    private boolean isCanceled = true;
    private BluetoothAdapter _bluetooth = BluetoothAdapter.getDefaultAdapter();
    private Timer timer;
    /**
     * Passed as the select flag to Inventory_6c. The start button resets it to 0 before each scan.
     */
    int selectedEd = 0;
    int TidFlag = 0;
    private InventoryController mController;
    private KJDB mKdb = NetworkConst.kjdb;
    /**
     * These lists are static, so they outlive this activity instance. initUI gives
     * epcs and skus fresh lists on every create.
     */
    private static List<BTClient.InventoryTagMap> data = new ArrayList<>();
    private static List<InventoryEpc> epcs = new ArrayList<>();
    public static List<EpcStock> epcStocks;
    private static List<BTClient.InventoryTagMap> oldEpcs = new ArrayList<>();
    /**
     * Created on the main thread, so every message the timer thread posts is handled on the UI
     * thread, where views and epcs can be touched.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only list updates are dropped after cancel. Property messages still get through, so
            // showSet works while no scan runs.
            if (isCanceled && msg.what == MSG_UPDATE_LISTVIEW) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_LISTVIEW:
                    // data now refers to the reader's shared list itself, not a copy. The copy in
                    // newTags is what gets filtered, so the reader's list is left as it is.
                    data = BTClient.lsTagList;
                    JXUtils.mLog("\u8fd4\u56de\u6570\u91cf==" + data.size());
                    // newTags first holds every tag reported so far. Tags in oldEpcs are removed,
                    // and below, the codes set skips any EPC string already taken, so each code
                    // goes to AddSingleItem once until codes is reset.
                    List<BTClient.InventoryTagMap> newTags = new ArrayList<>(data);
                    // 获取此次新增加的标签
                    if (oldEpcs == null) {
                        oldEpcs = new ArrayList<>(data);
                    } else {
                        newTags.removeAll(oldEpcs);
                    }

                    for (int i = 0; i < newTags.size(); i++) {
                        // HashSet.add returns false for a code already present. Example: if "A1"
                        // and "B2" are in codes and the reader reports A1, B2 and C3, only C3 is
                        // added.
                        if (!codes.add(newTags.get(i).strEPC)) {
                            continue;
                        }
                        // 将新标签加入列表
                        AddSingleItem(newTags.get(i).strEPC, context);
                    }

                    break;
                case MSG_CLEAR_PROPERTIES:
                    break;
                case MSG_SHOW_PROPERTIES:
                    // Power[0] is filled by BTClient.GetReaderInfo in showSet. This copies the
                    // reader's current power into rate, which the settings seek bar shows and
                    // sends back.
                    rate = Power[0];
                    JXUtils.mLog("\u529f\u7387\uff1a" + rate);
                    break;
            }
            super.handleMessage(msg);

        }
    };
    private Context context;
    private static String taskId;
    private static String code;
    private EditText mInputServer;
    /**
     * EPC and barcode strings already taken in this count. AddSingleItem removes a code again when
     * it refuses it, so a later read can bring it back.
     */
    private HashSet<String> codes = new HashSet<>();
    /**
     * True from inventoryStart until stop, cancelScan or back. Settings, clear, scan, save, upload
     * and the SKU tab all check it and show a tip instead.
     */
    private boolean isSearch = false;
    private Drawable drawable;
    /**
     * Number of entries whose raw code starts with "E". These go into epcs with "--" as their
     * code, and sp_qty leaves them out of its count.
     */
    private int kongCount = 0;
    /**
     * Dirty flag for showSkuData. Any new entry sets it, and the SKU regrouping runs only when it
     * is set, then clears it.
     */
    private boolean isUpdate = false;
    /**
     * 连续未读到标签的次数
     */
    private int NoTagCount = 0;
    /**
     * Flipped between 0 and 1 by Inventory_6c after a run of reads that find no tags.
     */
    byte Target = 0;
    InventoryEpc epc = null;
    /**
     * MSG_UPDATE_LISTVIEW is the one kind of message filtered by isCanceled. The other two only
     * log or copy the reader power.
     */
    private static final int MSG_UPDATE_LISTVIEW = 0;
    private static final int MSG_CLEAR_PROPERTIES = 1;
    private static final int MSG_SHOW_PROPERTIES = 101;

    //ButterKnife注解
    @BindView(R.id.inventory_back)
    ImageView back;
    @BindView(R.id.clean)
    ImageView clean;
    @BindView(R.id.inventory_task_no)
    TextView inventoryTaskNo;
    @BindView(R.id.ware)
    TextView ware;
    @BindView(R.id.sku_nvv)
    TextView skuTV;
    @BindView(R.id.epc_nvv)
    TextView epcTV;
    @BindView(R.id.sp_qty)
    TextView sp_qty;
    @BindView(R.id.style_qty)
    TextView styleQty;
    @BindView(R.id.sku_qty)
    TextView skuQty;
    @BindView(R.id.sku_detail_lv)
    ListView skudetaillv;
    @BindView(R.id.epc_detail_lv)
    ListView epcdetaillv;
    @BindView(R.id.epc_qty)
    TextView epcQty;
    @BindView(R.id.img_start)
    ImageView img_start;
    @BindView(R.id.tv_start)
    TextView tv_start;
    @BindView(R.id.ll_ks)
    LinearLayout ll_ks;
    @BindView(R.id.ll_sku)
    LinearLayout ll_sku;
    @BindView(R.id.ll_sp)
    LinearLayout ll_sp;
    @BindView(R.id.ll_upload)
    LinearLayout ll_upload;
    @BindView(R.id.ll_save)
    LinearLayout ll_save;
    @BindView(R.id.ll_start)
    LinearLayout ll_start;
    @BindView(R.id.ll_set)
    LinearLayout ll_set;
    @BindView(R.id.ll_scan)
    LinearLayout ll_scan;

    /**
     * Set while a save or upload request is in flight and cleared by the reply in handlerMessage.
     * Meanwhile AddSingleItem refuses new reader codes.
     */
    private boolean isSaveOrUpload;
    /**
     * 静态：服务端返回给android的错误内容  没错误信息则返回为空字符串。
     */

    public static String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the @BindView fields would find no
        // views.
        setContentView(R.layout.fragment_inventory_new_list);
        // Registers onGetMessage for String events. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Binding comes before init because initUI and the listeners use the bound views at once.
        // context is set next because the adapters are built with it.
        ButterKnife.bind(this);
        context = this;

        initController();
        init();
    }

    @Override
    protected void initController() {
        // The activity is the controller's listener, so replies come back as messages to
        // handlerMessage.
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(mKdb);
    }

    private Dialog epcDialog;
    private Long saveTime;
    private boolean isDbData = false; //是否查看数据，false为盘点
    private boolean isUpload = false;
    private boolean isLoadData = false;
    private boolean isBarcode = false;

    /**
     * Resets the screen state, then wires every button. Each guard reads shared flags (isSearch,
     * isUpload, isBarcode, isSaveOrUpload), so the order of checks sets which tip the user sees
     * first.
     */
    private void init() {
        initUI();
        ll_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reader cannot be configured while the timer is polling it.
                if (isSearch) {
                    tip("\u8bf7\u5148\u505c\u6b62\u81ea\u52a8\u641c\u7d22");
                    return;
                }
                showSet();
            }
        });
        // Works as a toggle: with no timer it starts polling, and with a running timer it stops
        // and switches to the SKU view.
        ll_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a manual barcode entry, reader scanning is blocked until the data is
                // uploaded or the screen is started again.
                if (isBarcode) {
                    tip("\u5df2\u6dfb\u52a0\u8fc7\u6807\u7b7e\uff0c\u53ea\u80fd\u7ee7\u7eed\u6dfb\u52a0\u6807\u7b7e\u6216\u4e0a\u4f20\u540e\uff0c\u91cd\u65b0\u76d8\u70b9\uff01");
                    return;
                }
                if (isUpload) {
                    tip("\u6570\u636e\u5df2\u4e0a\u4f20\uff0c\u8bf7\u65b0\u5efa\u76d8\u70b9\u4efb\u52a1");
                    return;
                }
                try {
                    if (!BTClient.isDeviceOpen()) {
                        Toast.makeText(getApplicationContext(), "\u84dd\u7259\u672a\u8fde\u63a5", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // A null timer means no scan is running. The stop branch and cancelScan both
                    // set it back to null.
                    if (timer == null) {
                        // Empties the reader's result list and index so tags left from an earlier
                        // scan are not counted again.
                        BTClient.lsTagList.clear();
                        BTClient.dtIndexMap.clear();
                        mHandler.removeMessages(MSG_UPDATE_LISTVIEW);
                        mHandler.sendEmptyMessage(MSG_UPDATE_LISTVIEW);
                        TidFlag = 0x00;
                        selectedEd = 0;
                        Log.e("main", "selectedEd==" + selectedEd + ",    TidFlag=" + TidFlag);
                        isCanceled = false;
                        timer = new Timer();
                        // Delay 0 and period SCAN_INTERVAL (10 ms), so reads start at once and
                        // repeat back to back. Each run posts a fresh update and removes any still
                        // queued, so the handler never falls behind by more than one update.
                        timer.schedule(new TimerTask() {
                            public void run() {
                                if (Scanflag) {
                                    return;
                                }
                                Scanflag = true;
                                Inventory_6c(selectedEd, TidFlag);
                                mHandler.removeMessages(MSG_UPDATE_LISTVIEW);
                                mHandler.sendEmptyMessage(MSG_UPDATE_LISTVIEW);
                                Scanflag = false;
                            }
                        }, 0, SCAN_INTERVAL);
                        // Runs on the UI thread after scheduling. It switches to the EPC tab and
                        // sets isSearch.
                        inventoryStart();

                    } else {
                        // isCanceled goes up before the timer stops, so an update posted by the
                        // last timer run is ignored.
                        isCanceled = true;
                        isSearch = false;
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                            tv_start.setText("\u542f\u52a8");
                            img_start.setImageDrawable(getResources().getDrawable(R.mipmap.start));
                        }
                        // Stopping regroups the collected codes into SKUs and shows that tab.
                        showSkuData();
                    }
                } catch (Exception e) {
                }
            }

        });
        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSearch) {
                    tip("\u8bf7\u5148\u505c\u6b62\u81ea\u52a8\u641c\u7d22");
                    return;
                }
                new iOSAlertDialog(context).builder().setTitle("\u63d0\u793a").setMsg("\u60a8\u786e\u5b9a\u8981\u6e05\u7a7a\u6570\u636e\u5417\uff1f").setCancelable(false)
                        .setPositiveButton("\u786e\u8ba4", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Polling stops before the lists are replaced, so the timer cannot
                                // feed codes into lists that are being swapped.
                                cancelScan();
                                ClearTotalItem();
                            }
                        }).setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }

        });
        ll_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isUpload) {
                    tip("\u6570\u636e\u5df2\u4e0a\u4f20\uff0c\u8bf7\u65b0\u5efa\u76d8\u70b9\u4efb\u52a1");
                    return;
                } else if (isSearch) {
                    tip("\u8bf7\u5148\u505c\u6b62\u81ea\u52a8\u641c\u7d22");
                } else {
                    // Shows the EPC list before opening the manual entry dialog, so the added
                    // entry appears in the visible list.
                    epcTV.setTextColor(Color.parseColor("#2D85FD"));
                    skuTV.setTextColor(Color.parseColor("#2B2B2B"));

                    showEpcData();
                    showScanPop();
                }
            }
        });
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty lists are checked first, so an empty count is refused even during a
                // search.
                if (epcs.size() == 0) {
                    tip("\u6ca1\u6709\u76d8\u70b9\u6570\u636e\uff0c\u65e0\u6cd5\u6682\u5b58\uff01");
                    return;
                } else if (isSearch) {
                    tip("\u8bf7\u5148\u505c\u6b62\u81ea\u52a8\u641c\u7d22");
                } else if (isUpload) {
                    tip("\u6570\u636e\u5df2\u4e0a\u4f20\uff0c\u65e0\u6cd5\u6682\u5b58");
                } else {
                    // Set before the warehouse check, so reader codes are refused from here on.
                    // The failure branch below clears it and closes the progress dialog.
                    isSaveOrUpload = true;
                    PromptManager.showProgressDialogC(context, "\u6570\u636e\u6682\u5b58\u4e2d");

                    if (TextUtils.isEmpty(NetworkConst.warehouse.getWareHouseId())) {
                        tip("\u4ed3\u5e93\u4fe1\u606f\u4e22\u5931\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u4ed3\u5e93\uff0c\u624d\u80fd\u4e0a\u4f20\uff01");
                        isSaveOrUpload = false;
                        PromptManager.closeProgressDialog();
                    } else {
                        // Message 19 carries the EPC list, warehouse id and taskId. Its reply,
                        // code 20, brings back the task id that later uploads use.
                        mController.sendAsyncMessage(19, epcs,
                                NetworkConst.warehouse.getWareHouseId(), taskId);

                    }
                }
            }

        });
        ll_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once an upload is flagged, every later press stops here. handlerMessage clears
                // isUpload if the server reports failure.
                if (isUpload) {
                    tip("\u6570\u636e\u5df2\u4e0a\u4f20\uff01");
                    return;
                }
                if (epcs.size() == 0) {
                    tip("\u6ca1\u6709\u76d8\u70b9\u6570\u636e\uff0c\u65e0\u6cd5\u4e0a\u4f20\uff01");
                    return;
                }
                if (isSearch) {
                    tip("\u8bf7\u5148\u505c\u6b62\u81ea\u52a8\u641c\u7d22");
                    return;
                }
                isSaveOrUpload = true;

                if (TextUtils.isEmpty(NetworkConst.warehouse.getWareHouseId())) {
                    tip("\u4ed3\u5e93\u4fe1\u606f\u4e22\u5931\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u4ed3\u5e93\uff0c\u624d\u80fd\u4e0a\u4f20\uff01");
                    isSaveOrUpload = false;
                    return;
                } else {
                    // Clears the shared error text so the reply tip shows only this upload's
                    // message.
                    HighPowerActivity.message = "";
                    PromptManager.showProgressDialogC(context, "\u6570\u636e\u4e0a\u4f20\u4e2d");
                    // Without a saved task id the list is sent as a new count (message 23, reply
                    // 24). With one, the saved task is updated (message 21, reply 22).
                    if (TextUtils.isEmpty(taskId)) {
                        mController.sendAsyncMessage(23, epcs,
                                NetworkConst.warehouse.getWareHouseId());
                    } else {
                        mController.sendAsyncMessage(21, taskId,
                                NetworkConst.warehouse.getWareHouseId(), epcs);
                    }
                    // Set before the reply arrives, so a double tap cannot send twice. The reply
                    // in handlerMessage overwrites it with the real result.
                    isUpload = true;
                }

            }

        });
        skudetaillv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes skus, the list the SKU adapter was built on in showSkuData or
                // ClearTotalItem.
                InventorySku sku = skus.get(position);
                showEpcPop(sku.getSku(), sku.getColorName(), sku.getSizeName(), sku.getEpcs(), sku.getQty() + "");
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSearch) {
                    tip("\u8bf7\u5148\u505c\u6b62\u81ea\u52a8\u641c\u7d22");
                } else {
                    // On confirm, scanning stops and the lists are cleared before the activity is
                    // finished, so the static lists do not carry this count into the next screen.
                    new iOSAlertDialog(context).builder().setTitle("\u63d0\u793a").setMsg("\u60a8\u786e\u5b9a\u8981\u9000\u51fa\u76d8\u70b9\u5417\uff1f").setCancelable(false)
                            .setPositiveButton("\u786e\u8ba4", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cancelScan();
                                    ClearTotalItem();
                                    NetworkConst.appManager.finishActivity();
                                }
                            }).setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            }

        });
        skuTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isSearch) {
                    tip("\u8bf7\u5148\u505c\u6b62\u81ea\u52a8\u641c\u7d22");
                } else {
                    skuTV.setTextColor(Color.parseColor("#2D85FD"));
                    epcTV.setTextColor(Color.parseColor("#2B2B2B"));

                    showSkuData();

                }

            }
        });
        // Unlike the SKU tab, this switch has no isSearch check, so it works while scanning.
        epcTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                epcTV.setTextColor(Color.parseColor("#2D85FD"));
                skuTV.setTextColor(Color.parseColor("#2B2B2B"));

                showEpcData();
            }
        });

    }

    /**
     * Called from the start branch once the timer is scheduled. It puts the UI into search mode,
     * and isSearch then locks the other buttons.
     */
    public void inventoryStart() {
        epcTV.setTextColor(Color.parseColor("#2D85FD"));
        skuTV.setTextColor(Color.parseColor("#2B2B2B"));
        showEpcData();
        isSearch = true;
        tip("\u5f00\u59cb\u641c\u7d22");
        tv_start.setText("\u505c\u6b62");
        img_start.setImageDrawable(getResources().getDrawable(R.mipmap.stop));
    }

    /**
     * Runs on the timer thread and touches no views. Its only effects are on the reader and on the
     * NoTagCount and Target fields.
     */
    private void Inventory_6c(int selectFlag, int TidFlag) {
        // Select flags 0 and 1 reset Target to 0 on every call. The start button always passes 0.
        if (selectFlag == 0 || selectFlag == 1) {
            Target = 0;
        }
        // The first four arguments are fixed, and selectFlag and TidFlag are cast to bytes. A
        // return of 0 is handled as tags read and 1 as none read.
        int cmdRet = BTClient.Inventory_G2((byte) 4, (byte) selectFlag, (byte) 0, (byte) 6, (byte) TidFlag);
        switch (cmdRet) {
            case 0:
                NoTagCount = 0;
                break;
            // Case 1 falls through into default and returns. The counter change below is its only
            // effect.
            case 1:
                // 连续多次未读到标签时切换 Target
                ++NoTagCount;
                // The counter must pass 15, so the 16th straight empty read flips Target: starting
                // at 0, Target becomes 1 and the count starts over. A successful read (0) resets
                // the count.
                if (NoTagCount > 15) {
                    NoTagCount = 0;
                    Target = (byte) (1 - Target);
                }
            default:
                return;
        }

    }

    private static final int MODE_18000 = 1;

    /**
     * Resets the counters, the dedup set and both lists. Fresh adapters are then bound, because
     * the old ones still hold the old list objects.
     */
    public void ClearTotalItem() {
        epcQty.setText(String.format("%d", 0));
        styleQty.setText(String.format("%d", 0));
        skuQty.setText(String.format("%d", 0));
        sp_qty.setText(String.format("%d", 0));
        // A new codes set lets tags already counted be read and added again.
        codes = new HashSet<>();
        epcs = new ArrayList<>();
        skus = new ArrayList<>();
        kongCount = 0;

        epcAdapter = new SearchStyleEpcNewAdapter(epcs, context);
        epcdetaillv.setAdapter(epcAdapter);
        skuAdapter = new SearchStyleSkuAdapter(skus, context);
        skudetaillv.setAdapter(skuAdapter);
    }

    /**
     * 停止扫描
     */
    private void cancelScan() {
        // Flags change first so that handler updates posted after this point are dropped.
        isCanceled = true;
        isSearch = false;
        // Clears any update already queued, so no code is added after cancel returns.
        mHandler.removeMessages(MSG_UPDATE_LISTVIEW);
        // The reader lists are cleared only if a timer was running. With no scan, they stay as
        // they were.
        if (timer != null) {
            timer.cancel();
            timer = null;
            BTClient.lsTagList.clear();
            BTClient.dtIndexMap.clear();
        }
    }

    /**
     * Called once from init. It sets up a fresh count: no task id, no upload, no barcode entry,
     * empty lists and zero counters.
     */
    private void initUI() {
        drawable = getResources().getDrawable(R.drawable.blue_line);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // An empty taskId makes the first upload send message 23. A successful save sets it.
        taskId = "";
        isLoadData = false;
        isBarcode = false;
        isUpload = false;
        // Tags left in the reader's list from a scan on another screen would otherwise be taken as
        // new on the first update.
        BTClient.lsTagList.clear();
        BTClient.dtIndexMap.clear();
        kongCount = 0;
        // Shows the chosen warehouse name. Save and upload check the warehouse id again before
        // sending.
        ware.setText("\u4ed3\u5e93\uff1a" + NetworkConst.warehouse.getWareHouseName());
        if (epcs == null) {
            epcs = new ArrayList<>();
        }
        if (saveTime == null) {
            saveTime = Calendar.getInstance().getTimeInMillis();
        }

        // Always replaces epcs and skus, so the static lists never carry entries into a new
        // screen.
        epcs = new ArrayList<>();
        skus = new ArrayList<>();

        // Adapters are bound to the new list objects. Later code calls notifyDataSetChanged only
        // while epcs stays the same object.
        epcAdapter = new SearchStyleEpcNewAdapter(epcs, context);
        epcdetaillv.setAdapter(epcAdapter);

        skuAdapter = new SearchStyleSkuAdapter(skus, context);
        skudetaillv.setAdapter(skuAdapter);
        // The style and SKU summary rows start hidden. showSkuData makes them visible.
        ll_ks.setVisibility(View.GONE);
        ll_sku.setVisibility(View.GONE);
        epcQty.setText(String.format("%d", 0));
        styleQty.setText(String.format("%d", 0));
        skuQty.setText(String.format("%d", 0));

    }


    /**
     * 手动添加一个标签 (唯一码)
     */
    public void AddSingleBarcodeItem(String epcCode, Context context) {
        // Takes a 13-character code from the reader or an EventBus code of at least 13 characters.
        JXUtils.mLog("\u624b\u52a8\u6dfb\u52a0" + epcCode);
        // With isLoadData false, the code goes into the dedup set and into the scan dialog's input
        // field. mInputServer is only set by showScanPop, so before that dialog has opened, the
        // code is not taken.
        try {
            this.context = context;
            if (mController == null) {
                initController();
            }
            // 将旧的唯一码转为新的唯一码

            code = epcCode;
            // Old-format codes are turned into the new format with the tenant id before the
            // duplicate check, so both forms of one item count once.
            if (TagUtil.isOldUniqueCode(code)) {
                code = TagUtil.getNewUniqueCode(code, NetworkConst.BASE_TENANTID);
            }
            // Marks the SKU grouping as stale even when the code is then refused as a duplicate.
            isUpdate = true;
            if (isLoadData) {

                if (epcCode.startsWith("E")) {
                    kongCount += 1;
                    // 添加一个空码条目
                    epc = new InventoryEpc();
                    epc.setEpcCode(epcCode);
                    epc.setEpc("--");
                    epc.setWarehouseId(NetworkConst.warehouse.getWareHouseId());
                    epc.setTenantId(NetworkConst.BASE_TENANTID);
                    epcs.add(0, epc);

                } else {
                    epc = new InventoryEpc();
                    epc.setEpcCode(epcCode);
                    epc.setEpc(code);
                    epc.setWarehouseId(NetworkConst.warehouse.getWareHouseId());
                    epc.setTenantId(NetworkConst.BASE_TENANTID);
                    epcs.add(0, epc);

                }

                if (epcAdapter == null) {
                    epcAdapter = new SearchStyleEpcNewAdapter(epcs, this.context);
                    epcdetaillv.setAdapter(epcAdapter);
                } else {
                    epcAdapter.notifyDataSetChanged();
                }
                epcQty.setText(String.format("%d", epcs.size()));
                if (tagCount == epcs.size()) {
                    isLoadData = false;
                }

            } else if (mInputServer != null) {
                // Duplicates only get a tip. A new code fills the dialog field and sets isBarcode,
                // which then blocks reader scanning.
                if (codes.add(code)) {
                    mInputServer.setText(code);
                    isBarcode = true;
                } else {
                    tip("\u5df2\u6dfb\u52a0\u8fc7\u8be5\u6807\u7b7e");
                }

            }

        } catch (Exception ex) {
            JXUtils.mLog("Message", "AddSingleBarcodeItem :" + ex);

        }
    }

    /**
     * Reader output power shown and sent by the settings dialog. The seek bar keeps it in the
     * range 0 to 30.
     */
    private int rate = 20;

    // 接收扫描到的编码，加入盘点列表
    public void AddSingleItem(String epcCode, Context context) {
        // Called from mHandler for each new reader code. New entries go to the top of epcs.
        try {
            // While a manual barcode is pending, or a save or upload is in progress, reader
            // results are refused with a tip and not queued. A refused tag leaves codes, so the
            // reader's next report brings it again.
            if (isBarcode) {
                tip("\u5df2\u6dfb\u52a0\u8fc7\u6807\u7b7e\uff0c\u53ea\u80fd\u7ee7\u7eed\u6dfb\u52a0\u6807\u7b7e\u6216\u4e0a\u4f20\u540e\uff0c\u91cd\u65b0\u76d8\u70b9\uff01");
                codes.remove(epcCode);
                return;
            }
            if (isSaveOrUpload) {
                tip("\u6b63\u5728\u5904\u7406\u6570\u636e\uff0c\u7a0d\u540e\u624d\u80fd\u5f00\u59cb\uff01");
                codes.remove(epcCode);
                return;
            }

            isUpdate = true;
            this.context = context;
            if (mController == null) {
                initController();
            }

            // A 13-character read is taken as a manual barcode. The handler has already put it in
            // codes, so it is removed first, or AddSingleBarcodeItem would call it a duplicate. It
            // is put back afterwards so the reader cannot add it again.
            if (epcCode.length() == 13) {// 13位条码
                codes.remove(epcCode);
                AddSingleBarcodeItem(epcCode, context);
                codes.add(epcCode);
                return;
            }
            // 解码EPC

            String newEpc = EpcSecretUtil.decodeEpc(epcCode);
            // Codes starting with "E" are kept with "--" as their code and counted in kongCount.
            // showSkuData skips them, and sp_qty subtracts them. Example: 5 entries with 2 "E"
            // codes give sp_qty 3.
            if (epcCode.startsWith("E")) {
                kongCount += 1;
                // 添加一个空码条目
                epc = new InventoryEpc();
                epc.setEpcCode(epcCode);
                epc.setEpc("--");
                epc.setWarehouseId(NetworkConst.warehouse.getWareHouseId());
                epc.setTenantId(NetworkConst.BASE_TENANTID);
                // Inserting at index 0 keeps the newest read at the top of the EPC list.
                epcs.add(0, epc);

            } else {
                epc = new InventoryEpc();
                epc.setEpcCode(epcCode);
                epc.setEpc(newEpc);
                epc.setWarehouseId(NetworkConst.warehouse.getWareHouseId());
                epc.setTenantId(NetworkConst.BASE_TENANTID);
                epcs.add(0, epc);

            }


            // While the adapter exists it wraps the same epcs object, so a notify is enough. It is
            // only rebuilt when missing.
            if (epcAdapter == null) {
                epcAdapter = new SearchStyleEpcNewAdapter(epcs, this.context);
                epcdetaillv.setAdapter(epcAdapter);
            } else {
                epcAdapter.notifyDataSetChanged();
            }
            epcQty.setText(String.format("%d", epcs.size()));
            // tagCount is only compared here. Reaching it clears isLoadData, which sends later
            // barcode entries to the dialog input.
            if (tagCount == epcs.size()) {
                isLoadData = false;
            }

        } catch (Exception ex) {
            JXUtils.mLog("Message", "AddSingleItem :" + ex);

        }
    }

    /**
     * Controller replies arrive here by code: 8 loads a task, 16 and 28 append an entry, 18 shows
     * SKUs, 20 ends a save, and 22 and 24 end an upload.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    protected void handlerMessage(Message msg) {

        // Each case that ends a save or upload closes the progress dialog and clears
        // isSaveOrUpload, so reader input is taken again.
        switch (msg.what) {
            case 8:// 获取盘点数据完成
                isDbData = true;
                handleLoadInventoryTask((InventoryDetail) msg.obj);
                break;
            case 18:// 获取sku数据完成
                PromptManager.closeProgressDialog();
                showSkuData();
                break;
            case 16:// 增加扫描标签完成
                UdateTotalCount((InventoryEpc) msg.obj);

                break;
            case 28://增加扫描的条形码
                UdateTotalCount((InventoryEpc) msg.obj);
                break;
            case 20:// 暂存完成
                // An empty id means the save failed. A non-empty id is kept, so the next upload
                // goes through message 21 for this task.
                taskId = (String) msg.obj;
                if (TextUtils.isEmpty(taskId)) {
                    tip("\u76d8\u70b9\u6570\u636e\u6682\u5b58\u5931\u8d25");
                } else {
                    tip("\u76d8\u70b9\u6570\u636e\u6682\u5b58\u6210\u529f");
                    inventoryTaskNo.setText(taskId);
                }
                isSaveOrUpload = false;
                PromptManager.closeProgressDialog();
                break;
            case 22:// 上传完成
                // The reply holds the real result. False lets the user try the upload again, and
                // the tip adds the server error text from message.
                isUpload = (boolean) msg.obj;
                if (isUpload) {
                    tip("\u76d8\u70b9\u6570\u636e\u4e0a\u4f20\u6210\u529f");
                    HighPowerActivity.message = "";
                } else {
                    tip("\u76d8\u70b9\u6570\u636e\u4e0a\u4f20\u5931\u8d25 " + HighPowerActivity.message);
                    HighPowerActivity.message = "";
                }
                isSaveOrUpload = false;
                PromptManager.closeProgressDialog();
                break;
            case 24:// 上传完成
                // Same handling as code 22. This is the reply to message 23, sent when there is no
                // saved task id.
                isUpload = (boolean) msg.obj;
                if (isUpload) {
                    tip("\u76d8\u70b9\u6570\u636e\u4e0a\u4f20\u6210\u529f");
                    HighPowerActivity.message = "";
                } else {
                    tip("\u76d8\u70b9\u6570\u636e\u4e0a\u4f20\u5931\u8d25 " + HighPowerActivity.message);
                    HighPowerActivity.message = "";
                }
                isSaveOrUpload = false;
                PromptManager.closeProgressDialog();
                break;
        }
    }

    /**
     * When skuAdapter already exists, skus is replaced and a new adapter is built for it.
     */
    private void handleLoadInventoryTask(InventoryDetail msg) {
        // Shows the loaded task number and binds its SKU list to the SKU view.
        inventoryTaskNo.setText(msg.getTaskId());
        if (skuAdapter == null) {
            skuAdapter = new SearchStyleSkuAdapter(msg.getSkuList(), context);
            skudetaillv.setAdapter(skuAdapter);
        } else {
            skus = msg.getSkuList();
            skuAdapter = new SearchStyleSkuAdapter(skus, context);
            skudetaillv.setAdapter(skuAdapter);
        }
    }


    /**
     * Unlike AddSingleItem, this appends at the end of epcs and does not check codes. A null entry
     * only shows a tip.
     */
    public void UdateTotalCount(InventoryEpc msg) {
        try {


            if (msg == null) {
                tip("\u5546\u54c1\u552f\u4e00\u7801\u9519\u8bef\uff01");
            } else {
                epcs.add(msg);

                epcQty.setText(String.format("%d", epcs.size()));


                if (epcAdapter == null) {
                    epcAdapter = new SearchStyleEpcNewAdapter(epcs, context);
                    epcdetaillv.setAdapter(epcAdapter);
                } else {
                    epcAdapter.notifyDataSetChanged();
                }
                // Reaching the expected count ends the loading state, as in the two add methods.
                if (tagCount == epcs.size()) {
                    isLoadData = false;
                }

            }

        } catch (Exception ex) {
            JXUtils.mLog("Message", "UdateTotalCount :" + ex.getMessage());

        }
    }

    /**
     * 获取款号总数
     */
    private int findStyleCount(List<InventoryEpc> lst) {
        // Counts distinct style ids. Example: ids "S1", "S1", "S2" and null give 2.
        try {
            int i = 0;
            Set<String> distinctCols = new HashSet<>();
            for (InventoryEpc msg : lst) {
                // Style ids come from addEpc's product lookup, which runs inside showSkuData.
                // Before that, entries may have no style id.
                distinctCols.add(msg.getStyleId());
            }
            // Entries without a style id (empty tags) are not counted.
            distinctCols.remove(null);
            i = distinctCols.size();
            return i;
        } catch (Exception ex) {
            JXUtils.mLog("Message", "findStyleCount :" + ex.getMessage());

            return 0;
        }
    }

    // 显示EPC列表
    private void showEpcData() {
        // Moves the underline drawable to the EPC tab.
        epcTV.setCompoundDrawables(null, null, null, drawable);
        skuTV.setCompoundDrawables(null, null, null, null);

        ll_ks.setVisibility(View.GONE);
        ll_sku.setVisibility(View.GONE);
        ll_sp.setVisibility(View.GONE);

        epcdetaillv.setVisibility(View.VISIBLE);
        skudetaillv.setVisibility(View.GONE);

        // A new adapter is built every time, because epcs may have been swapped for a new list
        // since the last one was bound.
        epcAdapter = new SearchStyleEpcNewAdapter(epcs, context);
        epcdetaillv.setAdapter(epcAdapter);
    }

    /**
     * 获取sku总数
     */
    private int findSkuCount(List<InventoryEpc> lst) {
        // Counts distinct SKU strings in the same way as findStyleCount. Example: "A", "A" and
        // null give 1.
        try {
            int i = 0;
            Set<String> distinctCols = new HashSet<>();
            for (InventoryEpc msg : lst) {
                distinctCols.add(msg.getSku());
            }
            // Entries with no product match keep a null SKU and are not counted.
            distinctCols.remove(null);
            i = distinctCols.size();
            return i;
        } catch (Exception ex) {
            JXUtils.mLog("Message", "findSkuCount :" + ex.getMessage());

            return 0;
        }
    }

    /**
     * 最终SKU显示页面
     */
    private static List<InventorySku> skus = new ArrayList<>();
    private SearchStyleSkuAdapter skuAdapter;
    private SearchStyleEpcNewAdapter epcAdapter;

    /**
     * Shows the summary rows and SKU list. The grouping is rebuilt only when isUpdate was set by a
     * new entry since the last rebuild.
     */
    private void showSkuData() {
        ll_ks.setVisibility(View.VISIBLE);
        ll_sku.setVisibility(View.VISIBLE);
        ll_sp.setVisibility(View.VISIBLE);

        skuTV.setTextColor(Color.parseColor("#2D85FD"));
        epcTV.setTextColor(Color.parseColor("#2B2B2B"));
        skuTV.setCompoundDrawables(null, null, null, drawable);
        epcTV.setCompoundDrawables(null, null, null, null);

        if (isUpdate) {
            JXUtils.mLog("\u8fdb\u5165SKU");
            isUpdate = false;
            // The grouping starts from empty each time, so counts never add up across calls.
            skus = new ArrayList<>();
            Set<String> distinctCols = new HashSet<>();
            for (InventoryEpc msg : epcs) {
                // 不包括没有编码的空码
                if (!msg.getEpc().contains("-")) {
                    // Fills in sku, color, size and style from the Product table before the entry
                    // is grouped. It changes the entry in epcs itself.
                    addEpc(msg);
                    InventorySku invSku = null;
                    if (distinctCols.contains(msg.getSku())) { //------集合已经包含  这个sku类型
                        // 获取列表，重复加数量
                        for (InventorySku sku : skus) {
                            // An existing group matches on the first 6 characters of the code.
                            // Example: with entries "ABC123x1" and "ABC123x2" for SKU S1, the
                            // second raises the group to quantity 2 and adds its code.
                            if (sku.getCode() != null && sku.getCode().equals(msg.getEpc().substring(0, 6))) {
                                sku.setQty(sku.getQty() + 1);
                                sku.getEpcs().add(msg.getEpc());
                                break;
                            }
                            // 没有sku的条目合并在一起
                            if (sku.getSku().equals("") && msg.getSku() == null) {
                                sku.setQty(sku.getQty() + 1);
                                sku.getEpcs().add(msg.getEpc());
                                break;
                            }

                        }
                    } else {// 添加一条新的sku
                        // The first entry of a SKU starts a group with quantity 1. A null or empty
                        // SKU is stored as "", so all unmatched entries can share one group.
                        invSku = new InventorySku();
                        invSku.setQty(1);
                        invSku.setSizeName(msg.getSizeName());
                        if (msg.getSku() == null || msg.getSku().equals("")) {
                            invSku.setSku("");
                        } else {
                            invSku.setSku(msg.getSku());
                        }
                        invSku.setStyleId(msg.getStyleId());
                        invSku.setStyleName(msg.getStyleName());
                        invSku.setColorName(msg.getColorName());
                        invSku.setColorId(msg.getColorId());
                        invSku.setSizeId(msg.getSizeId());
                        // The first 6 characters of the code become the group key used by the
                        // match above and by addEpc's lookup.
                        invSku.setCode((msg.getEpc()).substring(0, 6));
                        invSku.setTenantId(msg.getTenantId());
                        invSku.getEpcs().add(msg.getEpc());
                        skus.add(invSku);
                        // A null SKU is stored as null, so the next unmatched entry takes the
                        // existing-group path.
                        distinctCols.add(msg.getSku());
                    }
                }
            }
            // The totals are counted from epcs, not skus. sp_qty leaves out the "E" empty-code
            // entries.
            skuQty.setText(String.format("%d", findSkuCount(epcs)));
            styleQty.setText(String.format("%d", findStyleCount(epcs)));
            sp_qty.setText(String.format("%d", epcs.size() - kongCount));

            // Sorts groups by SKU string. The "" group of unmatched entries sorts first.
            Collections.sort(skus, new Comparator<InventorySku>() {

                public int compare(InventorySku arg0, InventorySku arg1) {


                    return arg0.getSku().compareTo(arg1.getSku());

                }

            });
            // A new adapter is needed because skus was replaced by a new list above.
            skuAdapter = new SearchStyleSkuAdapter(skus, context);
            skudetaillv.setAdapter(skuAdapter);
        }
        // The visibility switch runs even when no regrouping was needed.
        skudetaillv.setVisibility(View.VISIBLE);
        epcdetaillv.setVisibility(View.GONE);

    }

    private Dialog scanDialog;

    /**
     * Builds a new dialog on every call. mInputServer then points to this dialog's field, which
     * AddSingleBarcodeItem fills.
     */
    private void showScanPop() {
        scanDialog = new Dialog(context, R.style.my_dialog_t);
        LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_scan, null);
        // 初始化视图
        TextView close = (TextView) dialogLayout.findViewById(R.id.close);
        TextView sure = (TextView) dialogLayout.findViewById(R.id.sure);
        mInputServer = (EditText) dialogLayout.findViewById(R.id.tv_show);
        ImageView img = (ImageView) dialogLayout.findViewById(R.id.img_scan);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDbData is set when a stored task is loaded (reply 8). Adding items is then
                // refused.
                if (isDbData) {
                    tip("\u67e5\u770b\u6570\u636e\uff0c\u4e0d\u80fd\u6dfb\u52a0\u5546\u54c1");
                } else {
                    // Clears the barcode lock before the camera scan, so the code it returns can
                    // be taken.
                    isBarcode = false;
                    HighPowerActivityPermissionsDispatcher.checkCameraWithCheck(HighPowerActivity.this);
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries under 13 characters are refused. Accepted text is appended as an entry
                // with an empty raw code and no warehouse id.
                if (!TextUtils.isEmpty(mInputServer.getText())) {
                    if (mInputServer.getText().toString().length() < 13) {
                        tip("\u8bf7\u68c0\u67e5\u8f93\u5165\u7684\u552f\u4e00\u7801\u662f\u5426\u6b63\u786e");
                    } else {
                        //添加扫描的数据
                        InventoryEpc epc = new InventoryEpc();
                        epc.setEpcCode("");
                        epc.setEpc(mInputServer.getText().toString());
                        epc.setTenantId(NetworkConst.BASE_TENANTID);
                        // Appends at the end, unlike reader codes, and marks the SKU grouping as
                        // stale.
                        epcs.add(epc);
                        isUpdate = true;
                        if (epcAdapter == null) {
                            epcAdapter = new SearchStyleEpcNewAdapter(epcs, context);
                            epcdetaillv.setAdapter(epcAdapter);
                        } else {
                            epcAdapter.notifyDataSetChanged();
                        }
                        epcQty.setText(String.format("%d", epcs.size()));
                        // Sets the lock that makes the start button and AddSingleItem refuse
                        // reader scanning.
                        isBarcode = true;
                        scanDialog.dismiss();
                    }
                } else {
                    tip("\u672a\u626b\u63cf\u5230\u5546\u54c1");
                }
            }
        });

        // 初始化Dialog
        scanDialog.setContentView(dialogLayout);
        // =====================
        Window dialogWindow = scanDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        // ====================

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        /**
         * 设置根布局的参数
         */
        lp.x = 0; // 新位置X坐标x坐标
        lp.y = 0; // 新位置Y坐标y坐标
        // The dialog is 100 pixels narrower than the screen, which leaves a 50-pixel margin on
        // each side when centered.
        lp.width = (int) getResources().getDisplayMetrics().widthPixels - 100; // 宽度
        // measure(0, 0) passes UNSPECIFIED specs, so the height is the layout's natural height.
        dialogLayout.measure(0, 0);
        lp.height = dialogLayout.getMeasuredHeight();
        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);
        // ======================

        scanDialog.setCanceledOnTouchOutside(true);
        scanDialog.show();
    }

    /**
     * Looks up the product for one entry by the first 6 characters of its code and the tenant id,
     * and copies the SKU, color, size and style fields onto the entry. With no match the entry is
     * left as it was.
     */
    private void addEpc(InventoryEpc msg) {
        // Old-format codes are turned into the new format only for the lookup. The entry's stored
        // code does not change.
        String strTid = msg.getEpc();
        if (!TextUtils.isEmpty(msg.getEpc())) {
            if (TagUtil.isOldUniqueCode(msg.getEpc())) {
                strTid = TagUtil.getNewUniqueCode(msg.getEpc(), NetworkConst.BASE_TENANTID);
            }
            try {
                // 转义单引号，避免拼接查询条件出错
                String codePrefix = strTid.substring(0, 6).replace("'", "''");
                // The where clause is built as text. The quote doubling above keeps a ' in the
                // prefix from ending the string literal early.
                StringBuilder sb = new StringBuilder();
                sb.append(" code = '").append(codePrefix).append("' and tenantId = '").append(NetworkConst.BASE_TENANTID).append("'");

                List<Product> find = NetworkConst.kjdb.findAllByWhere(Product.class, sb.toString());

                // With more than one match, only the first row is used.
                if (find != null && find.size() > 0) {
                    Product prod = find.get(0);
                    msg.setSku(prod.getSku());
                    msg.setColorId(prod.getColorId());
                    msg.setColorName(prod.getColorName());
                    msg.setSizeId(prod.getSizeId());
                    msg.setSizeName(prod.getSizeName());
                    msg.setStyleId(prod.getStyleId());
                    msg.setStyleName(prod.getStyleName());
                    msg.setTenantId(NetworkConst.BASE_TENANTID);
                }
            } catch (Exception ex) {
                JXUtils.mLog("=====" + strTid);

            }
        }
    }

    /**
     * Shows one SKU's codes in a dialog. The caller passes the group's own list, and it is sorted
     * in place, so the group's order changes too.
     */
    private void showEpcPop(String sku, String colorName, String sizeName, List<String> epcs, String count) {
        epcDialog = new Dialog(context, R.style.my_dialog_t);
        LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_epc, null);
        // 初始化视图
        TextView tv_sku = (TextView) dialogLayout.findViewById(R.id.sku);
        TextView tv_color = (TextView) dialogLayout.findViewById(R.id.color);
        TextView tv_size = (TextView) dialogLayout.findViewById(R.id.size);
        ListView list_code = (ListView) dialogLayout.findViewById(R.id.list_code);
        ImageView cancel = (ImageView) dialogLayout.findViewById(R.id.cancle);
        TextView tv_count = (TextView) dialogLayout.findViewById(R.id.count);

        Collections.sort(epcs);

        // Unmatched groups have the SKU "" and show blank color and size labels.
        if (sku.equals("")) {
            tv_sku.setText("SKU" + "\uff1a" + sku);
            tv_color.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "\uff1a");
            tv_size.setText(NetworkConst.getLocalField().getSIZE_NAME() + "\uff1a");
        } else {
            tv_sku.setText("SKU" + "\uff1a" + sku);
            tv_color.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "\uff1a" + colorName);
            tv_size.setText(NetworkConst.getLocalField().getSIZE_NAME() + "\uff1a" + sizeName);
        }

        tv_count.setText("\u6570\u91cf\uff1a" + count);

        // 初始化按键事件
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                epcDialog.dismiss();
            }
        });
        list_code.setAdapter(new EpcPopAdapter(epcs, context));
        // 初始化Dialog
        epcDialog.setContentView(dialogLayout);
        // =====================
        Window dialogWindow = epcDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        // ====================

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        /**
         * 设置根布局的参数
         */
        lp.x = 0; // 新位置X坐标x坐标
        lp.y = 0; // 新位置Y坐标y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels - 100; // 宽度
        dialogLayout.measure(0, 0);
        lp.height = dialogLayout.getMeasuredHeight();
        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);
        // ======================

        epcDialog.setCanceledOnTouchOutside(false);
        epcDialog.show();
    }

    /**
     * Takes String events on the main thread, so AddSingleBarcodeItem can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String eventBusCode) {
        // Length is checked before trimming, so surrounding spaces count. Example: a 12-character
        // code with one trailing space passes the check and is passed on trimmed, as 12
        // characters.
        if (eventBusCode.length() < 13) {
            tip("\u5f02\u5e38\u6761\u5f62\u7801\uff1a" + eventBusCode);
        } else {
            AddSingleBarcodeItem(eventBusCode.trim(), context);
        }
    }

    /**
     * Runs only after the listed permissions are granted, through the generated dispatcher.
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void checkCamera() {
        // Sets the shared flag before CaptureActivity starts.
        NetworkConst.isInventory = true;
        ActivityUtil.start(this, CaptureActivity.class, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the generated dispatcher, which calls checkCamera when the
        // permissions were granted.
        HighPowerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    private Dialog mDialog;
    private TextView gl;
    private SeekBar bar;

    /**
     * Reads the reader's settings first, so rate can show the current power.
     */
    private void showSet() {
        // Fills the version, Power, Band and Fre arrays. A return of 0 is taken as success.
        int i = BTClient.GetReaderInfo(version, Power, Band, Fre);
        // The message is handled after showSet returns, so the bar below first shows the earlier
        // rate. The value read from the reader then lands in rate, and it is sent if the user
        // confirms without moving the bar.
        if (i == 0) {
            mHandler.removeMessages(MSG_SHOW_PROPERTIES);
            mHandler.sendEmptyMessage(MSG_SHOW_PROPERTIES);

        }
        mDialog = new Dialog(context, R.style.my_dialog_t);
        LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_set, null);
        // 初始化视图
        TextView close = (TextView) dialogLayout.findViewById(R.id.close);
        TextView sure = (TextView) dialogLayout.findViewById(R.id.sure);
        TextView tv = (TextView) dialogLayout.findViewById(R.id.tv);
        LinearLayout ll = (LinearLayout) dialogLayout.findViewById(R.id.ll);

        tv.setVisibility(View.GONE);
        ll.setVisibility(View.GONE);
        gl = (TextView) dialogLayout.findViewById(R.id.gl);
        bar = (SeekBar) dialogLayout.findViewById(R.id.seek);
        // The bar runs from 0 to 30, so rate and the power sent stay in that range.
        bar.setMax(30);
        gl.setText("\u529f\u7387:" + rate);
        bar.setProgress(rate);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                gl.setText("\u529f\u7387:" + progress);
                // rate follows the bar at once. Closing the dialog without confirming still leaves
                // the new value in rate.
                rate = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rate (0 to 30) fits in a byte unchanged. A return of 0 shows the success tip.
                int i = BTClient.SetPower((byte) (rate));
                if (i == 0) {
                    tip("\u8bbe\u7f6e\u6210\u529f");
                } else {
                    tip("\u8bbe\u7f6e\u5931\u8d25");
                }
                mDialog.dismiss();
            }
        });
        // 初始化Dialog
        mDialog.setContentView(dialogLayout);
        // =====================
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        // ====================

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        /**
         * 设置根布局的参数
         */
        lp.x = 0; // 新位置X坐标x坐标
        lp.y = 0; // 新位置Y坐标y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels - 100; // 宽度
        dialogLayout.measure(0, 0);
        lp.height = dialogLayout.getMeasuredHeight();
        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);
        // ======================

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering to a destroyed activity.
        EventBus.getDefault().unregister(this);
        // The timer is stopped before the reader connection is closed, so no poll runs against a
        // closed device.
        cancelScan();
        BTClient.close();
    }
}
