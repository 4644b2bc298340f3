/*
 * Runs a warehouse stock count: it matches the tags or codes read by a Bluetooth handheld reader,
 * or typed in or scanned by camera, against a list of expected codes, and then uploads the result.
 * The expected list comes in through the static setCodes and is grouped by SKU into WareSku rows
 * for the list view. Each reading from the reader reaches handlerMessage as raw bytes. It is
 * trimmed there and passed to a thread pool, and codeToSku matches it under the activity's lock.
 * Results go back to the main-thread handler through a Message holding a JSONObject with the keys
 * ISIN and UID. The handler then updates the progress, or the surplus list extraCodes. upLoad
 * sends the counted codes and the surplus codes in batches, and closes the screen only when every
 * batch succeeds.
 */
package com.it.jinx.demo.inventory.ware;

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
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.CodePopAdapter;
import com.it.jinx.demo.adapter.WareSkuAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.BT;
import com.it.jinx.demo.model.ScanCode;
import com.it.jinx.demo.model.UploadEpc;
import com.it.jinx.demo.model.WareCode;
import com.it.jinx.demo.model.WareSku;
import com.it.jinx.demo.power.utils.BluetoothDeviceListPower;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.EpcSecretUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.RRUA100API;
import com.it.jinx.demo.view.RoundProgressBar;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.iOSAlertDialog;
import com.it.jinx.demo.zxing.android.CaptureActivity;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

