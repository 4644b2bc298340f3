/*
 * Shows one location-adjustment bill: header lines from a summary bean and the line items fetched
 * from the server. The caller stores the summary with setBean before the activity starts. onCreate
 * binds the views and calls init. init fills the header from the bean and the column titles from
 * NetworkConst.getLocalField(), then requests the rows by bill number. The first response creates
 * the list adapter.
 */
package com.it.jinx.demo.inventory.storeware;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.StoreDetailAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.TopBar;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:调整详情
 */

public class StoreDetailActivity extends BaseActivity {

    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.billno)
    TextView mBillno;
    @BindView(R.id.user)
    TextView mUser;
    @BindView(R.id.ware)
    TextView mWare;
    @BindView(R.id.location)
    TextView mLocation;
    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.color)
    TextView mColor;
    @BindView(R.id.size)
    TextView mSize;

    /**
     * Kept so the anonymous network callbacks can reach the activity for dialogs and the adapter.
     */
    private Context context;

    private StoreDetailAdapter adapter;

    private List<StoreGood> lists;

    /**
     * Static so the launching screen can hand over the bill before this activity exists. init
     * reads it without a null check, so it must be set first.
     */
    public static StoreListBean bean;

    private String billNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_detail);
        ButterKnife.bind(this);
        context = this;
        init();
    }

    private void init() {
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                // Back goes through the app's activity manager, not finish() directly.
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {
            }
        });
        billNo = bean.getBillNo();
        // Column headings come from the locally stored field names.
        mName.setText(NetworkConst.getLocalField().getPRODUCT_STYLE_NAME());
        mColor.setText(NetworkConst.getLocalField().getCOLOR_NAME());
        mSize.setText(NetworkConst.getLocalField().getSIZE_NAME());
        mBillno.setText("调整订单：" + billNo);
        mUser.setText("操作人：" + bean.getCreateName());
        mWare.setText("仓库：" + bean.getWarehouseName());
        mLocation.setText("调整后库位：" + bean.getAdjustAfterName());
        getStoreDetail();
    }

    //获取调整单详情数据
    private void getStoreDetail() {
        // A POST whose bill number travels in the query string.
        Request<String> request = NoHttp.createStringRequest
                (Net.BASE_URL + "/locationAdjustDtl/list?billNo=" + billNo,
                        RequestMethod.POST);
        request.setDefineRequestBodyForJson("");
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialog(context, "加载中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jb = new JSONObject(response.get());
                    // Maps the response's data array to StoreGood rows. A response without that
                    // array is only logged, and the list stays as it was.
                    lists = JSON.parseArray(jb.getJSONArray("data").toString(), StoreGood
                            .class);
                    // The adapter is built on the first successful response and only notified
                    // after that.
                    if (adapter == null) {
                        adapter = new StoreDetailAdapter(lists, context);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    JXUtils.mLog("获取库位单详情" + e.toString());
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

    /**
     * Must be called before the activity is started, since init reads bean in onCreate.
     */
    public static void setBean(StoreListBean b) {
        bean = b;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static reference is cleared so the bean does not outlive this screen. A screen made
        // again after a configuration change still reads it.
        if (bean != null && isFinishing()) {
            bean = null;
        }
    }
}
