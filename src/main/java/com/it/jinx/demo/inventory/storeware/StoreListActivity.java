/*
 * Shows a paged, searchable list of location adjustment bills fetched from
 * "/locationAdjust/customPage". Pull-down reloads page 1, pull-up appends the next page, and the
 * search box filters by bill number. Every load goes through getAll, which clears the list for a
 * fresh load or appends to it when paging, and then refreshComplete ends the refresh animation and
 * the progress dialog. The static allPage and currentPage counters, together with isUp and
 * searchName, carry the paging state between the listeners. Tapping a row hands its bean to
 * StoreDetailActivity, and the create button opens StoreWareActivity.
 */
package com.it.jinx.demo.inventory.storeware;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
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
import com.it.jinx.demo.adapter.StoreAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.BaseResponse;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.storehouse.StoreUpBean;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.TopBar;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreListActivity extends BaseActivity {
    private Context context;
    /**
     * Total page count taken from the latest response's "pages" field, and pull-up compares
     * currentPage against it. Being static, it is shared by every instance of the activity.
     */
    public static int allPage = 1;
    public static int currentPage = 1;
    /**
     * True while the latest load is a pull-up append, false for a fresh load from page 1.
     */
    private boolean isUp = false;
    /**
     * Bill number of the current search, or null when the list is not filtered.
     */
    private String searchName;
    private StoreAdapter adapter;
    /**
     * Backing list shared with the adapter; getAll clears it in place and appends to it, so the
     * adapter keeps seeing the same object.
     */
    private List<StoreListBean> lists = new ArrayList<>();


    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.list_store)
    PullToRefreshListView listView;
    @BindView(R.id.create)
    TextView create;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        ButterKnife.bind(this);
        context = this;
        init();
    }

    private void init() {

        // Opening the screen starts an unfiltered load of page 1.
        currentPage = 1;
        isUp = false;
        getAll(isUp, currentPage, null);


        LoadingLayoutProxy headerProxy = (LoadingLayoutProxy) listView.getLoadingLayoutProxy(true, false);
        headerProxy.setPullLabel("下拉即可刷新...");
        headerProxy.setRefreshingLabel("刷新中...");
        headerProxy.setReleaseLabel("释放即可刷新...");
        LoadingLayoutProxy footerProxy = (LoadingLayoutProxy) listView.getLoadingLayoutProxy(false, true);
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

                currentPage = 1;
                isUp = false;
                searchName = null;
                getAll(isUp, currentPage, null);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Advance first, then check: with allPage 3 and currentPage 3, the page becomes 4,
                // exceeds 3, is set back to 3, and no request is sent.
                currentPage++;
                if (currentPage > allPage) {

                    currentPage = allPage;

                    tip("当前已是最后一页");

                    // No request runs in this branch, so the pull-up animation has to be ended
                    // here.
                    refreshComplete();

                } else {
                    isUp = true;
                    getAll(isUp, currentPage, searchName);

                }

            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    currentPage = 1;
                    isUp = false;
                    // The trimmed text is kept in searchName so later pull-ups page through the
                    // same search.
                    searchName = JXUtils.getEditTextStr(mEtSearch).trim();
                    getAll(isUp, currentPage, searchName);
                }
                return false;
            }
        });

        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(context, StoreWareActivity.class, false);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Row positions include the pull-to-refresh header row, so position 1 maps to
                // lists index 0.
                StoreDetailActivity.setBean(lists.get(position - 1));

                ActivityUtil.start(context, StoreDetailActivity.class, false);
            }
        });
    }

    public void refreshComplete() {

        // Ends the pull animation half a second later, and only if the view is still refreshing;
        // the progress dialog closes at once.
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

    private void getAll(final boolean isUp, int currentPage, String name) {
        // A fresh load empties the list and redraws before the request goes out, so old rows
        // disappear even if the request fails.
        if (!isUp) {
            lists.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        StoreUpBean bean = new StoreUpBean();
        // A null name sends no bill number filter. Pull-down refresh always passes null, so it
        // drops the search text; paging passes the current search.
        bean.setBillNo(name);
        bean.setPage(currentPage);
        Request<String> req = NoHttp.createStringRequest(Net
                .BASE_URL + "/locationAdjust/customPage", RequestMethod.POST);
        req.setDefineRequestBodyForJson(JSON.toJSONString(bean));
        // onStart shows the dialog, then onSucceed or onFailed runs, and onFinish calls
        // refreshComplete to close the dialog and end the animation.
        request(0, req, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialog(context, "加载中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    BaseResponse baseResponse = JSON.parseObject(response.get(), BaseResponse.class);
                    // The response data is a JSON object string holding "pages" and a "records"
                    // array of bills.
                    JSONObject json = new JSONObject(baseResponse.getData());

                    allPage = json.getInt("pages");

                    JXUtils.mLog("页数==" + allPage);

                    JSONArray jsonArray = json.getJSONArray("records");

                    List<StoreListBean> list = JSON.parseArray(jsonArray.toString(), StoreListBean.class);
                    lists.addAll(list);
                    // The adapter is created on the first successful load and is only notified
                    // afterwards.
                    if (adapter == null) {
                        adapter = new StoreAdapter(lists, context);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    JXUtils.mLog("获取库位调整单列表=" + e.toString());
                }
            }

            @Override
            public void onFinish(int what) {
                refreshComplete();
            }

            @Override
            public void onFailed(int what, Response response) {
                // A failed pull-up puts the page back, so the next pull-up asks for it again.
                if (isUp) {
                    // The static field is named through the class because the parameter
                    // currentPage hides it; lowering the parameter would have no effect.
                    StoreListActivity.currentPage--;
                }
            }
        });
    }
}
