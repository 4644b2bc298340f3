/*
 * Shows the storage locations of one warehouse in a list and lets the user pick one. The warehouse
 * id is kept in the static wareId, set through setWareId, and onCreate reads it to load every
 * unlocked location. The search icon reloads either all locations or only those matching the typed
 * name. Each load replaces locations and the adapter together, so a tapped position is looked up
 * in the same list the adapter was built on. Confirming a pick posts that StoreLocation on the
 * default EventBus and closes the screen, so the caller gets the result through its own
 * subscriber.
 */
package com.it.jinx.demo.inventory.storeware;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.LocationAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.BaseResponse;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.StoreLocation;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.iOSAlertDialog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationChooseActivity extends BaseActivity {

    @BindView(R.id.et_ware)
    EditText mEtWare;
    @BindView(R.id.search)
    ImageView mSearch;
    @BindView(R.id.list_ware)
    ListView mListWare;
    private List<StoreLocation> locations;
    private LocationAdapter adapter;
    private Context context;

    @BindView(R.id.back)
    ImageView mBack;

    /**
     * Static and read whenever the URL is built, so setWareId must run before this screen starts;
     * the value stays for later instances until it is set again.
     */
    public static int wareId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        // Kept as a field because the dialog and progress callbacks run inside anonymous classes
        // and use it as their Context.
        context = this;
        // The first load asks for all locations; the list itself is filled in onSucceed, not here.
        getLoaction(true);
        init();
    }

    private void init() {

        //返回上一页面
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NetworkConst.appManager.finishActivity();
            }
        });

        //点击子项返回页面，并传递值
        mListWare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The position i indexes the last loaded locations, the list the current adapter
                // was built on.
                new iOSAlertDialog(LocationChooseActivity.this.context).builder().setTitle("提示").setMsg("您确定选择" + locations.get(i).getLocationName() + "？").setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Subscribers receive the chosen StoreLocation object itself,
                                // posted before the screen closes.
                                EventBus.getDefault().post(locations.get(i));
                                NetworkConst.appManager.finishActivity();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).show();
            }
        });

        //按库位名称搜索
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty field loads everything; text made only of spaces still
                // goes to the filtered query, encoded as spaces.
                if (mEtWare.getText().toString().equals("")) {
                    getLoaction(true);
                } else {
                    getLoaction(false);
                }
            }
        });

    }

    /**
     * 获取库位
     *
     * @param isAll true 时获取仓库全部库位，否则按输入的库位名称过滤
     */
    private void getLoaction(boolean isAll) {
        // Asks for the first page of at most 100 unlocked locations of the current warehouse,
        // newest createDate first, so locations beyond the first 100 are never shown.
        String url = Net.BASE_URL + "/erpLocationManagement/page?filter_EQS_locked=0&page=1&rows=100&sord=desc&sidx=createDate&filter_EQS_warehouseId=" + wareId;
        if (!isAll) {
            // The typed name is appended URL-encoded, as a LIKE filter on the location name.
            url = url + "&filter_LIKES_locationName=" + Uri.encode(mEtWare.getText().toString());
        }
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // The filters travel in the query string, so the POST carries an empty body.
        request.setDefineRequestBodyForJson("");
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int i) {
                // Paired with onFinish, which closes this dialog.
                PromptManager.showProgressDialog(LocationChooseActivity.this.context, "加载库位");
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                try {
                    // The reply is read with fastjson as a BaseResponse, and its data string is
                    // parsed again as an object holding a rows array; an org.json error there is
                    // only logged, and the previous list stays on screen.
                    JSONObject jsonObject = new JSONObject(JSON.parseObject(response.get(), BaseResponse.class).getData());
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    locations = JSON.parseArray(jsonArray.toString(), StoreLocation.class);
                    // A new adapter is built over the new list on each load instead of refreshing
                    // the old one.
                    adapter = new LocationAdapter(locations, context);
                    mListWare.setAdapter(adapter);
                } catch (JSONException e) {
                    JXUtils.mLog("获取库位=" + e.toString());
                }
            }

            @Override
            public void onFinish(int i) {
                PromptManager.closeProgressDialog();
            }

            // A failed request changes nothing on screen; the progress dialog is still closed in
            // onFinish.
            @Override
            public void onFailed(int i, Response<String> response) {

            }
        });
    }

    /**
     * Lets a caller choose the warehouse before starting this screen; see wareId for when it is
     * read.
     */
    public static void setWareId(int id) {
        wareId = id;
    }
}
