package com.it.jinx.demo.inventory.saleout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.BoxEpcAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.Api;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.model.BillInfo;
import com.it.jinx.demo.model.BoxNum;
import com.it.jinx.demo.model.InventoryEpc;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.UpCode;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.RRUA100API;
import com.it.jinx.demo.utils.http.HttpListener;
import com.it.jinx.demo.utils.http.MNetHttp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * First tab of OutBoxActivity: reads tags with the handheld reader (NetworkConst.mA100) and posts
 * the running tag count as BoxNum id 0. When the reader is stopped, the read unique codes are
 * checked by the server for the current bill (NetworkConst.Bill), and the answer's data, a JSON
 * array of code rows, is posted as a String for the code tab (page 1), which is then shown.
 * Blank tags (raw code starting with "E") are listed as "--" and never sent.
 * <p>
 * Checks by bill: 0 sale → controller 59, 1 purchase / purchase return → 69, 2 transfer → 79,
 * 3 stock adjust → Api.SCAN_BATCH_CODE, 4 location adjust → Api.LOCATION_ADJUST.
 */
public class BoxFragment extends BaseFragment {

    ListView mEpcList;
    TextView mClean;
    TextView mStart;

    private Context context;
    private BoxEpcAdapter adapter;
    private RRUA100API mA100 = null;

