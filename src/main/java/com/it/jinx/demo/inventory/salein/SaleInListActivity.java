/*
 * Shows a paged, searchable list of sale-return bills with pull-to-refresh, and opens
 * SaleInDetailActivity for a tapped bill. Every fetch sends request 63 with the tag, page number
 * and search text; handlerMessage takes the string reply, code 64, and passes it to getAllSales.
 * Pull-down and search load page 1 and replace the rows. Pull-up loads the next page and appends.
 * The isUp flag, set just before each request, tells getAllSales which of the two to do. The page
 * counters are static, so every instance shares them.
 */
package com.it.jinx.demo.inventory.salein;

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

public class SaleInListActivity extends BaseActivity {

    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.list_sale_out)
    PullToRefreshListView listView;
    @BindView(R.id.et_search)
    EditText mEtSearch;

    /**
     * Static, so the values outlive this activity; getAllSales overwrites allPage from the reply's
     * total on every successful parse.
     */
    public static int allPage = 1;
    public static int currentPage = 1;

    private List<SaleListBean> sales = new ArrayList<>();
    private String TAG = "ERP_SALE";
    private Context context;
    private SaleBillAdapter adapter;
    /**
     * Records whether the request in flight is a pull-up; read when the reply arrives, so it must
     * be set before each send.
     */
    private boolean isUp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_list);
        ButterKnife.bind(this);
        context = this;
        // init only registers listeners that use mController later, so it may run before
        // initController; getOnePage must come after it.
        init();
        initController();
        getOnePage();
    }

    private void init() {
        LoadingLayoutProxy htvHeaderViewProxy = (LoadingLayoutProxy) listView.getLoadingLayoutProxy(true, false);
        htvHeaderViewProxy.setPullLabel("下拉即可刷新...");
        htvHeaderViewProxy.setRefreshingLabel("刷新中...");
        htvHeaderViewProxy.setReleaseLabel("释放即可刷新...");

        LoadingLayoutProxy htvFootViewProxy = (LoadingLayoutProxy) listView.getLoadingLayoutProxy(false, true);
        htvFootViewProxy.setPullLabel("上拉即可加载...");
        htvFootViewProxy.setRefreshingLabel("加载中...");
        htvFootViewProxy.setReleaseLabel("释放即可加载...");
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
                // Example: with currentPage 3 and allPage 3, the increment gives 4, which is reset
                // to 3; no request is sent and the refresh ends after 500 ms with a last-page tip.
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
                    // Makes getAllSales append the new page instead of clearing the list.
                    isUp = true;
                    // Paging sends the search text, so later pages keep the search.
                    mController.sendAsyncMessage(63, TAG, currentPage + "", JXUtils.getEditTextStr(mEtSearch));
                }

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position is offset by the pull-to-refresh header
                Intent intent=new Intent(SaleInListActivity.this,SaleInDetailActivity.class);
                intent.putExtra("BILL",sales.get(i-1).getBillNo());
                intent.putExtra("SHOP",sales.get(i-1).getShop());
                startActivity(intent);
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the search action starts a query: back to page 1 in replace mode, using the
                // current search text.
                if(i==EditorInfo.IME_ACTION_SEARCH){
                    PromptManager.showProgressDialog(context, "数据加载");
                    currentPage=1;
                    isUp=false;
                    mController.sendAsyncMessage(63,TAG,currentPage+"", JXUtils.getEditTextStr(mEtSearch));
                }
                // Returning false leaves the action to the default editor handling as well.
                return false;
            }
        });
    }

    @Override
    protected void handlerMessage(Message message) {
        if(message.what==64){
            String re= (String) message.obj;
            // A null or empty reply is not parsed, but the progress dialog and refresh
            // indicator are still cleared.
            if(re!=null&&!re.equals("")){
                getAllSales(isUp,re);
            } else {
                refreshComplete();
            }
        }
    }

    /**
     * Closes the dialog at once but ends the pull indicator only after 500 ms, and only if it is
     * still refreshing.
     */
    public void refreshComplete() {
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
     * Shared by first load and pull-down; resetting to page 1 with isUp false makes the reply
     * replace all rows.
     */
    private void getOnePage(){
        PromptManager.showProgressDialog(this, "数据加载");
        currentPage=1;
        isUp=false;
        mController.sendAsyncMessage(63, TAG, currentPage + "", JXUtils.getEditTextStr(mEtSearch));
    }

    private void getAllSales(boolean up, String re) {
        // Clearing happens before parsing, so a failed first-page parse leaves an empty list.
        if(!up){
            sales.clear();
        }
        try{
            JSONObject jsonRe = new JSONObject(re);
            // The total field sets the upper bound that onPullUpToRefresh checks currentPage
            // against.
            allPage = jsonRe.getInt("total");
            JSONArray jsonArray = jsonRe.getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++) {
                SaleListBean bean = new SaleListBean();
                bean.setBillNo(jsonArray.getJSONObject(i).getString("billNo"));
                bean.setCustomerName(jsonArray.getJSONObject(i).getString("customerName"));
                bean.setBusinessName(jsonArray.getJSONObject(i).getString("businessName"));
                bean.setCreateDate(jsonArray.getJSONObject(i).getString("createDate"));
                bean.setTotSaleInQty(jsonArray.getJSONObject(i).getInt("totSaleInQty"));
                bean.setTotInQty(jsonArray.getJSONObject(i).getInt("totInQty"));
                bean.setShop(jsonArray.getJSONObject(i).getString("shopName"));

                sales.add(bean);
            }
            // The adapter is created once around the sales list itself; later replies change that
            // list and only need a notify.
            if (adapter == null) {
                adapter = new SaleBillAdapter(sales, this, false);
                listView.getRefreshableView().setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }catch (JSONException e){
            JXUtils.mLog("获取销售单列表："+e.toString());
            // Rows already added before the failing element stay, and the notify shows them along
            // with any clearing done earlier.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            tip("获取销售单列表失败");
        }finally {
            // Runs on both success and failure, so the dialog and refresh indicator are always
            // cleared after a reply.
            refreshComplete();
        }
    }
}
