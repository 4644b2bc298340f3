/*
 * Shows the detail lines of one bill whose number arrives in the intent extra "BILL". onCreate
 * wires an InventoryController to this activity and to the shared database. init then shows a
 * progress dialog and sends asynchronous request 67 with that bill number. The reply comes back to
 * handlerMessage as what 68 carrying an RResult. On status 200, getListDate turns its JSON array
 * into BillDetail rows, shows them through a SaleDetailAdapter and publishes the same list in
 * NetworkConst.conLists. The scan button opens OutBoxActivity with ISIN set to false.
 */
package com.it.jinx.demo.inventory.pickout;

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

public class PickOutDetailActivity extends BaseActivity {
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.toScan)
    TextView mToScan;
    @BindView(R.id.bill)
    TextView mBill;

    private String BillNo;
    private List<BillDetail> lists = new ArrayList<>();
    private SaleDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_detail);
        ButterKnife.bind(this);
        // If the extra is missing, BillNo is null, and the header below reads the bill label
        // followed by "null".
        BillNo = getIntent().getStringExtra("BILL");
        NetworkConst.Bill = 1;
        // init sends its request through mController, so the controller has to be built first.
        initController();
        init();
    }

    @Override
    protected void initController() {
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    private void init() {
        mBill.setText("采退单号：" + BillNo);
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                // The left button closes the screen through the shared app manager rather than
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
                Intent intent = new Intent(PickOutDetailActivity.this, OutBoxActivity.class);
                // The flag is passed as false, which sets the opened box screen's ISIN mode.
                intent.putExtra("ISIN", false);
                startActivity(intent);
            }
        });

        // The dialog is closed only in handlerMessage, for a result with what 68, null or not.
        PromptManager.showProgressDialog(this, "数据加载");
        mController.sendAsyncMessage(67, BillNo, false);
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Message codes other than 68 are ignored here.
        if (msg.what == 68) {
            RResult result = (RResult) msg.obj;
            // A null result closes the dialog without any tip and leaves the list empty.
            if (result == null) {
                PromptManager.closeProgressDialog();
                return;
            }
            if (result.getStatus() == 200) {
                getListDate(result);
            } else {
                // A failed status with an empty message closes the dialog silently.
                if (!result.getMessage().equals(""))
                    tip(result.getMessage());
            }
            // The dialog is closed after parsing, so it stays up while the rows are built.
            PromptManager.closeProgressDialog();
        }
    }

    /**
     * Every array element must have the keys read below. The first missing key throws
     * JSONException and ends the loop. Rows added before the error stay in lists, but no adapter
     * is set and conLists is not updated.
     */
    private void getListDate(RResult result) {
        try {
            JSONArray arrays = new JSONArray(result.getData());
            for (int i = 0; i < arrays.length(); i++) {
                BillDetail bean = new BillDetail();
                bean.setColorName(arrays.getJSONObject(i).getString("colorName"));
                bean.setSizeName(arrays.getJSONObject(i).getString("sizeName"));
                bean.setStyleId(arrays.getJSONObject(i).getString("styleId"));
                // The server's qty goes into SaleOutQty and its outQty into OutQty, and the count
                // starts at zero for every row.
                bean.setSaleOutQty(arrays.getJSONObject(i).getInt("qty"));
                bean.setOutQty(arrays.getJSONObject(i).getInt("outQty"));
                bean.setCount(0);
                bean.setSku(arrays.getJSONObject(i).getString("sku"));
                bean.setStyleName(arrays.getJSONObject(i).getString("styleName"));
                // lists is appended to and never cleared here, so each successful reply adds to
                // any rows already present.
                lists.add(bean);
            }
            adapter = new SaleDetailAdapter(lists, this, true);
            listView.setAdapter(adapter);
            // The same list instance is shared, not a copy, so changes made through the adapter
            // are visible through NetworkConst.conLists.
            NetworkConst.conLists = lists;
        } catch (JSONException e) {
            JXUtils.mLog("获取采退单详情：" + e.toString());
        }
    }
}
