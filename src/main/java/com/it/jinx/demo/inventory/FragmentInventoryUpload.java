/*
 * Lists inventory tasks fetched from the server in a pull-to-refresh list, twenty per page,
 * filtered to flag 0 with the newest createDate first. Opening the view or pulling down runs
 * getOnePage, which clears tasks and requests page 1. Pulling up raises currentPage and requests
 * the next page, unless that would pass allPage. The listener in getUploads parses the returned
 * rows into InventoryTask objects, appends them, attaches or refreshes the shared adapter and ends
 * the refresh state. A failed or non-200 reply to a pull-up steps currentPage back, so the same
 * page is requested again.
 */
package com.it.jinx.demo.inventory;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.InventoryAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.BaseResponse;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.model.InventoryTask;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentInventoryUpload extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.list_upload)
    PullToRefreshListView listView;
    //标识是否上拉加载下一页，上拉为true
    private boolean isUp = false;
    /**
     * Static page counters shared by all instances of this class; each successful response
     * overwrites allPage from its total field.
     */
    public static int allPage = 1;
    public static int currentPage = 1;
    /**
     * Holds every row loaded since the last first-page request; the adapter is given this list.
     */
    private List<InventoryTask> tasks = new ArrayList<>();
    private InventoryAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory_upload, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    protected void initUI() {
        LoadingLayoutProxy startLabels = (LoadingLayoutProxy)listView.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉即可刷新...");
        startLabels.setRefreshingLabel("刷新中...");
        startLabels.setReleaseLabel("释放即可刷新...");
        LoadingLayoutProxy endLabels = (LoadingLayoutProxy)listView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉即可加载...");
        endLabels.setRefreshingLabel("加载中...");
        endLabels.setReleaseLabel("释放即可加载...");
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getOnePage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = currentPage + 1;
                // Clamping keeps currentPage at allPage, so a pull past the end sends no request.
                // The footer is closed after 500 ms with a last-page tip.
                if (currentPage > allPage) {
                    currentPage = allPage;
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listView != null) {
                                listView.onRefreshComplete();
                            }
                            tip("当前已是最后一页");
                        }
                    }, 500);
                } else {
                    PromptManager.showProgressDialog(getActivity(), "数据加载");
                    isUp = true;
                    getUploads(isUp, currentPage);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted by one before indexing tasks, so position 1 opens
                // tasks.get(0).
                ActivityUtil.start(getActivity(),InventoryDetailActivity.class,false,
                        tasks.get(position-1).getTaskId());
            }
        });
        // When the view is recreated, the adapter survives in this field, so it is reattached
        // before the new request refills it.
        if (mAdapter != null)
            listView.setAdapter(mAdapter);
        getOnePage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 刷新完成后,设置列表的刷新状态，去除头部和尾部显示
     */
    public void refreshComplete(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    // listView may already be null after onDestroyView unbinds it; the resulting
                    // exception is caught and logged instead of escaping the delayed task.
                    if(listView.isRefreshing()){
                        listView.onRefreshComplete();
                    }
                }catch (Exception e){
                    JXUtils.mLog("刷新=="+e.toString());
                }
            }
        }, 500);
        // The dialog is closed at once; only the spinner waits 500 ms.
        PromptManager.closeProgressDialog();
    }

    /**
     * 获取第一页数据
     */
    private void getOnePage() {
        currentPage = 1;
        isUp = false;
        getUploads(isUp, currentPage);
    }

    private void getUploads(final boolean isUp, int page) {
        // A first-page load empties the list and redraws it right away, so old rows are not shown
        // while the request is pending.
        if (!isUp) {
            tasks.clear();
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }
        String url = Net.BASE_URL + "/erpInventoryTask/page?rows=20&sord=desc&sidx=createDate&filter_EQI_flag=0&page=" + page;
        final Request<String> inventoryRequest = NoHttp.createStringRequest(
                url, RequestMethod.POST);
        // The filters, sort and page number travel in the query string; the body is an empty
        // string sent as JSON.
        inventoryRequest.setDefineRequestBodyForJson("");
        // The request goes through the base class with what 0. The list and the page counters are
        // only updated from the listener callbacks below.
        request(0, inventoryRequest, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only HTTP 200 is parsed. Any other code leaves the list as it is and ends the
                // refresh state.
                if(response.getHeaders().getResponseCode() == 200){
                    try{
                        // The body is parsed as BaseResponse, and its data string is parsed again
                        // as a JSON object holding total and rows.
                        String rs = JSON.parseObject(response.get(), BaseResponse.class).getData();
                        JSONObject object = new JSONObject(rs);
                        // allPage takes the total value as given; onPullUpToRefresh compares
                        // currentPage against it.
                        allPage = object.getInt("total");
                        JSONArray jsonArray = object.getJSONArray("rows");
                        Calendar calendar = Calendar.getInstance();
                        for(int i=0; i< jsonArray.length(); i++){
                            JSONObject item = jsonArray.getJSONObject(i);
                            InventoryTask task = new InventoryTask();
                            task.setTaskId(item.getString("taskId"));
                            // A countTask that arrives as the text null is stored as 0; otherwise
                            // it is read as an int.
                            task.setCountTask("null".equals(item.getString("countTask"))?0:item.getInt("countTask"));
                            task.setFlag(item.getBoolean("flag"));
                            // createDate is read as epoch milliseconds held in a string and is
                            // rendered as yyyy-MM-dd HH:mm:ss in the device's default time zone.
                            calendar.setTimeInMillis(Long.parseLong(item.getString("createDate")));
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            task.setCreateDate(sdf.format(calendar.getTime()));
                            tasks.add(task);
                        }
                        // The first successful load creates the adapter on the tasks list and
                        // attaches it; later loads append to the same list and only notify.
                        if(mAdapter == null){
                            mAdapter = new InventoryAdapter(getActivity());
                            mAdapter.setDatas(tasks);
                            listView.setAdapter(mAdapter);
                        }else{
                            mAdapter.notifyDataSetChanged();
                        }
                    }catch (JSONException e){
                        JXUtils.mLog("===="+e.toString());
                    }finally {
                        // refreshComplete runs whether parsing finished or threw, so the spinner
                        // and the dialog are closed either way.
                        refreshComplete();
                    }

                }else{
                    // Example: a pull-up moved currentPage from 2 to 3, and a non-200 reply puts
                    // it back to 2, so the next pull asks for page 3 again. First-page loads need
                    // no rollback because currentPage is already 1.
                    if (isUp)
                        currentPage = currentPage - 1;
                    refreshComplete();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // This is the same rollback as for a non-200 reply: a failed pull-up leaves
                // currentPage on the last page actually loaded.
                if (isUp)
                    currentPage = currentPage - 1;
                refreshComplete();
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
}
