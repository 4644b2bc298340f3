/*
 * Shows the lines of one sales-out bill and lets the user move on to scanning it out. onCreate
 * reads the bill number and shop from the intent extras and resets the shared NetworkConst.Bill to
 * 0. It then sets up an InventoryController and sends request 57 for the bill. handlerMessage
 * takes the reply as message 58; on status 200, getListDate parses it into a BillInfo header and
 * BillDetail rows, fills the ListView and publishes the rows through NetworkConst.conLists. The
 * scan button passes billInfo to OutBoxActivity through the static NetworkConst.billInfo.
 */
package com.it.jinx.demo.inventory.saleout;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.SaleDetailAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.model.BillDetail;
import com.it.jinx.demo.model.BillInfo;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售退货单详情
 */

public class SaleOutDetailActivity extends BaseActivity {
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.toScan)
    TextView mToScan;
    @BindView(R.id.bill)
    TextView mBill;
    /**
     * Passed as the third argument of request 57, together with the bill number.
     */
    private String tag = "SALE_OUT";
    private String BillNo;
    private String shop;
    /**
     * Created once per activity and filled only by getListDate. The same list object goes to the
     * adapter and to NetworkConst.conLists, so both see the same rows.
     */
    private List<BillDetail> lists = new ArrayList<>();
    private SaleDetailAdapter adapter;
    private BillInfo billInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_detail);
        ButterKnife.bind(this);
        BillNo = getIntent().getStringExtra("BILL");
        shop = getIntent().getStringExtra("SHOP");
        // Resets this shared static value each time the detail screen opens, before any request is
        // sent.
        NetworkConst.Bill = 0;
        // Must run before init, because init sends the first request through mController.
        initController();
        init();
    }

    @Override
    protected void initController() {
        // Registers this activity as the controller's listener and gives the controller the shared
        // database held in NetworkConst.kjdb.
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    private void init(){
        mBill.setText("销售单号：" + BillNo);
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                // Closes the screen through the shared activity manager instead of calling
                // finish() directly.
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });
        mToScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // billInfo stays null until a successful 58 reply has been parsed. A tap before
                // that only tells so.
                if (billInfo == null) {
                    tip("获取销售单详情失败");
                    return;
                }
                Intent intent = new Intent(SaleOutDetailActivity.this,OutBoxActivity.class);
                // The header travels through a static field rather than an intent extra, so it
                // must be set before startActivity.
                NetworkConst.billInfo = billInfo;
                intent.putExtra("ISIN",false);
                startActivity(intent);
            }
        });
        // The dialog stays open until handlerMessage receives message 58, on every path of that
        // handler, including a null result.
        PromptManager.showProgressDialog(this,"数据加载");
        mController.sendAsyncMessage(57,BillNo,tag);
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Only message 58 is handled; any other code is ignored here.
        if (msg.what == 58){
            RResult result = (RResult) msg.obj;
            // A null result closes the dialog and gives no tip, so the list stays empty.
            if (result == null){
                PromptManager.closeProgressDialog();
                return;
            }
            JXUtils.mLog(result.getMessage());
            if (result.getStatus() == 200){
                getListDate(result);
            }else if (!result.getMessage().equals("")){
                tip(result.getMessage());
            }
            PromptManager.closeProgressDialog();
        }
    }

    /**
     * 获取列表数据
     */
    private void getListDate(RResult result){
        // A missing key or wrong type throws JSONException, which is logged and shown to the user,
        // and billInfo is reset. Rows added before the failure stay in lists, but no adapter is set.
        try {
            JSONObject jsonObject = new JSONObject(result.getData());
            JSONArray array = jsonObject.getJSONArray("dtlList");
            billInfo = new BillInfo();
            billInfo.setBillNo(jsonObject.getString("billNo"));
            billInfo.setCustomerName(jsonObject.getString("customerName"));
            billInfo.setWarehouseId(jsonObject.getString("warehouseId"));
            billInfo.setWarehouseName(jsonObject.getString("warehouseName"));
            billInfo.setBusinessName(jsonObject.getString("businessName"));
            // The shop name comes from the intent extra given by the list screen, not from the
            // reply.
            billInfo.setShopName(shop);
            for (int i = 0;i < array.length();i++){
                BillDetail bean = new BillDetail();
                bean.setColorName(array.getJSONObject(i).getString("colorName"));
                bean.setSizeName(array.getJSONObject(i).getString("sizeName"));
                bean.setStyleId(array.getJSONObject(i).getString("styleId"));
                bean.setSaleOutQty(array.getJSONObject(i).getInt("saleOutQty"));
                bean.setOutQty(array.getJSONObject(i).getInt("outQty"));
                // Each row starts with a count of 0, whatever outQty the reply gives.
                bean.setCount(0);
                bean.setSku(array.getJSONObject(i).getString("sku"));
                bean.setStyleName(array.getJSONObject(i).getString("styleName"));
                lists.add(bean);
            }
            // A new adapter is built on every successful parse, over the shared lists object.
            adapter = new SaleDetailAdapter(lists,this, true);
            listView.setAdapter(adapter);
            NetworkConst.conLists = lists;
        } catch (JSONException e) {
            JXUtils.mLog("获取销售单详情：" + e.toString());
            billInfo = null;
            tip("获取销售单详情失败");
        }
    }
}
