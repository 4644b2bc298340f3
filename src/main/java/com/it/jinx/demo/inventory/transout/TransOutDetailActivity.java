/*
 * Loads and lists the lines of one transfer-out bill, whose number comes from the "BILL" intent
 * extra, and opens the scan screen in out mode. onCreate prepares the controller before init,
 * because init at once asks it for the bill lines with message 77. The reply comes back through
 * handlerMessage as message 78 carrying an RResult. On status 200, getListDate parses the data
 * into BillDetail rows, shows them, and stores them in NetworkConst.conLists, where other code can
 * reach them.
 */
package com.it.jinx.demo.inventory.transout;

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
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TransOutDetailActivity extends BaseActivity {
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.toScan)
    TextView mToScan;
    @BindView(R.id.bill)
    TextView mBill;

    private SaleDetailAdapter adapter;
    /**
     * Bill number from the "BILL" extra. It is both the label text and the argument of the detail
     * request.
     */
    private String BillNo;
    /**
     * The rows are appended here. The same list object is handed to the adapter and to
     * NetworkConst.conLists.
     */
    private List<BillDetail> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_detail);
        ButterKnife.bind(this);
        BillNo = getIntent().getStringExtra("BILL");
        // This writes a shared static in NetworkConst before the controller is created, so the
        // value is already set when the request goes out.
        NetworkConst.Bill = 2;
        initController();
        init();
    }

    @Override
    protected void initController() {
        // The controller reports back through this activity as its listener, which is how the 78
        // reply reaches handlerMessage.
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    private void init() {
        mBill.setText("调拨单号：" + BillNo);
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                // The back button closes the activity through the shared app manager rather than
                // calling finish directly.
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });

        mToScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TransOutDetailActivity.this, OutBoxActivity.class);
                // This puts false under "ISIN", so OutBoxActivity is opened for an outbound scan.
                intent.putExtra("ISIN", false);
                startActivity(intent);
            }
        });

        // The loading dialog stays open until handlerMessage receives message 78.
        PromptManager.showProgressDialog(this, "数据加载");
        // request the bill detail list; the reply arrives as message 78
        mController.sendAsyncMessage(77, BillNo);

    }

    @Override
    protected void handlerMessage(Message msg) {
        // Only the 78 reply is handled here. Any other message code is ignored.
        if (msg.what == 78) {
            RResult result = (RResult) msg.obj;
            // A null result only closes the dialog, with no tip and no list shown.
            if (result == null) {
                PromptManager.closeProgressDialog();
                return;
            }
            if (result.getStatus() == 200) {
                getListDate(result);

            } else {
                // With a non-200 status, a tip is shown only when the message has text. Either way
                // the dialog is then closed below.
                if (!result.getMessage().equals("")) {
                    tip(result.getMessage());
                }
            }
            PromptManager.closeProgressDialog();
        }
    }

    private void getListDate(RResult result) {
        try {
            // result.getData() is expected to be a JSON array of bill lines. Anything else throws,
            // which is logged in the catch block.
            JSONArray array = new JSONArray(result.getData());
            for (int i = 0; i < array.length(); i++) {
                BillDetail billDetail = new BillDetail();
                billDetail.setColorName(array.getJSONObject(i).getString("colorName"));
                billDetail.setSizeName(array.getJSONObject(i).getString("sizeName"));
                billDetail.setStyleId(array.getJSONObject(i).getString("styleId"));
                // The bill quantity "qty" goes into saleOutQty and "outQty" goes into outQty.
                // Count starts at 0 for every row.
                billDetail.setSaleOutQty(array.getJSONObject(i).getInt("qty"));
                billDetail.setOutQty(array.getJSONObject(i).getInt("outQty"));
                billDetail.setCount(0);
                billDetail.setSku(array.getJSONObject(i).getString("sku"));
                billDetail.setStyleName(array.getJSONObject(i).getString("styleName"));
                lists.add(billDetail);
            }
            // The adapter and conLists are set only after every row parses. If a row fails, the
            // rows before it remain in lists but are not shown.
            adapter = new SaleDetailAdapter(lists, this, true);
            listView.setAdapter(adapter);

            NetworkConst.conLists = lists;
        } catch (JSONException e) {
            JXUtils.mLog("获取调拨单详情：" + e.toString());
        }
    }
}
