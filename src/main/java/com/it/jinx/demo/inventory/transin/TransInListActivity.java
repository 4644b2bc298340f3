/*
 * Lists transfer-in bills page by page in a pull-to-refresh list and opens TransInDetailActivity
 * for a chosen bill. Every fetch goes through InventoryController as request 73 with the page
 * number, the channel filter and the search text. The reply comes back as message 74 to
 * handlerMessage, which passes the JSON to getAllSales. isUp decides whether that page replaces or
 * extends sales, while the static currentPage and allPage track paging. Choosing a bill stores its
 * number and warehouse in NetworkConst.billInfo, where TransInEpcFragment reads them.
 */
package com.it.jinx.demo.inventory.transin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.SaleAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.model.BillInfo;
import com.it.jinx.demo.model.SaleListBean;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransInListActivity extends BaseActivity{
    /**
     * Static, so these values are shared by every instance and outlive the activity, until
     * getOnePage or a search resets currentPage to 1.
     */
    public static int allPage = 1, currentPage = 1;
    private List<SaleListBean> sales = new ArrayList<>();
    /**
     * channel starts as a filter prefix. onCreate appends NetworkConst.CHANNELID once, so it must
     * not be appended again on the same instance.
     */
    private String wareId = "", channel = "&filter_EQS_channelId=";
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.list_sale_out)
    PullToRefreshListView listView;
    private SaleAdapter adapter;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    /**
     * True when the pending reply is a next page to append; false for a first page that replaces
     * sales.
     */
    private boolean isUp = false;
    private BillInfo billInfo;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_trans_list);
        ButterKnife.bind(this);
        context = this;
        channel += NetworkConst.CHANNELID;
        init();
        initController();
        getOnePage();
    }

    private void init() {
        LoadingLayoutProxy headerProxy = (LoadingLayoutProxy) listView
                .getLoadingLayoutProxy(true, false);
        headerProxy.setPullLabel("下拉即可刷新...");
        headerProxy.setRefreshingLabel("刷新中...");
        headerProxy.setReleaseLabel("释放即可刷新...");
        LoadingLayoutProxy footerProxy = (LoadingLayoutProxy) listView
                .getLoadingLayoutProxy(false, true);
        footerProxy.setPullLabel("上拉即可加载...");
        footerProxy.setRefreshingLabel("加载中...");
        footerProxy.setReleaseLabel("释放即可加载...");
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getOnePage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with allPage 3 and currentPage 3, the increment gives 4, which is
                // clamped back to 3, and no request is sent. The indicator is stopped after 500 ms
                // with a last-page tip.
                currentPage++;
                if (currentPage > allPage) {
                    currentPage = allPage;
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            tip("当前已是最后一页");
                        }
                    }, 500);
                } else {
                    PromptManager.showProgressDialog(context, "数据加载");
                    isUp = true;
                    mController.sendAsyncMessage(73, "" + currentPage, channel, true, JXUtils.getEditTextStr(mEtSearch));
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Adapter positions run one ahead of sales, so position i is row i-1. A bill whose
                // totQty equals its totInQty gets only a tip; any other bill is copied into a new
                // BillInfo.
                if (sales.get(i - 1).getTotSaleInQty() == sales.get(i - 1).getTotInQty()) {
                    tip("该订单无需出库");
                } else {
                    Intent intent;
                    intent = new Intent(TransInListActivity.this, TransInDetailActivity.class);
                    intent.putExtra("BILL", sales.get(i - 1).getBillNo());
                    billInfo = new BillInfo();
                    billInfo.setBillNo(sales.get(i - 1).getBillNo());
                    // Fields are copied as they stand: warehouseName comes from customerName,
                    // which holds the record's warehouseName, and customerName comes from
                    // businessName, which holds warehouse2Name.
                    billInfo.setWarehouseName(sales.get(i - 1).getCustomerName());
                    billInfo.setWarehouseId(sales.get(i - 1).getWarehouseId());
                    billInfo.setCustomerName(sales.get(i - 1).getBusinessName());
                    // Set before startActivity so the next screens find this bill in the shared
                    // NetworkConst.billInfo.
                    NetworkConst.billInfo = billInfo;
                    startActivity(intent);
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // A search always restarts at page 1 and replaces the list. Returning false leaves
                // any further handling of the action to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PromptManager.showProgressDialog(context, "数据加载");
                    currentPage = 1;
                    isUp = false;
                    mController.sendAsyncMessage(73, "" + currentPage, channel, true, JXUtils.getEditTextStr(mEtSearch));
                }
                return false;
            }
        });
    }

    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            // 74 is the reply to request 73, which getOnePage, pull-up and search send. isUp, set
            // when that request was sent, decides between append and replace.
            case 74:
                String rs = (String) msg.obj;
                // A null or empty payload skips getAllSales and only clears the indicators.
                if (rs != null && !rs.equals("")) {
                    getAllSales(isUp, rs);
                } else {
                    refreshComplete();
                }
                break;
        }
    }

    public void refreshComplete() {
        // The refresh indicator is stopped after a 500 ms delay, and only if it is still
        // refreshing; the progress dialog closes at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
            }
        }, 500);
        PromptManager.closeProgressDialog();
    }

    @Override
    protected void initController() {
        // Replies come back to this activity as the controller's listener. The controller also
        // gets the shared NetworkConst.kjdb handle.
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    private void getOnePage() {
        PromptManager.showProgressDialog(this, "数据加载");
        currentPage = 1;
        isUp = false;
        mController.sendAsyncMessage(73, "" + currentPage, channel, true, JXUtils.getEditTextStr(mEtSearch));
    }

    private void getAllSales(boolean ext, String strSaleList) {
        // A first page clears sales before parsing; a next page is appended to it.
        if (!ext) sales.clear();
        try {
            JSONObject jobj = new JSONObject(strSaleList);
            // allPage takes the pageList total, which pull-up compares against currentPage.
            allPage = jobj.getJSONObject("data").getJSONObject("pageList")
                    .getInt("total");
            JSONArray jarr = jobj.getJSONObject("data")
                    .getJSONObject("pageList").getJSONArray("records");
            for (int i = 0; i < jarr.length(); i++) {
                SaleListBean sl = new SaleListBean();
                sl.setBillNo(jarr.getJSONObject(i).getString("billNo"));
                sl.setCustomerName(jarr.getJSONObject(i).getString("warehouseName"));
                sl.setBusinessName(jarr.getJSONObject(i).getString("warehouse2Name"));
                sl.setCreateDate(jarr.getJSONObject(i).getString("createDate"));
                sl.setTotSaleInQty(jarr.getJSONObject(i).getInt("totQty"));
                sl.setWarehouseId(jarr.getJSONObject(i).getString("warehouseId"));
                sl.setWarehouseName(jarr.getJSONObject(i).getString("warehouseName"));
                // A missing or non-integer totInQty counts as 0, so such a bill opens unless its
                // totQty is also 0.
                try {
                    sl.setTotInQty(jarr.getJSONObject(i).getInt("totInQty"));
                } catch (Exception e) {
                    sl.setTotInQty(0);
                }
                sales.add(sl);
            }
            // The adapter is created once over sales and is afterwards only notified, because
            // sales stays the same list object.
            if (adapter == null) {
                adapter = new SaleAdapter(sales, this, false);
                listView.getRefreshableView().setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // A parse error keeps whatever rows were added before it, and still refreshes the
            // adapter if one exists.
            JXUtils.mLog("获取调拨列表：" + e.toString());
            if (adapter != null) adapter.notifyDataSetChanged();
        } finally {
            // finally makes every reply, parsed or not, stop the indicator and close the dialog.
            refreshComplete();
        }
    }
}
