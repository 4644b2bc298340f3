/*
 * Shows the warehouses available for stocktaking, lets the user filter them by name and publishes
 * the confirmed choice before closing. onCreate binds the views and builds the controller before
 * init, because init sends the load request through mController. The loaded list comes back in
 * handlerMessage and replaces lists. A search builds listSearch, and isAll records which of the
 * two lists the ListView currently shows. A row click uses the same list to open a confirmation
 * dialog whose confirm button writes the selection into static NetworkConst fields.
 */
package com.it.jinx.demo.inventory.ware;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.WareAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.WarehouseController;
import com.it.jinx.demo.model.Warehouse;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.iOSAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要功能:选择仓库列表
 */
public class WareActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.et_ware)
    EditText mEtWare;
    @BindView(R.id.search)
    ImageView mSearch;
    @BindView(R.id.list_ware)
    ListView mListWare;
    /**
     * lists holds every warehouse from the last load, and listSearch holds the filtered subset
     * shown after a non-empty search.
     */
    private List<Warehouse> lists = new ArrayList<Warehouse>();
    private List<Warehouse> listSearch = new ArrayList<>();
    private WareAdapter adapter;
    /**
     * Is true while the adapter is backed by lists and false while it is backed by listSearch, so
     * a row index is always looked up in the list that drew that row.
     */
    private boolean isAll = true;
    private String tag = "&filter_EQS_shopId=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_warehouse);
        ButterKnife.bind(this);
        context = this;
        tag += NetworkConst.SHOPID;
        // Must come before init(), which calls mController.sendAsyncMessage and would otherwise
        // use a controller that has not been set up yet.
        initController();
        init();
    }

    @Override
    protected void initController() {
        mController = new WarehouseController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    private void init() {
        mTopBar.setTitle("盘点仓库选择");
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });
        listSearch = new ArrayList<>();
        mListWare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //弹出框选择仓库
                if (isAll) {
                    // Position i indexes the list last given to the adapter; for example, after a
                    // search narrows 10 warehouses to 2, tapping row 1 selects listSearch.get(1),
                    // not lists.get(1).
                    showPop(i, lists);
                } else {
                    showPop(i, listSearch);
                }

            }
        });
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed text is compared with the empty string, so a box holding only
                // spaces takes the else branch. There it trims to "", contains("") is true for
                // every name, and listSearch ends up holding all warehouses with isAll false.
                if (mEtWare.getText().toString().equals("")) {
                    //显示所有仓库
                    isAll = true;
                    adapter = new WareAdapter(lists, context);
                    mListWare.setAdapter(adapter);
                } else {
                    // Cleared first so results from an earlier search are not mixed in; matching
                    // is a case-sensitive substring test on the warehouse name.
                    listSearch.clear();
                    for (int i = 0; i < lists.size(); i++) {
                        if (lists.get(i).getWareHouseName().contains(mEtWare.getText().toString().trim())) {
                            listSearch.add(lists.get(i));
                        }
                    }
                    isAll = false;
                    adapter = new WareAdapter(listSearch, context);
                    mListWare.setAdapter(adapter);
                }

            }
        });
        //初始化数据
        lists.clear();
        // The dialog is closed only in handlerMessage on a message whose what is 10.
        PromptManager.showProgressDialogC(this, "仓库加载中");
        mController.sendAsyncMessage(9, 0);
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Only what 10 is handled; any other message is ignored and leaves the progress dialog as
        // it is.
        switch (msg.what) {
            case 10:
                PromptManager.closeProgressDialog();
                // This replaces lists with the received object, or an empty list when none
                // arrives, so later searches and clicks read this new list.
                lists = msg.obj != null ? (List<Warehouse>) msg.obj : new ArrayList<Warehouse>();
                // An empty result shows a tip and keeps whatever adapter the ListView already had.
                if (lists != null && lists.size() > 0) {
                    //添加数据到列表
                    getList();
                } else {
                    tip("无可用仓库");
                }
                break;
        }

    }

    //加载列表
    private void getList() {
        // A fresh adapter is built over the new lists object, because the list reference itself
        // was replaced in handlerMessage.
        adapter = new WareAdapter(lists, this);
        mListWare.setAdapter(adapter);
    }

    /**
     * Receives the same list the tapped row came from, and both listeners capture position and
     * list from this call.
     */
    private void showPop(final int position, final List<Warehouse> list) {
        new iOSAlertDialog(this).builder()
                .setTitle("提示").setMsg("您确定选择" + list.get(position).getWareHouseName() + "？")
                .setCancelable(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //确认,保存所选仓库的名字和数据，结束当前Activity
                        NetworkConst.warehouse = list.get(position);
                        // The chosen warehouse, its id and its name are stored in static
                        // NetworkConst fields, and isChoose is set to true to mark that a
                        // confirmed choice exists.
                        NetworkConst.WAREID = list.get(position).getWareHouseId();
                        NetworkConst.WARENAME = list.get(position).getWareHouseName();
                        NetworkConst.isChoose = true;
                        finish();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }
}
