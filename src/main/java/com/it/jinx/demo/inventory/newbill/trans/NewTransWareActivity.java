/*
 * Lets the user choose the source and destination warehouses and a remark for a transfer, then
 * opens NewTransScanActivity with the chosen ids, names and shop ids. The warehouse list is
 * fetched once from the server. It fills both the name list that the two pickers show and the
 * Warehouse records used to map a picked name back to its id and shop id. The source warehouse
 * starts as the default from NetworkConst, and each picker rejects a name equal to the one chosen
 * on the other side.
 */
package com.it.jinx.demo.inventory.newbill.trans;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.it.jinx.demo.model.Warehouse;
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

public class NewTransWareActivity extends BaseActivity {
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.ware_out)
    TextView mWareOut;
    @BindView(R.id.ware_in)
    TextView mWareIn;
    @BindView(R.id.toScan)
    TextView mToScan;
    @BindView(R.id.info)
    EditText mInfo;
    private Context context;
    private OptionsPickerView outPicker;
    /**
     * An empty string means no choice has been made yet; the scan button checks the two ids for
     * that.
     */
    private String outWareId = "";
    private String inWareId = "";
    private String outWareName = "";
    private String inWareName = "";
    private String outShopId = "";
    private String inShopId = "";
    private OptionsPickerView inPicker;
    /**
     * Names at the same positions as in warehouseList; each picker returns an index into this
     * list.
     */
    private List<String> wares = new ArrayList<>();
    private List<Warehouse> warehouseList = new ArrayList<>();
    private String remark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_ware);
        ButterKnife.bind(this);
        context = this;
        // The pickers are built before any data arrives and are given the same wares list that the
        // response fills later.
        initOptionsPicker();
        // The request is asynchronous, so init runs first and sets outWareId, which the response
        // loop then uses to find the default warehouse's shop id.
        getDefaultWare();
        init();
    }


    private void init() {
        outWareId = NetworkConst.WAREID;
        outWareName = NetworkConst.WARENAME;
        mWareOut.setText(outWareName);
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                // The left top bar button closes this screen through the app manager.
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });
    }

    /**
     * 选择调拨的出库入库仓库
     */
    private void initOptionsPicker() {
        outPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The comparison is by name, so two warehouses with the same name count as equal.
                // The id and shop id then come from the last warehouseList entry with that name.
                if (wares.get(options1).equals(inWareName)) {
                    tip("出库仓库不可与入库仓库一致");
                } else {
                    outWareName = wares.get(options1);
                    mWareOut.setText(outWareName);
                    for (Warehouse warehouse : warehouseList) {
                        if (outWareName.equals(warehouse.getWareHouseName())) {
                            outWareId = warehouse.getWareHouseId();
                            outShopId = warehouse.getShopId();
                        }
                    }
                }
            }
        }).build();
        outPicker.setTitleText("选择出库仓库");
        outPicker.setNPicker(wares);
        outPicker.setSelectOptions(0);
        inPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if (wares.get(options1).equals(outWareName)) {
                    tip("出库仓库不可与入库仓库一致");
                } else {
                    inWareName = wares.get(options1);
                    mWareIn.setText(inWareName);
                    for (Warehouse warehouse : warehouseList) {
                        if (inWareName.equals(warehouse.getWareHouseName())) {
                            inWareId = warehouse.getWareHouseId();
                            inShopId = warehouse.getShopId();
                        }
                    }
                }

            }
        }).build();
        inPicker.setTitleText("选择入库仓库");
        inPicker.setNPicker(wares);
        inPicker.setSelectOptions(0);
    }

    @OnClick({R.id.ware_out, R.id.ware_in, R.id.toScan})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ware_out:
                // A picker can only open once at least one warehouse has loaded.
                if (wares.size() > 0) {
                    outPicker.show();
                } else {
                    tip("暂无仓库");
                }
                break;
            case R.id.ware_in:
                if (wares.size() > 0) {
                    inPicker.show();
                } else {
                    tip("暂无仓库");
                }
                break;
            case R.id.toScan:
                // Both ids must be set before scanning; the remark is read only at this moment, so
                // later edits are not passed on.
                if (outWareId.equals("")) {
                    tip("请选择出库仓库");
                } else if (inWareId.equals("")) {
                    tip("请选择入库仓库");
                } else {
                    remark = JXUtils.getEditTextStr(mInfo);
                    ActivityUtil.start(context, NewTransScanActivity.class, true, outWareId, outWareName, inWareId, inWareName, remark, outShopId, inShopId);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取仓库
     */
    private void getDefaultWare() {
        // Asks for warehouses of the HEAD and DIRECTLY channel types, sent as a JSON body.
        Request<String> request = NoHttp.createStringRequest(Net.BASE_URL + "/sysWarehouse/listByChannelType", RequestMethod.POST);
        NewWare newWare = new NewWare();
        newWare.getChannelType().add("HEAD");
        newWare.getChannelType().add("DIRECTLY");
        request.setDefineRequestBodyForJson(JSON.toJSONString(newWare));
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialog(context, "获取仓库");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                JXUtils.mLog(response.get());
                // Only an HTTP 200 reply is parsed; onFailed shows the failure tip for transport
                // errors.
                if (response.getHeaders().getResponseCode() == 200) {
                    try {
                        // Both lists are cleared before refilling, so a repeated response does not
                        // duplicate entries. A parse error part-way empties them again and tells
                        // the user.
                        wares.clear();
                        warehouseList.clear();
                        BaseResponse baseResponse = JSON.parseObject(response.get(), BaseResponse.class);
                        JSONArray array = new JSONArray(baseResponse.getData());
                        for (int i = 0; i < array.length(); i++) {
                            Warehouse warehouse = new Warehouse();
                            warehouse.setWareHouseId(array.getJSONObject(i).getString("id"));
                            warehouse.setWareHouseName(array.getJSONObject(i).getString("name"));
                            warehouse.setShopId(array.getJSONObject(i).getString("shopId"));
                            wares.add(array.getJSONObject(i).getString("name"));
                            warehouseList.add(warehouse);
                            // Matching the preset default id here fills outShopId, which the out
                            // picker would otherwise set only after a manual choice.
                            if (warehouse.getWareHouseId().equals(outWareId)) {
                                outShopId = warehouse.getShopId();
                            }
                        }
                    } catch (Exception e) {
                        JXUtils.mLog("获取仓库==" + e.toString());
                        wares.clear();
                        warehouseList.clear();
                        tip("获取仓库失败");
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                tip("获取仓库失败");
            }

            @Override
            public void onFinish(int what) {
                // Closes the progress dialog from onStart whether the request succeeded or failed.
                PromptManager.closeProgressDialog();
            }
        });
    }
}
