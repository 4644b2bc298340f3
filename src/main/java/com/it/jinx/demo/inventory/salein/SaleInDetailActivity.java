/*
 * Loads one sale-return bill by number and shows its detail rows, then hands the bill on to the
 * scanning screen. onCreate reads the bill number and shop from the intent. It creates the
 * controller before init, because init sends async request 57 with the bill number. handlerMessage
 * reacts only to code 58. A status-200 reply goes to getListDate, which fills billInfo and the row
 * list and attaches the adapter. The scan button opens OutBoxActivity only after billInfo has been
 * set, passing it through static NetworkConst fields.
 */
package com.it.jinx.demo.inventory.salein;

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
import com.it.jinx.demo.inventory.saleout.OutBoxActivity;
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

public class SaleInDetailActivity extends BaseActivity {

    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.toScan)
    TextView mToScan;
    @BindView(R.id.bill)
    TextView mBill;

    /**
     * Sent with request 57 together with the bill number.
     */
    private String tag = "SALE_IN";

    /**
     * Filled once by getListDate, then shared by reference through NetworkConst.conLists.
     */
    private List<BillDetail> lists = new ArrayList<>();
    private BillInfo billInfo;
    private String BillNo, shop;

    private SaleDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_in_detail);
        ButterKnife.bind(this);
        BillNo = getIntent().getStringExtra("BILL");
        shop = getIntent().getStringExtra("SHOP");
        // Resets the shared static NetworkConst.Bill to 0 each time this screen is created.
        NetworkConst.Bill = 0;
        // Must come before init, because init calls mController.sendAsyncMessage.
        initController();
        init();
    }

    @Override
    protected void initController() {
        mController = new InventoryController();
        // Registers this activity as the listener, so controller results come back through
        // handlerMessage.
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    private void init() {
        mBill.setText("销退单号：" + BillNo);
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });
        mToScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passed through a static field, not the intent. It stays null until the detail
                // response has been parsed; until then the tap only tells so.
                if (billInfo == null) {
                    tip("获取销售单详情失败");
                    return;
                }
                Intent intent = new Intent(SaleInDetailActivity.this, OutBoxActivity.class);
                NetworkConst.billInfo = billInfo;
                // OutBoxActivity comes from the sale-out package; the ISIN extra set to true is
                // what this screen adds to the intent.
                intent.putExtra("ISIN", true);
                startActivity(intent);
            }
        });
        // Closed in handlerMessage when message 58 arrives.
        PromptManager.showProgressDialog(this, "数据加载");
        // The reply is expected in handlerMessage as code 58, which also closes the progress
        // dialog.
        mController.sendAsyncMessage(57, BillNo, tag);
    }

    @Override
    protected void handlerMessage(Message message) {
        // Other message codes are ignored. A null result closes the progress dialog and returns.
        if (message.what == 58) {
            RResult rs = (RResult) message.obj;
            if (rs == null) {
                PromptManager.closeProgressDialog();
                return;
            }
            // Only status 200 is parsed; any other status leaves billInfo null, so the scan button
            // keeps refusing.
            if (rs.getStatus() == 200) {
                getListDate(rs);
            } else {
                // A non-200 reply with an empty message closes the dialog without showing a tip.
                if (!rs.getMessage().equals("")) {
                    tip(rs.getMessage());
                }
            }
            PromptManager.closeProgressDialog();
        }
    }

    /**
     * Any missing key or wrongly typed value throws JSONException, which is logged. billInfo is
     * then left null, the rows are cleared and no adapter is attached.
     */
    private void getListDate(RResult rs) {
        try {
            JSONObject jsonObject = new JSONObject(rs.getData());
            JSONArray array = jsonObject.getJSONArray("dtlList");
            // Created before the fields are read, so a later failing key can leave it half filled;
            // the catch resets it to null so a partial bill is never passed on.
            billInfo = new BillInfo();
            billInfo.setBillNo(jsonObject.getString("billNo"));
            billInfo.setCustomerName(jsonObject.getString("customerName"));
            billInfo.setWarehouseId(jsonObject.getString("warehouseId"));
            billInfo.setWarehouseName(jsonObject.getString("warehouseName"));
            billInfo.setBusinessName(jsonObject.getString("businessName"));
            // The shop name comes from the intent extra, not from the JSON reply.
            billInfo.setShopName(shop);

            for (int i = 0; i < array.length(); i++) {
                BillDetail bean = new BillDetail();
                bean.setColorName(array.getJSONObject(i).getString("colorName"));
                bean.setSizeName(array.getJSONObject(i).getString("sizeName"));
                bean.setStyleId(array.getJSONObject(i).getString("styleId"));
                bean.setSaleInQty(array.getJSONObject(i).getInt("saleInQty"));
                bean.setInQty(array.getJSONObject(i).getInt("inQty"));
                // Every row starts with a count of 0, whatever the reply holds.
                bean.setCount(0);
                bean.setSku(array.getJSONObject(i).getString("sku"));
                bean.setStyleName(array.getJSONObject(i).getString("styleName"));

                // One BillDetail is added per dtlList element; for example, a dtlList of 3 objects
                // gives 3 rows.
                lists.add(bean);
            }
            adapter = new SaleDetailAdapter(lists, this, false);
            listView.setAdapter(adapter);
            // Assigns the same list object, so later changes to lists are seen through
            // NetworkConst.conLists.
            NetworkConst.conLists = lists;
        } catch (JSONException e) {
            billInfo = null;
            // Rows added before the failing element are removed, so the shown and shared lists
            // never hold a partial bill.
            lists.clear();
            JXUtils.mLog("获取销售单详情：" + e.toString());
        }
    }
}
