/*
 * Lets the user pick a warehouse and then a storage location, and starts a scan once both are
 * chosen. onCreate loads the warehouses and builds a picker from them; a pick writes the warehouse
 * into locationBean and clears the location. The location is chosen in LocationChooseActivity and
 * comes back as a StoreLocation event delivered on the main thread. The scan button checks both
 * choices, publishes locationBean through NetworkConst with Bill set to 4, and opens
 * OutBoxActivity.
 */
package com.it.jinx.demo.inventory.storeware;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.BaseResponse;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.saleout.OutBoxActivity;
import com.it.jinx.demo.model.StoreLocation;
import com.it.jinx.demo.model.StoreWare;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.TopBar;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 选择仓库
 */
public class StoreWareActivity extends BaseActivity {
    private Context context;
    private List<StoreWare> wares;

    /**
     * warePicker stays null until a non-empty warehouse list arrives.
     */
    private OptionsPickerView warePicker, loactionPicker;
    /**
     * Id of the picked warehouse, passed on to LocationChooseActivity; it is 0 before any pick.
     */
    public int wareId;
    /**
     * Selection handed on to the scan screen, holding the warehouse id and name and the location
     * id and name.
     */
    private LocationBean locationBean = new LocationBean();
    private List<StoreLocation> locations;
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.tv)
    TextView mTv;
    @BindView(R.id.ll_ware)
    LinearLayout mLlWare;
    @BindView(R.id.tv_ware)
    TextView mTvWare;
    @BindView(R.id.rl_store)
    RelativeLayout mRlStore;
    @BindView(R.id.tv1)
    TextView mTv1;
    @BindView(R.id.ll_store)
    LinearLayout mLlStore;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.toScan)
    TextView mToScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_ware);
        // Registered here and unregistered in onDestroy, so location events reach only a live
        // screen.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        context = this;
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });
        getStoreHouse();
    }

    @OnClick({R.id.ll_ware, R.id.ll_store, R.id.toScan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_ware:
                // Without a loaded, non-empty warehouse list there is no picker, so the user gets
                // a tip instead.
                if (warePicker != null)
                    warePicker.show();
                else {
                    tip("暂无仓库");
                }
                break;
            case R.id.ll_store:
                // The warehouse id is handed over through a static setter before the screen
                // starts.
                LocationChooseActivity.setWareId(wareId);
                ActivityUtil.start(context, LocationChooseActivity.class, false);
                break;
            case R.id.toScan:
                //开始扫描
                if (locationBean.getWarehouseId() == null) {
                    tip("请选择仓库");
                } else if (locationBean.getLocationId() == null) {
                    tip("请选择库位");

                } else {
                    NetworkConst.locationBean = locationBean;
                    Intent intent = new Intent(StoreWareActivity.this, OutBoxActivity.class);
                    intent.putExtra("ISIN", false);
                    NetworkConst.Bill = 4;
                    startActivity(intent);
                    // This screen closes, so going back from the scan screen skips it.
                    finish();
                }
                break;
        }
    }


    /**
     * 获取所有仓库
     */
    private void getStoreHouse() {

        Request<String> req = NoHttp.createStringRequest(Net
                .BASE_URL + "/sysWarehouse/list?filter_EQS_locked=0&filter_EQS_lockedLocation=0", RequestMethod.POST);
        req.setDefineRequestBodyForJson("");
        request(0, req, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialog(context, "获取仓库");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    BaseResponse baseResponse = JSON.parseObject(response.get(), BaseResponse.class);
                    JSONArray json = new JSONArray(baseResponse.getData());
                    wares = JSON.parseArray(json.toString(), StoreWare.class);
                    // An empty list leaves warePicker null.
                    if (wares.size() > 0) {
                        initWarePicker();
                    }
                } catch (JSONException e) {
                    JXUtils.mLog("获取库位仓库=" + e.toString());
                }
            }

            @Override
            public void onFinish(int what) {
                PromptManager.closeProgressDialog();
            }

            @Override
            public void onFailed(int what, Response response) {
                tip("获取仓库失败");
            }
        });

    }

    private void initWarePicker() {

        warePicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {


                // options1 is the index of the picked entry in wares, because the picker is filled
                // from that list.
                JXUtils.mLog("选择--" + wares.get(options1).getName());

                mTvWare.setText(wares.get(options1).getName());
                wareId = wares.get(options1).getId();


                locationBean.setWarehouseId(wareId);
                locationBean.setWarehouseName(wares.get(options1).getName());
                // A new warehouse invalidates the earlier location, so both the bean and the shown
                // text are cleared and the user must pick a location again.
                locationBean.setLocationId(null);
                locationBean.setLocationName(null);


                // The location row appears only once a warehouse is picked.
                mRlStore.setVisibility(View.VISIBLE);
                mTvLocation.setText("");


            }
        }).build();
        warePicker.setTitleText("选择仓库");
        warePicker.setNPicker(wares);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(StoreLocation location) {


        // Fills only the location half of locationBean; the warehouse half comes from the picker.
        mTvLocation.setText(location.getLocationName());
        locationBean.setLocationId(location.getId());
        locationBean.setLocationName(location.getLocationName());


    }
}
