/*
 * Shows a paged, searchable list of bills in a pull-to-refresh list and opens a detail screen for
 * the tapped bill. Each request goes through InventoryController as message 65, carrying the page
 * number and the search box text. handlerMessage takes what 66 and passes its data to getAllSales,
 * which parses pageList into SaleListBean rows; it replaces the rows or appends to them depending
 * on isUp. currentPage, allPage and isUp are shared by the search action, both pull gestures and
 * the parser, so each request path sets them before sending. Every getAllSales call ends in
 * refreshComplete, which closes the progress dialog and the refresh indicator.
 */
package com.it.jinx.demo.inventory.pickin;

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

public class PickInListActivity extends BaseActivity {
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.list_sale_out)
    PullToRefreshListView listView;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    /**
     * Set to true only by pull-up, so getAllSales appends the next page instead of clearing.
     * getOnePage and the search action reset it to false.
     */
    private boolean isUp = false;
    private SaleAdapter adapter;
    private List<SaleListBean> sales = new ArrayList<>();
    /**
     * Static, so the paging position is shared by every instance of this activity and outlives it.
     * getOnePage and the search action reset it to 1.
     */
    public static int currentPage = 1;//当前页
    /**
     * Taken from pageList's total field in getAllSales and used as the upper bound for pull-up.
     * Its starting value of 1 makes a pull-up before any load stop at page 1.
     */
    public static int allPage = 1;//所有页

    private Context context;
    private BillInfo billInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_pick_list);
        ButterKnife.bind(this);
        context = this;
        init();
        initController();
        getOnePage();
    }

    private void init() {
        // The (true, false) proxy is the pull-down header and the (false, true) proxy below is the
        // pull-up footer, so each direction gets its own labels.
        LoadingLayoutProxy loadingLayoutProxy = (LoadingLayoutProxy) listView.getLoadingLayoutProxy(true, false);
        loadingLayoutProxy.setPullLabel("下拉即可刷新...");
        loadingLayoutProxy.setRefreshingLabel("刷新中...");
        loadingLayoutProxy.setReleaseLabel("释放即可刷新...");

        LoadingLayoutProxy loadingLayoutProxy2 = (LoadingLayoutProxy) listView.getLoadingLayoutProxy(false, true);
        loadingLayoutProxy2.setPullLabel("上拉即可加载...");
        loadingLayoutProxy2.setRefreshingLabel("加载中...");
        loadingLayoutProxy2.setReleaseLabel("释放即可加载...");

        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });

        //刷新
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 1 with the search text.
                getOnePage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With allPage 3 and currentPage 3, the increment gives 4, which is clamped back
                // to 3 and no request is sent. The indicator is then completed 500 ms later rather
                // than inside the refresh callback.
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
                    // Marks this reply as a next page, so getAllSales keeps the rows already
                    // shown.
                    isUp = true;
                    mController.sendAsyncMessage(65, true, currentPage + "", JXUtils.getEditTextStr(mEtSearch));
                }
            }
        });
        //点击上架单
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 skips the refresh header row at position 0. A warehouseId of "-1"
                // is what getAllSales writes when a record lacks warehouse fields, so such bills
                // are refused.
                if (sales.get(position - 1).getWarehouseId().equals("-1")) {
                    tip("请把该订单填写完整后进行入库");
                } else {
                    Intent intent = new Intent(PickInListActivity.this, PickInDetailActivity.class);
                    intent.putExtra("BILL", sales.get(position - 1).getBillNo());
                    billInfo = new BillInfo();
                    billInfo.setBillNo(sales.get(position - 1).getBillNo());
                    billInfo.setWarehouseName(sales.get(position - 1).getWarehouseName());
                    billInfo.setWarehouseId(sales.get(position - 1).getWarehouseId());
                    billInfo.setCustomerName(sales.get(position - 1).getCustomerName());
                    // Only the bill number goes in the intent. The other bill fields reach later
                    // screens through the static NetworkConst.billInfo, which must be set before
                    // startActivity.
                    NetworkConst.billInfo = billInfo;
                    startActivity(intent);
                }
            }
        });
        //搜索
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key reloads, from page 1. Returning false leaves the editor's
                // default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PromptManager.showProgressDialog(context, "数据加载");
                    currentPage = 1;
                    isUp = false;
                    mController.sendAsyncMessage(65, true, currentPage + "",
                            JXUtils.getEditTextStr(mEtSearch));
                }

                return false;
            }
        });
    }

    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            case 66:
                // A non-200 status only closes the dialog and the indicator; the rows already
                // shown stay unchanged.
                RResult re = JSON.parseObject((String) msg.obj, RResult.class);
                if (re.getStatus() == 200) {
                    getAllSales(isUp, re.getData());
                } else {
                    refreshComplete();
                }
                break;
        }
    }

    public void refreshComplete() {
        // Loads started from onCreate or from search have no refresh showing, so onRefreshComplete
        // runs 500 ms later and only if a refresh is active. The progress dialog closes at once.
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
        // Must run before any sendAsyncMessage call, which is why onCreate calls it before
        // getOnePage. It makes this activity the controller's listener and gives the controller
        // the shared database.
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    private void getOnePage() {
        PromptManager.showProgressDialog(this, "数据加载");
        currentPage = 1;
        isUp = false;
        mController.sendAsyncMessage(65, true, currentPage + "", JXUtils.getEditTextStr(mEtSearch));
    }

    /**
     * Missing providerName, businessName or totInQty become "--" or 0. Missing warehouse fields
     * become id "-1" and name "--", logged with the 1-based record index. A missing billNo,
     * createDate or totQty throws JSONException, which ends the page but keeps the rows already
     * added.
     */
    private void getAllSales(boolean isUp, String str) {
        if (!isUp) {
            sales.clear();
        }
        try {
            JSONObject object = new JSONObject(str);
            allPage = object.getJSONObject("pageList").getInt("total");
            JSONArray array = object.getJSONObject("pageList").getJSONArray("records");
            for (int i = 0; i < array.length(); i++) {
                SaleListBean in;
                in = new SaleListBean();
                in.setBillNo(array.getJSONObject(i).getString("billNo"));
                try {
                    in.setCustomerName(array.getJSONObject(i).getString("providerName"));
                } catch (Exception e) {
                    in.setCustomerName("--");
                }
                try {
                    in.setBusinessName(array.getJSONObject(i).getString("businessName"));
                } catch (Exception e) {
                    in.setBusinessName("--");
                }
                in.setCreateDate(array.getJSONObject(i).getString("createDate"));
                in.setTotSaleInQty(array.getJSONObject(i).getInt("totQty"));
                try {
                    in.setWarehouseId(array.getJSONObject(i).getString("warehouseId"));
                    in.setWarehouseName(array.getJSONObject(i).getString("warehouseName"));
                } catch (Exception e) {
                    in.setWarehouseId("-1");
                    in.setWarehouseName("--");
                    JXUtils.mLog(e.toString() + String.valueOf(i + 1));
                }
                try {
                    in.setTotInQty(array.getJSONObject(i).getInt("totInQty"));
                } catch (Exception e) {
                    in.setTotInQty(0);
                }
                sales.add(in);
            }
            // The adapter is built on the first parse and holds the sales list itself, so later
            // clears and appends show after notifyDataSetChanged.
            if (adapter == null) {
                adapter = new SaleAdapter(sales, this, false);
                listView.getRefreshableView().setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            JXUtils.mLog("获取采购列表：" + e.toString());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } finally {
            refreshComplete();
        }
    }
}
