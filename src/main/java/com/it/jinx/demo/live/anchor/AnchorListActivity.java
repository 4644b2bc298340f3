/*
 * Shows a paged, pull-to-refresh list of anchors fetched by POST from the pubAnchorInfo/page
 * endpoint, 20 rows per page, newest createDate first. Pull-down and onResume reset to page 1 and
 * reload, while pull-up asks for the next page and appends it. The static currentPage, allPage and
 * isRefresh fields are shared state: getAll's callbacks update the first two, and
 * EditorAnchorActivity sets isRefresh so this screen reloads when it resumes. Every request ends
 * in refreshComplete, which closes the progress dialog and stops the pull animation.
 */
package com.it.jinx.demo.live.anchor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.AnchorAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.BaseResponse;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.bean.Anchor;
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
import org.json.JSONObject;

/**
 * @description 主播列表
 */

public class AnchorListActivity extends BaseActivity {
    private Context context;
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.list_anchor)
    PullToRefreshListView listView;
    @BindView(R.id.add)
    ImageView mAdd;
    /**
     * True while the current load is a pull-up; getAll keeps the existing rows only in that case.
     */
    private boolean isUp = false;
    /**
     * Set from the response's "total" value on each successful load, and pull-up will not go past
     * it. It starts at 1, so a pull-up before any response stays on page 1.
     */
    public static int allPage = 1;
    public static int currentPage = 1;
    /**
     * Backing list handed to AnchorAdapter by reference, so later adds or clears only need
     * notifyDataSetChanged.
     */
    private List<Anchor> anchors = new ArrayList<>();
    private AnchorAdapter adapter;
    /**
     * Static so another screen can set it; onResume consumes it and resets it to false.
     */
    public static boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anchor_list);
        ButterKnife.bind(this);
        context = this;
        init();
    }

    private void init() {
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });
        // Initial load of page 1 as a refresh, which clears any rows.
        currentPage = 1;
        isUp = false;
        getAll(isUp, currentPage);
        // The (true, false) proxy changes only the pull-down header labels; the (false, true)
        // proxy below changes only the pull-up footer labels.
        LoadingLayoutProxy startLabels = (LoadingLayoutProxy) listView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉即可刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("刷新中...");// 刷新时
        startLabels.setReleaseLabel("释放即可刷新...");// 下拉达到一定距离时，显示的提示

        LoadingLayoutProxy endLabels = (LoadingLayoutProxy) listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉即可加载...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("加载中...");// 加载时
        endLabels.setReleaseLabel("释放即可加载...");// 上拉达到一定距离时，显示的提示

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                isUp = false;
                getAll(isUp, currentPage);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with allPage 3 and currentPage 3 this gives 4, which is clamped back to
                // 3 and sends no request. refreshComplete is still called to stop the footer
                // animation.
                currentPage++;
                if (currentPage > allPage) {
                    currentPage = allPage;
                    tip("当前已是最后一页");
                    refreshComplete();
                } else {
                    // On success the rows are appended. On failure getAll's callbacks decrement
                    // currentPage, so the same page is requested next time.
                    isUp = true;
                    getAll(isUp, currentPage);
                }
            }
        });
    }

    @OnClick({R.id.add})
    public void onClick() {
        ActivityUtil.start(context, AnchorApplyActivity.class, false);
    }

    //获取全部主播
    private void getAll(final boolean isUp, int currentPage) {
        if (isUp == false) {
            anchors.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        Request<String> re = NoHttp.createStringRequest(Net.BASE_URL + "/pubAnchorInfo/page?rows=20&sord=desc&sidx=createDate&page=" + currentPage,
                RequestMethod.POST);
        // Paging travels in the query string; the body is an empty JSON string.
        re.setDefineRequestBodyForJson(""); //将字符串设置给Request作为请求体
        request(0, re, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialog(context, "加载中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    BaseResponse baseResponse = JSON.parseObject(response.get(), BaseResponse.class);
                    // The envelope's data is itself a JSON string holding total and rows. Each row
                    // is re-serialized and bound to Anchor by fastjson.
                    JSONObject data = new JSONObject(baseResponse.getData());
                    allPage = data.getInt("total");
                    JSONArray rows = data.getJSONArray("rows");
                    Anchor anchor;
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject jo = rows.getJSONObject(i);
                        anchor = JSON.parseObject(jo.toString(), Anchor.class);
                        AnchorListActivity.this.anchors.add(anchor);
                    }
                    // The adapter is created on the first successful response and shares the
                    // anchors list.
                    if (adapter == null) {
                        adapter = new AnchorAdapter(anchors, context);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    JXUtils.mLog("获取主播列表：" + e.toString());
                    if (isUp) {
                        AnchorListActivity.currentPage--;
                    }
                    tip("加载失败");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                if (isUp) {
                    AnchorListActivity.currentPage--;
                }
                tip("加载失败");
            }

            @Override
            public void onFinish(int what) {
                // Runs after either success or failure, so the dialog and the pull animation end
                // in both cases.
                refreshComplete();
            }
        });
    }

    /**
     * Closes the progress dialog at once. It stops the pull animation 500 ms later, and only if
     * the list is still refreshing. Pull-up also calls it directly when it sends no request.
     */
    public void refreshComplete() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (listView.isRefreshing())
                    listView.onRefreshComplete();
            }
        }, 500);
        PromptManager.closeProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before reloading, so one save triggers one reload.
        if (isRefresh) {
            isRefresh = false;
            currentPage = 1;
            isUp = false;
            getAll(isUp, currentPage);
        }
    }
}
