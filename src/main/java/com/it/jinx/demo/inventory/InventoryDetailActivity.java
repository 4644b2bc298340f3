/*
 * Shows the detail screen of one inventory task: header counts, an optional remark, either an SKU
 * list or an EPC list, and an upload action. onCreate reads the task id from the intent extra
 * "to1", builds the views, sets up an InventoryController and, when the id is not empty, asks it
 * for page 1 with message 7. handlerMessage then takes what 8 as the task detail and fills the
 * header and one list. For a task whose id contains NetworkConst.TEMP, the EPCs are kept in the
 * epcs field and the SKU view is built locally by grouping them. The upload menu sends message 21
 * with those EPCs, and handlerMessage treats what 22 as the upload result.
 */
package com.it.jinx.demo.inventory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.InventoryEpcAdapter;
import com.it.jinx.demo.adapter.InventorySkuAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.model.EpcStock;
import com.it.jinx.demo.model.InventoryDetail;
import com.it.jinx.demo.model.InventoryEpc;
import com.it.jinx.demo.model.InventorySku;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.iOSAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.kymjs.kjframe.KJDB;

/**
 * Of the listener methods, only the click, menu and scroll callbacks do work here; the page-change
 * callbacks are empty and onTouch only consumes events.
 */
public class InventoryDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, AbsListView.OnScrollListener,
        View.OnClickListener, MenuItem.OnMenuItemClickListener, View.OnTouchListener {


    private ListView skuListView, epcListView;
    private TextView inventoryTaskNo, epcQty, skuQty, styleQty, skuTV, epcTV;
    private LinearLayout llsku, llepc;
    /**
     * True means SKU mode, for a task id without NetworkConst.TEMP; false means EPC mode, where
     * the menu, the EPC tab and local SKU grouping are enabled.
     */
    private boolean taskFlag = true;
    /**
     * Written by onScroll when the last row is visible, and read by onScrollStateChanged and
     * getDate to decide whether to load the next page.
     */
    private boolean isToEnd = false;
    private boolean isDbData = false;
    /**
     * Blocks repeat uploads. It is set to true as soon as the request is sent, then replaced by
     * the result in what 22, so a failed upload can be retried.
     */
    private boolean isUpload = false;
    private InventoryEpcAdapter epcAdapter;
    private InventorySkuAdapter skuAdapter;
    /**
     * Static and shared through NetworkConst.kjdb, so every instance of this screen uses the same
     * database object.
     */
    private static KJDB mDb;
    private TextView info;
    /**
     * Holds the EPCs of a temporary task. It is the source for showEpcData, showSkuData and the
     * upload request.
     */
    private List<InventoryEpc> epcs;
    private List<InventorySku> skus;
    /**
     * Filled while showSkuData walks epcs. It is rebuilt only when its size differs from epcs, so
     * repeated calls on an unchanged list leave it as is.
     */
    private List<InventoryEpc> oldEpcs;
    /**
     * An empty string means there is no remark, and the info view's click then does nothing.
     */
    private String remark = "";
    public static String warehouseId;
    private InventoryController mController;
    /**
     * Static, set in onCreate and used by adapters, dialogs and the popup menu; onDestroy clears
     * it only if it still points at this instance.
     */
    public static Context context;

    private String TASKID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_inventory_list);
        // The shared database is created lazily here and must exist before initController passes
        // it to the controller.
        if (NetworkConst.kjdb == null) {
            NetworkConst.kjdb = KJDB.create(NetworkConst.Appcontext);
        }
        mDb = NetworkConst.kjdb;
        // The extra may be missing. A null or empty id then makes the check below skip the first
        // load.
        TASKID = getIntent().getStringExtra("to1");

        // Set before init because the adapters and the remark dialog are built with this context.
        context = this;

        init();
        initController();
        if (!TextUtils.isEmpty(mController.taskId)) {
            getDate(true);
        }
    }

    private void init() {
        findViewById(R.id.inventory_back).setOnClickListener(this);
        findViewById(R.id.showMenu).setOnClickListener(this);
        info = (TextView) findViewById(R.id.look_info);
        skuTV = (TextView) findViewById(R.id.sku_nvv);
        skuTV.setOnClickListener(this);
        epcTV = (TextView) findViewById(R.id.epc_nvv);
        epcTV.setOnClickListener(this);

        info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when handleLoadInventoryTask has stored a non-blank
                // remark.
                if (!remark.equals("")) {
                    final iOSAlertDialog iosAlertDialog = new iOSAlertDialog(context).builder2();
                    iosAlertDialog.setMsg(remark).setCancelable(false)
                            .setNegativeButton("确认", new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                }
                            }).show1();
                }
            }
        });

        inventoryTaskNo = (TextView) findViewById(R.id.inventory_task_no);
        epcQty = (TextView) findViewById(R.id.epc_qty);
        skuQty = (TextView) findViewById(R.id.sku_qty);
        styleQty = (TextView) findViewById(R.id.style_qty);
        epcListView = (ListView) findViewById(R.id.epc_detail_lv);
        epcAdapter = new InventoryEpcAdapter(context);
        epcListView.setAdapter(epcAdapter);

        skuListView = (ListView) findViewById(R.id.sku_detail_lv);
        // Only the SKU list gets the scroll listener, so paging by scrolling applies to SKU mode
        // alone.
        skuListView.setOnScrollListener(this);
        skuAdapter = new InventorySkuAdapter(context);
        skuListView.setAdapter(skuAdapter);
        // Starts as an empty list so showSkuData and upload have a non-null list before any data
        // arrives.
        if (epcs == null) {
            epcs = new ArrayList<>();
        }
        isUpload = false;
    }

    /**
     * 处理盘点任务信息
     *
     * @param data
     */
    private void handleLoadInventoryTask(InventoryDetail data) {
        // Called for message 8 with the task detail. It fills the header, then sends the page's
        // rows to the EPC or the SKU adapter according to the task id.
        inventoryTaskNo.setText(data.getTaskId());
        skuQty.setText(data.getCountSku());
        epcQty.setText(data.getCountQty());
        styleQty.setText(data.getCountStyle());
        try {
            // A remark that contains "null" or is blank hides the info view. A null remark throws
            // NullPointerException, which the catch below handles the same way.
            if (!data.getRemark().contains("null") && !data.getRemark().trim().equals("")) {
                remark = data.getRemark();
                info.setVisibility(View.VISIBLE);
            } else {
                remark = "";
                info.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            remark = "";
            info.setVisibility(View.GONE);
        }
        try {
            // A task id containing NetworkConst.TEMP selects EPC mode. If anything here throws,
            // such as a null id, the lists stay unchanged and the exception is swallowed.
            if (data.getTaskId().indexOf(NetworkConst.TEMP) > -1) {
                // The field is replaced by this page's EPCs, while the adapter created in init
                // appends them to what it already shows.
                epcs = data.getEpcList();
                if (epcAdapter == null) {
                    epcAdapter = new InventoryEpcAdapter(context);
                    epcAdapter.setDatas(data.getEpcList());
                } else {
                    epcAdapter.addDatas(data.getEpcList());
                }
                epcAdapter.notifyDataSetChanged();
                taskFlag = false;
                epcTV.setTextColor(Color.parseColor("#2D85FD"));
                skuTV.setTextColor(Color.parseColor("#2B2B2B"));
                epcListView.setVisibility(View.VISIBLE);
                skuListView.setVisibility(View.GONE);
            } else {
                if (skuAdapter == null) {
                    skuAdapter = new InventorySkuAdapter(context);
                    skuAdapter.setDatas(data.getSkuList());
                } else {
                    skuAdapter.addDatas(data.getSkuList());
                }
                skuAdapter.notifyDataSetChanged();
                taskFlag = true;
                skuTV.setTextColor(Color.parseColor("#2D85FD"));
                epcTV.setTextColor(Color.parseColor("#2B2B2B"));
                epcListView.setVisibility(View.GONE);
                skuListView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        // In SKU mode the EPC tab stays visible, but tapping it only shows a prompt that the EPCs
        // were uploaded.
        if (taskFlag) {
            epcTV.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initController() {
        this.mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(mDb);
        mController.taskId = TASKID;
        mController.page = 0;
    }


    @RequiresApi(api = 24)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inventory_back:
                NetworkConst.appManager.finishActivity();
                break;
            case R.id.showMenu:
                // The upload menu is offered only in EPC mode.
                if (!taskFlag)
                    onMenuClick(v);
                break;

            case R.id.epc_nvv:
                if (!taskFlag) {
                    epcTV.setTextColor(Color.parseColor("#2D85FD"));
                    skuTV.setTextColor(Color.parseColor("#2B2B2B"));
                    showEpcData();
                } else
                    tip("已上传唯一码请在PC端查看！");
                break;
            case R.id.sku_nvv:
                // The tab colours change in both modes, but the SKU rows are rebuilt from epcs
                // only in EPC mode.
                skuTV.setTextColor(Color.parseColor("#2D85FD"));
                epcTV.setTextColor(Color.parseColor("#2B2B2B"));
                if (!taskFlag)
                    showSkuData();
                break;
        }
    }

    /**
     * 展示唯一码数据
     */
    private void showEpcData() {
        // The SKU adapter is cleared only after showSkuData has built skus at least once.
        if (skus != null) {
            skuAdapter.setDatas(new ArrayList<InventorySku>());
            skuAdapter.notifyDataSetChanged();
        }
        epcAdapter.setDatas(epcs);
        epcAdapter.notifyDataSetChanged();
        epcListView.setVisibility(View.VISIBLE);
        skuListView.setVisibility(View.GONE);
    }

    /**
     * 展示SKU数据
     */
    private void showSkuData() {
        // Groups epcs into one row per SKU and counts them. For example, EPCs with SKUs A, A, B
        // and two with none give the rows "" qty 2, A qty 2 and B qty 1 after sorting.
        if (epcs != null) {
            epcListView.setVisibility(View.GONE);
            skuListView.setVisibility(View.VISIBLE);
            skus = new ArrayList<>();
            if (oldEpcs == null || oldEpcs.size() != epcs.size()) {
                oldEpcs = new ArrayList<>();
            }
            Set<String> set = new HashSet<>();
            for (InventoryEpc epc : epcs) {
                try {
                    String key = epc.getSku() == null ? "" : epc.getSku();
                    if (set.contains(key)) {
                        for (InventorySku sku : skus) {
                            if (!key.equals("") && key.equals(sku.getSku())) {
                                sku.setQty(sku.getQty() + 1);
                                break;
                            } else if (sku.getSku().equals("") && key.equals("")) {
                                sku.setQty(sku.getQty() + 1);
                                sku.getEpcs().add(epc.getEpc());
                                break;
                            }
                        }
                    } else {
                        InventorySku sku = new InventorySku();
                        sku.setQty(1);
                        if (epc.getSku() != null && !epc.getSku().equals("")) {
                            sku.setSku(epc.getSku());
                        } else {
                            // EPCs without an sku share one row keyed by "". That key goes
                            // into the set, so later EPCs without an sku take the first branch.
                            sku.setSku("");
                        }
                        sku.setSizeName(epc.getSizeName());
                        sku.setStyleId(epc.getStyleId());
                        sku.setStyleName(epc.getStyleName());
                        sku.setColorName(epc.getColorName());
                        sku.setColorId(epc.getColorId());
                        sku.setSizeId(epc.getSizeId());
                        // The code is the first six characters of the EPC. A shorter EPC throws
                        // before the row is added; the catch below logs it and skips that EPC.
                        sku.setCode(epc.getEpc().substring(0, 6));
                        sku.setTenantId(epc.getTenantId());
                        skus.add(sku);
                        set.add(key);
                    }
                    if (oldEpcs.size() != epcs.size()) {
                        oldEpcs.add(epc);
                    }
                } catch (Exception e) {
                    JXUtils.mLog("sku===" + e.toString());
                }
            }
            // Every row's sku is either the EPC's non-empty SKU or "", so compareTo never sees
            // null, and the "" row sorts first.
            Collections.sort(skus, new Comparator<InventorySku>() {
                @Override
                public int compare(InventorySku inventorySku, InventorySku t1) {
                    return inventorySku.getSku().compareTo(t1.getSku());
                }
            });
            skuAdapter.setDatas(skus);
            skuAdapter.notifyDataSetChanged();

            // The EPC adapter is emptied so that only the visible list holds data.
            epcAdapter.setDatas(new ArrayList<InventoryEpc>());
            epcAdapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            case 8:
                isDbData = true;
                handleLoadInventoryTask((InventoryDetail) msg.obj);
                PromptManager.closeProgressDialog();
                break;

            case 22:
                // The cast unboxes msg.obj, so it must be a non-null Boolean.
                isUpload = (boolean) msg.obj;
                if (isUpload) {
                    tip("盘点数据上传成功");
                } else {
                    tip("盘点数据上传失败");
                }
                PromptManager.closeProgressDialog();
                break;
        }
    }

    public void onMenuClick(View v) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        popupMenu.getMenuInflater().inflate(R.menu.main_inventory_show, popupMenu.getMenu());//设置按钮
        popupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
        popupMenu.show();
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.upload:
                // This local list shadows the epcs field. It is read only to log how many EpcStock
                // rows the database holds, and the request below sends this.epcs.
                List<EpcStock> epcs = mDb.findAll(EpcStock.class);
                JXUtils.mLog("main", "下载库存数量===" + epcs.size());
                if (isUpload)
                    tip("数据已上传！");
                else {
                    PromptManager.showProgressDialogC(context, "数据上传中");
                    if (!TextUtils.isEmpty(mController.taskId)) {
                        // isUpload is set before the result arrives, so a second tap shows the
                        // "already uploaded" prompt until what 22 replaces the flag.
                        mController.sendAsyncMessage(21, mController.taskId, mController.warehouseId, this.epcs);
                        isUpload = true;
                    }
                }
                break;
        }
        // Returning false tells the popup menu that the click was not consumed here.
        return false;
    }


    /**
     * A refresh asks for page 1 in both modes. Otherwise a page request goes out only when isToEnd
     * is set, and it asks for the controller's page plus one.
     */
    private void getDate(boolean isRefresh) {
        PromptManager.showProgressDialog(context, "页面加载中");
        if (isRefresh) {
            if (taskFlag)
                mController.sendAsyncMessage(7, mController.taskId, "", 1);
            else
                mController.sendAsyncMessage(7, mController.taskId, "", 1);

        } else if (isToEnd) {
            mController.sendAsyncMessage(7, mController.taskId, "", mController.page + 1);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page loads when scrolling stops with the last row in view.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && isToEnd) {
            getDate(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with 20 rows the flag is set only when position 19 is the last one visible.
        if (view.getLastVisiblePosition() == totalItemCount - 1) {
            isToEnd = true;
        } else {
            isToEnd = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The progress dialog was opened with this activity's context, so it is closed before the
        // activity goes away.
        PromptManager.closeProgressDialog();
        if (context == this) {
            context = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event on any view this listener is set on.
        return true;
    }
}
