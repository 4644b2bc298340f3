/*
 * Runs a screen that powers a serial-port RFID reader, collects each distinct tag it reports into
 * a list, lets the user type 13-character codes, and posts the collected codes to a server.
 * onCreate opens the shared port HelpUtil.sp through initMirror, then init wires up the list,
 * long-press deletion and manual entry. The reader callback execute filters tags through the
 * static epcSet, beeps through tagHandler and adds rows with AddSingleItem on the UI thread. The
 * save button runs saveList and then uploadCode, whose endpoint and body fields come from the JSON
 * intent extra; a 200 reply is posted on EventBus and the screen finishes.
 */
package com.it.jinx.demo.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArraySet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.comm.callbackimp.CallBack;
import com.comm.callbackimp.MessageRevicer;
import com.example.uartdemo.SerialPort;
import com.igexin.sdk.PushManager;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.SearchStyleEpcNewAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.mirror.mirror_utils.HelpUtil;
import com.it.jinx.demo.model.BatJson;
import com.it.jinx.demo.model.InventoryEpc;
import com.it.jinx.demo.model.UploadCode;
import com.it.jinx.demo.power.utils.BluetoothDeviceListPower;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.TagUtil;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.iOSAlertDialog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 镜像扫描界面
 */
public class MirrorBatActivity extends BaseActivity implements CallBack {
    // ==========公共
    private Context context;
    /**
     * epcSet is static, so it outlives this activity and is shared by every
     * instance. init and ClearTotalItem clear epcSet.
     */
    private SearchStyleEpcNewAdapter adapter;
    /**
     * Created in initMirror unless setup returned early, and released in onDestroy; tagHandler
     * checks it for null, so a failed reader setup just means no beep.
     */
    ToneGenerator toneGenerator;
    InventoryEpc epc = null;
    /**
     * Backing list shared with the adapter. Read tags are inserted at index 0 and typed codes are
     * appended. ClearTotalItem replaces the list with a new one rather than clearing it.
     */
    private List<InventoryEpc> epcs = new ArrayList<>();
    /**
     * The synchronized wrapper serialises execute's add with the remove and clear calls made from
     * the UI. Only read tags are ever added, never typed codes.
     */
    public static Set<String> epcSet = Collections.synchronizedSet(new ArraySet<>());

