/*
 * Lets the user pick a warehouse, downloads that warehouse's stock records page by page, and opens
 * the counting screen once the expected number of records has arrived. Page 1 is requested first.
 * Its total field sets how many pages to fetch, and its records field sets how many records to
 * expect. Pages 2 through total are each queued on a thread pool. Every page's rows go through
 * saveEpc, which appends them to codes and saves them to the shared KJDB store. A Handler-driven
 * runnable compares codes.size against allCount every 300 ms to drive the progress dialog, and it
 * hands codes to WareInventoryActivity when the count is reached.
 */
package com.it.jinx.demo.inventory.ware;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.BaseResponse;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.maning.mndialoglibrary.MProgressBarDialog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJDB;

/**
 * The screen's state lives in fields shared by the click handlers, the network callbacks and the
 * progress runnable: codes, allCount and pool.
 */
public class ChooseWareActivity extends BaseActivity {

    @BindView(R.id.warehouse_back)
    ImageView mWarehouseBack;                  //返回
    @BindView(R.id.tv_ware)
    TextView mTvWare;                          //仓库
    @BindView(R.id.ll_ware)
    LinearLayout mLlWare;                      //仓库
    @BindView(R.id.download)
    TextView mDownload;                        //下载库存

    private Context context;
    public boolean isFinish = false;

    private KJDB mdb;
    private boolean isWarehouses;
    private MProgressBarDialog mProgressBarDialog;  //下载库存

    /**
     * A bounded pool that runs the page 2..total requests. It is shut down after each batch is
     * queued and rebuilt on the next download.
     */
    private ThreadPoolExecutor pool;
    /**
     * Holds every record downloaded so far, in arrival order, and is what the progress runnable
     * counts. The download click replaces it with a new empty list, so each run counts from zero.
     */
    private List<InventoryCode> codes = new ArrayList<>();

