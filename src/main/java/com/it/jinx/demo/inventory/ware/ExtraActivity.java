/*
 * Sends the scanned codes to the server for the chosen warehouse and lists the surplus goods it
 * returns, along with how many codes could not be matched. onCreate posts the static mCodes list
 * as a JSON array with NetworkConst.WAREID as the warehouse2Id query value. Each entry of the
 * response's data array is parsed into an ExtraCode and shown through ExtraAdapter. After the user
 * confirms a tap, the tapped ExtraCode is posted on the default EventBus. This screen's own list
 * is not changed by that.
 */
package com.it.jinx.demo.inventory.ware;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.iOSAlertDialog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//盘盈商品
public class ExtraActivity extends BaseActivity {

    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.total)
    TextView mTotal;
    @BindView(R.id.unable)
    TextView mUnable;

    private Context context;
    /**
     * Static so the caller can hand the scanned codes over through setCodes before this screen
     * starts. init reads the list in onCreate, so setCodes must be called first. It is cleared when
     * the screen finishes.
     */
    private static List<String> mCodes;
    /**
     * Filled once from the response, then handed to ExtraAdapter by reference. The row-tap handler
     * indexes into this same list.
     */
    private List<ExtraCode> extraCodes = new ArrayList<>();
    private ExtraAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extra);
        ButterKnife.bind(this);
        context = this;
        init();
    }

    /**
     * Sets up the top bar, sends the request immediately, and registers the row-tap handler. The
     * list stays empty until the response arrives.
     */
    private void init() {
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                // Only the left top-bar button does anything. It closes the current screen through
                // the app's activity manager.
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });

        Request<String> request = NoHttp.createStringRequest(Net.BASE_URL + "/erpInventoryTask/addInventoryPcWithCodes?warehouse2Id=" + NetworkConst.WAREID, RequestMethod.POST);
        // The body is mCodes serialised as a JSON array of strings, so setCodes must already have
        // run.
        request.setDefineRequestBodyForJson(JSON.toJSONString(mCodes));
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialog(context, "获取商品信息");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.getHeaders().getResponseCode() == 200) {
                    try {
                        // Unlike the stock download, the body is read directly as an object whose
                        // data field is an array.
                        JSONObject object = new JSONObject(response.get());
                        JSONArray array = object.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            ExtraCode extraCode = JSON.parseObject(array.getJSONObject(i).toString(), ExtraCode.class);
                            extraCodes.add(extraCode);
                        }
                        mTotal.setText("盘盈商品数量："+extraCodes.size());
                        // The unrecognised count is how many codes were sent minus how many
                        // records came back. For example, sending 20 codes and getting 17 records
                        // shows 3.
                        mUnable.setText("无法识别："+(mCodes.size()-extraCodes.size()));
                        // The adapter is created only after every record is parsed, so the list
                        // appears with all rows at once.
                        adapter = new ExtraAdapter(extraCodes, context);
                        mList.setAdapter(adapter);
                    } catch (JSONException e) {
                        JXUtils.mLog("获取盘盈商品=="+e.toString());
                    }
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

        //移除对应唯一码
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new iOSAlertDialog(context).builder()
                        .setTitle("提示")
                        .setMsg("您确定要删除该唯一码吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Posts the record at the tapped position. Because this list is
                                // only filled once, that position still matches the row that was
                                // shown.
                                EventBus.getDefault().post(extraCodes.get(position));
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are seen here.
     */
    public static void setCodes(List<String> codes) {
        mCodes = codes;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static list when the screen finishes, so each new ExtraActivity needs
        // setCodes again. A screen made again after a configuration change still reads it.
        if (isFinishing()) {
            mCodes = null;
        }
    }
}
