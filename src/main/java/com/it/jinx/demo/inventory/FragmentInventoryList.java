/*
 * Shows one inventory task: header counts, an optional remark, and either a per-SKU list or a
 * per-tag (EPC) list; it can also upload the loaded tags. onActivityCreated binds the views and
 * creates an InventoryController. The controller gets the task id from the arguments and the
 * static KJDB from setKDB. If the id is not empty, message 7 asks for page 1, and the reply with
 * what 8 carries an InventoryDetail that handleLoadInventoryTask draws. That method also sets
 * taskFlag. A task id containing NetworkConst.TEMP gives EPC mode, where the SKU tab builds
 * summaries from the tags and the popup menu can upload them (message 21, result in what 22). Any
 * other id gives task mode, which shows the server's SKU list. mDb, taskId, warehouseId and mDB
 * are static, so their setters affect every instance.
 */
package com.it.jinx.demo.inventory;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.InventoryEpcAdapter;
import com.it.jinx.demo.adapter.InventorySkuAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.model.EpcStock;
import com.it.jinx.demo.model.InventoryDetail;
import com.it.jinx.demo.model.InventoryEpc;
import com.it.jinx.demo.model.InventorySku;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.TagItemHelper;
import com.it.jinx.demo.view.iOSAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.kymjs.kjframe.KJDB;

/**
 PDA 盘点任务单详情
 */
