/*
 * Shows a paged, pull-to-refresh list of PUBMALL live announcements for the stored trade area, and
 * lets the user delete one or start broadcasting it. getAll either replaces the list (first load,
 * pull down, resume, after a delete) or appends to it (pull up). currentPage and allPage are
 * static, so every instance shares them. EventBus delivers Announce events to onDelAnnounce, which
 * asks for confirmation and then calls delete or startPush. startPush fills the TCUserMgr
 * singleton and launches TCCameraAnchorActivity with the announcement's details and products.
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
import com.it.jinx.demo.utils.PrefUtil;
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

public class PubMallFragment extends BaseFragment{

    private Context context;
    @BindView(R.id.list_live)
    PullToRefreshListView listView;

    private AnnounceAdapter adapter;

    Unbinder unbinder;

    /**
     * Backing list handed to the adapter once; it is cleared and refilled in place so
     * notifyDataSetChanged shows every change.
     */
    private List<Announce> announces = new ArrayList<>();

    /**
     * One-based page number of the last page requested; every full reload resets it to 1.
     */
    public static int currentPage = 1;
    /**
     * Upper bound checked on pull-up, overwritten by the "total" value of each successful page
     * response.
     */
    public static int allPage = 1;

    /**
     * True while the latest request appends a page, false when it replaces the list.
     */
    private boolean isUp = false;

    /**
     * Public static flag; onResume reloads page 1 when it is set.
     */
    public static boolean isPUBRefresh = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pub_list,container,false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check keeps a re-created
        // activity from failing here.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Kept for the adapter, dialogs, progress prompts and the intent in startPush.
        context = getActivity();
        initUI();
    }

    @Override
    protected void initUI() {
        currentPage = 1;
        isUp = false;
        // The request is asynchronous, so the labels and listener below are set before any reply
        // arrives.
        getAll(isUp,currentPage);
        // 下拉刷新Label
        LoadingLayoutProxy proxy = (LoadingLayoutProxy) listView
                .getLoadingLayoutProxy(true, false);
        // The (true, false) proxy affects only the header shown when pulling down.
        proxy.setPullLabel("下拉即可刷新...");
        proxy.setRefreshingLabel("刷新中...");
        proxy.setReleaseLabel("释放即可刷新...");
        // 上拉刷新Label
        LoadingLayoutProxy proxy2 = (LoadingLayoutProxy) listView
                .getLoadingLayoutProxy(false, true);
        // The (false, true) proxy affects only the footer shown when pulling up.
        proxy2.setPullLabel("上拉即可加载...");
        proxy2.setRefreshingLabel("加载中...");
        proxy2.setReleaseLabel("释放即可加载...");
        // OnRefreshListener2 gives separate callbacks for each pull direction, so a pull down can
        // reload while a pull up pages forward.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                isUp = false;
                getAll(isUp,currentPage);
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // With currentPage 2 and allPage 2, the increment gives 3, which is clamped back
                // to 2; the user sees the last-page tip and the spinner is stopped without a
                // request.
                currentPage++;
                if (currentPage > allPage){
                    currentPage = allPage;
                    tip("当前已是最后一页");
                    refreshComplete();
                }else {
                    isUp = true;
                    getAll(isUp,currentPage);
                }
            }
        });
    }

    /**
     * Stops the pull spinner after 500 ms. The isRefreshing check skips the call when no pull is
     * active, such as after the first load started from initUI.
     */
    public void refreshComplete(){
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (listView.isRefreshing()){
                    listView.onRefreshComplete();
                }
            }
        }, 500L);
    }

    /**
     * Fetches one page of up to 10 rows and adds them to announces. When isUp is false, the list
     * is emptied and the adapter notified first, so old rows disappear before the reply arrives.
     */
    private void getAll(final boolean isUp,int page){
        if (!isUp){
            announces.clear();
            if (adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
        // Newest first by createDate, filtered to PUBMALL and to the trade area id saved in
        // preferences (empty when none is saved); all parameters travel in the query string.
        Request<String> queryRequest = NoHttp.createStringRequest(Net.BASE_URL+
                "/pubLiveInfo/page?rows=10&sord=desc&sidx=createDate&page="+page+
                "&filter_EQS_liveType=PUBMALL&filter_EQS_tradeareaId="+ PrefUtil.getString(
                "TRADEAREAID",""), RequestMethod.POST);
        // Sends an empty JSON body with the POST.
        queryRequest.setDefineRequestBodyForJson("");
        request(0, queryRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // The response envelope's data field holds a JSON object with "total" and a
                    // "rows" array of announcements.
                    BaseResponse baseResponse = JSON.parseObject(response.get(),BaseResponse.class);
                    JSONObject jsonObject = new JSONObject(baseResponse.getData());
                    allPage = jsonObject.getInt("total");
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Announce announce = JSON.parseObject(jsonArray.getJSONObject(i).toString(),Announce.class);
                        // A missing products field becomes an empty list so later code gets a
                        // list. Otherwise the products are parsed again from the row's raw
                        // "products" array as BagGoods objects.
                        if (announce.getProducts() == null){
                            announce.setProducts(new ArrayList<BagGoods>());
                        }else {
                            announce.setProducts(JSON.parseArray(jsonArray.getJSONObject(i).getJSONArray("products").toString(),BagGoods.class));
                        }
                        announces.add(announce);
                    }
                    // The adapter is created on the first successful reply and bound to announces;
                    // later replies only notify it.
                    if (adapter == null){
                        adapter = new AnnounceAdapter(announces,context);
                        listView.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    JXUtils.mLog("获取通告列表："+e.toString());
                    // On a parse error, the list may already have been cleared, so the adapter is
                    // notified to show its current contents.
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Uses the captured parameter, not the field. Undoing the increment makes the next
                // pull-up ask for the same page again.
                if (isUp){
                    currentPage--;
                }
            }

            @Override
            public void onFinish(int what) {
                // Runs after both success and failure, so the spinner always stops.
                refreshComplete();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because it builds dialogs. Events whose live type is not
     * PUBMALL are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelAnnounce(final Announce bean){
        if (!bean.getLiveType().equals("PUBMALL")){
            return;
        }
        // An open announcement asks to start broadcasting; any other asks to delete it.
        if (bean.isOpen()){
            new iOSAlertDialog(context).builder().setTitle("提示")
                    .setMsg("您确定要开始直播吗？").setCancelable(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startPush(bean);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }else {
            new iOSAlertDialog(context).builder().setTitle("提示")
                    .setMsg("您确定要删除该通告吗？").setCancelable(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delete(bean);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }

    private void delete(Announce bean){
        // The request body is a fresh Announce with only the id copied from the event's bean.
        Announce delete = new Announce();
        delete.setId(bean.getId());
        Request<String> deleteRequest = NoHttp.createStringRequest(Net.BASE_URL+ "/pubLiveInfo/deleteById",RequestMethod.POST);
        deleteRequest.setDefineRequestBodyForJson(JSON.toJSONString(delete));
        request(0, deleteRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialog(context,"删除中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try{
                    JXUtils.mLog(response.get());
                    JSONObject jsonObject = new JSONObject(response.get());
                    // The JSON status field decides success. On success the list reloads from page
                    // 1 so the deleted row disappears.
                    if (jsonObject.getInt("status") == 200){
                        tip("删除成功");
                        currentPage = 1;
                        isUp = false;
                        getAll(isUp,currentPage);
                    }else {
                        // getString throws when "message" is absent, and the catch below only logs
                        // that.
                        if (jsonObject.getString("message") != null){
                            tip(jsonObject.getString("message"));
                        }
                    }
                }catch (Exception e){
                    JXUtils.mLog("删除："+e.toString());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {
                PromptManager.closeProgressDialog();
            }
        });
    }

    private void startPushSucess(final Announce bean){
        // Update body: start time now, live status 1, and the anchor, room id and live type taken
        // from the bean.
        Announce edit = new Announce();
        edit.setId(bean.getId());
        edit.setLiveStartDate(new Date());
        edit.setLiveStatus(1);
        edit.setAnchorId(bean.getAnchorId());
        // Same expression startPush uses for the user id and login, so the room id matches the
        // broadcaster's identity.
        edit.setLiveRoomId(NetworkConst.BASE_TENANTID+bean.getAnchor().getId()+bean.getId());
        edit.setLiveType(bean.getLiveType());
        JXUtils.mLog(JSON.toJSONString(edit));
        Request<String> request = NoHttp.createStringRequest(Net.BASE_URL+"/pubLiveInfo/updateLivsStasus",RequestMethod.POST);
        request.setDefineRequestBodyForJson(JSON.toJSONString(edit));
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialogC(context,"开启直播");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only an HTTP 200 reply is parsed; any other code just lets onFinish close the
                // progress dialog.
                if (response.getHeaders().getResponseCode() == 200){
                    try {
                        JXUtils.mLog("刷新状态："+response.get());
                        JSONObject jsonObject = new JSONObject(response.get());
                        if (jsonObject.getInt("status") == 200){
                            JXUtils.mLog("成功");
                            // The broadcast screen opens only after the server reports status 200.
                            startPush(bean);
                        }else {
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

    private void startPush(Announce bean){
        // Stored in a shared static so code outside this fragment can read the current live type.
        NetworkConst.MALL_TYLE = bean.getLiveType();
        TCUserMgr.getInstance().setmNickName(bean.getAnchor().getName());
        TCUserMgr.getInstance().setmUserAvatar(bean.getAnchor().getImgUrl());
        TCUserMgr.getInstance().setmCoverPic(bean.getImgUrl());
        TCUserMgr.getInstance().setmUserId(NetworkConst.BASE_TENANTID+bean.getAnchor().getId()+bean.getId());
        // Logs in with the same tenant/anchor/announce id set as the user id above, under the
        // tenant id.
        TCUserMgr.getInstance().login(NetworkConst.BASE_TENANTID+bean.getAnchor().getId()+bean.getId(), NetworkConst.BASE_TENANTID);
        Intent intent = new Intent(context,TCCameraAnchorActivity.class);
        intent.putExtra("room_title",bean.getLiveName());
        intent.putExtra("user_id",NetworkConst.BASE_TENANTID+bean.getAnchor().getId()+bean.getId());
        intent.putExtra("annouce_id",bean.getId());
        intent.putExtra("user_nick",bean.getAnchor().getName());
        intent.putExtra("user_headpic",bean.getAnchor().getImgUrl());
        intent.putExtra("cover_pic",bean.getImgUrl());
        intent.putExtra("anchorId",bean.getAnchorId());
        // Products are handed over through a static setter rather than the intent, so this must
        // run before startActivity.
        TCCameraAnchorActivity.setBags(bean.getProducts());
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one raise causes exactly one reload of page 1.
        if (isPUBRefresh){
            isPUBRefresh = false;
            currentPage = 1;
            isUp = false;
            getAll(isUp,currentPage);
        }
    }
}