//仓库盘点
@RuntimePermissions
public class WareInventoryActivity extends BaseActivity {
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.ware)
    TextView mWare;
    @BindView(R.id.user)
    TextView mUser;
    @BindView(R.id.progress)
    TextView mProgress;
    @BindView(R.id.rate)
    RoundProgressBar mRate;
    @BindView(R.id.extra)
    TextView mExtra;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.img_start)
    ImageView mImgStart;
    @BindView(R.id.tv_start)
    TextView mTvStart;
    @BindView(R.id.ll_start)
    LinearLayout mLlStart;

    @BindView(R.id.ll_scan)
    LinearLayout mLlScan;
    @BindView(R.id.ll_upload)
    LinearLayout mLlUpload;
    @BindView(R.id.menu_bottom)
    LinearLayout mMenuBottom;
    private Context context;
    private static List<InventoryCode> codes;//待盘点的Code
    /**
     * One row per distinct SKU, built by epcToSku. It is changed by codeToSku on pool threads and
     * sorted by the main-thread handler, so both do their work while holding the activity's
     * monitor.
     */
    private List<WareSku> skus;
    private WareSkuAdapter adapter;
    /**
     * Decoded codes that were read but not found in any SKU's code list. They are uploaded with
     * status "-1", and entries are removed when an ExtraCode event arrives.
     */
    private List<String> extraCodes = new ArrayList<>();//盘盈
    /**
     * Decoded codes that matched an expected code and were marked as counted. Together with
     * extraCodes this list keeps a code from being processed twice, and it is uploaded with status
     * "1".
     */
    private List<String> normalCodes = new ArrayList<>();//盘点
    /**
     * Reader handle. init takes the shared instance from NetworkConst, and initBat creates a new
     * one only if this field is still null.
     */
    private RRUA100API mA100 = null;
    /**
     * True while the reader is reading. Back, top-bar close, surplus view, manual entry and upload
     * all refuse to run while it is set.
     */
    private boolean isSearch = false;
    private Dialog scanDialog;
    private EditText mInputServer;//手动输入的单号
    private Dialog epcDialog;
    private Dialog imgDialog;
    /**
     * Set only in init, when the shared reader is not connected or when accessing it throws.
     * initBat returns without connecting while this is null.
     */
    private BluetoothAdapter mBTadapter;
    private String mLast_addr;
    /**
     * Lets the first device chosen after the screen opens be connected even if its address equals
     * the saved one.
     */
    private boolean first_start = true;
    /**
     * Number of matches the handler has counted. It is shown against codes.size() and fed to the
     * round progress bar.
     */
    private int inCount = 0;//进度，已盘

    /**
     * Worker pool for codeToSku, so matching against the expected list does not run on the thread
     * that delivers reader data.
     */
    private ThreadPoolExecutor pool;//线程池

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ware_intentory);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        context = this;
        init();
    }

    /**
     * Attaches the screen to the reader, wires the UI, builds the SKU rows and creates the pool.
     * It reads codes.size() directly, so setCodes must have supplied a non-null list first.
     */
    private void init() {
        try {
            // The reader's handler is pointed at this screen's mHandler, and any reading left over
            // from before is stopped and cleared. If the reader is not connected, the device-list
            // screen is opened with request code 1 so the user can pick one.
            mA100 = NetworkConst.mA100;
            mA100.setA100Handler(context, mHandler);
            cancelScan();
            if (!mA100.isConnected()) {
                mBTadapter = BluetoothAdapter.getDefaultAdapter();
                Intent intent = new Intent(context, BluetoothDeviceListPower.class);
                startActivityForResult(intent, 1);
                tip("请连接手持拍");
            }
        } catch (Exception e) {
            // Any failure while attaching to the shared reader, for example a null instance, takes
            // the same route as an unconnected reader: the device picker is opened.
            mBTadapter = BluetoothAdapter.getDefaultAdapter();
            Intent intent = new Intent(context, BluetoothDeviceListPower.class);
            startActivityForResult(intent, 1);
            tip("请连接手持拍");
        }
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                // Closing is refused while a read is running. Otherwise a confirmation dialog is
                // shown, and the current activity is finished through the app manager.
                if (!isSearch) {
                    new iOSAlertDialog(context).builder().setTitle("提示").setMsg("您确定要结束本次盘点吗？")
                            .setCancelable(false).setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NetworkConst.appManager.finishActivity();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
                } else {
                    tip("请先停止扫码");
                }
            }

            @Override
            public void rightClick() {

            }
        });
        mWare.setText("盘点仓库：" + NetworkConst.warehouse.getWareHouseName());
        mUser.setText("操作人：" + NetworkConst.USERNAME);
        // Progress starts at 0 over the number of expected codes, not the number of SKUs.
        mProgress.setText(inCount + "/" + codes.size());
        mRate.setMax(codes.size());
        mRate.setProgress(inCount);
        epcToSku(codes);
        //点击查看详情
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The row position indexes skus directly. This holds because the adapter was built on
            // that same list, and the handler re-sorts that list in place.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showEpcPop(skus.get(position));
            }
        });
        //初始化线程池
        ArrayBlockingQueue<Runnable> arrayBlockingQueue = new ArrayBlockingQueue<>(10);
        // When all 5 threads are busy and the 10-slot queue is full, the rejected task is put into
        // the queue with a blocking put. The submitting thread then waits for space instead of
        // losing the reading. After shutdown, rejected tasks are dropped.
        RejectedExecutionHandler rejectedExecutionHandler = new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                if (!executor.isShutdown()) {
                    try {
                        executor.getQueue().put(r);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Up to 3 core threads, growing to 5 only when the bounded queue of 10 is full. A
        // keep-alive of 0 lets the extra threads end as soon as they are idle.
        pool = new ThreadPoolExecutor(3, 5, 0, TimeUnit.SECONDS, arrayBlockingQueue, rejectedExecutionHandler);
    }

    /**
     * Must be called before the activity starts, because init() reads codes.size() straight away.
     * It is cleared again when the screen finishes.
     */
    public static void setCodes(List<InventoryCode> codes) {
        WareInventoryActivity.codes = codes;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Shutdown lets queued matching tasks finish but accepts no new ones. A screen made again
        // after a configuration change still reads codes.
        if (isFinishing()) {
            codes = null;
        }
        pool.shutdown();
    }

    /**
     * Groups the expected codes by SKU. The HashSet reports whether a SKU has been seen before. A
     * new SKU gets a WareSku with count 0 and isFinish 0. A repeat SKU is found by a linear search
     * and gets another uncounted WareCode. For example, codes A(S1), B(S2), C(S1) give the rows
     * S1{A,C} and S2{B}.
     */
    private void epcToSku(List<InventoryCode> codes) {
        skus = new ArrayList<>();
        Set<String> set = new HashSet<>();
        for (int i = 0; i < codes.size(); i++) {
            if (!set.add(codes.get(i).getSku())) {//去重
                for (int j = 0; j < skus.size(); j++) {
                    if (codes.get(i).getSku().equals(skus.get(j).getSku())) {
                        WareCode wareCode = new WareCode();
                        wareCode.setCode(codes.get(i).getCode());
                        wareCode.setInventory(false);
                        skus.get(j).getEpcs().add(wareCode);
                        break;
                    }
                }
            } else {
                WareSku sku = new WareSku();
                sku.setColorName(codes.get(i).getColorName());
                sku.setQty(0);
                sku.setSizeName(codes.get(i).getSizeName());
                sku.setSku(codes.get(i).getSku());
                sku.setStyleId(codes.get(i).getStyleId());
                sku.setStyleName(codes.get(i).getStyleName());
                sku.setImgUrl(codes.get(i).getImgUrl());
                sku.setIsFinish(0);
                WareCode wareCode = new WareCode();
                wareCode.setCode(codes.get(i).getCode());
                wareCode.setInventory(false);
                sku.getEpcs().add(wareCode);
                skus.add(sku);
            }
        }
        adapter = new WareSkuAdapter(skus, context);
        mListView.setAdapter(adapter);
    }

    //处理扫描到的唯一码
    private synchronized void codeToSku(String code) {
        // A reading of exactly 13 characters is used as the code itself. A longer one is decoded
        // by EpcSecretUtil.decodeEpc, and anything shorter is ignored. All later checks compare
        // the decoded form.
        String code_new = "";
        if (code.length() == 13) {//单号
            code_new = code;
        } else if (code.length() > 13) {//EPC
            code_new = EpcSecretUtil.decodeEpc(code);
        } else {
            return;
        }
        // A code already counted, or already recorded as surplus, is dropped before any lookup, so
        // repeated reads of the same tag send no message.
        if (normalCodes.contains(code_new)) {//防止重复添加
            return;
        }
        if (extraCodes.contains(code_new)) {
            return;
        }
        // The static list is copied into a local, so the null check stays valid for the rest of
        // the method even if onDestroy clears the field.
        List<InventoryCode> codes = WareInventoryActivity.codes;
        if (codes == null) {
            return;
        }
        String sku = "";
        boolean isIn = false;
        // First pass: find the SKU of the expected code that equals this code. If none is found,
        // isIn stays false and the code becomes surplus.
        for (int i = 0; i < codes.size(); i++) {
            if (codes.get(i).getCode().equals(code_new)) {
                sku = codes.get(i).getSku();
                isIn = true;
                break;
            }
        }
        //在SKU的EPC列表中找到该码才算已盘
        boolean matched = false;
        // Second pass: find that SKU's row and the matching WareCode within it. matched is set
        // only when the code is found in the row, so a code listed in codes but missing from its
        // row is reported as surplus.
        if (isIn) {
            for (int i = 0; i < skus.size(); i++) {
                if (skus.get(i).getSku().equals(sku)) {
                    WareSku wareSku = skus.get(i);
                    for (int j = 0; j < wareSku.getEpcs().size(); j++) {
                        if (wareSku.getEpcs().get(j).getCode().equals(code_new)) {
                            // The first match raises the row's count. When the count reaches the
                            // row's code total, isFinish becomes 1. For example, a row with 3
                            // codes finishes on its third distinct match. The raw reading is kept
                            // as the epc, and the decoded code is added to normalCodes.
                            if (!wareSku.getEpcs().get(j).isInventory()) {
                                wareSku.setQty(wareSku.getQty() + 1);
                                if (wareSku.getQty() == wareSku.getEpcs().size()) {
                                    wareSku.setIsFinish(1);
                                }
                                wareSku.getEpcs().get(j).setInventory(true);
                                wareSku.getEpcs().get(j).setEpc(code);
                                normalCodes.add(code_new);
                            } else {
                                tip("请勿重复盘点");
                            }
                            matched = true;
                            break;
                        }
                    }
                    break;
                }
            }
        }
        // Results go to the main-thread handler, because the list view and the progress views must
        // be changed on that thread.
        Message message = new Message();
        JSONObject object = new JSONObject();
        try {
            object.put("ISIN", matched);
            object.put("UID", code_new);
            message.obj = object;
            handler.sendMessage(message);
        } catch (JSONException e) {
            JXUtils.mLog("==" + e.toString());
        }
    }

    /**
     * Created in a field initializer, so it is bound to the thread that builds the activity, which
     * is the main thread. It ignores messages once codes has been cleared after the screen
     * finishes.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (codes == null) {
                return;
            }
            JSONObject object = (JSONObject) msg.obj;
            try {
                // Each matched code re-sorts the rows by isFinish in ascending order, so
                // unfinished rows (0) stay above finished ones (1). The sort is stable, so rows
                // keep their earlier order within each group. It runs under the activity lock so
                // pool threads don't change skus mid-sort.
                if (object.getBoolean("ISIN")) {
                    synchronized (WareInventoryActivity.this) {
                        Collections.sort(skus, new Comparator<WareSku>() {
                            @Override
                            public int compare(WareSku o1, WareSku o2) {
                                return o1.getIsFinish()-o2.getIsFinish();
                            }
                        });
                    }
                    // inCount is raised once for each message with ISIN true, and only this
                    // handler changes it.
                    inCount++;
                    mProgress.setText(inCount + "/" + codes.size());
                    mRate.setProgress(inCount);
                    adapter.notifyDataSetChanged();
                } else {
                    // Unmatched codes are added to extraCodes only if absent, under the same lock
                    // codeToSku uses to read the list.
                    synchronized (WareInventoryActivity.this) {
                        String uid = object.getString("UID");
                        if (!extraCodes.contains(uid)) {
                            extraCodes.add(uid);
                        }
                    }
                    mExtra.setText("盘盈数量：" + extraCodes.size() + " >>");
                }
            } catch (JSONException e) {
                JXUtils.mLog("==" + e.toString());
            }
        }
    };

    /**
     * Runs on the main thread when a BT event carrying a chosen device address is posted, and
     * passes that address to initBat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BT bt) {
        JXUtils.mLog("选择蓝牙地址==" + bt.getAddress());
        initBat(bt.getAddress());
    }

    /**
     * Connects the reader to the chosen address unless it is already connected to the saved one.
     * If Bluetooth is reported as off, an enable request is started with request code 7001. The
     * connect sequence is: connect, read the device information, language and session, clear the
     * inventory, rebind the handler, stop and clear the reading, then save the address under
     * MY_BAT_ADDRESS.
     */
    private void initBat(String address) {
        if (mA100 == null) {
            mA100 = new RRUA100API(context, mHandler);
        }
        mLast_addr = address;
        JXUtils.mLog("==" + mLast_addr);
        // An existing connection to the saved address is kept and the address is only recorded.
        if (mA100.isConnected() && TextUtils.equals(address, PrefUtil.getString("MY_BAT_ADDRESS", null))) {
            return;
        }
        // No connection attempt is made here. The device has to be chosen again after Bluetooth is
        // enabled.
        if (!JXUtils.isBtConnect()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 7001);
        } else {
            // Connecting happens while first_start is true, and again whenever a different
            // address than the saved one is chosen. A missing adapter returns before clearing it.
            if (first_start || !TextUtils.equals(mLast_addr, PrefUtil.getString("MY_BAT_ADDRESS", null))) {
                if (mBTadapter == null) {
                    return;
                }
                // A null address skips the connect sequence but still clears first_start.
                if (mLast_addr != null) {
                    ConnectTo(mBTadapter.getRemoteDevice(mLast_addr));
                    mA100.A100_getAllInformation();
                    mA100.ReportLanguage();
                    mA100.ReportSession();
                    mA100.A100_clear_inventory();
                    mA100.setA100Handler(context, mHandler);
                    cancelScan();
                    PrefUtil.putString("MY_BAT_ADDRESS", mLast_addr);
                }
                first_start = false;
            }
        }
    }

    /**
     * An existing connection is stopped before connecting, so the reader is never left with two
     * links. Nothing happens if no reader handle exists.
     */
    public void ConnectTo(BluetoothDevice device) {
        if (mA100 != null) {
            if (mA100.isConnected()) {
                mA100.stop();
            }
            mA100.connect(device);
        }
    }

    /**
     * Stops any reading in progress and clears the reader's inventory buffer. mA100 must be
     * non-null.
     */
    private void cancelScan() {
        mA100.A100_readStop();
        mA100.A100_clear_inventory();
    }

    /**
     * Reader data arrives with what 0x11, the bytes in obj and the valid length in arg1.
     */
    @Override
    protected void handlerMessage(Message msg) {
        if (msg.what == 0x11) {
            byte[] data = (byte[]) msg.obj;
            String head = ">T";
            // ">T" is put in front of the text, and then everything up to and including each ">T"
            // is cut off in turn, leaving only the text after the last one. For example,
            // "ABC>TXYZ" becomes ">TABC>TXYZ", then "ABC>TXYZ", then "XYZ". Text without ">T"
            // comes back unchanged.
            String data_back = (new String(data, 0, msg.arg1));
            String uid = head + data_back;
            int i = uid.indexOf(head);
            while (i != -1) {
                int start = i + 2;
                uid = uid.substring(start, uid.length());
                i = uid.indexOf(head);
            }
            try {
                String finalUid = uid;
                // Matching runs on the pool. The lambda needs an effectively final copy of uid,
                // because uid is reassigned in the loop.
                pool.execute(() -> codeToSku(finalUid));
            } catch (Exception e) {
                JXUtils.mLog("===" + e.toString());
            }
        }
    }

    @OnClick({R.id.extra, R.id.ll_scan, R.id.ll_start, R.id.ll_upload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.extra://盘盈商品
                if (isSearch) {
                    tip("请先停止搜索");
                    return;
                }
                if (extraCodes.size() == 0) {
                    tip("暂无盘盈商品");
                    return;
                }
                // The surplus list is handed over through ExtraActivity's static setter before
                // that screen is started.
                ExtraActivity.setCodes(extraCodes);
                ActivityUtil.start(context, ExtraActivity.class, false);
                break;
            case R.id.ll_scan://输入单号查询
                if (isSearch) {
                    tip("请先停止搜索");
                    return;
                }
                showScanPop();
                break;
            // Toggles reading. The read is stopped before every start, so a reading left running
            // is reset, and the normal inventory mode is set just before readStart.
            case R.id.ll_start://启动停止
                if (isSearch) {
                    isSearch = false;
                    mA100.A100_readStop();
                    tip("停止搜索");
                    mTvStart.setText("启动");
                    mImgStart.setImageDrawable(getResources().getDrawable(R.mipmap.start));
                } else {
                    isSearch = true;
                    mA100.A100_readStop();
                    tip("开始搜索");
                    mTvStart.setText("停止");
                    mImgStart.setImageDrawable(getResources().getDrawable(R.mipmap.stop));
                    mA100.A100_set_inventory_mode(RRUA100API.InventoryMode.INVENTORY_NORMAL);
                    mA100.A100_readStart();
                }
                break;
            case R.id.ll_upload:
                if (isSearch) {
                    tip("请先停止搜索");
                    return;
                }
                // The upload confirmation appears only when JXUtils.isFastRefresh() returns true.
                // Otherwise the tap does nothing.
                if (JXUtils.isFastRefresh()) {
                    new iOSAlertDialog(context).builder().setTitle("提示").setMsg("您确定要上传本次盘点吗？")
                            .setCancelable(false).setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            upLoad();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * Same guard and confirmation as the top bar's left button. Back is refused while reading, and
     * the system back action is never called directly.
     */
    @Override
    public void onBackPressed() {
        if (!isSearch) {
            new iOSAlertDialog(context).builder().setTitle("提示").setMsg("您确定要结束本次盘点吗？")
                    .setCancelable(false).setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetworkConst.appManager.finishActivity();
                }
            }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            }).show();
        } else {
            tip("请先停止扫码");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ScanCode code) {//扫条形码查询
        // Camera results shorter than 13 characters are rejected. Others fill the manual-entry
        // field, which exists only after showScanPop has run at least once.
        if (code.getCode().length()<13){
            tip("异常条形码："+code.getCode());
            return;
        }
        mInputServer.setText(code.getCode());
    }

    /**
     * Removes the code named in an ExtraCode event from the surplus list and refreshes its count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ExtraCode extraCode) {//刷新盘盈数据
        extraCodes.remove(extraCode.getCode());
        mExtra.setText("盘盈数量：" + extraCodes.size() + " >>");
    }

    /**
     * Cleared by any batch that fails, that returns a non-200 HTTP code, or whose JSON status is
     * not "200". It is set true again at the start of each upload.
     */
    boolean uploadState = false;
    /**
     * Number of batch requests still waiting for onFinish, set to the batch count before any
     * request is sent.
     */
    private int uploadPending = 0;

    /**
     * Builds a single list, counted codes first with status "1" and surplus codes after with
     * status "-1", all tagged with NetworkConst.WAREID. It then POSTs the list as JSON in batches.
     */
    private void upLoad() {
        PromptManager.showProgressDialogC(context, "正在上传");
        List<UploadEpc> list = new ArrayList<>();
        for (int i = 0; i < normalCodes.size(); i++) {//盘点的数据
            UploadEpc uploadEpc = new UploadEpc();
            uploadEpc.setCode(normalCodes.get(i));
            uploadEpc.setWarehouse2Id(NetworkConst.WAREID);
            uploadEpc.setCodeStatus("1");
            list.add(uploadEpc);
        }
        for (int i = 0; i < extraCodes.size(); i++) {//盘盈的数据
            UploadEpc uploadEpc = new UploadEpc();
            uploadEpc.setCode(extraCodes.get(i));
            uploadEpc.setWarehouse2Id(NetworkConst.WAREID);
            uploadEpc.setCodeStatus("-1");
            list.add(uploadEpc);
        }
        // An empty list closes the progress dialog at once, and no request is sent.
        if (list.size() == 0) {
            tip("暂无可上传商品");
            PromptManager.closeProgressDialog();
            return;
        }
        //分批
        int size = 15000;
        // For example, 31000 codes give ceil(31000/15000) = 3 batches: 0–15000, 15000–30000 and
        // 30000–31000. The subList views share the one list, which must not change while it is
        // being serialized.
        int times = (int) Math.ceil((double) list.size() / (double) size);//总共请求次数
        JXUtils.mLog("请求次数==" + times);
        String url = Net.BASE_URL + "/erpInventoryTask/insertInventoryTaskWithCodes";
        uploadState = true;
        uploadPending = times;
        for (int i = 0; i < times; i++) {
            List<UploadEpc> uploadEpcList;
            boolean isEnd;
            // Only the last batch is marked as the end. Every batch's response sets uploadState,
            // and the progress dialog closes once all batches have finished.
            if (i == (times - 1)) {
                JXUtils.mLog("最后一次");
                uploadEpcList = list.subList(i * size, list.size());
                isEnd = true;
            } else {
                uploadEpcList = list.subList(i * size, (i + 1) * size);
                isEnd = false;
            }
            JXUtils.mLog("第" + 0 + "次==" + uploadEpcList.size());
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            // Each batch is serialized to a JSON array with fastjson and sent as the raw request
            // body.
            request.setDefineRequestBodyForJson(JSON.toJSONString(uploadEpcList));//批量提交
            boolean finalIsEnd = isEnd;
            request(0, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    // A batch counts as successful only with HTTP 200 and a body whose "status"
                    // field is the string "200". A body that can't be parsed also clears
                    // uploadState.
                    if (response.getHeaders().getResponseCode() == 200) {
                        try {
                            JSONObject object = new JSONObject(response.get());
                            if (!object.getString("status").equals("200")) {
                                uploadState = false;
                                tip(object.getString("message"));
                            }
                        } catch (Exception e) {
                            uploadState = false;
                            JXUtils.mLog("上传==" + e.toString());
                        }
                    } else {
                        uploadState = false;
                    }
                }

                @Override
                public void onFailed(int what, Response response) {
                    uploadState = false;
                }

                @Override
                public void onFinish(int what) {
                    // onFinish runs once for each request, whatever the outcome, so the dialog
                    // closes after the last outstanding batch whatever order they finish in.
                    uploadPending--;
                    if (uploadPending == 0) {
                        PromptManager.closeProgressDialog();
                        JXUtils.mLog("上传完成");
                        // The activity closes only when every batch reports status "200".
                        // Otherwise it stays open so the upload can be tried again.
                        if (uploadState) {
                            tip("上传完成");
                            NetworkConst.appManager.finishActivity();
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds a new dialog for entering a code by hand or by camera each time it is opened, and
     * stores its input field in mInputServer for the ScanCode event handler.
     */
    private void showScanPop() {
        scanDialog = new Dialog(context, R.style.my_dialog_t);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_scan, null);//创建实例
        TextView mClose = view.findViewById(R.id.close);
        TextView mSure = view.findViewById(R.id.sure);
        mInputServer = (EditText) view.findViewById(R.id.tv_show);
        ImageView imgScan = view.findViewById(R.id.img_scan);
        imgScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera button asks for the CAMERA permission through the permissions
                // dispatcher, which calls scan() once the permission is granted.
                WareInventoryActivityPermissionsDispatcher.scanWithCheck(WareInventoryActivity.this);
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanDialog.dismiss();
            }
        });
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Input is accepted only if it has at least 13 characters. codeToSku is then
                // called directly on the main thread, so the dialog waits for the activity lock if
                // a pool thread holds it.
                if (!TextUtils.isEmpty(mInputServer.getText())) {
                    if (mInputServer.getText().toString().length()<13){
                        tip("请检查输入的唯一码是否正确");
                        return;
                    }
                    codeToSku(mInputServer.getText().toString());
                    scanDialog.dismiss();
                } else {
                    tip("未扫描到商品");
                }
            }
        });
        //设置ContentView
        scanDialog.setContentView(view);
        Window dialogWindow = scanDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels - 100; // 宽度
        // measure(0, 0) measures with an unspecified size, so the dialog takes the content's
        // natural height. Its width is the screen width less 100 pixels.
        view.measure(0, 0);
        lp.height = view.getMeasuredHeight();
        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);
        scanDialog.setCanceledOnTouchOutside(true);
        scanDialog.show();
    }

    //显示详情列表
    private void showEpcPop(WareSku sku) {
        epcDialog = new Dialog(context, R.style.my_dialog_t);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_code, null);//创建实例
        TextView mSku = (TextView) view.findViewById(R.id.sku);
        ImageView mCancle = (ImageView) view.findViewById(R.id.cancle);
        TextView color = (TextView) view.findViewById(R.id.color);
        TextView size = (TextView) view.findViewById(R.id.size);
        TextView count = (TextView) view.findViewById(R.id.count);
        TextView no_count = (TextView) view.findViewById(R.id.no_count);
        ListView mCodeList = (ListView) view.findViewById(R.id.list_code);
        // Counted and uncounted totals come from the row's WareCode flags, so they always add up
        // to the row's code count.
        int trueCount = 0;//已盘
        int falseCount = 0;//未盘
        for (WareCode code : sku.getEpcs()) {
            if (code.isInventory()) {
                trueCount++;
            } else {
                falseCount++;
            }
        }
        // The field labels come from the runtime field names in NetworkConst.getLocalField(), not
        // from fixed strings.
        mSku.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME() + "：" + sku.getStyleName());
        mCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                epcDialog.dismiss();
            }
        });
        color.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：" + sku.getColorName());
        size.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：" + sku.getSizeName());
        count.setText("已盘：" + trueCount);
        no_count.setText("未盘：" + falseCount);
        CodePopAdapter adapter = new CodePopAdapter(sku.getEpcs(), context);
        mCodeList.setAdapter(adapter);
        //设置ContentView
        epcDialog.setContentView(view);
        Window dialogWindow = epcDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels - 100; // 宽度
        view.measure(0, 0);
        lp.height = view.getMeasuredHeight();
        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);
        epcDialog.setCanceledOnTouchOutside(true);
        epcDialog.show();
    }

    /**
     * Sets NetworkConst.isInventory before the camera scanner opens. The ScanCode event handled
     * above delivers the scanned text.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void scan() {
        NetworkConst.isInventory = true;
        ActivityUtil.start(this, CaptureActivity.class, false);
    }

    /**
     * Passes permission results to WareInventoryActivityPermissionsDispatcher, which is needed for
     * scan() to run after the user grants CAMERA.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WareInventoryActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Shows a full-screen image for a URL posted as a String event. A null or empty URL shows a
     * tip instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String url) {
        if (url == null || url.equals("")) {
            tip("暂无大图");
        } else {
            imgDialog = new Dialog(this, R.style.my_dialog_t);
            LayoutInflater inflater = LayoutInflater.from(this);
            RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.mirror_big_img, null);//创建实例
            ImageView mImg = (ImageView) view.findViewById(R.id.big_img);
            // A reduced-width variant, requested through a query parameter added to the same URL,
            // is loaded as a thumbnail while the full image loads into the same view.
            Glide.with(this).load(url).thumbnail(
                    Glide.with(context)
                            .load(url + "?x-oss-process=image/resize,w_100,limit_0")).into(mImg);
            mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imgDialog.dismiss();
                }
            });
            //设置ContentView
            imgDialog.setContentView(view);
            Window dialogWindow = imgDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            view.measure(0, 0);
            lp.alpha = 9.0f; // 透明度
            dialogWindow.setAttributes(lp);
            imgDialog.setCanceledOnTouchOutside(false);
            imgDialog.show();
        }
    }
}
