/*
 * Collects scanned item codes that arrive over EventBus as a BoxSku, groups them into one NewSku
 * line per SKU with its quantity and price total, and shows those lines in a list. The save button
 * posts the lines as a transfer bill, together with the warehouse and shop ids held in
 * NewTransScanActivity's static fields. On success, a modal dialog shows the returned bill number.
 * From that dialog the user either closes the screen or asks the controller for the bill's
 * details, which handlerMessage turns into BillDetail rows and passes to TransOutWareActivity
 * through NetworkConst.
 */
package com.it.jinx.demo.inventory.newbill.trans;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.NewSkuAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.inventory.transout.TransOutWareActivity;
import com.it.jinx.demo.model.BillDetail;
import com.it.jinx.demo.model.BillInfo;
import com.it.jinx.demo.model.BoxSku;
import com.it.jinx.demo.model.NewSku;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTransSkuFragment extends BaseFragment {
    /**
     * Inflated only once and kept across view rebuilds; onCreateView reuses it when it is already
     * set.
     */
    private View view;
    Unbinder unbinder;
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.save)
    TextView mSave;
    private NewSkuAdapter adapter;
    /**
     * Holds one entry per distinct SKU and is shared by reference with the adapter, so
     * onGetMessage changes it in place instead of replacing it.
     */
    private List<NewSku> list = new ArrayList<>();
    /**
     * count and total hold the number of scanned codes and the sum of their prices from the last
     * event, and are sent as totQty and totPrice.
     */
    private int count = 0;
    private double total = 0;
    private Dialog saveDialog;
    /**
     * Holds the detail rows parsed in handlerMessage; this same list object is published to
     * NetworkConst.conLists.
     */
    private List<BillDetail> lists = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates the view and zeroes the totals; later calls reuse the
        // cached view, so the lines and totals survive a view rebuild.
        if (view == null) {
            count = 0;
            total = 0;
            view = inflater.inflate(R.layout.fragment_new_trans_sku, container, false);
        }
        // Binding is repeated on every call because onDestroyView unbinds.
        unbinder = ButterKnife.bind(this, view);
        // The guard is needed because EventBus throws when an already registered subscriber
        // registers again; onDestroyView unregisters, so each view creation registers exactly
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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
        // The controller reports back through this fragment's handlerMessage, and showPop later
        // uses it to request bill details.
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    @Override
    protected void initUI() {
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JXUtils.mLog("------" + list.size());
                // Saving is refused while no code has been grouped yet.
                if (list.size() <= 0) {
                    tip("请添加商品");
                } else {
                    // A snapshot of the grouped lines is what gets serialized; this local shadows
                    // the field of the same name.
                    List<NewSku> lists = new ArrayList<>();
                    lists.addAll(list);
                    SaveTrans saveTrans = new SaveTrans();
                    saveTrans.setActQty("");
                    saveTrans.setBillStatus(0);
                    saveTrans.setDtlList(lists);
                    // Integer.valueOf throws NumberFormatException if any of these static ids is
                    // empty or not numeric, so they must be filled before saving.
                    saveTrans.setOldUnitId(Integer.valueOf(NewTransScanActivity.outShopId));
                    saveTrans.setOldWarehouseId(Integer.valueOf(NewTransScanActivity.outWareId));
                    saveTrans.setRemark(NewTransScanActivity.remark);
                    saveTrans.setTotPrice(total);
                    saveTrans.setTotQty(count);
                    saveTrans.setUnit2Id(Integer.valueOf(NewTransScanActivity.inShopId));
                    saveTrans.setUnitId(Integer.valueOf(NewTransScanActivity.outShopId));
                    saveTrans.setWarehouse2Id(Integer.valueOf(NewTransScanActivity.inWareId));
                    saveTrans.setWarehouseId(Integer.valueOf(NewTransScanActivity.outWareId));
                    Request<String> request = NoHttp.createStringRequest(Net.BASE_URL + "/erpTransferBill/save", RequestMethod.POST);
                    request.setDefineRequestBodyForJson(JSON.toJSONString(saveTrans));
                    request(0, request, new OnResponseListener<String>() {
                        @Override
                        public void onStart(int what) {
                            PromptManager.showProgressDialog(getContext(), "存为调拨单");
                        }

                        @Override
                        public void onSucceed(int what, Response<String> response) {

                            // Only an HTTP 200 reply is parsed. The body's own status then decides
                            // the outcome, and a status of 200 supplies data.billNo for the
                            // dialog. Parse errors are only logged.
                            if (response.getHeaders().getResponseCode() == 200) {
                                try {
                                    JSONObject obj = new JSONObject(response.get());
                                    if (obj.getInt("status") == 200) {
                                        tip("保存成功");
                                        showPop(obj.getJSONObject("data").getString("billNo"));
                                    } else {
                                        if (obj.getString("message") != null && !obj.getString("message").equals("")) {
                                            tip(obj.getString("message"));
                                        }
                                    }
                                } catch (Exception e) {
                                    JXUtils.mLog("保存调拨单==" + e.toString());
                                }
                            }
                        }

                        @Override
                        public void onFailed(int what, Response<String> response) {

                        }

                        @Override
                        public void onFinish(int what) {
                            // NoHttp calls this after either outcome, so the progress dialog from
                            // onStart is closed in both cases.
                            PromptManager.closeProgressDialog();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregistering here pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BoxSku boxSku) {
        // Each event carries the full scan list, so grouping starts from scratch instead of adding
        // to earlier results.
        list.clear();
        count = 0;
        total = 0;
        NewSku newSku = null;
        BoxSku box = boxSku;
        List<TransSaveBean> lists = box.getListCode();
        // The set records the SKUs already seen, and newSku is the group currently being filled. A
        // group moves into list when the next unseen SKU starts or when the last code is reached.
        Set<String> set = new HashSet<>();
        for (int i = 0; i < lists.size(); i++) {
            TransSaveBean bean = lists.get(i);
            // Example with codes A, A, B, A: A starts a group with qty 1; the second A matches
            // newSku, giving qty 2; B is new, so A goes into list and B becomes newSku; the last A
            // is found in list, giving qty 3, and being the final code it adds B, so the result is
            // [A×3, B×1] with count 4.
            if (set.add(bean.getSku())) {
                if (newSku != null) {
                    list.add(newSku);
                }
                // Fields with matching names are copied from the scanned bean through a JSON round
                // trip, and a null remark becomes an empty string.
                newSku = JSON.parseObject(JSON.toJSONString(bean), NewSku.class);
                if (newSku.getRemark() == null) {
                    newSku.setRemark("");
                }
                newSku.setQty(1);
                newSku.setCodeQty(1);
                newSku.getRecordList().add(bean);
                newSku.setTotPrice(bean.getPrice());
            } else {
                if (bean.getSku().equals(newSku.getSku())) {
                    newSku.setQty(newSku.getQty() + 1);
                    newSku.setCodeQty(newSku.getQty());
                    newSku.getRecordList().add(bean);
                    newSku.setTotPrice(newSku.getTotPrice() + bean.getPrice());
                } else {
                    // This branch handles a repeat of an SKU whose group is already closed; the
                    // group is found in list by a linear scan.
                    for (int j = 0; j < list.size(); j++) {
                        if (bean.getSku().equals(list.get(j).getSku())) {
                            list.get(j).setQty(list.get(j).getQty() + 1);
                            list.get(j).setCodeQty(list.get(j).getQty());
                            list.get(j).getRecordList().add(bean);
                            list.get(j).setTotPrice(list.get(j).getTotPrice() + bean.getPrice());
                        }
                    }
                }
            }
            // The open group is appended only at the last code; with no codes the loop never runs
            // and list stays empty.
            if (i == lists.size() - 1) {
                list.add(newSku);
            }
            count++;
            total = total + bean.getPrice();
        }
        JXUtils.mLog("------" + list.size());
        // The adapter is created once over the same list object, and later events only notify it.
        if (adapter == null) {
            adapter = new NewSkuAdapter(list, getActivity());
            mList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows a non-cancellable dialog with the saved bill number. Back presses and outside touches
     * are ignored, so the user must pick one of its two buttons.
     */
    private void showPop(String no) {
        saveDialog = new Dialog(getActivity(), R.style.my_dialog_t);
        final String billNo = no;
        LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.new_dialog, null);
        TextView bill = (TextView) root.findViewById(R.id.bill);
        TextView sure = (TextView) root.findViewById(R.id.sure);
        TextView out = (TextView) root.findViewById(R.id.out_ware);
        bill.setText("订单号：\n" + billNo);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkConst.appManager.finishActivity();
                saveDialog.dismiss();

            }
        });
        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the bill as shared state in NetworkConst for the next screen, then
                // requests its details; handlerMessage closes the progress dialog shown here.
                NetworkConst.Bill = 2;
                BillInfo info = new BillInfo();
                info.setBillNo(billNo);
                info.setWarehouseName(NewTransScanActivity.outWareName);
                info.setWarehouseId(NewTransScanActivity.outWareId);
                info.setCustomerName(NewTransScanActivity.inWareName);
                NetworkConst.billInfo = info;
                PromptManager.showProgressDialog(getActivity(), "加载中");
                mController.sendAsyncMessage(77, billNo);
            }
        });
        saveDialog.setContentView(root);
        Window dialogWindow = saveDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // The width is the screen width less 100 pixels. measure(0, 0) measures the content
        // without constraints, so the window height matches the content's natural height.
        lp.width = (int) getResources().getDisplayMetrics().widthPixels - 100; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        saveDialog.setCanceledOnTouchOutside(false);
        saveDialog.setCancelable(false);
        saveDialog.show();
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Only what 78 is handled, and a null result returns at once.
        if (msg.what == 78) {
            RResult rResult = (RResult) msg.obj;
            if (rResult == null) {
                return;
            }
            if (rResult.getStatus() == 200) {
                try {
                    lists.clear();
                    // Each element becomes a BillDetail with count starting at 0 and the server's
                    // qty stored as saleOutQty. A missing key throws JSONException, which is
                    // logged and skips the navigation.
                    JSONArray array = new JSONArray(rResult.getData());
                    for (int i = 0; i < array.length(); i++) {
                        BillDetail item = new BillDetail();
                        item.setColorName(array.getJSONObject(i).getString("colorName"));
                        item.setSizeName(array.getJSONObject(i).getString("sizeName"));
                        item.setStyleId(array.getJSONObject(i).getString("styleId"));
                        item.setSaleOutQty(array.getJSONObject(i).getInt("qty"));
                        item.setOutQty(array.getJSONObject(i).getInt("outQty"));
                        item.setCount(0);
                        item.setSku(array.getJSONObject(i).getString("sku"));
                        item.setStyleName(array.getJSONObject(i).getString("styleName"));
                        lists.add(item);
                    }
                    // The next screen reads its rows from this shared static field.
                    NetworkConst.conLists = lists;
                    ActivityUtil.start(getActivity(), TransOutWareActivity.class, true);
                } catch (JSONException e) {
                    JXUtils.mLog("获取调拨单详情：" + e.toString());
                }
            } else {
                if (!rResult.getMessage().equals("")) {
                    tip(rResult.getMessage());
                }
            }
            // Closes the progress dialog opened by the dialog's out button.
            PromptManager.closeProgressDialog();
        }
    }
}
