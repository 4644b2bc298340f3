/*
 * Collects unique codes from three sources into one list: tag reads from a Bluetooth handheld
 * driven through RRUA100API, camera scans that arrive as ScanCode events, and 13-character codes
 * typed into the edit field. SearchStyleEpcNewAdapter shows the list, and a running count sits
 * beside it. On create the activity either opens the device picker or connects on a background
 * thread to the address saved under MY_BAT_ADDRESS; a BT event later reconnects through initBat.
 * The reader reports back through handlerMessage, which turns tag payloads into list entries and
 * plays sounds on connect and disconnect. Saving filters and deduplicates the codes, then posts
 * them as JSON to a URL built from the JSON intent extra; on HTTP 200 it posts the response as a
 * BatJson event and finishes.
 */
package com.it.jinx.demo.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.it.jinx.demo.power.utils.BluetoothDeviceListPower;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.RRUA100API;
import com.it.jinx.demo.utils.TagUtil;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.iOSAlertDialog;
import com.it.jinx.demo.zxing.android.CaptureActivity;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * Marks the class for the permissions dispatcher, so the camera check for toScan goes through
 * BatCodeActivityPermissionsDispatcher.
 */
@RuntimePermissions
public class BatCodeActivity extends BaseActivity {
    //蓝牙扫描设备地址
    public static final String SCANNER_ADDR = "11:22:33:44:55:66";
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.bt)
    ImageView mBt;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.et_style)
    EditText mEtStyle;
    @BindView(R.id.epc_qty)
    TextView mEpcQty;
    @BindView(R.id.clean)
    ImageView mClean;
    @BindView(R.id.scan)
    ImageView mScan;
    @BindView(R.id.start)
    TextView mStart;
    @BindView(R.id.save)
    TextView mSave;
    public final String KEY_LAST_ADDR_STRING = "key_last_addr_string";
    //本机蓝牙
    private BluetoothAdapter mBTadapter;
    /**
     * Address most recently passed to initBat, later used by onActivityResult and by the connected
     * message to look up the device.
     */
    public String mLast_addr;
    public SharedPreferences mPref;
    private Context context;
    private MediaPlayer conneted_MediaPlayer;
    private String json;
    /**
     * Static, so the reader object outlives this activity instance and is reused by the next one;
     * initBat creates it only when it is null.
     */
    private static RRUA100API mA100;
    /**
     * Forces the first initBat call on each instance to connect even when the address matches the
     * saved one; it is cleared after that attempt.
     */
    boolean first_start=true;
    private boolean BT_enable_onStart=false;
    /**
     * Set only by the connected message, so the disconnect sound cannot play before a first
     * successful connection.
     */
    private String mConnectedDeviceName = null;
    /**
     * Lets the disconnect sound play once per connection: cleared after it plays, set again on
     * each successful connect.
     */
    private boolean disconnected_check= true;
    /**
     * Scratch holder for the entry being built; each add path replaces it with a new object before
     * filling it.
     */
    InventoryEpc epc = null;
    /**
     * Backing list shared with the adapter; entries whose EpcCode starts with E stay on screen but
     * are skipped by saveList.
     */
    private List<InventoryEpc> epcs = new ArrayList<>();
    private SearchStyleEpcNewAdapter adapter;
    /**
     * True while the reader is inventorying; it blocks camera scanning and clearing, and decides
     * whether the start button starts or stops.
     */
    private boolean isSearch = false;
    /**
     * Rebuilt by saveList on each save and sent by uploadCode.
     */
    private List<String> codeList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bat_code);
        ButterKnife.bind(this);
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context=this;
        // The screen stays on while this activity lives; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //取得蓝牙
        mBTadapter = BluetoothAdapter.getDefaultAdapter();
        // Upload settings read by uploadCode: type, url, warehouseId and the fields that depend on
        // the type.
        json=getIntent().getStringExtra("JSON");
        init();
        PromptManager.closeProgressDialog();
        // With no saved reader address the user picks a device first; otherwise the connect
        // sequence runs on a new thread instead of the main thread.
        if(PrefUtil.getString("MY_BAT_ADDRESS",null)==null){
            startActivityForResult(new Intent(context,BluetoothDeviceListPower.class),1);
        }else {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    initBat(PrefUtil.getString("MY_BAT_ADDRESS",null));
                }
            });
            thread.start();
        }

    }
    /**
     * Wires the top bar, Bluetooth button, list, camera button and typed-code field; the adapter
     * wraps epcs directly, so later changes to that list only need notifyDataSetChanged.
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
            public void onClick(View view) {
                startActivityForResult(new Intent(context,BluetoothDeviceListPower.class),1);
            }
        });
        epcs.clear();
        adapter = new SearchStyleEpcNewAdapter(epcs, context);
        mListView.setAdapter(adapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Taken by reference rather than by index because reader and camera entries are
                // inserted at position 0, which would shift indices while the dialog is open.
                final InventoryEpc item = epcs.get(position);
                new iOSAlertDialog(context).builder()
                        .setTitle("提示")
                        .setMsg("您确定要删除该唯一码？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes the entry that was long-pressed when the dialog opened.
                                epcs.remove(item);
                                adapter.notifyDataSetChanged();
                                mEpcQty.setText(String.format("%d", epcs.size()));
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                return true;
            }
        });
        //扫码
        mScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera scanning is refused during inventory; otherwise the dispatcher checks the
                // camera permission before calling toScan.
                if (isSearch) {
                    tip("请先停止搜索");
                }else {
                    BatCodeActivityPermissionsDispatcher.toScanWithCheck(BatCodeActivity.this);
                }
            }
        });
        //手输唯一码
        mEtStyle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is handled; returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager im = (InputMethodManager) NetworkConst.Appcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(BatCodeActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (mEtStyle.getText().toString().isEmpty()) {
                        tip("内容不能为空！");
                    } else {
                        // A typed code must be exactly 13 characters; old-format codes are
                        // converted with the tenant id, and all others are used as typed.
                        if (JXUtils.getEditTextStr(mEtStyle).length() == 13) {
                            String code;
                            if (TagUtil.isOldUniqueCode(JXUtils.getEditTextStr(mEtStyle))) {
                                code = TagUtil.getNewUniqueCode(JXUtils.getEditTextStr(mEtStyle), NetworkConst.BASE_TENANTID);
                            } else {
                                code = JXUtils.getEditTextStr(mEtStyle);

                            }
                            epc = new InventoryEpc();
                            // EpcCode is set to -- so that saveList, which skips only EpcCodes
                            // starting with E, keeps this entry.
                            epc.setEpcCode("--");epc.setEpc(code);
                            // Typed codes are appended at the end, while reader and camera entries
                            // are inserted at the top.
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
                    }
                    return true;
                }
                return false;
            }
        });
    }

    //蓝牙扫码头
    private void initBat(String mLast_addr) {
        // Lazily creates the shared reader, bound to this activity's handler.
        if(mA100==null)mA100 = new RRUA100API(context, mHandler);
        this.mLast_addr=mLast_addr;
        JXUtils.mLog("=="+this.mLast_addr);
        // When already connected to the saved address, this returns before first_start is
        // cleared and before the address is saved.
        if (mA100.isConnected() && TextUtils.equals(mLast_addr, PrefUtil.getString("MY_BAT_ADDRESS", null))) return;
        // When JXUtils.isBtConnect returns false, the system enable request is shown, and
        // onActivityResult for request 7001 connects afterwards.
        if(!JXUtils.isBtConnect()){
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 7001);
        }else {
            // Connection runs on the first call per activity instance, and again whenever a
            // different address than the saved one is chosen.
            if(first_start || !TextUtils.equals(mLast_addr, PrefUtil.getString("MY_BAT_ADDRESS", null))){
                if(mBTadapter==null)return;//不支持蓝牙
                if((mLast_addr!=null))
                {
                    // getRemoteDevice throws IllegalArgumentException for a malformed address
                    // string.
                    BluetoothDevice device = mBTadapter.getRemoteDevice(mLast_addr);
                    ConnectTo(device);
                    // These queries and the inventory clear are sent right after connect is
                    // requested; the connected message sends the queries again once the link is
                    // up.
                    mA100.A100_getAllInformation();
                    mA100.ReportLanguage();
                    mA100.ReportSession();
                    mA100.A100_clear_inventory();
                    mA100.setA100Handler(context, mHandler);
                    // Saving the address here makes later calls with the same address skip
                    // reconnecting, unless first_start is still set.
                    PrefUtil.putString("MY_BAT_ADDRESS", mLast_addr);
                }
                first_start=false;
            }

        }
    }
    /**
     * Stops any open link before connecting, so the shared reader holds one connection at a time;
     * does nothing when the reader has not been created.
     */
    public void ConnectTo(BluetoothDevice device)
    {
        if (mA100 != null){
            if(mA100.isConnected())mA100.stop();
            mA100.connect(device);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 7001, the enable-Bluetooth request from initBat, is handled; it reconnects
        // to mLast_addr without the setup queries that initBat sends.
        if (requestCode==7001){
            if(!JXUtils.isBtConnect()){
                tip("蓝牙未连接");
            }else {
                BluetoothDevice device = mBTadapter.getRemoteDevice(mLast_addr);
                ConnectTo(device);
            }
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
        try{
            switch (msg.what){
                case 17://读取到标签数据
                    byte[] readBuf = (byte[]) msg.obj;
                    // Prefixing >T guarantees at least one marker, so the loop keeps only the text
                    // after the last >T. Example: bytes x>TA1>TB2 become >Tx>TA1>TB2, then
                    // x>TA1>TB2, A1>TB2 and finally B2, so one entry is added per message.
                    String strTag = ">T" + new String(readBuf, 0, msg.arg1);
                    /*----------filter needless response data----------*/
                    int ntagbegin =  strTag.indexOf(">T");
                    while(ntagbegin != -1){
                        strTag = strTag.substring(ntagbegin + 2);
                        ntagbegin = strTag.indexOf(">T");
                    }
                    AddSingleItem(strTag);
                    break;
                case 1://蓝牙连接状态
                    Log.i("dsm362", "MESSAGE_STATE_CHANGE: " + msg.arg1);
                    // The disconnect sound needs state 0, a device name from an earlier connect,
                    // and no earlier play for this connection.
                    if (msg.arg1 == 0 && mConnectedDeviceName != null && !mConnectedDeviceName.isEmpty()&&disconnected_check) {
                        if (conneted_MediaPlayer != null) conneted_MediaPlayer.release();
                        // The previous player is released before it is replaced, so at most one
                        // MediaPlayer is held at a time.
                        conneted_MediaPlayer = MediaPlayer.create(getApplication(), R.raw.disconnected);
                        conneted_MediaPlayer.start();
                        disconnected_check = false;}
                    break;
                    case 4://蓝牙连接成功
                        // The name is looked up from mLast_addr, the address most recently passed
                        // to initBat.
                        mConnectedDeviceName =  mBTadapter.getRemoteDevice(mLast_addr).getName();
                        mA100.A100_getAllInformation();
                        mA100.ReportLanguage();
                        mA100.ReportSession();
                        mA100.getReadSpeed();
                        // These reader settings are applied here, once the link is up, rather than
                        // in initBat.
                        mA100.A100_setAllTagReport(false);
                        mA100.setReadSpeed(1);
                        Toast.makeText(getApplication(), String.format("%s 连接成功", mConnectedDeviceName), Toast.LENGTH_SHORT).show();
                        if (conneted_MediaPlayer != null) conneted_MediaPlayer.release();
                        conneted_MediaPlayer = MediaPlayer.create(getApplication(), R.raw.connected);
                        conneted_MediaPlayer.start();
                        // Re-arms the one-time disconnect sound for this new connection.
                        disconnected_check = true;
                    break;
            }
        }catch (Exception e){
            JXUtils.mLog("---"+e.toString());
        }
    }
    /**
     * Builds one entry from a tag string: EpcCode keeps the raw text, and Epc holds the
     * JXUtils.toEpc result, or -- when the tag starts with E, which also makes saveList skip it.
     * Duplicate reads are kept in the list.
     */
    public void AddSingleItem(String strTag) {
        try {
            if (mController==null)initController();
            String temp =JXUtils.toEpc(strTag) ;
            epc=new InventoryEpc();
            epc.setEpcCode(strTag);
            if(strTag.startsWith("E"))
                epc.setEpc("--");
            else {
                epc.setEpc(temp);
            }
            // Inserted at index 0 so the newest read shows first.
            epcs.add(0,epc);
            mEpcQty.setText(String.format("%d",epcs.size()));
            if(adapter==null){
                adapter=new SearchStyleEpcNewAdapter(epcs,context);
                mListView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            JXUtils.mLog("main","AddSingleItem :"+e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops an active inventory before the link is closed; isSearch is only set once the
        // reader exists.
        if (isSearch) {mA100.A100_readStop();}
        EventBus.getDefault().unregister(this);
        if(mA100 != null){
            // Only the connection is stopped; the static reader object itself is kept.
            if(mA100.isConnected()) mA100.stop();
        }
        if (conneted_MediaPlayer != null) {
            conneted_MediaPlayer.release();
            conneted_MediaPlayer = null;
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Clear and save both ask for confirmation first; start toggles inventory on the reader.
     */
    @OnClick({R.id.clean, R.id.save, R.id.start})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean:
                // Clearing is blocked during inventory.
                if (isSearch) {
                    tip("请先停止搜索");
                } else {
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
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                }
                break;
            case R.id.save:
                // The confirm button runs saveList, which may stop with a tip before any upload
                // when nothing is left to send.
                new iOSAlertDialog(context).builder()
                        .setTitle("提示")
                        .setMsg("您确定要提交数据吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveList();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();
                break;
            case R.id.start:
                // Without a reader object no inventory can start.
                if (mA100 == null) {
                    tip("请连接手持拍");
                } else {
                    // readStop is sent before either branch, so starting always begins from a
                    // stopped reader.
                    mA100.A100_readStop();
                    if (isSearch) {
                        isSearch = false;
                        tip("停止搜索");
                        mStart.setText("启动");
                    } else {
                        mA100.A100_set_inventory_mode(RRUA100API.InventoryMode.INVENTORY_NORMAL);
                        mA100.A100_readStart();
                        isSearch = true;
                        tip("开始搜索");
                        mStart.setText("停止");
                    }
                }
                break;
        }
    }

    /**
     * Replaces epcs and the adapter with new ones instead of clearing in place; the long-click and
     * save code read the field, so they see the new list. The reader's own inventory is cleared
     * when the reader exists.
     */
    public void ClearTotalItem() {
        if (mA100 != null) mA100.A100_clear_inventory();
        mEpcQty.setText(String.format("%d",0));
        epcs = new ArrayList<>();
        adapter = new SearchStyleEpcNewAdapter(epcs, context);
        mListView.setAdapter(adapter);

    }
    /**
     * Collects trimmed Epc values from entries whose EpcCode does not start with E, and uploads
     * only if any remain.
     */
    private void saveList() {
        codeList.clear();
        for (int i = 0; i < epcs.size(); i++) {
            if (!epcs.get(i).getEpcCode().startsWith("E")) {
                codeList.add(epcs.get(i).getEpc().trim());
            }
        }
        // distinct keeps the first occurrence of each code in list order. Example: Epc values A,
        // B, A plus one E tag give [A, B].
        codeList = codeList.stream().distinct().collect(Collectors.toList());
        if (codeList.size() == 0) {
            tip("请添加商品");
        } else {
            uploadCode();
        }
    }
    /**
     * Receives a chosen address on the main thread and connects through initBat; here the connect
     * runs on the main thread, unlike the start-up connect in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BT bt) {
        JXUtils.mLog("选择蓝牙地址=="+bt.getAddress());
        initBat(bt.getAddress());
    }
    /**
     * Type 0 sends warehouseId and stockOprType, and type 1 sends warehouseId, billNo and
     * saleType; in both, url is appended to Net.BASE_URL. A missing key raises JSONException,
     * which is only logged, so nothing is sent.
     */
    private void uploadCode() {
        UploadCode uploadCode = null;
        String url = Net.BASE_URL;
        try {
            JSONObject jsonObject = new JSONObject(json);
            switch (jsonObject.getInt("type")) {
                case 0:
                    url += jsonObject.getString("url");
                    uploadCode = new UploadCode();
                    uploadCode.setCodeList(codeList);
                    uploadCode.setWarehouseId(jsonObject.getString("warehouseId"));
                    uploadCode.setStockOprType(jsonObject.getString("stockOprType"));
                    break;
                case 1:
                    url += jsonObject.getString("url");
                    uploadCode = new UploadCode();
                    uploadCode.setCodeList(codeList);
                    uploadCode.setWarehouseId(jsonObject.getString("warehouseId"));
                    uploadCode.setBillNo(jsonObject.getString("billNo"));
                    uploadCode.setSaleType(jsonObject.getString("saleType"));
                    break;
            }
            JXUtils.mLog(url);
            JXUtils.mLog(JSON.toJSONString(uploadCode));
            Request<String> stringRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
            // The body is the fastjson serialization of the UploadCode, posted as JSON.
            stringRequest.setDefineRequestBodyForJson(JSON.toJSONString(uploadCode));
            request(0, stringRequest, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                    PromptManager.showProgressDialog(context, "保存中");
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    // Only HTTP 200 counts: the raw body is wrapped in BatJson and posted on
                    // EventBus before the activity finishes; any other code just closes the
                    // progress dialog in onFinish.
                    if (response.getHeaders().getResponseCode() == 200) {
                        BatJson batJson=new BatJson();
                        batJson.setBatJson(response.get());
                        EventBus.getDefault().post(batJson);
                        finish();
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    tip("保存失败");
                }

                @Override
                public void onFinish(int what) {
                    PromptManager.closeProgressDialog();

                }
            });
        } catch (JSONException e) {
            JXUtils.mLog("上传code=="+e.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ScanCode sc) {
        // Camera codes shorter than 13 characters are rejected; longer ones are accepted as-is,
        // without the old-code conversion applied to typed codes.
        if(sc.getCode().length()<13){
            tip("异常条形码："+sc.getCode());
        }else {
            epc=new InventoryEpc();
            epc.setEpcCode("--");epc.setEpc(sc.getCode());
            epcs.add(0,epc);
            if(adapter==null){
                adapter=new SearchStyleEpcNewAdapter(epcs,context);
                mListView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
            mEpcQty.setText(String.format("%d",epcs.size()));
        }
    }

    /**
     * Reached only through the dispatcher once CAMERA is granted; it sets the shared
     * NetworkConst.isInventory flag before opening CaptureActivity.
     */
    @NeedsPermission("android.permission.CAMERA")
    void toScan() {
        NetworkConst.isInventory=true;
        ActivityUtil.start(this, CaptureActivity.class, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the dispatcher, so a granted camera request continues
        // into toScan.
        BatCodeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
