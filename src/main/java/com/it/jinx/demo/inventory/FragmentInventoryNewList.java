/*
 * Runs one stock-count screen: it gathers tag reads, barcodes and controller results into the
 * shared static list epcs, and shows them either as a flat list or as groups built by showSkuData
 * from the local Product table. Reader input arrives through AddSingleItem and
 * AddSingleBarcodeItem, EventBus ScanCode events go through onGetMessage, and controller replies
 * go through handlerMessage. Save and upload hand epcs to mController as messages 19, 21 or 23,
 * and their replies come back in handlerMessage. The flags isSearch, isLoadData, isBarcode,
 * isSaveOrUpload and isUpload decide which buttons act and which input is accepted. setA100 must
 * supply mA100 before the user touches any control, because every handler dereferences it.
 */
package com.it.jinx.demo.inventory;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.EpcPopAdapter;
import com.it.jinx.demo.adapter.SearchStyleEpcNewAdapter;
import com.it.jinx.demo.adapter.SearchStyleSkuAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.model.EpcStock;
import com.it.jinx.demo.model.InventoryDetail;
import com.it.jinx.demo.model.InventoryEpc;
import com.it.jinx.demo.model.InventorySku;
import com.it.jinx.demo.model.Product;
import com.it.jinx.demo.model.ScanCode;
import com.it.jinx.demo.utils.EpcSecretUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.RRUA100API;
import com.it.jinx.demo.utils.TagItemHelper;
import com.it.jinx.demo.utils.TagUtil;
import com.it.jinx.demo.view.iOSAlertDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.KJDB;

/**
 * Implements OnClickListener only for the views whose click listener stays this fragment, and
 * OnTouchListener so the root view consumes touches.
 */
