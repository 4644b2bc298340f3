/*
 * Reads RFID tags through a Bluetooth reader and collects them, together with typed or
 * camera-scanned unique codes, into a list that is posted to a server. On create it either opens
 * the device picker or connects to a remembered reader address on a worker thread through intHigh,
 * which opens an RFCOMM socket, queries reader info and sets the power. Start schedules a Timer
 * whose ticks run Inventory_6c and post MSG_UPDATE_LISTVIEW; the main-thread handler takes codes
 * from BTClient.lsTagList that are not yet in codes and adds them through AddSingleItem. Save
 * filters and deduplicates the codes and builds an UploadCode from the intent's JSON. A 200 reply
 * is republished on EventBus as BatJson before the activity finishes.
 */
package com.it.jinx.demo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.SearchStyleEpcNewAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.BT;
import com.it.jinx.demo.model.BatJson;
import com.it.jinx.demo.model.InventoryEpc;
import com.it.jinx.demo.model.ScanCode;
import com.it.jinx.demo.model.UploadCode;
import com.it.jinx.demo.power.utils.BTClient;
import com.it.jinx.demo.power.utils.BluetoothDeviceListPower;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.TagUtil;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.iOSAlertDialog;
import com.it.jinx.demo.zxing.android.CaptureActivity;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * PermissionsDispatcher generates HighBatActivityPermissionsDispatcher from this annotation;
 * scan() is reached through it only once the camera permission is granted.
 */