public class FragmentInventoryList extends BaseFragment implements
        ViewPager.OnPageChangeListener, AbsListView.OnScrollListener,
        View.OnClickListener, MenuItem.OnMenuItemClickListener,
        View.OnTouchListener{
    public static final String ARG_TAP_NUMBER = "tap_number";
    /**
     * Bundle key written by newInstance and read back in initController as the controller's task
     * id.
     */
    public static final String TASK_NO = "task_id";
    private static TagItemHelper mDB;
    public static String warehouseId;
    private TextView inventoryTaskNo;
    private InventoryController mController;
    /**
     * true means task mode (server SKU list; the EPC tab only shows a tip), false means EPC mode
     * (local SKU grouping and the upload menu). handleLoadInventoryTask overwrites this value on
     * every load.
     */
    private boolean taskFlag = true;
    private static String taskId;
    public static Context context;
    /**
     * Copy of epcs built during showSkuData. It is recreated only when its size differs from epcs,
     * and then filled up to that size; when the sizes already match, it is left untouched.
     */
    private List<InventoryEpc> oldEpcs;
    //sku唯一码
    private TextView skuTV,epcTV;
    private ListView skuListView;
    private InventorySkuAdapter skuAdapter;
    private List<InventorySku> skus;

    /**
     * Set by onScroll and read when scrolling stops. Only skuListView reports scrolls, so only the
     * SKU list loads more pages.
     */
    private boolean isToEnd = false;
    private boolean isDbData = false;

    private static KJDB mDb;

    /**
     * Blocks repeat uploads. It is set to true as soon as message 21 is sent, replaced by the
     * upload result in message 22, and reset to false in initUI.
     */
    private boolean isUpload = false;

    private TextView info,styleQty;
    /**
     * An empty remark means the info button stays hidden and tapping it does nothing.
     */
    private String remark = "";

    /**
     * The task id travels in the arguments Bundle, so it is kept when the system recreates the
     * fragment.
     */
    public static FragmentInventoryList newInstance(String taskId) {
        FragmentInventoryList f = new FragmentInventoryList();
        Bundle bundle = new Bundle();
        bundle.putString(TASK_NO, taskId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory_list, container, false);
        return view;
    }

    @Override
    protected void initUI() {
        getActivity().findViewById(R.id.inventory_back).setOnClickListener(this);
        getActivity().findViewById(R.id.showMenu).setOnClickListener(this);
        info = (TextView)getActivity().findViewById(R.id.look_info);
        skuTV = (TextView)getActivity().findViewById(R.id.sku_nvv);
        skuTV.setOnClickListener(this);
        epcTV =(TextView)getActivity().findViewById(R.id.epc_nvv);
        epcTV.setOnClickListener(this);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only for a non-empty remark; its button's click handler has no
                // extra action.
                if(!remark.equals("")){
                    new iOSAlertDialog(getActivity()).builder2()
                            .setMsg(remark)
                            .setCancelable(false)
                            .setNegativeButton("确认", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show1();
                }

            }
        });

        inventoryTaskNo = (TextView) getActivity().findViewById(R.id.inventory_task_no);
        epcQty = (TextView) getActivity().findViewById(R.id.epc_qty);
        skuQty = (TextView) getActivity().findViewById(R.id.sku_qty);
        styleQty = getActivity().findViewById(R.id.style_qty);

        epcListView = (ListView) getActivity().findViewById(R.id.epc_detail_lv);
        epcAdapter = new InventoryEpcAdapter(getActivity());

        epcListView.setAdapter(epcAdapter);

        skuListView = (ListView) getActivity().findViewById(R.id.sku_detail_lv);
        skuListView.setOnScrollListener(this);
        skuAdapter = new InventorySkuAdapter(getActivity());

        skuListView.setAdapter(skuAdapter);

        // Starts as an empty list, so showSkuData, showEpcData and the upload can run before any
        // detail has loaded.
        if(epcs == null){
            epcs = new ArrayList<>();
        }
        isUpload = false;

    }

    private TextView epcQty;
    private TextView skuQty;
    private ListView epcListView;
    private InventoryEpcAdapter epcAdapter;

    private List<InventoryEpc> epcs;

    /**
     * Fills the header, decides whether a remark exists, and picks the mode from the task id. The
     * chosen tab is highlighted in #2D85FD and the other in #2B2B2B.
     */
    private void handleLoadInventoryTask(InventoryDetail detail) {
        inventoryTaskNo.setText(detail.getTaskId());
        skuQty.setText(detail.getCountSku());
        epcQty.setText(detail.getCountQty());
        styleQty.setText(detail.getCountStyle());

        try{
            // A remark that contains "null" anywhere or is blank counts as absent. A null remark
            // throws on contains, and the catch below gives the same hidden state.
            if(detail.getRemark().contains("null") || detail.getRemark().trim().equals("")){
                remark = "";
                info.setVisibility(View.GONE);
            }else{
                remark = detail.getRemark();
                info.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            remark = "";
            info.setVisibility(View.GONE);
        }


        try{
            //停留在epc页 重新进入时
            if(detail.getTaskId().indexOf(NetworkConst.TEMP)>-1){//盘点code
                // epcs is replaced by the loaded tags, which later feed showSkuData and the
                // upload. epcAdapter is already built in initUI, so the add branch normally runs
                // and appends to the adapter's existing rows.
                epcs = detail.getEpcList();
                if (epcAdapter == null) {
                    epcAdapter = new InventoryEpcAdapter(getActivity());
                    epcAdapter.setDatas(detail.getEpcList());
                }else{
                    epcAdapter.addDatas(detail.getEpcList());
                }
                epcAdapter.notifyDataSetChanged();

                taskFlag = false;
                epcTV.setTextColor(Color.parseColor("#2D85FD"));
                skuTV.setTextColor(Color.parseColor("#2B2B2B"));
                epcListView.setVisibility(View.VISIBLE);
                skuListView.setVisibility(View.GONE);

            }else{
                if (skuAdapter == null) {
                    skuAdapter = new InventorySkuAdapter(getActivity());

                    skuAdapter.setDatas(detail.getSkuList());
                }else{
                    skuAdapter.addDatas(detail.getSkuList());
                }
                skuAdapter.notifyDataSetChanged();
                taskFlag = true;
                skuTV.setTextColor(Color.parseColor("#2D85FD"));
                epcTV.setTextColor(Color.parseColor("#2B2B2B"));
                epcListView.setVisibility(View.GONE);

                skuListView.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            //直接进入sku页
            if (skuAdapter == null) {
                skuAdapter = new InventorySkuAdapter(getActivity());

                skuAdapter.setDatas(detail.getSkuList());
            }else{
                skuAdapter.addDatas(detail.getSkuList());
            }
            skuAdapter.notifyDataSetChanged();
            taskFlag = true;
            skuTV.setTextColor(Color.parseColor("#2D85FD"));
            epcTV.setTextColor(Color.parseColor("#2B2B2B"));
            epcListView.setVisibility(View.GONE);

            skuListView.setVisibility(View.VISIBLE);
        }

        // In task mode the EPC tab stays visible so that tapping it can show the tip.
        if(taskFlag){
            epcTV.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initController() {
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(mDb);
        if (getArguments() != null) {
            // Without arguments the task id stays unset, and onActivityCreated then skips the
            // first load.
            mController.taskId = getArguments().getString(TASK_NO);
        }
        // The refresh path always asks for page 1; loading more asks for page + 1.
        mController.page = 0;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);//屏蔽误操作;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sku_nvv:
                // The colours switch even in task mode, where the list shown does not change.
                skuTV.setTextColor(Color.parseColor("#2D85FD"));
                epcTV.setTextColor(Color.parseColor("#2B2B2B"));
                if(!taskFlag){//如果是盘点扎查询方式 点击sku才可跳转
                    showSkuData();
                }
                break;
            case R.id.epc_nvv://返回当前页的epc切换
                if (!taskFlag) {//盘点
                    epcTV.setTextColor(Color.parseColor("#2D85FD"));
                    skuTV.setTextColor(Color.parseColor("#2B2B2B"));
                    showEpcData();
                }else if(taskFlag){//任务单
                    tip("已上传唯一码请在PC端查看！");
                }
                break;
            case R.id.showMenu:
                // The upload menu is offered only in EPC mode.
                if (!taskFlag) {
                    onMenuClick(v);
                }
                break;
            case R.id.inventory_back:
                getFragmentManager().popBackStack();
                break;
            default:
                break;
        }
    }

    //epc标签信息
    private void showEpcData(){
        // The SKU rows are cleared only once showSkuData has built skus; then the full epcs list
        // is shown.
        if(skus!=null){
            skuAdapter.setDatas(new ArrayList<>());
            skuAdapter.notifyDataSetChanged();
        }
        epcAdapter.setDatas(epcs);
        epcAdapter.notifyDataSetChanged();

        epcListView.setVisibility(View.VISIBLE);

        skuListView.setVisibility(View.GONE);
    }
    //sku统计信息
    private void showSkuData(){
        // Groups tags into SKU rows. The first tag of a sku creates a row whose code is the first
        // six EPC characters. A later tag with the same sku adds 1 to the first row whose code
        // matches its prefix. Tags with no sku are counted against a row with an empty sku, and
        // their EPCs are added to it. For example, tags with skus S1, S1, S2 and one shared prefix
        // give S1 a quantity of 2 and S2 a quantity of 1.
        if(epcs != null){
            epcListView.setVisibility(View.GONE);
            skuListView.setVisibility(View.VISIBLE);
            skus = new ArrayList<>();
            if(oldEpcs == null || oldEpcs.size()!=epcs.size()){
                oldEpcs = new ArrayList<>();
            }
            Set<String> sku = new HashSet<>();
            for(InventoryEpc b:epcs){
                try{
                    if(sku.contains(b.getSku())){//如果已经存在该sku
                        for(InventorySku s:skus){
                            if(s.getCode()!=null&&s.getCode().equals(b.getEpc().substring(0,6))){//初步确定颜色+尺码 style+sku
                                s.setQty(s.getQty()+1);//数量加1
                                break;
                            }else if(s.getSku().equals("") && b.getSku()==null){
                                s.setQty(s.getQty()+1);//数量加1
                                s.getEpcs().add(b.getEpc());
                                break;
                            }

                        }
                    }else{// 不存在
                        InventorySku invSku = new InventorySku();
                        invSku.setQty(1);
                        if(b.getSku()==null||b.getSku().equals("")){
                            invSku.setSku("");
                        }else{
                            invSku.setSku(b.getSku());
                        }
                        invSku.setSizeName(b.getSizeName());
                        invSku.setStyleId(b.getStyleId());
                        invSku.setStyleName(b.getStyleName());
                        invSku.setColorName(b.getColorName());
                        invSku.setColorId(b.getColorId());
                        invSku.setSizeId(b.getSizeId());
                        invSku.setCode(b.getEpc().substring(0,6));//盘点sku为空的时候按款式颜色尺码
                        invSku.setTenantId(b.getTenantId());
                        skus.add(invSku);
                        sku.add(b.getSku());
                    }
                    if(oldEpcs.size() != epcs.size()){
                        oldEpcs.add(b);
                    }
                }catch (Exception e){
                    JXUtils.mLog("sku==="+e.toString());
                }
            }
            //取出来的list集合排序
            Collections.sort(skus,new Comparator<InventorySku>() {
                @Override
                public int compare(InventorySku invSku, InventorySku t1) {
                    return invSku.getSku().compareTo(t1.getSku());//排序方式
                }
            });
            skuAdapter.setDatas(skus);
            skuAdapter.notifyDataSetChanged();

            // The EPC rows are emptied so that only the SKU summary is shown.
            epcAdapter.setDatas(new ArrayList<>());
            epcAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what){
            case 8:
                isDbData = true;
                // Message 8 carries the loaded InventoryDetail; the progress dialog from getDate
                // is closed after it is drawn.
                handleLoadInventoryTask((InventoryDetail) msg.obj);

                PromptManager.closeProgressDialog();
                break;
            case 22:
                // Message 22 carries a Boolean result that replaces the optimistic isUpload value.
                isUpload = (boolean)msg.obj;
                if(isUpload){
                    tip("盘点数据上传成功");
                }else{
                    tip("盘点数据上传失败");
                }
                PromptManager.closeProgressDialog();
                break;
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        initController();
        // initUI must run before initController: the load it may start draws into views that
        // initUI binds, and the controller needs mDb set beforehand through setKDB.
        if (!TextUtils.isEmpty(mController.taskId)) {
            getDate(true);
        }
    }

    public void onMenuClick(View view) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);
        /*创建弹出式菜单对象*/
        MenuInflater inflater = popupMenu.getMenuInflater(); //获得菜单填充器
        inflater.inflate(R.menu.main_inventory_show, popupMenu.getMenu());
        //绑定菜单项的点击事件
        popupMenu.setOnMenuItemClickListener(this::onMenuItemClick);
        popupMenu.show();
    }

    /*菜单项会触发当前方法*/
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.upload:
                // Logs how many EpcStock rows the static mDb holds; setKDB must have been called
                // first.
                JXUtils.mLog("main","下载库存数量==="+mDb.findAll(EpcStock.class).size());
                if(isUpload){
                    tip("数据已上传！");
                }else{

                    PromptManager.showProgressDialogC(getActivity(),"数据上传中");
                    if(!TextUtils.isEmpty(mController.taskId)){
                        // Sends the task id, the controller's warehouseId and the current epcs.
                        // isUpload is set at once, so a second tap only shows the tip while the
                        // result is pending.
                        mController.sendAsyncMessage(21, mController.taskId,mController.warehouseId,epcs);
                        isUpload = true;
                    }

                }
                break;
        }
        // Returning false reports the menu click as not consumed.
        return false;
    }

    /**
     * @param isRefresh 是否是刷新
     */
    private void getDate(boolean isRefresh) {
        // A refresh asks for page 1 in either mode. Otherwise a page is requested only when the
        // list is scrolled to its last row.
        PromptManager.showProgressDialog(getActivity(), "页面加载中");
        if (isRefresh) {
            if(taskFlag){
                mController.sendAsyncMessage(7, mController.taskId, "", 1);
            }else{
                mController.sendAsyncMessage(7, mController.taskId, "", 1);
            }
        } else {
            if (isToEnd) {//加载更多
                mController.sendAsyncMessage(7, mController.taskId, "", mController.page + 1);
            }
        }
    }

    public void setDBHelper(TagItemHelper db) {
        mDB = db;
    }

    /**
     * Writes the static store that every instance's controller and upload log use; it must be
     * called before onActivityCreated.
     */
    public void setKDB(KJDB db){
        mDb = db;
    }


    public void setTaskId(String taskId) {
        // taskId is static, so writing it through this sets it for every instance.
        this.taskId = taskId;
    }

    public void setWarehouseId(String warehouseId){
        this.warehouseId = warehouseId;

    }

    public void setTaskFlag(boolean taskFlag) {
        // Only takes effect until the next handleLoadInventoryTask, which overwrites it.
        this.taskFlag = taskFlag;
    }

    /**
     * 监听页面触底状态
     * */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Loading more fires once scrolling stops with the last row on screen.
        if (scrollState == SCROLL_STATE_IDLE && isToEnd) {
            getDate(false);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 20 rows, a last visible position of 19 sets isToEnd to true; any other position
        // clears it.
        if (absListView.getLastVisiblePosition() == totalItemCount - 1) {
            isToEnd = true;
        } else {
            isToEnd = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still open, so it does not outlive the fragment.
        PromptManager.closeProgressDialog();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
       // Consumes touches on the root view, so they are not handled further.
       return true;
    }
}