    /** Tags read so far, newest first. Kept by the instance, so a recreated view shows them again. */
    private final List<InventoryEpc> epcs = new ArrayList<>();
    /** Raw codes already listed, so a tag reported twice is listed (and sent) once. */
    private final Set<String> set = new HashSet<>();
    /** Unique codes sent by the last check. */
    private final List<String> codeList = new ArrayList<>();
    /** false until the first view is set up; that first set-up empties the reader. */
    private boolean started = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_box, container, false);
        mEpcList = (ListView) view.findViewById(R.id.epc_list);
        mClean = (TextView) view.findViewById(R.id.clean);
        mStart = (TextView) view.findViewById(R.id.start);
        context = getActivity();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initController();
        initUI();
    }

    @Override
    protected void initController() {
        if (mController == null) {
            mController = new InventoryController();
            mController.setIModeChangeListener(this);
            mController.setDb(NetworkConst.kjdb);
        }
    }

    @Override
    protected void initUI() {
        adapter = new BoxEpcAdapter(epcs, getActivity());
        mEpcList.setAdapter(adapter);
        mStart.setText(OutBoxActivity.isSearch ? "停止" : "启动");
        mClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing while the reader runs would be refilled by tags still arriving.
                if (OutBoxActivity.isSearch) {
                    tip("请先停止扫码");
                } else {
                    cancelScan();
                    clearTotalItem();
                    getTagNum();
                    // The checked result no longer matches the (now empty) scan.
                    OutBoxActivity.isCodeSave = false;
                    OutBoxActivity.epcsList = new ArrayList<>();
                }
            }
        });
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });

        // The reader is the one connected on the main screen. Without it this screen is useless.
        mA100 = NetworkConst.mA100;
        if (mA100 == null) {
            tip("请连接手持拍");
            NetworkConst.appManager.finishActivity();
            return;
        }
        try {
            mA100.setA100Handler(getActivity(), mHandler);
            if (!started) {
                // The first view starts from zero, on the reader and locally.
                started = true;
                cancelScan();
                clearTotalItem();
                getTagNum();
            }
        } catch (Exception e) {
            JXUtils.mLog("BoxFragment init: " + e.toString());
            tip("请连接手持拍");
            NetworkConst.appManager.finishActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings back the last checked scan (OutBoxActivity.epcsList) if this instance lost it.
        if (epcs.isEmpty() && !OutBoxActivity.isSearch && OutBoxActivity.epcsList.size() != 0) {
            for (InventoryEpc item : OutBoxActivity.epcsList) {
                epcs.add(item);
                if (item.getEpcCode() != null) {
                    set.add(item.getEpcCode());
                }
            }
            notifyList();
            getTagNum();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity refuses to close while reading, but if this page goes anyway the reader is
        // stopped so the flag does not outlive it.
        if (OutBoxActivity.isSearch) {
            try {
                if (mA100 != null) {
                    mA100.A100_readStop();
                }
            } catch (Exception e) {
                JXUtils.mLog("BoxFragment stop: " + e.toString());
            }
            OutBoxActivity.isSearch = false;
        }
    }

    /**
     * The start button toggles. A second press stops the reader and sends what was read.
     */
    private void startScan() {
        if (mA100 == null) {
            tip("请连接手持拍");
            return;
        }
        if (OutBoxActivity.isSearch) {
            mA100.A100_readStop();
            OutBoxActivity.isSearch = false;
            tip("已停止扫码");
            mStart.setText("启动");
            checkCodes();
        } else {
            inventoryStart();
        }
    }

    //开始扫码
    private void inventoryStart() {
        // Every new scan throws away the previous tags, on the reader and locally.
        cancelScan();
        clearTotalItem();
        getTagNum();
        // The checked result no longer matches the new scan.
        OutBoxActivity.isCodeSave = false;
        OutBoxActivity.epcsList = new ArrayList<>();
        mA100.A100_set_inventory_mode(RRUA100API.InventoryMode.INVENTORY_NORMAL);
        mA100.A100_readStart();
        OutBoxActivity.isSearch = true;
        tip("开始扫码");
        mStart.setText("停止");
    }

    //停止并清空拍子
    private void cancelScan() {
        if (mA100 == null) return;
        mA100.A100_readStop();
        mA100.A100_clear_inventory();
    }

    //清除所有数据
    private void clearTotalItem() {
        epcs.clear();
        set.clear();
        codeList.clear();
        notifyList();
    }

    private void notifyList() {
        if (mEpcList == null) return;
        if (adapter == null) {
            adapter = new BoxEpcAdapter(epcs, getActivity());
            mEpcList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    //添加标签
    public void AddSingleItem(String epcCode) {
        try {
            if (epcCode == null || epcCode.trim().length() == 0) return;
            epcCode = epcCode.trim();
            if (!set.add(epcCode)) return;
            InventoryEpc epc = new InventoryEpc();
            epc.setEpcCode(epcCode);
            // Blank tags ("E…") are shown as "--" and are never sent.
            if (epcCode.startsWith("E")) {
                epc.setEpc("--");
            } else {
                epc.setEpc(JXUtils.toEpc(epcCode));
            }
            epcs.add(0, epc);
            getTagNum();
            notifyList();
        } catch (Exception e) {
            JXUtils.mLog("AddSingleItem :" + e.toString());
        }
    }

    /**
     * Sends the unique codes of every non-blank tag to the check of the current bill. Nothing is
     * sent when there is none.
     */
    private void checkCodes() {
        codeList.clear();
        for (InventoryEpc epc : epcs) {
            if (epc.getEpcCode() != null && !epc.getEpcCode().startsWith("E")) {
                codeList.add(epc.getEpc());
            }
        }
        if (codeList.size() == 0) {
            tip("请添加商品");
            return;
        }
        // The scan being checked, kept by the activity (未保存的原唯一码).
        OutBoxActivity.epcsList = new ArrayList<>(epcs);

        List<String> codes = new ArrayList<>(codeList);
        boolean isIn = OutBoxActivity.isIn;
        BillInfo bill = NetworkConst.billInfo;
        switch (NetworkConst.Bill) {
            case 0: // 销售单: billNo, codes, saleType, warehouseId → 60
                if (bill == null) {
                    tip("单据信息不全");
                    return;
                }
                PromptManager.showProgressDialog(context, "获取商品");
                mController.sendAsyncMessage(59, bill.getBillNo(), codes,
                        isIn ? "SALE_IN" : "SALE_OUT", bill.getWarehouseId());
                break;
            case 1: // 采购单 (in) / 采退单 (out): billNo, codes, stockOprType, warehouseId, isIn → 70
                if (bill == null) {
                    tip("单据信息不全");
                    return;
                }
                PromptManager.showProgressDialog(context, "获取商品");
                mController.sendAsyncMessage(69, bill.getBillNo(), codes,
                        isIn ? "IN_STOCK" : "OUT_STOCK", bill.getWarehouseId(), isIn);
                break;
            case 2: // 调拨单: billNo, codes, stockOprType, isIn → 80
                if (bill == null) {
                    tip("单据信息不全");
                    return;
                }
                PromptManager.showProgressDialog(context, "获取商品");
                mController.sendAsyncMessage(79, bill.getBillNo(), codes,
                        isIn ? "IN_STOCK" : "OUT_STOCK", isIn);
                break;
            case 3: { // 库存调整: the same body as its save, {codes[, warehouseId for in]}
                UpCode up = new UpCode();
                up.setCodes(codes);
                if (isIn && bill != null) {
                    up.setWarehouseId(bill.getWarehouseId());
                }
                postCheck(Net.BASE_URL + Api.SCAN_BATCH_CODE, JSON.toJSONString(up));
                break;
            }
            case 4: { // 库位调整: {codeList, warehouseId, locationId} of the chosen location
                if (NetworkConst.locationBean == null) {
                    tip("请选择库位");
                    return;
                }
                UpCode up = new UpCode();
                up.setCodeList(codes);
                if (NetworkConst.locationBean.getWarehouseId() != null) {
                    up.setWarehouseId(String.valueOf(NetworkConst.locationBean.getWarehouseId()));
                }
                if (NetworkConst.locationBean.getLocationId() != null) {
                    up.setLocationId(String.valueOf(NetworkConst.locationBean.getLocationId()));
                }
                postCheck(Net.BASE_URL + Api.LOCATION_ADJUST, JSON.toJSONString(up));
                break;
            }
            default:
                tip("未知单据类型");
                break;
        }
    }

    /** The adjust checks have no controller case: they are posted here and read like its answers. */
    private void postCheck(String url, String body) {
        JXUtils.mLog(body);
        PromptManager.showProgressDialog(context, "获取商品");
        MNetHttp.getInstance().postMnRequest(url, body, new HttpListener() {
            @Override
            public void success(Object response) {
                PromptManager.closeProgressDialog();
                RResult result = null;
                try {
                    result = JSON.parseObject(String.valueOf(response), RResult.class);
                } catch (Exception e) {
                    JXUtils.mLog("扫码校验==" + e.toString());
                }
                showResult(result);
            }

            @Override
            public void fail(String error) {
                PromptManager.closeProgressDialog();
                tip("网络异常，请重试");
            }
        });
    }

    /**
     * Status 200: the code tab gets the data (a JSON array string of code rows) and is shown.
     * Otherwise the server's message is shown.
     */
    private void showResult(RResult result) {
        if (result == null) {
            tip("网络异常，请重试");
            return;
        }
        Integer status = result.getStatus();
        if (status != null && status == 200 && result.getData() != null) {
            if (OutBoxActivity.mJvPager != null) {
                OutBoxActivity.mJvPager.setCurrentItem(1);
            }
            EventBus.getDefault().post(result.getData());
            OutBoxActivity.isCodeSave = true;
        } else if (result.getMessage() != null && !result.getMessage().equals("")) {
            tip(result.getMessage());
        } else {
            tip("校验失败");
        }
    }

    /**
     * Posts the number of read tags as BoxNum id 0 (field bq), after every change to the list.
     */
    private void getTagNum() {
        BoxNum num = new BoxNum();
        num.setId(0);
        num.setBq(epcs.size());
        EventBus.getDefault().post(num);
    }

    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            // 17: a tag from the reader; obj holds the bytes and arg1 their length. The tag is
            // the text after the last ">T".
            case 17:
                try {
                    byte[] data = (byte[]) msg.obj;
                    String getRFIDCode = ">T" + new String(data, 0, msg.arg1);
                    for (int j = getRFIDCode.indexOf(">T"); j != -1; j = getRFIDCode.indexOf(">T")) {
                        getRFIDCode = getRFIDCode.substring(j + 2);
                    }
                    AddSingleItem(getRFIDCode);
                } catch (Exception e) {
                    JXUtils.mLog("===" + e.toString());
                }
                break;
            // Answers of the sale (59), purchase (69) and transfer (79) checks.
            case 60:
            case 70:
            case 80:
                PromptManager.closeProgressDialog();
                showResult((RResult) msg.obj);
                break;
        }
    }
}
