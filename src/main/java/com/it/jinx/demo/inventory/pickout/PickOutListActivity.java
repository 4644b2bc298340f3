/*
 * Shows a paged, searchable list of pick-out bills with pull-to-refresh. Every load asks the
 * InventoryController for one page, sending the page number and the search text. handlerMessage
 * receives the reply, and getAllSales parses its rows into sales. Those rows either replace the
 * list (first page, search, pull-down) or are appended (pull-up). The isUp flag, set just before
 * each request, is what tells the reply handling which of the two to do. Tapping a row stores that
 * bill's details in NetworkConst.billInfo and opens PickOutDetailActivity.
 */
package com.it.jinx.demo.inventory.pickout;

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

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.SaleAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.model.BillInfo;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.SaleListBean;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出库列表
 */

public class PickOutListActivity extends BaseActivity {
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.list_sale_out)
    PullToRefreshListView listView;
    @BindView(R.id.et_search)
    EditText mEtSearch;

    /**
     * Created on the first successful parse; after that it is only notified, because it keeps
     * working on the same sales list.
     */
    private SaleAdapter adapter;
    private List<SaleListBean> sales = new ArrayList<>();
    /**
     * Set just before each request and read when the reply arrives: true appends the page to
     * sales, false replaces the list.
     */
    private boolean isUp = false;
    private Context context;

    /**
     * Static, so shared by every instance of this activity. allPage takes the "total" value of the
     * last reply and caps pull-up paging. currentPage is the last page requested.
     */
    public static int allPage = 1;
    public static int currentPage = 1;
    private BillInfo billInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_pick_list);
        ButterKnife.bind(this);
        context = this;
        init();
        initController();
        // initController must run before this first load, because it creates mController.
        getOnePage();
    }

    private void init() {
        // getLoadingLayoutProxy(true, false) gives the pull-down header labels, and (false, true)
        // below gives the pull-up footer labels.
        LoadingLayoutProxy headerLayoutProxy = (LoadingLayoutProxy) listView.getLoadingLayoutProxy(true, false);
        headerLayoutProxy.setPullLabel("下拉即可刷新...");
        headerLayoutProxy.setRefreshingLabel("刷新中...");
        headerLayoutProxy.setReleaseLabel("释放即可刷新...");
        LoadingLayoutProxy footerLayoutProxy = (LoadingLayoutProxy) listView.getLoadingLayoutProxy(false, true);
        footerLayoutProxy.setPullLabel("上拉即可加载...");
        footerLayoutProxy.setRefreshingLabel("加载中...");
        footerLayoutProxy.setReleaseLabel("释放即可加载...");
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
                // clamped back to 3, so no request is sent.
                currentPage++;
                if (currentPage > allPage) {
                    currentPage = allPage;
                    // Past the last page, nothing is requested; the footer is closed 500 ms later
                    // and a last-page tip is shown.
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            tip("当前已是最后一页");
                        }
                    }, 500);
                } else {
                    PromptManager.showProgressDialog(context, "数据加载");
                    // Marks the coming reply as a next page, so getAllSales appends instead of
                    // clearing.
                    isUp = true;
                    mController.sendAsyncMessage(65, false, currentPage + "", JXUtils.getEditTextStr(mEtSearch));
                }
            }
        });
        //events
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PickOutListActivity.this, PickOutDetailActivity.class);
                // The row positions from the list are one higher than the index into sales, so
                // every lookup uses position - 1.
                intent.putExtra("BILL", sales.get(position - 1).getBillNo());
                billInfo = new BillInfo();
                billInfo.setBillNo(sales.get(position - 1).getBillNo());
                billInfo.setWarehouseName(sales.get(position - 1).getWarehouseName());
                billInfo.setWarehouseId(sales.get(position - 1).getWarehouseId());
                billInfo.setCustomerName(sales.get(position - 1).getCustomerName());
                // Stored globally for the detail pages; PickOutSkuFragment reads the bill number
                // from it when saving and in its success dialog.
                NetworkConst.billInfo = billInfo;
                startActivity(intent);
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PromptManager.showProgressDialog(context, "数据加载");
                    // A search restarts at page 1 and replaces the list. Returning false lets the
                    // editor go on with its default handling of the action.
                    currentPage = 1;
                    isUp = false;
                    mController.sendAsyncMessage(65, false, currentPage + "", JXUtils.getEditTextStr(mEtSearch));
                }
                return false;
            }
        });
    }

    @Override
    protected void handlerMessage(Message msg) {
        if(msg.what == 66){
            // msg.obj is a JSON string parsed into RResult. Status 200 passes its data string on;
            // any other status, or any other message code, only ends the refresh and closes the
            // progress dialog.
            RResult result = JSON.parseObject((String) msg.obj,RResult.class);
            if(result.getStatus() == 200){
                getAllSales(isUp, result.getData());
            } else {
                refreshComplete();
            }
        } else {
            refreshComplete();
        }
    }

    public void refreshComplete() {
        // The progress dialog closes at once. The refresh indicator is ended 500 ms later, and
        // only if it is still showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView.isRefreshing())
                    listView.onRefreshComplete();
            }
        }, 500);
        PromptManager.closeProgressDialog();
    }

    @Override
    protected void initController() {
        mController = new InventoryController();
        //设置监听器
        mController.setIModeChangeListener(this);
        // The controller reports back to this activity as its listener and works on the shared
        // kjdb database.
        mController.setDb(NetworkConst.kjdb);
    }

    /**
     * 下拉刷新的时候去请求第一页的数据
     */
    private void getOnePage() {
        PromptManager.showProgressDialog(this, "数据加载");
        currentPage = 1;
        isUp = false;
        mController.sendAsyncMessage(65, false, currentPage + "", JXUtils.getEditTextStr(mEtSearch));
    }

    /**
     * 获取全部销售订单
     */
    private void getAllSales(boolean isUp, String s) {
        // The isUp parameter shadows the field. When it is false, sales is cleared before parsing,
        // so the first page replaces the old rows.
        if (!isUp) {
            sales.clear();
        }
        JSONObject jobj = null;
        try {
            jobj = new JSONObject(s);
            // The "total" value becomes allPage, the upper bound that onPullUpToRefresh checks.
            allPage = jobj.getInt("total");
            JSONArray arr = jobj.getJSONArray("rows");
            for (int i = 0; i < arr.length(); i++) {
                SaleListBean sale = new SaleListBean();
                sale.setBillNo(arr.getJSONObject(i).getString("billNo"));
                // The customer name is taken from the row's providerName field.
                sale.setCustomerName(arr.getJSONObject(i).getString("providerName"));
                sale.setBusinessName(arr.getJSONObject(i).getString("businessName"));
                sale.setCreateDate(arr.getJSONObject(i).getString("createDate"));
                sale.setTotSaleOutQty(arr.getJSONObject(i).getInt("totQty"));
                sale.setWarehouseId(arr.getJSONObject(i).getString("warehouseId"));
                sale.setWarehouseName(arr.getJSONObject(i).getString("warehouseName"));
                // totOutQty is optional and falls back to 0 when absent or not an int. A missing
                // required field throws JSONException and stops the loop, and rows added before it
                // stay in sales.
                try {
                    sale.setTotOutQty(arr.getJSONObject(i).getInt("totOutQty"));//条码总数
                } catch (Exception e) {
                    sale.setTotOutQty(0);
                }
                sales.add(sale);
            }
            if (null == adapter) {
                adapter = new SaleAdapter(sales, this, true);
                listView.getRefreshableView().setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            JXUtils.mLog("获取采退列表：" + e.toString());
        } finally {
            // Runs after both a full parse and a JSONException, so the list is redrawn and the
            // refresh ended either way.
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
            refreshComplete();
        }
    }
}
