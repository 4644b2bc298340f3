/*
 * Shows inventory tasks stored in the local KJDB database in a pull-to-refresh list, ten rows per
 * page. Opening the view or pulling down calls getOnePage, which resets to page 1 and clears the
 * list. Pulling up advances currentPage and appends the next page, unless that would pass allPage.
 * getUploads queries the database, appends to tasks, attaches or notifies the shared adapter, and
 * then calls refreshComplete to close the spinner and the dialog.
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

import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.InventoryAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.InventoryTask;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.PromptManager;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJDB;

public class FragmentInventorySave extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.list_upload)
    PullToRefreshListView listView;
    //标识是否上拉加载下一页，上拉为true
    private boolean isUp = false;
    /**
     * Static, so every instance of this class shares the page counters; getUploads sets allPage to
     * the current page, or to one beyond it when the page came back full.
     */
    public static int allPage = 1;
    public static int currentPage = 1;
    private List<InventoryTask> tasks = new ArrayList<>();
    private InventoryAdapter mAdapter;
    private KJDB mdb;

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
        tasks.clear();
        // Creates the shared database handle on first use and reuses it afterwards.
        if (NetworkConst.kjdb == null)
            NetworkConst.kjdb = KJDB.create(NetworkConst.Appcontext);
        mdb = NetworkConst.kjdb;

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
                // Example: a full second page sets allPage to 3, so pulling up loads page 3. If
                // that page returns 4 rows, allPage stays 3, and the next pull makes currentPage
                // 4. That is clamped back to 3, and only the last-page tip is shown.
                if (currentPage > allPage) {
                    currentPage = allPage;
                    // The footer spinner is closed after 500 ms; the null check covers a view
                    // already unbound by onDestroyView.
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
        // The refresh state is cleared 500 ms later; by then listView can be null if onDestroyView
        // has unbound it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(listView != null && listView.isRefreshing()){
                    listView.onRefreshComplete();
                }
            }
        }, 500);
        // The progress dialog shown for pull-up loads is closed at once, not after the delay.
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

    private void getUploads(boolean isUp, int page) {
        if (!isUp)
            tasks.clear();
        //数据库获取数据
        String sql = "tenantId='" + String.valueOf(NetworkConst.BASE_TENANTID).replace("'", "''") + "' order by createDate desc limit 10 offset "+((page-1)*10);
        List<InventoryTask> tasksList = mdb.findAllByWhere(InventoryTask.class, sql);
        tasks.addAll(tasksList);
        // A full page means there may be another one.
        allPage = tasksList.size() < 10 ? page : page + 1;

        // The adapter is built once on the tasks list, so later loads only need
        // notifyDataSetChanged.
        if(mAdapter == null){
            mAdapter = new InventoryAdapter(getActivity());
            mAdapter.setDatas(tasks);
        }
        // A recreated view has a new ListView with no adapter, so the existing adapter is attached
        // to it again.
        if(listView.getRefreshableView().getAdapter() == null){
            listView.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
        refreshComplete();
    }
}
