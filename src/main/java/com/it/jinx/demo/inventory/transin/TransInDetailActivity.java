/*
 * Shows the lines of one bill whose number arrives in the launching Intent under "BILL". onCreate
 * binds the views and builds an InventoryController, then init requests the detail list by sending
 * message 77. The reply comes back through handlerMessage as message 78, and getListDate turns its
 * JSON array into BillDetail rows for a SaleDetailAdapter. The rows are also stored in
 * NetworkConst.conLists, and the scan button opens OutBoxActivity with the "ISIN" extra set.
 */
package com.it.jinx.demo.inventory.transin;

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

public class TransInDetailActivity extends BaseActivity {

    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.list)
    ListView listView;

    @BindView(R.id.toScan)
    TextView mToScan;  //扫描入库
    @BindView(R.id.bill)
    TextView mBill;  //单号
    //数据
    private List<BillDetail> lists = new ArrayList<>();

    private String BillNo;
    private SaleDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_in_detail);
        // Views must be bound before init, which writes to mBill and sets listeners on mTopBar and
        // mToScan.
        ButterKnife.bind(this);

        BillNo = getIntent().getStringExtra("BILL");

        // Writes shared static state in NetworkConst before any request is sent, and does so again
        // each time this activity is created.
        NetworkConst.Bill = 2;

        // init sends message 77 through mController, so the controller has to exist first.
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
        mBill.setText("调拨单号：" + BillNo);

        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                // Closes the screen through the shared app manager rather than by calling finish
                // directly.
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });

        mToScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(TransInDetailActivity.this, OutBoxActivity.class);

                // Only the ISIN flag is passed; the bill number is not put in the Intent.
                intent.putExtra("ISIN", true);
                startActivity(intent);
            }
        });

        // The dialog opened here is closed only in the message-78 branch of handlerMessage.
        PromptManager.showProgressDialog(this, "数据加载");
        // request the bill details; the reply arrives as message 78
        mController.sendAsyncMessage(77, BillNo);


    }

    @Override
    protected void handlerMessage(Message msg) {

        switch (msg.what) {

            case 78:

                RResult rResult = (RResult) msg.obj;
                // A null reply still closes the progress dialog before returning, so the screen is
                // not left blocked.
                if (rResult == null) {
                    PromptManager.closeProgressDialog();
                    return;
                }
                // Only status 200 fills the list. Any other status shows the server message when
                // it is not empty, and the dialog is closed in both cases.
                if (rResult.getStatus() == 200)
                    getListDate(rResult);
                else {
                    if (!rResult.getMessage().equals(""))
                        tip(rResult.getMessage());
                }

                PromptManager.closeProgressDialog();
                break;
        }
    }

    private void getListDate(RResult result) {

        try {

            // The reply data is parsed as JSON array text; if parsing fails, control goes to the
            // catch and the list gets no adapter.
            JSONArray array = new JSONArray(result.getData());  //获取的LIST

            // If any field is missing, getString or getInt throws JSONException and the loop
            // stops. Rows added so far stay in lists but are never shown, because the adapter is
            // never set.
            for (int i = 0; i < array.length(); i++) {
                BillDetail bean = new BillDetail();
                bean.setColorName(array.getJSONObject(i).getString("colorName"));
                bean.setSizeName(array.getJSONObject(i).getString("sizeName"));
                bean.setStyleId(array.getJSONObject(i).getString("styleId"));
                bean.setSaleInQty(array.getJSONObject(i).getInt("qty"));   //总数
                bean.setInQty(array.getJSONObject(i).getInt("inQty"));
                // count starts at 0 for every row, while qty goes to saleInQty and inQty goes to
                // inQty.
                bean.setCount(0);
                bean.setSku(array.getJSONObject(i).getString("sku"));
                bean.setStyleName(array.getJSONObject(i).getString("styleName"));
                // lists is never cleared, so a second reply would append its rows after the first
                // set.
                lists.add(bean);
            }
            adapter = new SaleDetailAdapter(lists, this,false);
            listView.setAdapter(adapter);
            // Stores the same list object, not a copy, so later changes to lists are visible
            // through NetworkConst.conLists.
            NetworkConst.conLists = lists;  //将数据保存用于，掉下一个界面使用

        } catch (JSONException e) {
            // Errors are only logged, so the user sees an empty list with no message.
            JXUtils.mLog("获取调拨单详情：" + e.toString());
        }
    }

}
