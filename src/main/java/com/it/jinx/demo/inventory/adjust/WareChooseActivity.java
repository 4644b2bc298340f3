/*
 * Lets the user pick the warehouse for an adjustment bill's inbound step. It asks
 * WarehouseController for the shop's warehouses, shows them with a local name search, and on
 * confirmation stores the choice and opens OutBoxActivity. onCreate completes the shop filter and
 * creates the controller before init, which wires the listeners and sends request 75. The reply
 * arrives in handlerMessage as mode 76 and fills lists. Item clicks index lists or listSearch
 * according to isAll, which must always match the adapter on screen.
 */
package com.it.jinx.demo.inventory.adjust;

import android.content.Context;
import android.content.Intent;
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
import com.it.jinx.demo.inventory.saleout.OutBoxActivity;
import com.it.jinx.demo.model.BillInfo;
import com.it.jinx.demo.model.Warehouse;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.iOSAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class WareChooseActivity extends BaseActivity {
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.et_ware)
    EditText mEtWare;
    @BindView(R.id.search)
    ImageView mSearch;
    @BindView(R.id.list_ware)
    ListView mListWare;

    private List<Warehouse> lists = new ArrayList<>();
    private List<Warehouse> listSearch = new ArrayList<Warehouse>();
    private WareAdapter adapter;
    /**
     * True while the adapter shows lists, false while it shows listSearch; a clicked position is
     * only valid in the list the current adapter was built from.
     */
    private boolean isAll = true;
    private Context context;

    /**
     * Query-string fragment appended to the warehouse page URL. It only carries a shop id after
     * onCreate adds one, which happens before init sends it.
     */
    private String tag = "&filter_EQS_shopId=";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_warehouse);
        ButterKnife.bind(this);
        context = this;
        tag  = tag + NetworkConst.SHOPID;
        // The controller has to exist before init, because init sends the load request through it.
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
        mTopBar.setTitle("调整单入库仓库选择");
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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (isAll) {
                    showPop(position, lists);

                } else {
                    showPop(position, listSearch);
                }
            }
        });
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a literally empty field restores the full list. A field of spaces goes to
                // the filter branch, where the trimmed text is empty, every name contains it, and
                // listSearch ends up equal to lists.
                if(mEtWare.getText().toString().equals("")){
                    isAll = true;
                    adapter = new WareAdapter(lists, context);
                    mListWare.setAdapter(adapter);
                }else{
                    // Cleared first so repeated searches don't accumulate. With names A1, A2 and
                    // B1, "A" gives A1 and A2, and a later search for "B" gives only B1.
                    listSearch.clear();
                    for (int i=0;i<lists.size();i++){
                        if(lists.get(i).getWareHouseName().contains(mEtWare.getText().toString().trim())){
                            listSearch.add(lists.get(i));
                        }
                    }
                    isAll = false;
                    adapter = new WareAdapter(listSearch, context);
                    mListWare.setAdapter(adapter);
                }

            }
        });
        lists.clear();
        PromptManager.showProgressDialogC(this, "仓库加载中");
        mController.sendAsyncMessage(75, tag);

    }

    @Override
    protected void handlerMessage(Message msg) {
        // Mode 76 is the reply WarehouseController sends for request 75, carrying the result of
        // findWarehouses(tag). A null list is treated as empty and shows the no-warehouse tip
        // instead of a list.
        if (msg.what == 76) {
            PromptManager.closeProgressDialog();
            List<Warehouse> result = (List<Warehouse>) msg.obj;
            lists = result != null ? result : new ArrayList<Warehouse>();
            if (lists != null && lists.size() > 0) {
                getList();
            } else {
                tip("无可用仓库");
            }

        }

    }

    /**
     * 获得仓库
     */
    private void getList() {
        adapter = new WareAdapter(lists, this);
        mListWare.setAdapter(adapter);
    }

    private void showPop(final int position, final List<Warehouse> list) {

        new iOSAlertDialog(WareChooseActivity.this).builder().setTitle("提示")
                .setMsg("您确定选择" + list.get(position).getWareHouseName() + "？")
                .setCancelable(false)
                .setPositiveButton("确认", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The chosen warehouse reaches the next screen through the shared
                        // NetworkConst fields rather than the intent, so they are set before
                        // startActivity. finish removes this screen, so back does not return here.
                        Intent intent = new Intent(WareChooseActivity.this,
                                OutBoxActivity.class);
                        intent.putExtra("ISIN", true);
                        NetworkConst.Bill = 3;
                        BillInfo info = new BillInfo();
                        info.setWarehouseId(list.get(position).getWareHouseId());
                        info.setWarehouseName(list.get(position).getWareHouseName());
                        NetworkConst.billInfo = info;
                        startActivity(intent);
                        finish();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();

    }


}