@RuntimePermissions
public class HighBatActivity extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that call, so
     * init and every listener must run after it.
     */
    @BindView(R.id.bt)
    ImageView mBt;
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.epc_qty)
    TextView mEpcQty;
    @BindView(R.id.scan)
    ImageView mScan;
    @BindView(R.id.et_style)
    EditText mEtStyle;
    @BindView(R.id.clean)
    ImageView mClean;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.set)
    ImageView mSet;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.start)
    TextView mStart;

    /**
     * Wraps the current epcs instance; the add paths recreate it only when it is null, and
     * ClearTotalItem replaces it together with the list.
     */
    private SearchStyleEpcNewAdapter adapter;
    /**
     * Static, so it is shared by every instance; the handler points it at BTClient.lsTagList
     * itself rather than at a copy.
     */
    private static List<BTClient.InventoryTagMap> data = new ArrayList<>();
    /**
     * Static list of tags left out of each update's new-tag set; it starts empty and non-null, so
     * the handler takes the removeAll branch, and repeats are then kept out by codes.
     */
    private static List<BTClient.InventoryTagMap> oldEpcs = new ArrayList<>();
    /**
     * Scratch reference reassigned by every add path; the list holds each created object, and the
     * field only points at the latest one.
     */
    InventoryEpc epc = null;
    /**
     * Backing list of the adapter; RFID and camera entries are inserted at index 0, while typed
     * entries are appended at the end.
     */
    private List<InventoryEpc> epcs = new ArrayList<>();

    //是否搜索中
    private boolean isSearch = false;
    /**
     * Rebuilt by each saveList call and replaced by its deduplicated copy, which is then handed to
     * UploadCode.
     */
    private List<String> codeList = new ArrayList<>();
    private Context context;
    //标记是否取消搜索
    private boolean isCanceled = true;
    private final static int MODE_18000 = 1;
    /**
     * Reset to 0 each time a search starts and passed as the session argument of Inventory_6c.
     */
    int selectedEd = 0;
    /**
     * Reset to 0 on start and passed as the last byte of Inventory_G2.
     */
    int TidFlag = 0;
    BluetoothDevice _device = null;
    byte BeepEn = 0;
    /**
     * Reader info buffers filled by GetReaderInfo: two version bytes, one power byte, one band
     * byte and two frequency bytes.
     */
    private byte[] version = new byte[2];
    private byte[] band = new byte[1];
    private byte[] Power = new byte[1];
    private byte[] Fre = new byte[2];
    private byte[] Ant = new byte[1];
    /**
     * Counts consecutive inventory rounds that return 1; once it passes 15 it is reset and Target
     * is flipped.
     */
    private int NoTagCount = 0;
    byte Target = 0;
    /**
     * Standard Serial Port Profile UUID, used to open the RFCOMM socket to the reader.
     */
    private static final String MY_UUID = "00001101-0000-1000-8000-00805F9B34FB";
    /**
     * Set for the duration of a timer tick; a tick that finds it set returns at once instead of
     * starting a second inventory.
     */
    private static boolean Scanflag;
    /**
     * Milliseconds between the end of one timer tick and the start of the next, because
     * Timer.schedule with a period uses fixed-delay timing.
     */
    private static final int SCAN_INTERVAL = 10;

    /**
     * MSG_UPDATE_LISTVIEW
     * 连续盘点msg
     */
    private static final int MSG_UPDATE_LISTVIEW = 0;
    private static final int MSG_CLEAR_PROPERTIES = 1;
    /**
     * Posted by showSet after a successful GetReaderInfo so the handler can copy the reader power
     * into rate.
     */
    private static final int MSG_SHOW_PROPERTIES = 101;
    /**
     * Built without a Looper argument, so it binds to the thread creating the activity and
     * handleMessage runs on the UI thread; this lets the timer thread trigger list updates.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drops messages still queued after stop or destroy, so no rows are added once a
            // search ends.
            if (isCanceled) {
                return;
            }
            switch (msg.what) {

                case MSG_UPDATE_LISTVIEW:
                    data = BTClient.lsTagList;
                    JXUtils.mLog("返回数量==" + data.size());
                    // A copy is diffed so that removeAll leaves the reader's own tag list
                    // untouched.
                    List<BTClient.InventoryTagMap> array = new ArrayList<>(data);
                    if (oldEpcs == null) {
                        oldEpcs = new ArrayList<>(data);
                    } else {
                        array.removeAll(oldEpcs);
                    }

                    // codes.add returns false for a code already seen, so each tag gets one row: a
                    // round reporting A and B adds two rows, and a later round reporting A, B and
                    // C adds only C.
                    for (int j = 0; j < array.size(); j++) {
                        boolean s = codes.add(array.get(j).strEPC);
                        if (s) {
                            AddSingleItem(array.get(j).strEPC);
                        }
                    }
                    break;

                case MSG_SHOW_PROPERTIES:
                    // The power shown in the settings dialog comes from the byte GetReaderInfo
                    // wrote into Power.
                    rate = Power[0];
                    JXUtils.mLog("功率：" + rate);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private Dialog mDialog;
    private TextView gl;
    private SeekBar bar;
    /**
     * Reader power in the range 0 to 30 set by the seek bar; it starts at 20 until reader info
     * replaces it.
     */
    private int rate = 20;
    /**
     * Tag codes already listed; it is replaced by ClearTotalItem and loses an entry when a row is
     * deleted by long press.
     */
    private HashSet<String> codes = new HashSet<>();
    private BluetoothAdapter mBTadapter;
    /**
     * Upload settings taken from the intent extra "JSON"; uploadCode reads type, url, warehouseId
     * and the type-specific keys from it.
     */
    private String json;
    /**
     * Non-null only while a search is running; stop and onDestroy cancel it and set it back to
     * null.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bat_code);
        ButterKnife.bind(this);
        // The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = this;
        // Keeps the screen on while the page is open; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mBTadapter = BluetoothAdapter.getDefaultAdapter();
        json = getIntent().getStringExtra("JSON");
        init();
        PromptManager.closeProgressDialog();
        // With no remembered reader the picker opens with request code 1; otherwise the Bluetooth
        // connect runs on a new thread instead of the main thread.
        if (PrefUtil.getString("MY_HIGH_ADDRESS", null) == null) {
            Intent it = new Intent(context, BluetoothDeviceListPower.class);
            startActivityForResult(it, 1);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    intHigh(PrefUtil.getString("MY_HIGH_ADDRESS", ""));
                }
            }).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 7001 is handled; once a Bluetooth connection is reported, it repeats
        // the connect-or-pick choice made in onCreate.
        if (requestCode == 7001) {
            if (!JXUtils.isBtConnect()) {
                tip("蓝牙未连接");
            } else {
                if (PrefUtil.getString("MY_HIGH_ADDRESS", null) == null) {
                    Intent it = new Intent(context, BluetoothDeviceListPower.class);
                    startActivityForResult(it, 1);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            intHigh(PrefUtil.getString("MY_HIGH_ADDRESS", ""));
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Wires all listeners; it is called once from onCreate after the views are bound.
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
        mBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, BluetoothDeviceListPower.class);
                startActivityForResult(it, 1);
            }
        });
        // The adapter keeps this same list instance, so changes to epcs followed by
        // notifyDataSetChanged show up in the list view.
        epcs.clear();
        adapter = new SearchStyleEpcNewAdapter(epcs, context);
        mListView.setAdapter(adapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // The item is captured at press time and later removed by object, so the right row
                // is deleted even if new rows shift positions while the dialog is open.
                final InventoryEpc item = epcs.get(position);
                new iOSAlertDialog(context).builder()
                        .setTitle("提示")
                        .setMsg("您确定要删除该唯一码？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes the entry that was long-pressed when the dialog opened, and
                                // its code from codes; afterwards the same tag can be added again by
                                // the next read.
                                codes.remove(item.getEpcCode());
                                epcs.remove(item);
                                adapter.notifyDataSetChanged();
                                mEpcQty.setText(String.format("%d", epcs.size()));
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                        .show();
                return true;
            }
        });
        mScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera scanning is refused while an RFID search is running.
                if (isSearch) {
                    tip("请先停止搜索");
                    return;
                }
                // The generated dispatcher asks for CAMERA when it is missing and calls scan only
                // once it is granted.
                HighBatActivityPermissionsDispatcher.scanWithCheck(HighBatActivity.this);
            }
        });

        mEtStyle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key is consumed; returning false for other actions lets the
                // default editor handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) NetworkConst.Appcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(HighBatActivity.this.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    if (mEtStyle.getText().toString().isEmpty()) {
                        tip("内容不能为空！");
                        return true;
                    }
                    // A typed code must be exactly 13 characters; an old-format code is converted
                    // with the tenant id before it is listed.
                    if (JXUtils.getEditTextStr(mEtStyle).length() == 13) {
                        String uniqueCode = JXUtils.getEditTextStr(mEtStyle);
                        if (TagUtil.isOldUniqueCode(JXUtils.getEditTextStr(mEtStyle))) {
                            uniqueCode = TagUtil.getNewUniqueCode(JXUtils.getEditTextStr(mEtStyle), NetworkConst.BASE_TENANTID);
                        }
                        epc = new InventoryEpc();
                        // The placeholder "--" does not start with "E", so saveList keeps this
                        // entry and uploads its epc value.
                        epc.setEpcCode("--");
                        epc.setEpc(uniqueCode);
                        epcs.add(epc);
                        if (adapter == null) {
                            adapter = new SearchStyleEpcNewAdapter(epcs, context);
                            mListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        mEpcQty.setText(String.format("%d", epcs.size()));
                        mEtStyle.setText("");
                    } else {
                        tip("请输入正确的唯一码");
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Called by the handler on the main thread for each tag code that codes accepted for the first
     * time.
     */
    public void AddSingleItem(String code) {

        try {
            if (mController == null) {
                initController();
            }
            String epc_value = JXUtils.toEpc(code);
            epc = new InventoryEpc();
            epc.setEpcCode(code);
            // Codes starting with "E" are shown with "--" and are skipped by saveList; other codes
            // show and upload the value from JXUtils.toEpc.
            if (code.startsWith("E")) {
                epc.setEpc("--");
            } else {
                epc.setEpc(epc_value);
            }
            // Newest tags go to the top of the list.
            epcs.add(0, epc);
            mEpcQty.setText(String.format("%d", epcs.size()));
            if (adapter == null) {
                adapter = new SearchStyleEpcNewAdapter(epcs, context);
                mListView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            JXUtils.mLog("main", "AddSingleItem :" + e.toString());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Set before the timer is cancelled so that any update still queued is dropped by the
        // handler.
        isCanceled = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The timer is cancelled first so no new tick is scheduled once the Bluetooth client is
        // closed.
        BTClient.close();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @OnClick({R.id.start, R.id.clean, R.id.save})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.start:
                // The same button toggles between stopping and starting a search based on
                // isSearch.
                if (isSearch) {
                    isSearch = false;
                    isCanceled = true;
                    tip("停止搜索");
                    mStart.setText("启动");
                    isSearch = false;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                } else {
                    isSearch = true;
                    tip("开始搜索");
                    mStart.setText("停止");
                    // The reader's tag list and index map are emptied for the new round, but codes
                    // is kept, so tags listed in an earlier search are not added again.
                    BTClient.lsTagList.clear();
                    BTClient.dtIndexMap.clear();
                    // Sends one update right away, before the first tick, while isCanceled is
                    // still true.
                    mHandler.removeMessages(MSG_UPDATE_LISTVIEW);
                    mHandler.sendEmptyMessage(MSG_UPDATE_LISTVIEW);
                    TidFlag = 0;
                    selectedEd = 0;
                    // Cleared before the timer starts so the handler accepts the updates the ticks
                    // post.
                    isCanceled = false;
                    timer = new Timer();
                    // The first tick runs immediately; later ones follow 10 ms after the previous
                    // tick ends, all on the Timer's background thread.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (Scanflag) {
                                return;
                            }
                            Scanflag = true;
                            // The reader call blocks this timer thread, not the UI; the list
                            // update is posted only after it returns.
                            Inventory_6c(selectedEd, TidFlag);
                            mHandler.removeMessages(MSG_UPDATE_LISTVIEW);
                            mHandler.sendEmptyMessage(MSG_UPDATE_LISTVIEW);
                            Scanflag = false;
                        }
                    }, 0, SCAN_INTERVAL);
                }
                break;
            case R.id.clean:
                // Clearing is refused during a search so the list is not rebuilt while ticks are
                // still adding rows.
                if (isSearch) {
                    tip("请先停止搜索");
                    return;
                }
                new iOSAlertDialog(context).builder()
                        .setTitle("提示")
                        .setMsg("您确定要清空数据吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClearTotalItem();
                                tip("已清空数据");
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                        .show();
                break;
            case R.id.save:
                new iOSAlertDialog(context).builder()
                        .setTitle("提示")
                        .setMsg("您确定要提交数据吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveList();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                        .show();
                break;
        }
    }

    /**
     * 清空标签
     */
    public void ClearTotalItem() {
        // New collections are created instead of clearing the old ones, and the adapter is rebuilt
        // because the old one still holds the previous list.
        mEpcQty.setText(String.format("%d", 0));
        codes = new HashSet<>();
        epcs = new ArrayList<>();
        adapter = new SearchStyleEpcNewAdapter(epcs, context);
        mListView.setAdapter(adapter);

    }

    private void saveList() {
        codeList.clear();
        for (int i = 0; i < epcs.size(); i++) {
            // Keeps typed and camera entries (EpcCode "--") and RFID tags whose code does not
            // start with "E"; the trimmed epc value is what gets uploaded.
            if (!epcs.get(i).getEpcCode().startsWith("E")) {
                codeList.add(epcs.get(i).getEpc().trim());
            }
        }
        // distinct keeps first occurrences in order, so X, Y, X becomes X, Y.
        codeList = codeList.stream().distinct().collect(Collectors.toList());
        if (codeList.size() == 0) {
            tip("请添加商品");
        } else {
            uploadCode();
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGetMessage(BT message) {
        JXUtils.mLog("选择蓝牙地址==" + message.getAddress());
        // This handler runs on a background thread, so intHigh is called off the main thread in
        // this path.
        intHigh(message.getAddress());
    }

    /**
     * Type 0 sends warehouseId and stockOprType, type 1 sends warehouseId, billNo and saleType;
     * any other type leaves the url at the base URL and code null.
     */
    private void uploadCode() {
        String url = Net.BASE_URL;
        UploadCode code = null;
        try {
            // Invalid JSON or a missing key throws JSONException, which is only logged, so no
            // request is sent.
            JSONObject object = new JSONObject(json);
            switch (object.getInt("type")) {
                case 0:
                    url += object.getString("url");
                    code = new UploadCode();
                    code.setCodeList(codeList);
                    code.setWarehouseId(object.getString("warehouseId"));
                    code.setStockOprType(object.getString("stockOprType"));
                    break;
                case 1:
                    url += object.getString("url");
                    code = new UploadCode();
                    code.setCodeList(codeList);
                    code.setWarehouseId(object.getString("warehouseId"));
                    code.setBillNo(object.getString("billNo"));
                    code.setSaleType(object.getString("saleType"));
                    break;
                default:
                    break;
            }
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            JXUtils.mLog(JSON.toJSONString(code));
            request.setDefineRequestBodyForJson(JSON.toJSONString(code));
            // The progress dialog opens in onStart and is closed in onFinish, whether the request
            // succeeds or fails.
            request(0, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                    PromptManager.showProgressDialog(context, "保存中");
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    // Only HTTP 200 forwards the response body as a BatJson event and closes the
                    // page; any other code just closes the progress dialog.
                    if (response.getHeaders().getResponseCode() == 200) {
                        BatJson json = new BatJson();
                        json.setBatJson(response.get());
                        EventBus.getDefault().post(json);
                        finish();
                    }

                }

                @Override
                public void onFailed(int what, Response response) {
                    tip("保存失败");
                }

                @Override
                public void onFinish(int what) {
                    PromptManager.closeProgressDialog();
                }
            });
        } catch (JSONException e) {
            JXUtils.mLog("上传code==" + e.toString());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ScanCode message) {
        // Codes shorter than 13 characters are rejected; longer ones are listed as they are,
        // without the old-format conversion used for typed codes.
        if (message.getCode().length() < 13) {
            tip("异常条形码：" + message.getCode());
            return;
        }
        epc = new InventoryEpc();
        epc.setEpcCode("--");
        epc.setEpc(message.getCode());
        epcs.add(0, epc);
        if (adapter == null) {
            adapter = new SearchStyleEpcNewAdapter(epcs, context);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        mEpcQty.setText(String.format("%d", epcs.size()));
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    void scan() {
        // Sets the shared isInventory flag before CaptureActivity opens.
        NetworkConst.isInventory = true;
        ActivityUtil.start(this, CaptureActivity.class, false);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passes permission results to the generated dispatcher, which then calls scan when CAMERA
        // was granted.
        HighBatActivityPermissionsDispatcher.onRequestPermissionsResult(HighBatActivity.this, requestCode, grantResults);
    }

    /**
     * intHigh may run on a worker thread, so toasts are posted to the UI thread
     */
    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HighBatActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens an RFCOMM socket to the address, connects, and reads reader info; only when both
     * succeed does it save the address and set the power. It may run on a worker or EventBus
     * thread, which is why it reports through showToast.
     */
    private void intHigh(String address) {
        // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException for an address that is
        // not a valid MAC string.
        _device = mBTadapter.getRemoteDevice(address);
        try {
            // The socket is stored in BTClient's static field, which the connect and the later
            // reader calls depend on.
            BTClient._socket = _device.createRfcommSocketToServiceRecord(UUID.fromString(MY_UUID));
        } catch (IOException e) {
            showToast("连接失败！");
            return;
        }
        // BTClient reports success as 0, both for connect and for GetReaderInfo.
        if (BTClient.connect() == 0) {
            int ret = BTClient.GetReaderInfo(version, Power, band, Fre);
            if (ret == 0) {
                JXUtils.mLog(String.valueOf(version[0]) + "." + String.valueOf(version[1]));
                showToast("连接成功！");
                BTClient.SetDeviceOpen(true);
                // Remembered (as BatCodeActivity keeps MY_BAT_ADDRESS) so onCreate reconnects it
                // without the picker.
                PrefUtil.putString(NetworkConst.MY_HIGH_ADDRESS, address);
                // Sets the reader power to 8 after connecting; the rate field is not changed here.
                BTClient.SetPower((byte) 8);
            } else {
                showToast("连接失败！");
                BTClient.close();
                BTClient.SetDeviceOpen(false);
            }
        } else {
            showToast("连接失败！");
        }
    }

    /**
     * 盘点6c
     */
    private void Inventory_6c(int selectedEd, int TidFlag) {
        if (selectedEd == 0 || selectedEd == 1) {
            Target = 0;
        }

        int ret = BTClient.Inventory_G2((byte) 4, (byte) selectedEd, (byte) 0, (byte) 6, (byte) TidFlag);

        if (ret == 0) {
            NoTagCount = 0;
        } else if (ret == 1) {
            NoTagCount++;
            if (NoTagCount > 15) {
                NoTagCount = 0;
                Target = (byte) (1 - Target);
            }
        }

    }


    /**
     * 显示SET
     */
    private void showSet() {
        if (BTClient.GetReaderInfo(version, Power, band, Fre) == 0) {
            mHandler.removeMessages(MSG_SHOW_PROPERTIES);
            mHandler.sendEmptyMessage(MSG_SHOW_PROPERTIES);
        }

        mDialog = new Dialog(context, R.style.my_dialog_t);
        LinearLayout root = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_set, null);
        TextView close = (TextView) root.findViewById(R.id.close);
        TextView sure = root.findViewById(R.id.sure);
        TextView tv = root.findViewById(R.id.tv);
        LinearLayout ll = root.findViewById(R.id.ll);

        tv.setVisibility(View.GONE);
        ll.setVisibility(View.GONE);
        gl = root.findViewById(R.id.gl);
        bar = root.findViewById(R.id.seek);
        // Caps the seek bar at 30, so rate stays in 0 to 30.
        bar.setMax(30);
        gl.setText("功率:" + rate);
        bar.setProgress((int) rate);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                gl.setText("功率:" + i);
                // Only rate is updated while dragging; the reader receives the value when sure is
                // tapped.
                rate = i;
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
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the chosen power to the reader; 0 means it was accepted.
                int ret = BTClient.SetPower((byte) rate);
                if (ret == 0) {
                    tip("设置成功");
                } else {
                    tip("设置失败");
                }
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // The dialog is the screen width minus 100 pixels, centred.
        lp.width = getResources().getDisplayMetrics().widthPixels - 100;
        // Measuring with zero (UNSPECIFIED) specs gives the layout's natural height, which becomes
        // the dialog height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }
}