    // ==========init UI
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.epc_qty)
    TextView mEpcQty;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.clean)
    ImageView mClean;
    @BindView(R.id.start)
    TextView mStart;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.bt)
    ImageView mBt;
    @BindView(R.id.et_style)
    EditText mEtStyle;
    @BindView(R.id.scan)
    ImageView mScan;

    /**
     * Taken from the intent extra "JSON"; uploadCode reads its "data" object to choose the
     * endpoint and the body fields.
     */
    private String json;//参数

    // ==========init Data
    private boolean isSearch = false; //搜索开关
    /**
     * Rebuilt by saveList on every save from the list rows, then sent as the code list in the
     * upload body.
     */
    private List<String> codeList = new ArrayList<>();

    //==========镜像相关
    private SerialPort mSerialPort;
    /**
     * sendMessage passes reader commands through this object, with this activity given as the
     * callback.
     */
    private MessageRevicer remote = new MessageRevicer();

    /**
     * 镜像读取标签
     */
    String tag = "";
    /**
     * Built on the thread that creates the activity, so messages sent from the reader callback
     * play their beep there. Every message beeps the same way, whatever its what value.
     */
    Handler tagHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (toneGenerator != null) {
                toneGenerator.startTone(88);
                toneGenerator.stopTone();
            }
            super.handleMessage(msg);
        }
    };

    // ==========声明周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bat_code);
        ButterKnife.bind(this);
        context = this;// 获得上下文
        //====屏幕长亮
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        json = getIntent().getStringExtra("JSON");

        // 初始化数据
        initMirror();  // 镜像连接
        // init does not touch the port, so the list and manual entry still work when reader setup
        // fails.
        init();  // 初始化
        PromptManager.closeProgressDialog();// 关闭加载进程条
    }

    // ========== 镜像连接
    private void initMirror() {
        // HelpUtil.sp is static and shared. If it is already open, port setup is skipped and only
        // the tone generator is created.
        if (HelpUtil.sp == null) {
            HelpUtil.serportlt = HelpUtil.mc.getSerialList();
            try {
                mSerialPort = new SerialPort(13, 115200, 0);
                mSerialPort.rfid_poweron();// 打开镜像读写器gpio口
                mSerialPort.power_5Von();
                Log.e("main", "打开");
            } catch (UnsatisfiedLinkError e) {
                tip("读写器开启失败");
                // Returns before opening the serial port and before creating the tone generator.
                return;
            } catch (IOException e) {
                // An IOException is only logged, and setup carries on to open the serial port.
                Log.e("main", "失败");
            }

            try {
                getSharedPreferences("setsurvey", Context.MODE_PRIVATE);
                HelpUtil.sp = HelpUtil.mc.getSerialPort("/dev/ttyS1", 115200);
                HelpUtil.mc.openSerialPort(HelpUtil.sp, "/dev/ttyS1", 13, 0); // 打开串口
                HelpUtil.mc.initReturnBySerialPort(HelpUtil.sp.getInputStream(), 0);

                PushManager.getInstance().turnOffPush(context);
                tip("读写器连接成功");
            } catch (NullPointerException e) {
                tip("读写器开启失败");
                return;
            } catch (UnsatisfiedLinkError e) {
                tip("读写器开启失败");
                return;
            } catch (NoClassDefFoundError e) {
                tip("读写器开启失败");
                return;
            }
        }
        // Reached when the port was already open or was opened without error.
        toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM,
                ToneGenerator.MAX_VOLUME);
        JXUtils.mLog("初始化读写器");
    }

    // ==========公共方法
    private void init() {
        // The top bar's left button closes this screen through the app's activity manager; the
        // right button does nothing.
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                NetworkConst.appManager.finishActivity();//将此activity销毁
            }

            @Override
            public void rightClick() {
            }
        });
        mBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the Bluetooth device list with request code 1.
                startActivityForResult(new Intent(context, BluetoothDeviceListPower.class), 1);
            }
        });

        // The lists and the static tag set are emptied, so a new visit starts with no rows and
        // every tag can be read again.
        epcs.clear();
        codeList.clear();
        epcSet.clear();

        adapter = new SearchStyleEpcNewAdapter(epcs, context);
        mListView.setAdapter(adapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // epcs is read at the moment of the press, so after ClearTotalItem it indexes the
                // new list, which matches the new adapter.
                final InventoryEpc item = epcs.get(position);
                new iOSAlertDialog(context).builder().setTitle("提示")
                        .setMsg("您确定要删除该唯一码？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Removes the entry that was long-pressed when the dialog opened.
                                // Dropping its code from epcSet lets the same tag be read again.
                                epcSet.remove(item.getEpcCode());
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
                // Returning true consumes the long press, so no normal click follows.
                return true;
            }
        });

        // The scan button is hidden on this screen.
        mScan.setVisibility(View.GONE);
        mEtStyle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; other actions return false so
                // default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) NetworkConst.Appcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(MirrorBatActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (mEtStyle.getText().toString().isEmpty()) {
                        tip("内容不能为空！");
                    } else {
                        // An empty field is caught first with its own message; otherwise the code
                        // must be exactly 13 characters long.
                        if (JXUtils.getEditTextStr(mEtStyle).length() == 13){
                            String code;
                            // Codes in the older format are converted using the tenant id before
                            // they are listed; other codes are kept as typed.
                            if (TagUtil.isOldUniqueCode(JXUtils.getEditTextStr(mEtStyle))) {
                                code = TagUtil.getNewUniqueCode(JXUtils.getEditTextStr(mEtStyle), NetworkConst.BASE_TENANTID);
                            } else {
                                code = JXUtils.getEditTextStr(mEtStyle);
                            }
                            // Typed rows get "--" as epcCode and are appended at the end, unlike
                            // read tags, which go to the top. They are not put in epcSet, so
                            // typing the same code twice gives two rows, which saveList's distinct
                            // step merges on upload.
                            epc = new InventoryEpc();
                            epc.setEpcCode("--");
                            epc.setEpc(code);
                            epcs.add(epc);

                            if (adapter == null) {
                                adapter = new SearchStyleEpcNewAdapter(epcs, context);
                                mListView.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            mEpcQty.setText(String.format("%d", epcs.size()));
                            // The field is cleared only after a code is accepted; a wrong length
                            // keeps the text so it can be corrected.
                            mEtStyle.setText("");
                        }else {
                            tip("请输入正确的唯一码");
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs on the UI thread from execute, with the tag already upper-cased. A result starting with
     * "E" is listed with epc "--" and is left out by saveList, because its epcCode starts with
     * "E". Any other result is shown with JXUtils.toEpc's output, and that value is what gets
     * uploaded.
     */
    public void AddSingleItem(String result) {
        try {
            // 添加扫描的epc
            if (mController == null) {
                // Creates mController on first use.
                initController();
            }
            // toEpc runs before the "E" check, so if the conversion throws, the row is skipped
            // even for results that would show "--"; the exception is only logged.
            String hexEpc = JXUtils.toEpc(result);
            // 1.初始化类
            epc = new InventoryEpc();
            //2.获取epc
            epc.setEpcCode(result);
            if (result.startsWith("E")) {
                epc.setEpc("--");
            } else {
                epc.setEpc(hexEpc);
            }
            // The newest read goes to the top of the list.
            epcs.add(0, epc);
            mEpcQty.setText(String.format("%d", epcs.size()));
            // 初始化适配器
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

    // ==========声明周期

    @Override
    protected void onDestroy() {
        // The port is static, so closing and nulling it here makes the next initMirror open it
        // again.
        super.onDestroy();
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
        if (HelpUtil.sp != null) {
            HelpUtil.sp.close();
            HelpUtil.sp = null;
        }
        //====取消屏幕长亮
        getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // ==========onclick
    @OnClick({R.id.clean, R.id.start, R.id.save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean:
                // While isSearch is true the list cannot be cleared; the user must stop first.
                if (isSearch) {
                    tip("请先停止搜索");
                } else {
                    new iOSAlertDialog(context).builder().setTitle("提示")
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

            case R.id.start:
                // Stopping sends cmdType 1 and stopType 0 to the reader and resets the button
                // label.
                if (isSearch) {
                    isSearch = false;
                    tip("停止搜索");
                    mStart.setText("启动");
                    sendMessage(HelpUtil.sp, 1, 0, null);
                } else {
                    // Starting flips isSearch and goes through close(), which sends the reader a
                    // message and beeps once.
                    isSearch = true;
                    tip("开始搜索");
                    mStart.setText("停止");
                    close();
                }
                break;

            case R.id.save:
                // The upload starts only from the dialog's positive button.
                new iOSAlertDialog(context).builder().setTitle("提示")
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
        }
    }

    // ==========扩展方法

    /**
     * 清空列表方法
     */
    public void ClearTotalItem() {
        // EPC总数清空
        mEpcQty.setText(String.format("%d", 0));
        // 已读标签一并清空，以便重新读取
        epcSet.clear();
        // 初始化待显示EPC
        epcs = new ArrayList<InventoryEpc>();
        // 初始化EPC适配器
        adapter = new SearchStyleEpcNewAdapter(epcs, context);
        // A new list and adapter replace the old ones, and the long-press handler and
        // AddSingleItem read the epcs and adapter fields, so they act on the new list. codeList is
        // left as it is because saveList rebuilds it.
        mListView.setAdapter(adapter);
    }

    /**
     * 上传列表
     */
    private void saveList() {
        codeList.clear();
        for (int i = 0; i < epcs.size(); i++) {
            // Rows whose epcCode starts with "E" are skipped; typed rows ("--") and other read
            // tags add their trimmed epc.
            if (!epcs.get(i).getEpcCode().startsWith("E")) {
                codeList.add(epcs.get(i).getEpc().trim());
            }
        }
        // distinct keeps the first of each equal code in list order, so [A, B, A] becomes [A, B].
        codeList = codeList.stream().distinct().collect(Collectors.toList());

        // If nothing is left after filtering, the user is prompted and no request is made.
        if (codeList.size() == 0) {
            tip("请添加商品");
            return;
        }
        uploadCode();
    }

    private void uploadCode() {
        String baseUrl = Net.BASE_URL;
        JSONObject dataJob;
        try {
            // A missing key or malformed JSON throws JSONException, which is only logged, so no
            // request is sent.
            dataJob = new JSONObject(json).getJSONObject("data");
            UploadCode uploadCode;
            // Types 0 and 1 both append the given url to Net.BASE_URL and send codeList and
            // warehouseId. Type 0 adds stockOprType, and type 1 adds billNo and saleType.
            switch (dataJob.getInt("type")) {
                case 0:
                    baseUrl += dataJob.getString("url");
                    uploadCode = new UploadCode();
                    uploadCode.setCodeList(codeList);
                    uploadCode.setWarehouseId(dataJob.getString("warehouseId"));
                    uploadCode.setStockOprType(dataJob.getString("stockOprType"));
                    break;
                case 1:
                    baseUrl += dataJob.getString("url");
                    uploadCode = new UploadCode();
                    uploadCode.setCodeList(codeList);
                    uploadCode.setWarehouseId(dataJob.getString("warehouseId"));
                    uploadCode.setBillNo(dataJob.getString("billNo"));
                    uploadCode.setSaleType(dataJob.getString("saleType"));
                    break;
                default:
                    uploadCode = null;
                    break;
            }

            Request<String> request = NoHttp.createStringRequest(baseUrl, RequestMethod.POST);

            JXUtils.mLog(JSON.toJSONString(uploadCode));

            // The body is the fastjson serialisation of uploadCode, the same text logged just
            // above.
            request.setDefineRequestBodyForJson(JSON.toJSONString(uploadCode));
            // The what value 0 is passed back to each callback; onStart shows the progress dialog
            // and onFinish closes it on success or failure.
            request(0, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {// 开始请求
                    PromptManager.showProgressDialog(context, "保存中");
                }

                @Override
                public void onSucceed(int what, Response<String> response) { // 成功
                    // Only HTTP 200 passes the body on as a BatJson over EventBus and closes this
                    // screen; any other code reaching onSucceed leaves the screen open.
                    if (response.getHeaders().getResponseCode() == 200) {
                        BatJson batJson = new BatJson();
                        batJson.setBatJson(response.get());
                        EventBus.getDefault().post(batJson);
                        finish();
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) { // 失败
                    tip("保存失败");
                }

                @Override
                public void onFinish(int what) { // 结束
                    PromptManager.closeProgressDialog();// 关闭加载进程条
                }
            });
        } catch (JSONException e) {
            JXUtils.mLog("上传code==" + e.toString());
        }
    }

    // ==========镜像回调方法
    @Override
    public void execute(Object... params) {
        // Called by the reader for each report; HelpUtil.getTagByCons turns params[0] into the tag
        // string.
        String epcval=HelpUtil.getTagByCons((String) params[0]);
        // add returns false for a tag already in the set. Each tag is therefore beeped and listed
        // once, until it is deleted or the list is cleared. The check uses the upper-cased form.
        if (epcSet.add(epcval.toUpperCase())) {
            // tag keeps the value before upper-casing.
            tag=epcval;
            mLog("读取码=="+tag);
            tagHandler.sendEmptyMessage(0);
            // The row is added on the UI thread, where the list and adapter are used.
            runOnUiThread(() -> AddSingleItem(epcval.toUpperCase()));
        }
    }

    @Override
    public void execute2(Object... params) {

    }

    @Override
    public void execute3(Object... params) {

    }

    // ==========镜像方法

    //关闭镜像读取
    private void close() {
        // Sends cmdType 1 and stopType 0, then beeps once through tagHandler.
        sendMessage(HelpUtil.sp, 1, 0, null);
        tagHandler.sendEmptyMessage(0);
    }

    //发送镜像调取的信息至回调方法
    public void sendMessage(android_serialport_api.SerialPort sp, int cmdType, int stopType, Map map) {
        try {
            // executeMessage takes stopType before cmdType, the reverse of this method's parameter
            // order.
            remote.executeMessage(sp, stopType, cmdType, map, MirrorBatActivity.this);
        } catch (Exception e) {
            // Exceptions are printed and not rethrown, so the caller carries on either way.
            e.printStackTrace();
        }
    }
}