public class FragmentInventoryNewList extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    private static TagItemHelper
            mDB;//数据库操作类
    /**
     * taskId holds the id returned by a successful save (case 20). initUI resets it to "", and the
     * upload button chooses message 21 when it is non-empty and 23 otherwise. code holds the last
     * barcode after old-format conversion. Both are static, so every instance shares them.
     */
    private static String taskId, code;
    public static Context context;
    private InventoryController mController;

    private TextView sp_qty, skuTV, epcTV, gl, skuQty, styleQty, epcQty, vl1, vl2, vl3, vl4, vl5, ware; //商品总数、SKU、款式、单品、音量、功率、仓库

    private TextView inventoryTaskNo;
    public static String
            warehouseId,//仓库ID
            message = "";//上传失败消息
    private Dialog mDialog, scanDialog, epcDialog;//系统信号设置弹层、输入条形码弹层、商品唯一码详细弹层
    private LinearLayout ll_start, ll_set, ll_scan, ll_save, ll_upload, ll_ks, ll_sku, ll_sp;
    private ImageView clean, bt, img_start; //清空标签、蓝牙图标、启动图标
    private TextView tv_start;//启动
    private Spinner value_volume;
    private ArrayAdapter<CharSequence> mAdapterVolume;
    private AlertDialog.Builder mBuilder;
    private TextView tv = null;//当前选中的音量
    private KJDB mKdb = NetworkConst.kjdb;//数据库操作
    private RRUA100API mA100 = null;//A100设备基础类
    private EditText mInputServer;  //添加条形码输入框
    /**
     * isDbData becomes true only in case 8 and then blocks the settings dialog and the camera
     * button. isLoadData is true while cached tags are being pulled from the reader, and it makes
     * the start button refuse to read.
     */
    private boolean isToEnd = false, isDbData = false,
            isUpload = false,//是否上传标志位
            isLoadData = false;//是否正在拉取数据
    private Long timeOut = 2000L, saveTime;
    private boolean isBarcode = false;
    /**
     * Holds the barcodes already accepted in the entry dialog. HashSet.add returning false is how
     * duplicates are rejected. The set is cleared on exit and replaced in ClearTotalItem.
     */
    private HashSet<String> codes = new HashSet<>();
    private boolean isSearch = false;
    /**
     * tagCount is set through setTagCount. When it is above zero, initController offers to fetch
     * the cached tags. Loading counts as finished once the epcs size reaches it.
     */
    public static int tagCount;
    public static List<EpcStock> epcStocks;
    /**
     * Counts the entries in epcs whose epc is "--", that is, raw codes starting with "E". sp_qty
     * shows epcs.size() - kongCount; for example, 10 entries with 2 of them "--" show 8.
     */
    private int kongCount = 0;
    private boolean isNullProduct = false; //是否有空字段
    /**
     * Set whenever epcs changes through scanning, manual entry or deletion. showSkuData rebuilds
     * the groups only while it is true, and clears it when it does.
     */
    public boolean isUpdate = false;//是否更新
    InventoryEpc epc = null;
    private ListView
            epcdetaillv, //EPC详情
            skudetaillv; //SKU详情
    public static final String
            TASK_NO = "task_id",//任务编码
            ARG_TAP_NUMBER = "tap_number";
    private Drawable drawable;
    /**
     * These lists and adapters are static, so all instances share them. Reader entries are
     * inserted at index 0, newest first, while UdateTotalCount and the entry dialog append at the
     * end. Each adapter is built over one list, so replacing a list also means building and
     * setting a new adapter.
     */
    private static List<InventoryEpc> epcs = new ArrayList<>();
    private static List<InventoryEpc> oldEpcs = new ArrayList<>();
    private static List<InventorySku> skus = new ArrayList<>();
    private static SearchStyleEpcNewAdapter epcAdapter;
    private static SearchStyleSkuAdapter skuAdapter;
    /**
     * choose is the buzzer volume index 0 to 4 picked in showPop, and rate is the seek bar
     * progress. Both start from the NetworkConst defaults and are written to preferences on
     * confirm.
     */
    private int choose = NetworkConst.SOUND;
    private int rate = NetworkConst.RATE;
    /**
     * True from a save or upload click until its result case in handlerMessage, or until the
     * missing-warehouse branch. While true, starting a read is refused and AddSingleItem drops
     * tags.
     */
    private boolean isSaveOrUpload;


    /**
     * Standard fragment factory: the task number goes into the arguments under TASK_NO, so it is
     * kept when the fragment is recreated.
     */
    public static FragmentInventoryNewList newInstance(String taskNo) {
        FragmentInventoryNewList fragment = new FragmentInventoryNewList();
        Bundle args = new Bundle();
        args.putString(TASK_NO, taskNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Paired with onTouch returning true, this makes the root view consume every touch that
        // reaches it.
        view.setOnTouchListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inventory_new_list, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits onGetMessage to receiving
        // ScanCode events during the fragment's lifetime.
        EventBus.getDefault().register(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI has to run first, because it looks up the views used below. The
        // setOnClickListener calls that follow replace the listener initUI gave the ll_ views,
        // since a view keeps only one click listener, so onClick(View) ends up handling only the
        // back, EPC and SKU tabs.
        initUI();

        ll_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings can be opened only while the reader is idle and no loaded task is being
                // viewed.
                if (mA100.on_inventory) {
                    tip("请先停止自动搜索");
                } else if (isDbData) {
                    tip("查看数据，不能盘点");
                } else {
                    showPop();
                }

            }
        });
        ll_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: a manual barcode blocks reading, an upload blocks reading,
                // and an active read is stopped and switched to the grouped view when there are
                // entries.
                if (isBarcode) {
                    tip("已添加过标签，只能继续添加标签或上传后，重新盘点！");
                    return;
                }
                if (isUpload) {
                    tip("数据已上传，请新建盘点任务");
                    return;
                }
                if (mA100.on_inventory) {
                    mA100.A100_readStop();
                    isSearch = false;
                    tip("已停止搜索");
                    if (epcs.size() > 0) {
                        showSkuData();
                    }
                    tv_start.setText("启动");
                    img_start.setImageDrawable(getResources().getDrawable(R.mipmap.start));
                } else if (isSaveOrUpload) {
                    tip("正在处理数据，稍后才能开始！");
                } else {
                    // Decides whether the cache load is done. With tagCount 50, 48 entries and
                    // nullTagNum 2, 50 equals 50, so isLoadData and nullTagNum are cleared.
                    // Otherwise the tag count is requested again and the start is refused.
                    if (tagCount == epcs.size() + NetworkConst.nullTagNum) {
                        isLoadData = false;
                        NetworkConst.nullTagNum = 0;
                    }
                    if (isLoadData) {
                        tip("正在获取缓存数据，不能扫描新数据！");
                        mA100.A100_getSyncTagCount();

                        return;
                    }
                    // The reader is stopped before the toggle. When isSearch is still true
                    // although on_inventory is false, this branch only resets the flag and the
                    // button; otherwise a new read starts.
                    mA100.A100_readStop();
                    if (isSearch) {
                        mA100.A100_readStop();
                        isSearch = false;
                        tip("已停止搜索");
                        if (epcs.size() > 0) {
                            showSkuData();
                        }
                        tv_start.setText("启动");
                        img_start.setImageDrawable(getResources().getDrawable(R.mipmap.start));
                    } else {
                        inventoryStart();
                    }
                }
            }
        });

        clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mA100.on_inventory) {
                    tip("请先停止自动搜索");
                } else {
                    new iOSAlertDialog(getActivity()).builder()
                            .setTitle("提示")
                            .setMsg("您确定要清空数据吗？")
                            .setCancelable(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Clears the local lists and counters, then the reader's
                                    // stored inventory. Resetting isLoadData keeps an unfinished
                                    // cache load from blocking the next start.
                                    ClearTotalItem();
                                    //清空数据
                                    mA100.A100_clear_inventory();
                                    tip("已清空数据");
                                    isLoadData = false;
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();

                }

            }
        });

        ll_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mA100.on_inventory) {
                    tip("请先停止自动搜索");
                    return;
                }
                if (isUpload) {
                    tip("数据已上传，请新建盘点任务");
                    return;
                }
                // Switches to the EPC tab before the entry dialog opens, so an entry confirmed
                // there shows up in the visible list.
                epcTV.setTextColor(Color.parseColor("#2D85FD"));
                skuTV.setTextColor(Color.parseColor("#2B2B2B"));
                showEpcData();
                showScanPop();
            }
        });

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mA100.on_inventory) {
                    tip("请先停止自动搜索");
                } else {
                    new AlertDialog.Builder(getActivity()).setTitle("连接蓝牙").setMessage("连接蓝牙会清除当前盘点数据，是否退出盘点").setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Replaces the home_bar container with
                                    // MainActivity.scannerListFragment and pushes this onto the
                                    // back stack under ARG_TAP_NUMBER.
                                    getFragmentManager().beginTransaction().replace(R.id.home_bar, MainActivity.scannerListFragment).addToBackStack(ARG_TAP_NUMBER).commit();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
                }


            }
        });

        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving needs a non-empty list, a stopped reader and no completed upload.
                if (epcs.size() == 0) {
                    tip("没有盘点数据，无法暂存！");
                } else if (mA100.on_inventory) {
                    tip("请先停止搜索，才能暂存！");
                } else if (isUpload) {
                    tip("数据已上传，无法暂存");
                } else {//暂存
                    isSaveOrUpload = true;
                    PromptManager.showProgressDialogC(getActivity(), "数据暂存中");
                    // The progress dialog is already showing at this point, so the
                    // missing-warehouse branch has to close it and clear isSaveOrUpload itself.
                    if (TextUtils.isEmpty(NetworkConst.warehouse.getWareHouseId())) {
                        tip("仓库信息丢失，请重新选择仓库，才能上传！");
                        isSaveOrUpload = false;
                        PromptManager.closeProgressDialog();
                    } else {
                        // Sends the list, the warehouse id and the current taskId as message 19.
                        // isSaveOrUpload stays true until handlerMessage runs case 20.
                        mController.sendAsyncMessage(19, epcs, NetworkConst.warehouse.getWareHouseId(), taskId);
                    }
                }
            }
        });

        ll_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUpload) {
                    tip("数据已上传！");
                } else if (epcs.size() == 0) {
                    tip("没有盘点数据，无法上传！");
                } else if (mA100.on_inventory) {
                    tip("请先停止搜索，才能上传！");
                } else {
                    isSaveOrUpload = true;
                    if (TextUtils.isEmpty(NetworkConst.warehouse.getWareHouseId())) {
                        tip("仓库信息丢失，请重新选择仓库，才能上传！");
                        isSaveOrUpload = false;
                    } else {
                        message = "";
                        PromptManager.showProgressDialogC(getActivity(), "数据上传中");
                        // taskId becomes non-empty only after a successful save in case 20.
                        // Message 21 therefore uploads against that saved task, and message 23
                        // sends the list alone.
                        if (!TextUtils.isEmpty(taskId)) {//从暂存单上传
                            mController.sendAsyncMessage(21, taskId, NetworkConst.warehouse.getWareHouseId(), epcs);
                        } else {//从盘点页直接上传
                            mController.sendAsyncMessage(23, epcs, NetworkConst.warehouse.getWareHouseId());
                        }
                        // Setting isUpload before the reply blocks a repeat of upload, save, start
                        // and entry while the request is pending. Case 22 or 24 then replaces it
                        // with the real result, so a failure re-enables them.
                        isUpload = true;
                    }
                }
            }
        });
        skudetaillv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes skus, the list the sku adapter shows after showSkuData. The
                // detail dialog receives that group's code list and count.
                InventorySku inventorySku = skus.get(position);
                showEpcPop(inventorySku.getSku(), inventorySku.getColorName(), inventorySku.getSizeName(), inventorySku.getEpcs(), "" + inventorySku.getQty());
            }
        });
        epcdetaillv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                if (mA100.on_inventory) {
                    tip("请先停止自动搜索");
                } else {
                    new iOSAlertDialog(getActivity()).builder()
                            .setTitle("提示")
                            .setMsg("您确定要删除该唯一码？")
                            .setCancelable(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // position maps straight onto epcs because epcAdapter is built
                                    // over that list. Removing a "--" entry lowers kongCount so
                                    // sp_qty stays right, and isUpdate forces the groups to be
                                    // rebuilt.
                                    InventoryEpc removed = epcs.remove(position);
                                    if ("--".equals(removed.getEpc()))
                                        kongCount--;
                                    isUpdate = true;
                                    epcAdapter.notifyDataSetChanged();
                                    epcQty.setText(String.format("%d", epcs.size()));
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });

        // Runs after the listeners are set up; its dialog buttons call mA100 and change
        // isLoadData.
        initController();
    }

    //清空首页数据
    public void ClearTotalItem() {
        // Zeroes the four counters, replaces the static lists and the barcode set, and rebuilds
        // both adapters over the new empty lists so the list views stop showing the old entries.
        epcQty.setText(String.format("%d", 0));
        styleQty.setText(String.format("%d", 0));
        skuQty.setText(String.format("%d", 0));
        sp_qty.setText(String.format("%d", 0));

        codes = new HashSet<>();
        epcs = new ArrayList<>();
        skus = new ArrayList<>();
        kongCount = 0;

        epcAdapter = new SearchStyleEpcNewAdapter(epcs, getActivity());
        epcdetaillv.setAdapter(epcAdapter);

        skuAdapter = new SearchStyleSkuAdapter(skus, getActivity());
        skudetaillv.setAdapter(skuAdapter);
    }

    /**
     * Switches to the EPC tab and sets normal inventory mode before reading starts. isSearch
     * blocks the SKU tab and makes the next tap on the start button stop the read.
     */
    public void inventoryStart() {
        epcTV.setTextColor(Color.parseColor("#2D85FD"));
        skuTV.setTextColor(Color.parseColor("#2B2B2B"));
        showEpcData();
        mA100.A100_set_inventory_mode(RRUA100API.InventoryMode.INVENTORY_NORMAL);
        mA100.A100_readStart();
        isSearch = true;
        tip("开始搜索");
        tv_start.setText("停止");
        img_start.setImageDrawable(getResources().getDrawable(R.mipmap.stop));
    }

    //初始化盘点单信息
    @Override
    protected void initUI() {
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size here, once, for later use by both tabs.
        drawable = getResources().getDrawable(R.drawable.blue_line);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        getActivity().findViewById(R.id.inventory_back).setOnClickListener(this);

        //其他数据初始化
        taskId = "";
        // A fresh view starts with reading allowed. With taskId cleared, the next upload uses
        // message 23 until a save succeeds.
        isLoadData = false;
        isBarcode = false;
        isUpload = false;

        skuTV = ((TextView) getActivity().findViewById(R.id.sku_nvv));
        skuTV.setOnClickListener(this);

        epcTV = ((TextView) getActivity().findViewById(R.id.epc_nvv));
        epcTV.setOnClickListener(this);

        ll_scan = ((LinearLayout) getActivity().findViewById(R.id.ll_scan));
        ll_scan.setOnClickListener(this);
        ll_set = ((LinearLayout) getActivity().findViewById(R.id.ll_set));
        ll_set.setOnClickListener(this);
        ll_start = ((LinearLayout) getActivity().findViewById(R.id.ll_start));
        ll_start.setOnClickListener(this);
        ll_save = ((LinearLayout) getActivity().findViewById(R.id.ll_save));
        ll_save.setOnClickListener(this);
        ll_upload = ((LinearLayout) getActivity().findViewById(R.id.ll_upload));
        ll_upload.setOnClickListener(this);
        img_start = ((ImageView) getActivity().findViewById(R.id.img_start));
        tv_start = ((TextView) getActivity().findViewById(R.id.tv_start));
        clean = ((ImageView) getActivity().findViewById(R.id.clean));
        bt = ((ImageView) getActivity().findViewById(R.id.bt));
        inventoryTaskNo = (TextView) getActivity().findViewById(R.id.inventory_task_no);
        kongCount = 0;
        epcQty = ((TextView) getActivity().findViewById(R.id.epc_qty));
        skuQty = ((TextView) getActivity().findViewById(R.id.sku_qty));
        styleQty = ((TextView) getActivity().findViewById(R.id.style_qty));
        sp_qty = ((TextView) getActivity().findViewById(R.id.sp_qty));
        ll_ks = ((LinearLayout) getActivity().findViewById(R.id.ll_ks));
        ll_sku = ((LinearLayout) getActivity().findViewById(R.id.ll_sku));
        ll_sp = ((LinearLayout) getActivity().findViewById(R.id.ll_sp));
        ware = ((TextView) getActivity().findViewById(R.id.ware));
        // NetworkConst.warehouse must be non-null here, because its name is read without a check.
        ware.setText("仓库：" + NetworkConst.warehouse.getWareHouseName());

        if (epcs == null)
            epcs = new ArrayList<>();

        // saveTime is set only the first time initUI runs on this instance.
        if (saveTime == null)
            saveTime = Calendar.getInstance().getTimeInMillis();

        epcdetaillv = ((ListView) getActivity().findViewById(R.id.epc_detail_lv));
        skudetaillv = ((ListView) getActivity().findViewById(R.id.sku_detail_lv));
        //初始化

        epcs = new ArrayList<>();
        // Fresh static lists and adapters are installed each time initUI runs, so entries from an
        // earlier screen do not carry over. The style and SKU summary rows stay hidden until
        // showSkuData shows them.
        skus = new ArrayList<>();
        epcAdapter = new SearchStyleEpcNewAdapter(epcs, getActivity());
        epcdetaillv.setAdapter(epcAdapter);
        skuAdapter = new SearchStyleSkuAdapter(skus, getActivity());
        skudetaillv.setAdapter(skuAdapter);
        ll_ks.setVisibility(View.GONE);
        ll_sku.setVisibility(View.GONE);
        epcQty.setText(String.format("%d", 0));
        styleQty.setText(String.format("%d", 0));
        skuQty.setText(String.format("%d", 0));
    }

    /**
     * Called for case 8. It shows the loaded task id and sets a new sku adapter over the detail's
     * sku list.
     */
    private void handleLoadInventoryTask(InventoryDetail inventoryDetail) {
        inventoryTaskNo.setText(inventoryDetail.getTaskId());
        if (skuAdapter == null) {
            skuAdapter = new SearchStyleSkuAdapter(inventoryDetail.getSkuList(), getActivity());
            skudetaillv.setAdapter(skuAdapter);
        } else {
            skus = inventoryDetail.getSkuList();
            skuAdapter = new SearchStyleSkuAdapter(skus, getActivity());
            skudetaillv.setAdapter(skuAdapter);
        }
    }

    @Override
    protected void initController() {
        // The controller reports back through this fragment and uses the KJDB from mKdb.
        // NetworkConst.uploadEpcs is reset to an empty list.
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(mKdb);
        NetworkConst.uploadEpcs = new ArrayList<>();
        //连接读卡器拉取盘点数据
        if (tagCount > 0) {

            // When the fragment is no longer attached, the prompt is skipped, because building the
            // dialog needs the activity.
            if (getActivity() == null) { //界面已分离
                return;
            }
            new AlertDialog.Builder(getActivity()).setTitle("获取拍子缓存数据").setMessage("是否获取拍子缓存数据").setPositiveButton("获取", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Fetch asks the reader for its cached tag list and sets isLoadData. Entries
                    // then arrive through AddSingleItem or AddSingleBarcodeItem, and the start
                    // button refuses until their count reaches tagCount.
                    mA100.A100_getSyncTagList();
                    isLoadData = true;
                    tip("获取数据中，请稍后......");
                }
            }).setNegativeButton("清除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clear empties the reader's cache and asks for the tag count again.
                    mA100.A100_clear_inventory();
                    tip("拍子数据清除成功");
                    isLoadData = false;
                    mA100.A100_getSyncTagCount();
                }
            }).create().show();
        }
    }

    //手动添加条形码
    public void AddSingleBarcodeItem(String item, Context con) {
        // Works in two modes. While isLoadData is true, the item is treated as a cached tag and
        // inserted at index 0; a raw code starting with "E" is stored as "--" and counted in
        // kongCount. Otherwise the converted code is only placed in the entry dialog's field, and
        // only the first time it is seen, which sets isBarcode; confirming the dialog is what adds
        // it to epcs. Exceptions are logged and swallowed.
        isUpdate = true;
        JXUtils.mLog("手动添加" + item);
        try {
            context = con;
            if (mController == null)
                initController();
            code = item;

            // Old-format codes are converted with the tenant id before they are stored or checked
            // for duplicates.
            if (TagUtil.isOldUniqueCode(code)) {
                code = TagUtil.getNewUniqueCode(code, NetworkConst.BASE_TENANTID);
            }
            if (isLoadData) {
                if (!item.startsWith("E")) {

                    epc = new InventoryEpc();
                    epc.setEpcCode(item);
                    epc.setEpc(code);
                    epc.setWarehouseId(NetworkConst.warehouse.getWareHouseId());
                    epc.setTenantId(NetworkConst.BASE_TENANTID);
                    epcs.add(0, epc);

                } else {
                    kongCount++;

                    epc = new InventoryEpc();
                    epc.setEpcCode(item);
                    epc.setEpc("--");
                    epc.setWarehouseId(NetworkConst.warehouse.getWareHouseId());
                    epc.setTenantId(NetworkConst.BASE_TENANTID);
                    epcs.add(0, epc);
                }

                if (epcAdapter == null) {
                    epcAdapter = new SearchStyleEpcNewAdapter(epcs, getActivity());
                    epcdetaillv.setAdapter(epcAdapter);
                } else {
                    epcAdapter.notifyDataSetChanged();
                }

                epcQty.setText(String.format("%d", epcs.size()));
                // Loading ends when the count reaches tagCount; with tagCount 3, the third entry
                // clears isLoadData.
                if (tagCount == epcs.size())
                    isLoadData = false;
            } else if (mInputServer != null) {
                // 不允许重复添加
                if (codes.add(code)) {
                    mInputServer.setText(code);
                    isBarcode = true;
                } else {
                    tip("已添加过该标签");
                }
            }
        } catch (Exception e) {
            JXUtils.mLog("Message", "AddSingleBarcodeItem :" + e);
        }
    }

    //扫描盘点RFID
    public void AddSingleItem(String item, Context con) {
        // Handles one raw read from the reader. Any manual barcode, or a pending save or upload,
        // makes it refuse the read; in the second case the reader is also stopped. Exceptions are
        // logged and swallowed.
        try {
            if (isBarcode) {
                tip("已添加过标签，只能继续添加标签或上传后，重新盘点！");
                return;
            }
            // While a save or upload is pending, the reader is stopped and the tag is dropped.
            // isSaveOrUpload is cleared by cases 20, 22 and 24 in handlerMessage, or when the
            // warehouse is missing.
            if (isSaveOrUpload) {
                tip("正在处理数据，稍后才能开始！");
                mA100.A100_readStop();
                return;
            }
            isUpdate = true;
            context = con;
            if (mController == null)
                initController();
            // A 13-character item is passed to barcode handling and never goes through decodeEpc;
            // any other length is treated as a tag.
            if (item.length() == 13) { //条形码
                AddSingleBarcodeItem(item, con);
                return;
            }
            // Decoding runs for every tag, but its result is stored only for items that do not
            // start with "E".
            String epc = EpcSecretUtil.decodeEpc(item); //解码后的EPC
            // An "E"-prefixed item keeps its raw value in epcCode but gets epc "--". showSkuData
            // skips it, because "--" contains "-", and sp_qty excludes it through kongCount.
            if (!item.startsWith("E")) {
                this.epc = new InventoryEpc();
                this.epc.setEpcCode(item);
                this.epc.setEpc(epc);
                this.epc.setWarehouseId(NetworkConst.warehouse.getWareHouseId());
                this.epc.setTenantId(NetworkConst.BASE_TENANTID);
                // Inserting at index 0 keeps the newest read at the top of the EPC list.
                epcs.add(0, this.epc);
            } else {
                kongCount++;
                this.epc = new InventoryEpc();
                this.epc.setEpcCode(item);
                this.epc.setEpc("--");
                this.epc.setWarehouseId(NetworkConst.warehouse.getWareHouseId());
                this.epc.setTenantId(NetworkConst.BASE_TENANTID);
                epcs.add(0, this.epc);
            }

            if (epcAdapter == null) {
                epcAdapter = new SearchStyleEpcNewAdapter(epcs, getActivity());
                epcdetaillv.setAdapter(epcAdapter);
            } else {
                epcAdapter.notifyDataSetChanged();
            }
            epcQty.setText(String.format("%d", epcs.size()));
            if (tagCount == epcs.size())
                isLoadData = false;
        } catch (Exception e) {
            JXUtils.mLog("Message", "AddSingleItem :" + e);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void handlerMessage(Message msg) {
        // Handles the messages that come back in from the controller. Cases not listed are
        // ignored.
        switch (msg.what) {
            case 8:
                isDbData = true;
                handleLoadInventoryTask((InventoryDetail) msg.obj);
                break;
            case 16:
            // Cases 16 and 28 append one entry through UdateTotalCount; a null object shows an
            // error tip instead.
            case 28: //扫描结果
                UdateTotalCount((InventoryEpc) msg.obj);
                break;
            case 18:
                // Closes the progress dialog and shows the grouped view, rebuilt if isUpdate is
                // set.
                PromptManager.closeProgressDialog();
                showSkuData();
                break;
            case 20: //暂存结果
                // The returned task id is stored even when it is empty. Empty means failure; a
                // non-empty id is shown and makes the next upload use message 21.
                taskId = (String) msg.obj;
                if (TextUtils.isEmpty(taskId))
                    tip("盘点数据暂存失败");
                else {
                    tip("盘点数据暂存成功");
                    inventoryTaskNo.setText(taskId);
                }
                isSaveOrUpload = false;
                PromptManager.closeProgressDialog();
                break;
            case 22:
            case 24: //上传结果
                // msg.obj must be a non-null Boolean, since it is unboxed directly. On success the
                // reader's tag count is requested and the screen leaves the back stack; on failure
                // the static message text is appended to the tip.
                isUpload = (Boolean) msg.obj;
                if (isUpload) {
                    tip("盘点数据上传成功");
                    message = "";
                    mA100.A100_getSyncTagCount();
                    getFragmentManager().popBackStack();
                } else {
                    tip("盘点数据上传失败 " + message);
                    message = "";
                }
                isSaveOrUpload = false;
                PromptManager.closeProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Appends the entry at the end rather than inserting it at index 0, and leaves kongCount
     * unchanged. Loading ends once epcs reaches tagCount. Exceptions are logged with their
     * message.
     */
    public void UdateTotalCount(InventoryEpc item) {
        try {

            if (item == null) {//唯一码有误的情况
                tip("商品唯一码错误！");
            } else {
                epcs.add(item);
                epcQty.setText(String.format("%d", epcs.size()));
                if (epcAdapter == null) {
                    epcAdapter = new SearchStyleEpcNewAdapter(epcs, getActivity());
                    epcdetaillv.setAdapter(epcAdapter);
                } else {
                    epcAdapter.notifyDataSetChanged();
                }

                if (tagCount == epcs.size())//获取拍子数据结束
                    isLoadData = false;
            }
        } catch (Exception e) {
            JXUtils.mLog("Message", "UdateTotalCount :" + e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // Only ids whose click listener is still this fragment reach this switch: inventory_back,
        // epc_nvv and sku_nvv.
        switch (v.getId()) {
            case R.id.inventory_back:
                if (mA100.on_inventory) {
                    tip("请先停止自动搜索");
                } else {
                    new iOSAlertDialog(getActivity()).builder()
                            .setTitle("提示")
                            .setMsg("您确定要退出盘点吗？")
                            .setCancelable(false)
                            .setPositiveButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Confirming the exit clears the barcode set and requests the
                                    // reader's tag count before the fragment pops itself.
                                    codes.clear();
                                    mA100.A100_getSyncTagCount();
                                    getFragmentManager().popBackStack();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).show();
                }
                break;
            case R.id.epc_nvv:
                epcTV.setTextColor(Color.parseColor("#2D85FD"));
                skuTV.setTextColor(Color.parseColor("#2B2B2B"));
                showEpcData();
                break;
            case R.id.sku_nvv:
                // The grouped view is refused while isSearch is true, that is, between
                // inventoryStart and the stop tap.
                if (isSearch) {
                    tip("请先停止自动搜索");
                    return;
                }
                skuTV.setTextColor(Color.parseColor("#2D85FD"));
                epcTV.setTextColor(Color.parseColor("#2B2B2B"));
                showSkuData();
                break;
        }
    }

    /**
     * Counts distinct non-null style ids; for example, styles A, A, B and null give the set {A, B,
     * null}, and after removing null that is 2. When an exception is thrown, count stays 0 and 0
     * is returned.
     */
    private int findStyleCount(List<InventoryEpc> epcs) {
        int count = 0;
        try {
            // Entries whose style was never filled in leave a null in the set, which is removed
            // before counting.
            Set sets = new HashSet();
            for (InventoryEpc epc : epcs)
                sets.add(epc.getStyleId());
            sets.remove(null);

            count = sets.size();
        } catch (Exception e) {
            JXUtils.mLog("Message", "findStyleCount :" + e.getMessage());
        }
        return count;
    }

    //显示EPC信息
    private void showEpcData() {
        // Moves the underline to the EPC tab, hides the three summary rows, and builds a new
        // adapter over the current static epcs so that a replaced list is still the one shown.
        epcTV.setCompoundDrawables(null, null, null, drawable);
        skuTV.setCompoundDrawables(null, null, null, null);
        ll_ks.setVisibility(View.GONE);
        ll_sku.setVisibility(View.GONE);
        ll_sp.setVisibility(View.GONE);
        epcdetaillv.setVisibility(View.VISIBLE);
        skudetaillv.setVisibility(View.GONE);
        epcAdapter = new SearchStyleEpcNewAdapter(epcs, getActivity());
        epcdetaillv.setAdapter(epcAdapter);
    }

    /**
     * Counts distinct non-null skus; skus S1, S1, S2 and null give 2. When an exception is thrown,
     * 0 is returned.
     */
    private int findSkuCount(List<InventoryEpc> epcs) {
        int count = 0;
        try {
            // As in findStyleCount, a null sku is not counted.
            Set sets = new HashSet();
            for (InventoryEpc epc : epcs)
                sets.add(epc.getSku());
            sets.remove(null);

            count = sets.size();
        } catch (Exception e) {
            JXUtils.mLog("Message", "findSkuCount :" + e.getMessage());
        }
        return count;
    }

    //显示SKU信息
    private void showSkuData() {
        // Moves the underline and the highlight colour to the SKU tab and shows the summary rows.
        skuTV.setCompoundDrawables(null, null, null, drawable);
        epcTV.setCompoundDrawables(null, null, null, null);
        ll_ks.setVisibility(View.VISIBLE);
        ll_sku.setVisibility(View.VISIBLE);
        ll_sp.setVisibility(View.VISIBLE);
        skuTV.setTextColor(Color.parseColor("#2D85FD"));
        epcTV.setTextColor(Color.parseColor("#2B2B2B"));
        // Groups are rebuilt only when isUpdate was set after the list changed.
        // Otherwise the previous groups are shown as they are.
        if (isUpdate) {
            JXUtils.mLog("进入SKU");
            isUpdate = false;
            // Regrouping starts from an empty skus list. setCode records each sku that already has
            // a group, and null is included when it first appears.
            skus = new ArrayList<>();
            InventorySku sku = null;
            Set setCode = new HashSet();

            for (InventoryEpc epc : epcs) {

                // 空标签不参与SKU统计
                if (!epc.getEpc().contains("-")) {
                    // addEpc fills the sku, colour, size and style from the Product table before
                    // grouping, so grouping depends on what that table holds.
                    addEpc(epc);
                    // A new group starts on the first entry and for each sku not yet in setCode.
                    // For example, epcs ABC123x1 and ABC123x2 that both map to S1 give one group
                    // with code ABC123: the first creates it with qty 1, and the second finds it
                    // in the else loop and raises qty to 2.
                    if (sku == null || !setCode.contains(epc.getSku())) {

                        sku = new InventorySku();
                        sku.setQty(1);
                        sku.setSizeName(epc.getSizeName());

                        if (epc.getSku() != null && !epc.getSku().equals("")) {
                            sku.setSku(epc.getSku());
                        } else {
                            sku.setSku("");
                            isNullProduct = true;//有空字段记录
                        }
                        sku.setStyleId(epc.getStyleId());
                        sku.setStyleName(epc.getStyleName());
                        sku.setColorName(epc.getColorName());
                        sku.setColorId(epc.getColorId());
                        sku.setSizeId(epc.getSizeId());
                        // The group code is the first 6 characters of the epc, so every grouped
                        // epc needs at least 6 characters.
                        sku.setCode(epc.getEpc().substring(0, 6));
                        sku.setTenantId(epc.getTenantId());
                        sku.getEpcs().add(epc.getEpc());
                        skus.add(sku);
                        setCode.add(epc.getSku());
                    } else {
                        // For a sku already seen, the entry goes into the first group whose code
                        // equals its 6-character prefix, or, for a null sku, into the first group
                        // whose sku is "".
                        for (InventorySku isku : skus) {

                            if (isku.getCode() != null && isku.getCode().equals(epc.getEpc().substring(0, 6))) {
                                isku.setQty(isku.getQty() + 1);
                                isku.getEpcs().add(epc.getEpc());
                                break;
                            }

                            if (isku.getSku().equals("") && epc.getSku() == null) {
                                isku.setQty(isku.getQty() + 1);
                                isku.getEpcs().add(epc.getEpc());
                                break;
                            }
                        }
                    }
                }
            }
            skuQty.setText(String.format("%d", findSkuCount(epcs)));
            styleQty.setText(String.format("%d", findStyleCount(epcs)));
            // Empty tags are left out of the item total, and their null sku and style are not
            // counted by findSkuCount and findStyleCount.
            sp_qty.setText(String.format("%d", epcs.size() - kongCount));
            // Groups are sorted by sku string, so groups with an empty sku come first, because ""
            // sorts before any non-empty string.
            Collections.sort(skus, new Comparator<InventorySku>() {

                @Override
                public int compare(InventorySku o1, InventorySku o2) {
                    return (o1.getSku().compareTo(o2.getSku()));
                }
            });

            skuAdapter = new SearchStyleSkuAdapter(skus, getActivity());
            skudetaillv.setAdapter(skuAdapter);
        }
        // The SKU list is shown whether or not it was rebuilt.
        skudetaillv.setVisibility(View.VISIBLE);
        epcdetaillv.setVisibility(View.GONE);
    }

    /************************* set、get *************************/

    public void setDBHelper(TagItemHelper itemHelper) {
        mDB = itemHelper;
    }

    /**
     * mA100 must be set before any control is used, because the handlers call it without a null
     * check.
     */
    public void setA100(RRUA100API rruaapi) {
        this.mA100 = rruaapi;
    }

    public void setKDB(KJDB kdb) {
        this.mKdb = kdb;
    }

    public void setWarehouseId(String warehouseId) {
        // Writes the static field, so the value is shared by every instance.
        FragmentInventoryNewList.warehouseId = warehouseId;
    }

    public void setEpcStocks(List<EpcStock> epcstocks) {

        epcStocks = epcstocks;
    }

    public void setTagCount(int i) {

        // Static, so the value is shared by every instance; initController and the end-of-load
        // checks compare epcs.size() against it.
        tagCount = i;
    }

    private void showPop() {//系统弹层
        // Builds a new dialog on each call. The current choose and rate are shown first; clicks
        // update the fields at once, and only confirm sends them to the reader.
        mDialog = new Dialog(getActivity(), R.style.my_dialog_t);
        LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set, null);
        TextView tv_yz = (TextView) root.findViewById(R.id.close);
        TextView tv_gg = (TextView) root.findViewById(R.id.sure);
        vl1 = (TextView) root.findViewById(R.id.vl_1);
        vl2 = (TextView) root.findViewById(R.id.vl_2);
        vl3 = (TextView) root.findViewById(R.id.vl_3);
        vl4 = (TextView) root.findViewById(R.id.vl_4);
        vl5 = (TextView) root.findViewById(R.id.vl_5);
        gl = (TextView) root.findViewById(R.id.gl);
        SeekBar sb = (SeekBar) root.findViewById(R.id.seek);
        // Highlights the view for the saved volume index; an index outside 0 to 4 leaves every
        // view plain.
        switch (choose) {
            case 0:
                tvSet(vl1);
                choose = 0;
                break;
            case 1:
                tvSet(vl2);
                choose = 1;
                break;
            case 2:
                tvSet(vl3);
                choose = 2;
                break;
            case 3:
                tvSet(vl4);
                choose = 3;
                break;
            case 4:
                tvSet(vl5);
                choose = 4;
                break;
            default:
                break;
        }

        // The label shows progress + 3; for example, progress 27 shows 30.
        gl.setText("功率" + ":" + (rate + 3));
        sb.setProgress(rate);
        vl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(vl1);
                choose = 0;
            }
        });
        vl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(vl2);
                choose = 1;
            }
        });
        vl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(vl3);
                choose = 2;
            }
        });
        vl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(vl4);
                choose = 3;
            }
        });
        vl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(vl5);
                choose = 4;
            }
        });

        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                gl.setText("功率" + ":" + (progress + 3));
                rate = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        tv_yz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing dismisses the dialog but keeps any choose or rate changes in the fields,
                // so the next opening starts from them even though they were not applied.
                mDialog.dismiss();
            }
        });
        tv_gg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JXUtils.mLog("频率==" + (rate + 3) + "音量==" + choose);

                // Maps the shown value to the power sent to the reader: progress 0 gives 3, then
                // |3 - 30| = 27; progress 27 gives 30, then 0; progress 30 gives 33, then 3. Any
                // result above 27 is capped at 27.
                int rateDate = rate + 3;
                int r = Math.abs(rateDate - 30);
                if (27 < r) {
                    r = 27;
                }
                // Power is written only when it differs from the reader's current value; the
                // volume is always written.
                if (mA100.A100_getPower() != r)
                    mA100.A100_setPower(r);
                mA100.A100_setBuzzerVolume(choose);
                // The values are saved under "SOUND" and "RATE".
                PrefUtil.putInt("SOUND", choose);
                PrefUtil.putInt("RATE", rate);
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(root);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // Width is the screen width minus 100 pixels. measure(0, 0) measures with UNSPECIFIED
        // specs, so the height is the layout's natural height.
        lp.width = (int) getResources().getDisplayMetrics().widthPixels - 100; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * Resets all five volume views to a white background with black text, then highlights the
     * chosen one and keeps it in tv.
     */
    private void tvSet(TextView tv) {
        vl1.setBackgroundColor(getResources().getColor(R.color.bg_White));
        vl2.setBackgroundColor(getResources().getColor(R.color.bg_White));
        vl3.setBackgroundColor(getResources().getColor(R.color.bg_White));
        vl4.setBackgroundColor(getResources().getColor(R.color.bg_White));
        vl5.setBackgroundColor(getResources().getColor(R.color.bg_White));
        vl1.setTextColor(getResources().getColor(R.color.black));
        vl2.setTextColor(getResources().getColor(R.color.black));
        vl3.setTextColor(getResources().getColor(R.color.black));
        vl4.setTextColor(getResources().getColor(R.color.black));
        vl5.setTextColor(getResources().getColor(R.color.black));
        tv.setBackgroundColor(getResources().getColor(R.color.main_blue));
        tv.setTextColor(getResources().getColor(R.color.bg_White));
        this.tv = tv;
    }

    /**
     * Builds the manual entry dialog. Its field, mInputServer, is also where AddSingleBarcodeItem
     * puts scanned codes.
     */
    private void showScanPop() {//手动录入唯一码

        scanDialog = new Dialog(getActivity(), R.style.my_dialog_t);
        LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_scan, null);
        TextView cancle = (TextView) root.findViewById(R.id.close);
        TextView sure = (TextView) root.findViewById(R.id.sure);
        mInputServer = (EditText) root.findViewById(R.id.tv_show);
        ImageView cam = (ImageView) root.findViewById(R.id.img_scan);
        cam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDbData) {
                    tip("查看数据，不能添加商品");
                } else {
                    // Clears isBarcode before opening the camera scanner through
                    // MainActivityPermissionsDispatcher.
                    isBarcode = false;
                    MainActivityPermissionsDispatcher.preCameraWithCheck(MainActivity.activity); // 打开扫描条码页面
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                scanDialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input returns without dismissing; input shorter than 13 characters shows a
                // tip and keeps the dialog open.
                if (TextUtils.isEmpty(mInputServer.getText())) {
                    return;
                } else if (mInputServer.getText().toString().length() < 13) {
                    tip("请检查输入的唯一码是否正确");
                    return;
                } else {

                    // The typed code is appended at the end with an empty epcCode and no warehouse
                    // id. Setting isBarcode afterwards blocks starting a read and makes
                    // AddSingleItem refuse tags.
                    InventoryEpc epc = new InventoryEpc();
                    epc.setEpcCode("");
                    epc.setEpc(mInputServer.getText().toString());
                    epc.setTenantId(NetworkConst.BASE_TENANTID);
                    epcs.add(epc);
                    isUpdate = true;

                    if (epcAdapter == null) {
                        epcAdapter = new SearchStyleEpcNewAdapter(epcs, getActivity());
                        epcdetaillv.setAdapter(epcAdapter);
                    } else {
                        epcAdapter.notifyDataSetChanged();
                    }
                    epcQty.setText(String.format("%d", epcs.size()));
                    isBarcode = true;
                }
                scanDialog.dismiss();
            }
        });

        scanDialog.setContentView(root);
        Window dialogWindow = scanDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels - 100; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        scanDialog.setCanceledOnTouchOutside(true);
        scanDialog.show();


    }

    @Override
    public void onResume() {
        super.onResume();
        // NetworkConst.isSearch is 0 while this screen is resumed and -1 after onPause.
        NetworkConst.isSearch = 0;
        // The root view has to be focusable in touch mode and hold focus to receive the key events
        // handled below.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled on ACTION_DOWN and always consumed, whether the exit prompt
                // opens or the stop tip shows. Other keys and ACTION_UP return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN&&keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mA100.on_inventory) {
                        tip("请先停止自动搜索");
                    } else {
                        new iOSAlertDialog(getActivity()).builder()
                                .setTitle("提示")
                                .setMsg("您确定要退出盘点吗？")
                                .setCancelable(false)
                                .setPositiveButton("确认", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        codes.clear();
                                        mA100.A100_getSyncTagCount();
                                        // The fragment manager can be null once the fragment is
                                        // detached, so popping is skipped in that case.
                                        if (getFragmentManager() != null) {
                                            getFragmentManager().popBackStack();
                                        }
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        }).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkConst.isSearch = -1;
    }

    private void addEpc(InventoryEpc epc) {
        // Looks up the product for one epc by its 6-character prefix and tenant, converting
        // old-format codes first. An empty epc is skipped.
        String code = epc.getEpc();

        if (!TextUtils.isEmpty(epc.getEpc())) {
            if (TagUtil.isOldUniqueCode(epc.getEpc())) {
                code = TagUtil.getNewUniqueCode(epc.getEpc(), NetworkConst.BASE_TENANTID);
            }
            try {
                // Single quotes in the prefix are doubled so it stays inside the quoted literal of
                // the where clause.
                String where = " code = '" + code.substring(0, 6).replace("'", "''") + "' and tenantId = '" + NetworkConst.BASE_TENANTID + "'";
                List<Product> temp = NetworkConst.kjdb.findAllByWhere(Product.class, where);
                // Only the first match is used. With no match, the epc keeps its current sku and
                // style, which may be null.
                if (temp != null && temp.size() > 0) {
                    Product product = temp.get(0);
                    epc.setSku(product.getSku());
                    epc.setColorId(product.getColorId());
                    epc.setColorName(product.getColorName());
                    epc.setSizeId(product.getSizeId());
                    epc.setSizeName(product.getSizeName());
                    epc.setStyleId(product.getStyleId());
                    epc.setStyleName(product.getStyleName());
                    epc.setTenantId(NetworkConst.BASE_TENANTID);
                }
            } catch (Exception ex) {
                // An exception, such as a code shorter than 6 characters, is only logged with the
                // code, and the epc is left unchanged.
                JXUtils.mLog("=====" + code);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Any progress dialog still open is closed as
        // well.
        EventBus.getDefault().unregister(this);
        PromptManager.closeProgressDialog();
    }

    private void showEpcPop(String sku, String color, String size, List<String> codes, String qty) {//详情弹层

        epcDialog = new Dialog(getActivity(), R.style.my_dialog_t);
        LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.dialog_epc, null);
        TextView epc_sku = (TextView) root.findViewById(R.id.sku);
        TextView epc_color = (TextView) root.findViewById(R.id.color);
        TextView epc_size = (TextView) root.findViewById(R.id.size);
        ListView list = (ListView) root.findViewById(R.id.list_code);
        ImageView cancle = (ImageView) root.findViewById(R.id.cancle);
        TextView epc_qty = (TextView) root.findViewById(R.id.count);
        // Sorts the passed list in place; from the SKU list this is the group's own epc list, so
        // its stored order changes too.
        Collections.sort(codes);
        // A group with an empty sku shows the colour and size labels with no values.
        if (sku.equals("")) {
            epc_sku.setText("SKU：" + sku);
            epc_color.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：");
            epc_size.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：");
        } else {
            epc_sku.setText("SKU：" + sku);
            epc_color.setText(NetworkConst.getLocalField().getCOLOR_NAME() + "：" + color);
            epc_size.setText(NetworkConst.getLocalField().getSIZE_NAME() + "：" + size);
        }

        epc_qty.setText("数量：" + qty);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                epcDialog.dismiss();
            }
        });

        EpcPopAdapter bAdapter = new EpcPopAdapter(codes, getActivity());
        list.setAdapter(bAdapter);

        epcDialog.setContentView(root);
        Window dialogWindow = epcDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels - 100; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        // Touching outside does not close this dialog; only the cancel icon does.
        epcDialog.setCanceledOnTouchOutside(false);
        epcDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(ScanCode code) {
        // Delivered on the main thread, so the UI updates directly. The length is checked before
        // trimming, and codes shorter than 13 characters are only reported in a tip.
        if (code.getCode().length() < 13) {
            tip("异常条形码：" + code.getCode());
            return;
        }
        AddSingleBarcodeItem(code.getCode().trim(), getActivity());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch that reaches the root view.
        return true;
    }

}
