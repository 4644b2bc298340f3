/*
 * Shows a paged, pull-to-refresh list of transfer-out bills and opens the detail screen for a
 * bill. Page requests go through InventoryController as message 73, which carries the page number,
 * the channel filter and the search text. Results arrive in handlerMessage as message 74, and
 * getAllSales parses them, replacing or appending to sales depending on isUp. Pulling down or
 * searching loads page 1, and pulling up loads the next page until allPage. Tapping a bill stores
 * its data in NetworkConst.billInfo, which TransOutEpcFragment reads, then starts
 * TransOutDetailActivity.
 */
package com.it.jinx.demo.inventory.transout;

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

/**
 * 调拨出库列表
 */
public class TransOutListActivity extends BaseActivity {
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.list_sale_out)
    PullToRefreshListView listView;
    @BindView(R.id.et_search)
    EditText mEtSearch;


    private Context context;

    private SaleAdapter adapter;
    private String wareId = "";
    /**
     * onCreate appends NetworkConst.CHANNELID to this to form a query fragment, which is sent with
     * every page request.
     */
    private String channel = "&filter_EQS_channelId=";
    /**
     * Static, so the page position and page limit are shared by every instance of this screen and
     * outlive it.
     */
    public static int currentPage = 1;
    public static int allPage = 1;
    private List<SaleListBean> sales = new ArrayList<>();
    /**
     * Set to true only for pull-up loads, which tells getAllSales to append instead of clearing.
     */
    private boolean isUp = false;
    private BillInfo billInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_tran_list);
        ButterKnife.bind(this);
        context = this;
        channel = channel + NetworkConst.CHANNELID;
        init();
        initController();

        getOnePage();
    }

    private void init() {

        final LoadingLayoutProxy headerLayout = (LoadingLayoutProxy) listView.getLoadingLayoutProxy(true, false);
        headerLayout.setPullLabel("下拉即可刷新...");
        headerLayout.setRefreshingLabel("刷新中...");
        headerLayout.setReleaseLabel("释放即可刷新...");
        final LoadingLayoutProxy footerLayout = (LoadingLayoutProxy) listView.getLoadingLayoutProxy(false, true);
        footerLayout.setPullLabel("上拉即可加载...");
        footerLayout.setRefreshingLabel("加载中...");
        footerLayout.setReleaseLabel("释放即可加载...");

        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                // The back button closes the screen through the shared app manager rather than
                // calling finish directly.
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
                // Example: with allPage 3 and currentPage 3, a pull-up makes 4, which is clamped
                // back to 3, and after 500 ms the refresh ends with a last-page tip and no
                // request.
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
                    // The search text is sent with each next-page request, so paging stays within
                    // the current search.
                    mController.sendAsyncMessage(73, currentPage + "", channel, false, JXUtils.getEditTextStr(mEtSearch));
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of sales here, so position - 1 indexes the bill. A
                // bill whose totQty equals its totOutQty only gets a tip, and because a missing
                // totOutQty is stored as 0, a bill with totQty 0 also matches.
                if (sales.get(position - 1).getTotSaleOutQty() == sales.get(position - 1).getTotOutQty())
                    tip("该订单无需出库");
                else {
                    Intent intent = new Intent(TransOutListActivity.this, TransOutDetailActivity.class);
                    intent.putExtra("BILL", sales.get(position - 1).getBillNo());
                    billInfo = new BillInfo();
                    billInfo.setBillNo(sales.get(position - 1).getBillNo());
                    billInfo.setWarehouseName(sales.get(position - 1).getCustomerName());
                    billInfo.setWarehouseId(sales.get(position - 1).getWarehouseId());
                    billInfo.setCustomerName(sales.get(position - 1).getBusinessName());
                    // This global must be set before the detail screen starts, because
                    // TransOutEpcFragment reads the bill number and warehouse id from it.
                    NetworkConst.billInfo = billInfo;
                    startActivity(intent);
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action reloads, always from page 1 and replacing the list;
                // returning false leaves the key event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PromptManager.showProgressDialog(context, "数据加载");
                    currentPage = 1;
                    isUp = false;
                    mController.sendAsyncMessage(73, currentPage + "", channel, false, JXUtils.getEditTextStr(mEtSearch));
                }
                return false;
            }
        });
    }


    @Override
    protected void handlerMessage(Message msg) {

        String str = null;

        switch (msg.what) {

            case 74:
                str = (String) msg.obj;
                // Only message 74 is handled, and a null or empty reply only ends the refresh state.
                if (str != null && !str.equals("")) {
                    getAllSales(isUp, str);
                } else {
                    refreshComplete();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 停止刷新状态
     */
    public void refreshComplete() {
        // The refresh state ends after 500 ms, while the progress dialog closes at once.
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
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    /**
     * 获取第一页（或者刷新时）
     */
    private void getOnePage() {
        PromptManager.showProgressDialog(this, "数据加载");
        // Resets to page 1 and replace mode before sending, so a pull-down discards the pages
        // loaded earlier.
        currentPage = 1;
        isUp = false;
        mController.sendAsyncMessage(73, currentPage + "", channel, false, JXUtils.getEditTextStr(mEtSearch));
    }

    /**
     * 解析单据列表
     *
     * @param is  为 true 时追加到现有列表，否则先清空
     * @param str 接口返回的 JSON
     */
    private void getAllSales(boolean is, String str) {
        if (!is)
            sales.clear();

        try {
            JSONObject object = new JSONObject(str);
            // allPage is read from pageList.total and is compared with page numbers when pulling
            // up.
            allPage = object.getJSONObject("data").getJSONObject("pageList").getInt("total");
            JSONArray allRecords = object.getJSONObject("data").getJSONObject("pageList").getJSONArray("records");
            for (int i = 0; i < allRecords.length(); i++) {
                SaleListBean saleListBean = new SaleListBean();

                saleListBean.setBillNo(allRecords.getJSONObject(i).getString("billNo"));
                // The names cross over: the bean's customerName holds warehouseName and its
                // businessName holds warehouse2Name, and the click handler copies them on that
                // way.
                saleListBean.setCustomerName(allRecords.getJSONObject(i).getString("warehouseName"));
                saleListBean.setBusinessName(allRecords.getJSONObject(i).getString("warehouse2Name"));
                saleListBean.setCreateDate(allRecords.getJSONObject(i).getString("createDate"));
                saleListBean.setTotSaleOutQty(allRecords.getJSONObject(i).getInt("totQty"));

                saleListBean.setWarehouseId(allRecords.getJSONObject(i).getString("warehouseId"));
                saleListBean.setWarehouseName(allRecords.getJSONObject(i).getString("warehouse2Name"));

                // A record without a numeric totOutQty is stored as 0 instead of ending the parse.
                try {
                    saleListBean.setTotOutQty(allRecords.getJSONObject(i).getInt("totOutQty"));
                } catch (Exception ex) {
                    saleListBean.setTotOutQty(0);
                }
                sales.add(saleListBean);
            }
            // The adapter is created once over sales; later loads change that same list and only
            // notify it.
            if (adapter == null) {
                adapter = new SaleAdapter(sales, this, true);
                listView.getRefreshableView().setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // Records parsed before the error stay in sales and are still shown.
            JXUtils.mLog("获取采退列表：" + e.toString());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } finally {
            // Runs on both success and failure, so the refresh indicator and the dialog always
            // close.
            refreshComplete();
        }
    }

}
