/*
 * Lists sales-out bills page by page, with pull-to-refresh and a search box. getOnePage and a
 * search both reset to page 1 and send request 55 with TAG, the page number and the search text. A
 * pull-up sends the next page instead. handlerMessage takes the string reply as message 56, and
 * getAllSales parses it. The isUp flag, set when a request is sent, decides whether the rows
 * replace the list or are appended to it. Tapping a row opens SaleOutDetailActivity with the bill
 * number and shop.
 */
package com.it.jinx.demo.inventory.saleout;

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
import com.it.jinx.demo.adapter.SaleBillAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.InventoryController;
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
 * 销售退货单列表
 */

public class SaleOutListActivity extends BaseActivity {

    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.list_sale_out)
    PullToRefreshListView listView;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    /**
     * Passed as the first argument of every request 55.
     */
    private String TAG = "ERP_SALE_RETURN";
    private List<SaleListBean> sales = new ArrayList<>();
    private SaleBillAdapter adapter;
    /**
     * Records whether the request in flight is a pull-up. It is read when the reply arrives, to
     * choose between appending rows and replacing them, and to decide whether to undo the page
     * increment.
     */
    private boolean isUp = false;
    // 用作根据当前数据总页和当前页加载更多数据
    public static int allPage = 1;
    /**
     * Static, so the paging position is shared by every instance and outlives this activity.
     */
    public static int currentPage = 1;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_list);
        ButterKnife.bind(this);
        context = this;
        // init can run before initController because its listeners use mController only when the
        // user acts. getOnePage, which sends at once, comes after.
        init();
        initController();
        getOnePage();//获取第一页数据
    }

    private void init(){
        // The (true, false) proxy labels the pull-down header; the (false, true) proxy below
        // labels the pull-up footer.
        LoadingLayoutProxy startLabels = (LoadingLayoutProxy) listView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉即可刷新...");
        startLabels.setRefreshingLabel("刷新中...");
        startLabels.setReleaseLabel("释放即可刷新...");
        LoadingLayoutProxy endLabels = (LoadingLayoutProxy) listView
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉即可加载...");// 刚上拉时显示的提示
        endLabels.setRefreshingLabel("加载中...");// 刷新时显示的提示
        endLabels.setReleaseLabel("释放即可加载...");// 上拉超过一定位置时显示的提示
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
                // Example: with currentPage 2 and allPage 2, the increment gives 3. That is
                // greater than allPage, so currentPage goes back to 2, no request is sent, and
                // after 500 ms the spinner stops and the last-page tip shows.
                currentPage++;
                if(currentPage > allPage){
                    currentPage = allPage;
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.onRefreshComplete();
                            tip("当前已是最后一页");
                        }
                    }, 500);
                }else{
                    PromptManager.showProgressDialog(context,"数据加载");
                    isUp = true;
                    // Pull-up pages with the search text, like the first page.
                    mController.sendAsyncMessage(55,TAG, currentPage + "",JXUtils.getEditTextStr(mEtSearch));
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(SaleOutListActivity.this,SaleOutDetailActivity.class);
                // List positions are shifted by one because the pull-to-refresh list puts its
                // header row at position 0, so row i maps to sales.get(i - 1).
                intent.putExtra("BILL",sales.get(i - 1).getBillNo());
                intent.putExtra("SHOP",sales.get(i - 1).getShop());
                startActivity(intent);
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {// 修改回车键功能
                    PromptManager.showProgressDialog(context,"数据加载");
                    // A search always starts over at page 1 and replaces the current rows.
                    currentPage = 1;
                    isUp = false;
                    mController.sendAsyncMessage(55,TAG, currentPage + "",JXUtils.getEditTextStr(mEtSearch));
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    @Override
    protected void initController() {
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }
    private void getOnePage(){
        PromptManager.showProgressDialog(this,"数据加载");
        currentPage = 1;
        isUp = false;
        mController.sendAsyncMessage(55,TAG, currentPage + "",JXUtils.getEditTextStr(mEtSearch));
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Only message 56 is handled; its object is read as the raw reply string.
        if (msg.what == 56){
            String result = (String) msg.obj;
            if (result!= null && !result.equals("")){
                getAllSales(isUp,result);
            }else{
                // Undoes the pull-up increment, so a failed request for page 3 leaves currentPage
                // at 2 and the same pull can be retried.
                if (isUp){
                    currentPage--;
                }
                // Stops the spinner and closes the dialog even when there is nothing to parse.
                refreshComplete();
            }
        }
    }

    /**
     * 获取订单列表数据
     */
    private void getAllSales(boolean up,String result){
        if (!up){
            // A fresh load empties the list before parsing, so a parse failure on page 1 leaves it
            // empty.
            sales.clear();
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The total field is taken as the number of pages and caps the pull-up paging.
            allPage = jsonObject.getInt("total");
            JSONArray array = jsonObject.getJSONArray("rows");
            for (int i = 0;i < array.length();i++){
                SaleListBean bean = new SaleListBean();
                bean.setBillNo(array.getJSONObject(i).getString("billNo"));
                bean.setCustomerName(array.getJSONObject(i).getString("customerName"));
                bean.setBusinessName(array.getJSONObject(i).getString("businessName"));
                bean.setCreateDate(array.getJSONObject(i).getString("createDate"));
                bean.setTotSaleOutQty(array.getJSONObject(i).getInt("totSaleOutQty"));
                bean.setTotOutQty(array.getJSONObject(i).getInt("totOutQty"));
                bean.setShop(array.getJSONObject(i).getString("shopName"));
                sales.add(bean);
            }
            // The adapter is created once over the sales list. Later loads change that same list
            // and only notify the adapter.
            if (adapter == null){
                adapter = new SaleBillAdapter(sales,this, true);
                listView.getRefreshableView().setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            JXUtils.mLog("获取销售单列表：" + e.toString());
            // Rows added before the failing row stay in the list. A pull-up still rolls the page
            // back so it can be asked for again.
            if (up){
                currentPage--;
            }
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }finally {
            // Runs after both success and failure, so the spinner and the dialog are always
            // released once a reply has been parsed.
            refreshComplete();
        }
    }
    /**
     * Closes the progress dialog at once but delays stopping the pull-to-refresh spinner by 500
     * ms. That call is skipped if the list is no longer refreshing.
     */
    public void refreshComplete() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (listView.isRefreshing()){
                    listView.onRefreshComplete();
                }
            }
        }, 500);
        PromptManager.closeProgressDialog();
    }
}
