/*
 * Shows the line items of one purchase bill, whose number comes in the "BILL" intent extra.
 * onCreate binds the views, sets up an InventoryController, and then init asks it for data with
 * message code 71 behind a progress dialog. When a reply with code 72 arrives, handlerMessage
 * passes its JSON text to getListDate. getListDate turns each array element into a BillDetail,
 * shows the list through a SaleDetailAdapter and also publishes it as NetworkConst.conLists. The
 * scan button opens OutBoxActivity with ISIN set to true.
 */
package com.it.jinx.demo.inventory.pickin;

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
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PickInDetailActivity extends BaseActivity {

    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.toScan)
    TextView mToScan;
    @BindView(R.id.bill)
    TextView mBill;

    private List<BillDetail> lists=new ArrayList<>();

    private String BillNo;
    private SaleDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_in_detail);
        ButterKnife.bind(this);
        // If the extra is missing this is null, and the bill label will read "采购单号：null".
        BillNo=getIntent().getStringExtra("BILL");
        NetworkConst.Bill=1;
        // initController has to run before init, because init sends its request through
        // mController and would otherwise use it before it is assigned.
        initController();
        init();
    }

    @Override
    protected void initController() {
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        // The controller works against the shared static database handle kept in NetworkConst.
        mController.setDb(NetworkConst.kjdb);
    }

    private void init(){
        mBill.setText("采购单号："+BillNo);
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
            public void onClick(View v) {
                Intent intent=new Intent(PickInDetailActivity.this, OutBoxActivity.class);
                intent.putExtra("ISIN",true);
                startActivity(intent);
            }
        });

        // The dialog is closed only in handlerMessage, once a reply with code 72 is handled.
        PromptManager.showProgressDialog(this,"数据加载");
        mController.sendAsyncMessage(71,BillNo);
    }

    @Override
    protected void handlerMessage(Message msg) {
        if(msg.what==72){
            getListDate((String)msg.obj);
            // The dialog closes even when parsing fails, because getListDate catches its own
            // JSONException.
            PromptManager.closeProgressDialog();
        }
    }

    private void getListDate(String data){
        try {
            // Every element must have all seven keys read below; if one is missing, getString or
            // getInt throws and the loop stops. For example, with three elements where the second
            // lacks "inQty", lists keeps only the first and no adapter is set.
            JSONArray arry=new JSONArray(data);
            for (int i=0;i<arry.length();i++){
                BillDetail billDetail=new BillDetail();
                billDetail.setColorName(arry.getJSONObject(i).getString("colorName"));
                billDetail.setSizeName(arry.getJSONObject(i).getString("sizeName"));
                billDetail.setStyleId(arry.getJSONObject(i).getString("styleId"));
                // The server's "qty" goes into saleInQty and "inQty" into inQty, and each row's
                // count starts at 0.
                billDetail.setSaleInQty(arry.getJSONObject(i).getInt("qty"));
                billDetail.setInQty(arry.getJSONObject(i).getInt("inQty"));
                billDetail.setCount(0);
                billDetail.setSku(arry.getJSONObject(i).getString("sku"));
                billDetail.setStyleName(arry.getJSONObject(i).getString("styleName"));
                // lists is never cleared here, so a second reply with code 72 appends its rows
                // after the first ones.
                lists.add(billDetail);
            }
            adapter=new SaleDetailAdapter(lists,this,false);
            listView.setAdapter(adapter);
            // This is the same list object, not a copy, so later changes made through either
            // reference show up in both.
            NetworkConst.conLists=lists;

        } catch (JSONException e) {
            JXUtils.mLog("获取采购单详情："+e.toString());
        }
    }

}