    /**
     * Taken from the records field of the page-1 response and compared with codes.size to decide
     * when the download is complete.
     */
    private int allCount = 0;            //当前仓库商品总数
    //进度条
    private Handler handler = new Handler();
    /**
     * Posted once, after page 1 arrives. Only that branch posts it, and only when allCount is
     * non-zero, so the division below never divides by zero. The percentage uses integer division:
     * 450 of 1200 records gives 450*100/1200 = 37.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // While fewer records than expected are held, the runnable shows the percentage and
            // reposts itself in 300 ms. Otherwise it shows 100 and schedules the hand-off.
            if (codes.size() < allCount) {
                mProgressBarDialog
                        .showProgress(codes.size() * 100 / allCount, "库存下载进度：" + codes.size() * 100 / allCount + "%", true);
                //300毫秒间隔
                handler.postDelayed(runnable, 300);
            } else {
                // Drops any pending repost, so that no further progress update runs after
                // completion.
                handler.removeCallbacks(runnable);
                mProgressBarDialog
                        .showProgress(100, "库存下载完成", true);
                // Waits one second with "complete" on screen, then passes the list to
                // WareInventoryActivity's static setter before starting that screen.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //下载完成 跳转盘点页面
                        WareInventoryActivity.setCodes(codes);
                        ActivityUtil.start(context, WareInventoryActivity.class, true);
                        mProgressBarDialog.dismiss();
                    }
                }, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_warehouse);
        ButterKnife.bind(this);
        context = this;
        init();
        initProgress();

    }

    /**
     * Reuses the app-wide KJDB instance, creating it once if it does not exist yet. It then wires
     * the back, warehouse and download clicks and builds the first thread pool.
     */
    private void init() {
        if (NetworkConst.kjdb == null) {
            NetworkConst.kjdb = KJDB.create(NetworkConst.Appcontext);
        }
        mdb = NetworkConst.kjdb;
        mWarehouseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkConst.appManager.finishActivity();
            }
        });
        //选择仓库  下载库存 开始盘点
        mLlWare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到选择仓库界面
                ActivityUtil.start(context, WareActivity.class, false);
            }
        });
        mDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A download needs both a chosen warehouse object and a non-empty WAREID.
                // Otherwise the user only sees a prompt.
                if (NetworkConst.warehouse == null || NetworkConst.WAREID.equals("")) {
                    tip("请选择仓库");
                    return;
                } else {
                    //清空库存数据
                    if (mdb.findAll(InventoryCode.class).size() > 0) {
                        mdb.deleteByWhere(InventoryCode.class, "1=1");
                    }
                    codes = new ArrayList<>();
                    //下载商品库存
                    if (JXUtils.isFastLongRefresh()) {
                        downloadWare();
                    }
                }
            }
        });
        BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(10);
        // Called when the pool has 5 threads busy and 10 tasks queued. It blocks the submitting
        // thread on queue.put until a slot frees, so tasks wait instead of being rejected. Once
        // the pool is shut down, the task is dropped without running.
        RejectedExecutionHandler handler = new RejectedExecutionHandler() {
            //用户添加任务到线程池失败时的处理策略
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                if (!executor.isShutdown()) {
                    try {
                        //添加任务到队列
                        executor.getQueue().put(r);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // 3 core threads, at most 5, zero keep-alive for the extra threads, and a queue of 10.
        pool = new ThreadPoolExecutor(3, 5, 0, TimeUnit.SECONDS, workQueue, handler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again each time the user returns from WareActivity. The label therefore shows the
        // name of the warehouse chosen there, or is blank when NetworkConst.isChoose is false.
        if (NetworkConst.isChoose) {
            mTvWare.setText(NetworkConst.warehouse.getWareHouseName());
            isWarehouses = true;

        } else {
            mTvWare.setText("");
            isWarehouses = false;

        }
    }

    @Override
    protected void onDestroy() {
        // Removes the progress runnable and any pending hand-off, so neither touches the dialog or
        // starts a screen after this activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //下载商品库存
    private void downloadWare() {
        // The first argument is the page index, since the loop below passes 2..total in the same
        // place. This request fetches page 1 of the chosen warehouse.
        final DownloadWare ware = new DownloadWare(1, Integer.valueOf(NetworkConst.warehouse.getWareHouseId()));
        Request<String> request = NoHttp.createStringRequest(Net.BASE_URL + "/epcstock/listEpcStock", RequestMethod.POST);
        request.setDefineRequestBodyForJson(JSON.toJSONString(ware));

        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // The spinner is closed in onFinish. The progress-bar dialog takes over once the
                // first page is stored.
                PromptManager.showProgressDialogC(context, "获取库存");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.getHeaders().getResponseCode() == 200) {
                    try {
                        // The body is parsed as a BaseResponse, and its data string is parsed
                        // again as an object carrying total, records and rows.
                        JSONObject object = new JSONObject(JSON.parseObject(response.get(), BaseResponse.class).getData());
                        // total is the page count. For example, total = 4 queues pages 2, 3 and 4
                        // below, and total = 1 queues nothing.
                        final int total = object.getInt("total");
                        allCount = object.getInt("records");
                        JXUtils.mLog("请求次数==" + total);
                        // With no records, the runnable is never posted and no pages are saved.
                        if (allCount == 0) {
                            tip("该仓库暂无商品");
                        } else {
                            //获取进度条数据
                            handler.post(runnable);
                            //存储仓库sku数据:第一次存储
                            saveEpc(object);
                            //多线程从2开始
                            if (total > 1) {
                                // A shut-down executor rejects new tasks, so after an earlier
                                // download a new pool is built with the same sizes and rejection
                                // handler.
                                if (pool.isShutdown()) {
                                    pool = new ThreadPoolExecutor(3, 5, 0, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10), pool.getRejectedExecutionHandler());
                                }
                                for (int i = 2; i <= total; i++) {
                                    final int finalI = i;
                                    // Each task builds its own request for its page. finalI
                                    // captures the loop value, because the lambda needs an
                                    // effectively final copy.
                                    pool.execute(() -> {
                                        final DownloadWare ware = new DownloadWare(finalI, Integer.valueOf(NetworkConst.warehouse.getWareHouseId()));
                                        Request<String> request = NoHttp.createStringRequest(Net.BASE_URL + "/epcstock/listEpcStock", RequestMethod
                                                .POST);
                                        request.setDefineRequestBodyForJson(JSON.toJSONString(ware));
                                        request(0, request, new OnResponseListener<String>() {
                                            @Override
                                            public void onStart(int what) {

                                            }

                                            @Override
                                            public void onSucceed(int what, Response<String> response) {
                                                try {
                                                    JSONObject object = new JSONObject(JSON.parseObject(response.get(), BaseResponse.class).getData());
                                                    saveEpc(object);
                                                } catch (JSONException e) {
                                                    JXUtils.mLog("===" + e.toString());
                                                }
                                            }

                                            @Override
                                            public void onFailed(int what, Response<String> response) {
                                                // A failure on any later page stops the progress
                                                // polling and closes the dialog. Records already
                                                // saved stay in the table and in codes.
                                                handler.removeCallbacks(runnable);
                                                mProgressBarDialog.dismiss();
                                                tip("库存下载失败");

                                            }

                                            @Override
                                            public void onFinish(int what) {

                                            }
                                        });
                                    });
                                }
                                //关闭线程池
                                pool.shutdown();
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or field error on page 1 is only logged, so the screen stays
                        // as it was with no progress shown.
                        JXUtils.mLog("下载数据" + e.toString());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {
                // Closes the "获取库存" spinner whether page 1 succeeded or failed.
                PromptManager.closeProgressDialog();
            }
        });
    }

    /**
     * Converts each element of the rows array to an InventoryCode, appending it to codes and
     * saving it to the database in the same step. A JSONException stops the loop partway, but rows
     * already handled are kept in both places.
     */
    private void saveEpc(JSONObject object) {
        try {
            JSONArray array = object.getJSONArray("rows");
            for (int j = 0; j < array.length(); j++) {
                InventoryCode code = JSON.parseObject(array.getJSONObject(j).toString(), InventoryCode.class);
                codes.add(code);
                mdb.save(code);
            }
        } catch (JSONException e) {
            JXUtils.mLog("-----" + e.toString());
        }
    }

    //  初始化获取库存dialog
    private void initProgress() {
        // Built once in onCreate and reused for every download. The runnable updates it through
        // showProgress and closes it with dismiss.
        mProgressBarDialog = new MProgressBarDialog.Builder(context)
                .isWindowFullscreen(true) //是否影响状态栏
                .setStyle(1)
                .setBackgroundWindowColor(getMyColor(R.color.colorDialogWindowBg))//背景颜色
                .setBackgroundViewColor(getMyColor(R.color.colorDialogViewBg2))//矩形背景颜色
                .setTextColor(getMyColor(R.color.bg_White))//字体颜色
                .setStrokeColor(getMyColor(R.color.bg_White))//中间白色的边框颜色
                .setStrokeWidth(2)//中间白色的边框宽度，单位像素
                .setCornerRadius(10)//矩形框的角度
                .setProgressbarBackgroundColor(getMyColor(R.color.bg_Gray))//进度条的背景颜色
                .setProgressColor(getMyColor(R.color.main_blue))//进度条的颜色
                .setCircleProgressBarWidth(4)//圆形进度条的宽度dp
                .setCircleProgressBarBackgroundWidth(4)//圆形进度条背景的宽度
                .setAnimationID(R.style.animate_dialog_custom)//dialog的出入动画
                .build();
    }

    /**
     * Resolves a colour resource through the context's Resources with the single-argument
     * getColor, which takes no theme.
     */
    private int getMyColor(int id) {
        return context.getResources().getColor(id);
    }

}
