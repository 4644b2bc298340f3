/*
 * Shows a pull-to-refresh list of live announcements of type WX_MALL, loaded ten at a time from a
 * paged POST endpoint and lets the user start a live stream for one or delete it. Every load runs
 * through getAll, which replaces the list for page 1 or appends later pages and sets the shared
 * page counters. Announce events from EventBus open a confirm dialog that leads to delete, which
 * reloads page 1, or to startPush, which signs in through TCUserMgr and opens
 * TCCameraAnchorActivity. EventBus registration in onActivityCreated must be matched by
 * onDestroy's unregister.
 */
package com.it.jinx.demo.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.AnnounceAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.BaseResponse;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.bean.Announce;
import com.it.jinx.demo.live.bean.BagGoods;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.iOSAlertDialog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class WxMallListFragment extends BaseFragment {

    /**
     * Bound by ButterKnife in onCreateView, so it is null until then and must not be used before
     * onActivityCreated.
     */
    @BindView(R.id.list_live)
    PullToRefreshListView listView;
    Unbinder unbinder;
    /**
     * Static, so the page position is shared by every instance of this fragment and survives
     * recreation until initUI or a reload resets it to 1.
     */
    public static int currentPage = 1;
    /**
     * Last page number, overwritten from the response's "total" on each successful load; pull-up
     * stops once currentPage would pass it.
     */
    public static int allPage = 1;
    /**
     * Tells getAll's caller whether the last load was an append; getAll itself uses its parameter
     * copy, captured by the response listener.
     */
    private boolean isUp = false;
    private AnnounceAdapter adapter;
    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List<Announce> announces = new ArrayList<>();
    private Context context;
    /**
     * Public static flag checked in onResume; when true the next resume reloads page 1 once and
     * resets it.
     */
    public static boolean isWXRefresh = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wx_list,container,false);
        unbinder = ButterKnife.bind(this,v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard stops a second register call if onActivityCreated runs again for the same
        // instance, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        context = getActivity();
        initUI();
    }

    @Override
    protected void initUI() {
        // Resets to a fresh first page so a recreated view never starts from the static page left
        // by an earlier instance.
        currentPage = 1;
        isUp = false;
        getAll(isUp,currentPage);

        // The proxy for the start edge only sets the pull-down labels; the one below sets the end
        // (pull-up) labels separately.
        LoadingLayoutProxy startLabels = (LoadingLayoutProxy) listView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉即可刷新...");
        startLabels.setRefreshingLabel("刷新中...");
        startLabels.setReleaseLabel("释放即可刷新...");

        LoadingLayoutProxy endLabels = (LoadingLayoutProxy) listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉即可加载...");
        endLabels.setRefreshingLabel("加载中...");
        endLabels.setReleaseLabel("释放即可加载...");

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                isUp = false;
                getAll(isUp,currentPage);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with allPage 3 and currentPage 3, this gives 4, which is above 3, so it
                // is set back to 3 and no request is sent.
                currentPage++;
                if(currentPage > allPage){
                    currentPage = allPage;
                    tip("当前已是最后一页");
                    // No request means no onFinish callback, so the refresh spinner has to be
                    // stopped here directly.
                    refreshComplete();
                }else{
                    isUp = true;
                    getAll(isUp,currentPage);
                }
            }
        });
    }
    public void refreshComplete(){
        // The spinner is stopped after 500 ms and only if still refreshing, while the progress
        // dialog closes at once.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Call onRefreshComplete when the list has been refreshed.
                if(listView.isRefreshing()){
                    listView.onRefreshComplete();
                }
            }
        }, 500);
        PromptManager.closeProgressDialog();
    }
    private void getAll(final boolean isUp,int page) {
        // A page-1 load replaces the list once its response is parsed. Later pages append to it.
        // Fetches 10 rows per page, newest createDate first, filtered to the WX_MALL live type.
        com.yanzhenjie.nohttp.rest.Request<String> request = NoHttp.createStringRequest(Net.BASE_URL+"/pubLiveInfo/page?rows=10&sord=desc&sidx=createDate&page="+page+"&filter_EQS_liveType=WX_MALL", RequestMethod.POST);
        // Sends an empty JSON body; all query settings travel in the URL.
        request.setDefineRequestBodyForJson("");
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialog(context,"加载中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try{
                    BaseResponse baseResponse = JSON.parseObject(response.get(),BaseResponse.class);
                    JSONObject object = new JSONObject(baseResponse.getData());
                    // Stored as the last page number used by onPullUpToRefresh to stop paging.
                    allPage = object.getInt("total");
                    JSONArray array = object.getJSONArray("rows");
                    // Rows are collected into a separate list first, so a parse error midway
                    // throws before the shown list is cleared and the old rows stay visible.
                    List<Announce> rows = new ArrayList<>();
                    for(int i=0;i<array.length();i++){
                        Announce announce = JSON.parseObject(array.getJSONObject(i).toString(),Announce.class);
                        // A missing products field becomes an empty list; otherwise the raw
                        // "products" array is parsed again into BagGoods items.
                        if(announce.getProducts()==null){
                            announce.setProducts(new ArrayList<BagGoods>());
                        }else{
                            announce.setProducts(JSON.parseArray(array.getJSONObject(i).getJSONArray("products").toString(),BagGoods.class));
                        }
                        rows.add(announce);
                    }
                    // Only a page-1 load discards existing rows; a pull-up load keeps them and
                    // appends.
                    if (!isUp) {
                        announces.clear();
                    }
                    announces.addAll(rows);
                    // The adapter is made on the first successful load and reused afterwards,
                    // since it holds the same announces list.
                    if (adapter == null) {
                        adapter = new AnnounceAdapter(announces, context);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    // Any parse or JSON error is only logged; the list keeps its previous content.
                    JXUtils.mLog("获取通告列表："+e.toString());
                }

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Undoes the increment from onPullUpToRefresh so the same page is requested again
                // on the next pull-up.
                if (isUp) {
                    currentPage--;
                }
                tip("加载失败，请重试");
            }

            @Override
            public void onFinish(int what) {
                // Runs after success or failure, so the spinner and progress dialog are always
                // closed.
                refreshComplete();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onActivityCreated; without it EventBus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it builds dialogs; every registered subscriber of Announce
     * receives the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelAnnounce(final com.it.jinx.demo.live.bean.Announce bean) {
        // Events for other live types are left for their own lists; a null liveType would throw
        // here.
        if(!bean.getLiveType().equals("WX_MALL")){
            return;
        }
        // An open announcement asks to start the stream; any other asks to delete it. Cancel does
        // nothing in both cases.
        if(bean.isOpen()){
            new iOSAlertDialog(context).builder().setTitle("提示")
                    .setMsg("您确定要开始直播吗？").setCancelable(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startPush(bean);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }else{
            new iOSAlertDialog(context).builder().setTitle("提示")
                    .setMsg("您确定要删除该通告吗？").setCancelable(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delete(bean);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }
    }
    private void delete(com.it.jinx.demo.live.bean.Announce bean) {
        // The request body carries only the id, serialized from a fresh Announce.
        Announce announce = new Announce();
        announce.setId(bean.getId());
        com.yanzhenjie.nohttp.rest.Request<String> request = NoHttp.createStringRequest(Net.BASE_URL+"/pubLiveInfo/deleteById", RequestMethod.POST);
        request.setDefineRequestBodyForJson(JSON.toJSONString(announce));
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialog(context,"删除中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JXUtils.mLog(response.get());
                    JSONObject object = new JSONObject(response.get());
                    // The app-level status in the JSON body, not the HTTP code, decides success;
                    // on 200 the list reloads from page 1 so the removed row disappears.
                    if (object.getInt("status") == 200) {
                        tip("删除成功");
                        currentPage = 1;
                        isUp = false;
                        getAll(isUp,currentPage);
                    }else{
                        // getString throws when the key is absent, which lands in the catch below
                        // and is only logged.
                        if(object.getString("message")!=null){
                            tip(object.getString("message"));
                        }
                    }
                } catch (Exception e) {
                    JXUtils.mLog("删除："+e.toString());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {
                // The progress dialog closes whether the call succeeded or failed.
                PromptManager.closeProgressDialog();
            }
        });
    }
    /**
     * Builds an update body with the id, start time now, liveStatus 1, anchor id, type and a room
     * id made of tenant id, anchor id and announcement id joined as strings.
     */
    private void startPushSucess(com.it.jinx.demo.live.bean.Announce bean){
        Announce announce = new Announce();
        announce.setId(bean.getId());
        announce.setLiveStartDate(new Date());
        announce.setLiveStatus(1);
        announce.setAnchorId(bean.getAnchorId());
        announce.setLiveRoomId(NetworkConst.BASE_TENANTID+bean.getAnchor().getId()+bean.getId());
        announce.setLiveType(bean.getLiveType());
        JXUtils.mLog(JSON.toJSONString(announce));
        com.yanzhenjie.nohttp.rest.Request<String> request = NoHttp.createStringRequest(Net.BASE_URL+"/pubLiveInfo/updateLivsStasus", RequestMethod.POST);
        request.setDefineRequestBodyForJson(JSON.toJSONString(announce));
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialogC(context,"开启直播");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // The body is only read when the HTTP code is 200; an app status other than 200
                // shows a retry tip.
                if(response.getHeaders().getResponseCode()==200){
                    try{
                        JXUtils.mLog("刷新状态："+response.get());
                        JSONObject object = new JSONObject(response.get());
                        if(object.getInt("status")==200){
                            JXUtils.mLog("成功");
                        }
                        else{
                            tip("开启失败，请重试");
                        }
                    }catch (Exception e){
                        JXUtils.mLog("保存直播通告："+e.toString());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                JXUtils.mLog("失败");
            }

            @Override
            public void onFinish(int what) {
                PromptManager.closeProgressDialog();
            }
        });
    }
    private void startPush(com.it.jinx.demo.live.bean.Announce bean){
        // Stores the type in a static field of NetworkConst, where later screens can read it.
        NetworkConst.MALL_TYLE = bean.getLiveType();
        TCUserMgr.getInstance().setmNickName(bean.getAnchor().getName());
        TCUserMgr.getInstance().setmUserAvatar(bean.getAnchor().getImgUrl());
        TCUserMgr.getInstance().setmCoverPic(bean.getImgUrl());
        // The user id is the same concatenation of tenant id, anchor id and announcement id used
        // for login and the intent's user_id, so all three must stay identical.
        TCUserMgr.getInstance().setmUserId(NetworkConst.BASE_TENANTID+bean.getAnchor().getId()+bean.getId());
        //登录
        TCUserMgr.getInstance().login(NetworkConst.BASE_TENANTID+bean.getAnchor().getId()+bean.getId(),NetworkConst.BASE_TENANTID);
        Intent intent = new Intent(context, TCCameraAnchorActivity.class);
        intent.putExtra("room_title",bean.getLiveName());
        intent.putExtra("user_id",NetworkConst.BASE_TENANTID+bean.getAnchor().getId()+bean.getId());
        intent.putExtra("annouce_id",bean.getId());
        intent.putExtra("user_nick",bean.getAnchor().getName());
        intent.putExtra("user_headpic",bean.getAnchor().getImgUrl());
        intent.putExtra("cover_pic",bean.getImgUrl());
        intent.putExtra("anchorId",bean.getAnchorId());
        // Products are handed over through a static setter rather than as an intent extra, so they
        // must be set before the activity starts.
        TCCameraAnchorActivity.setBags(bean.getProducts());
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A set flag triggers one page-1 reload and is cleared first, so later resumes do not
        // reload again.
        if(isWXRefresh){
            isWXRefresh = false;
            currentPage = 1;
            isUp = false;
            getAll(isUp,currentPage);
        }
    }
}
