/*
 * Shows the current bill's product lines with their scanned counts and sends the stock-out
 * request. Scanned codes arrive as EventBus lists in onGetMessage, which counts valid codes per
 * SKU into each BillDetail and counts abnormal codes in ycCount. The out button checks ycCount and
 * PickOutWareActivity's flags, then asks the controller. A status-200 reply in handlerMessage
 * passes its data to saleOut, which posts it over HTTP. The HTTP result comes back through
 * handler, where success sets PickOutWareActivity.success, shows a confirmation dialog and adds
 * the counts into each line's out quantity.
 */
package com.it.jinx.demo.inventory.pickout;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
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
import com.it.jinx.demo.adapter.OutSkuAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.model.BillDetail;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.SaveCode;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.http.HttpListener;
import com.it.jinx.demo.utils.http.MNetHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * “拣货出库”详情页面，商品条码
 */

public class PickOutSkuFragment extends BaseFragment {
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.sale_out)
    TextView mSaleOut;
    Unbinder unbinder;
    /**
     * initUI replaces this with NetworkConst.conLists itself, so count and quantity changes made
     * here are visible through that shared list.
     */
    private List<BillDetail> list = new ArrayList<>();
    /**
     * Number of non-empty codes with a non-zero status in the last event; save refuses to proceed
     * while it is not 0.
     */
    private int ycCount = 0;
    private OutSkuAdapter adapter;
    private Dialog saveDialog;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    saleOut(msg.obj.toString());
                    break;
                case 1:
                    PickOutWareActivity.success = true;
                    showPop();
                    updateList();
                    break;
                case 1001:
                    tip(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_out_sku, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers only when not yet registered, since EventBus rejects a second registration of
        // the same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initController();
        initUI();
    }

    @Override
    protected void initUI() {
        list = NetworkConst.conLists;
        adapter = new OutSkuAdapter(list, getActivity(), false, false);
        mList.setAdapter(adapter);
        mSaleOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PickOutWareActivity.success is static and set by the success path in handler, so
                // once a bill is out, further taps only show a tip.
                if (PickOutWareActivity.success) {
                    tip("已出库，请勿重复操作");
                    return;
                }
                save();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    private void save() {
        // Checks in order: abnormal codes first, then whether PickOutWareActivity reports no
        // goods; the dialog is shown only when both pass.
        if (ycCount != 0) {
            tip("存在异常码，无法出库");
            return;
        }
        if (PickOutWareActivity.isNull) {
            tip("请添加商品");
            return;
        }
        PromptManager.showProgressDialog(getActivity(), "出库中");
        // The bill number comes from NetworkConst.billInfo, set when a row was picked in
        // PickOutListActivity. The dialog stays open until handlerMessage or saleOut closes it.
        mController.sendAsyncMessage(67, NetworkConst.billInfo.getBillNo(), false);
    }

    @Override
    protected void initController() {
        mController = new InventoryController();
        //设置监听器
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    @Override
    protected void handlerMessage(Message msg) {
        if (msg.what == 68) {
            // Here msg.obj is already an RResult object. When it is null, the method returns early
            // and leaves the progress dialog open.
            RResult newResult = (RResult) msg.obj;
            if (null == newResult) {
                return;
            }
            if (newResult.getStatus() == 200) {
                JXUtils.mLog("---" + newResult.getData());
                // The progress dialog is left open; saleOut's HTTP callbacks close it.
                saleOut(newResult.getData());
            } else {
                // An empty server message is not shown, but the dialog is closed in either case.
                if (!newResult.getMessage().equals(""))
                    tip(newResult.getMessage());
                PromptManager.closeProgressDialog();
            }
        }
    }

    private void saleOut(String data) {
        // Both outcomes close the progress dialog opened in save. A failure shows its message.
        String url = Net.BASE_URL + "/erpPickoutBill/sweepOutStock";
        MNetHttp.getInstance().postMnRequest(url, data, new HttpListener() {
            @Override
            public void success(Object o) {
                String s = o.toString();
                JXUtils.mLog(s);
                RResult result = JSON.parseObject(s, RResult.class);
                PromptManager.closeProgressDialog();
                if (result.getStatus() == 200) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = result.getMessage();
                    msg.what = 1001;
                    handler.sendMessage(msg);
                }

            }

            @Override
            public void fail(String msg) {
                PromptManager.closeProgressDialog();
                handler.sendMessage(handler.obtainMessage(1001, String.valueOf(msg)));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(List<SaveCode> msg) {
        Map<String, Integer> skuCount = new HashMap<>();
        // Counts are rebuilt from scratch on every event, so each list of codes replaces the
        // previous totals.
        ycCount = 0;
        for (int i = 0; i < msg.size(); i++) {
            // Example: codes (A, sku1, status 0), (B, sku1, status 0), (C, sku2, status 1) and one
            // empty code give sku1 = 2 and ycCount = 1, and the empty code is ignored.
            if (!msg.get(i).getCode().equals("") && msg.get(i).getStatus() == 0) {
                if (skuCount.containsKey(msg.get(i).getSku())) {
                    int count = skuCount.get(msg.get(i).getSku()) + 1;
                    skuCount.remove(msg.get(i).getSku());
                    skuCount.put(msg.get(i).getSku(), count);
                } else {
                    skuCount.put(msg.get(i).getSku(), 1);
                }
            } else if (!msg.get(i).getCode().equals("")) {
                ycCount++;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            try {
                // A SKU with no valid codes has no map entry, and unboxing the null throws. The
                // catch turns that into a count of 0.
                int count = skuCount.get(list.get(i).getSku());
                list.get(i).setCount(count);
            } catch (Exception e) {
                list.get(i).setCount(0);
            }
        }
        if (null == adapter) {
            adapter = new OutSkuAdapter(list, getActivity(), false, false);
            mList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 出库成功弹框
     */
    private void showPop() {
        // Builds the success dialog that shows the bill number; its sure button dismisses it.
        saveDialog = new Dialog(getActivity(), R.style.my_dialog_t);
        LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sale_out, null);
        TextView bill = (TextView) root.findViewById(R.id.bill);
        TextView sure = (TextView) root.findViewById(R.id.sure);
        bill.setText("订单号：" + NetworkConst.billInfo.getBillNo());
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialog.dismiss();
            }
        });
        saveDialog.setContentView(root);
        Window dialogWindow = saveDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The width is the screen width minus 100 pixels, in pixels as widthPixels gives it.
        lp.width = screenWidth - 100;
        // measure(0, 0) passes unspecified measure specs, so the measured height is the layout's
        // natural height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        // Touches outside the dialog do not close it.
        saveDialog.setCanceledOnTouchOutside(false);
        saveDialog.show();
    }

    /**
     * 更新列表
     */
    private void updateList() {
        for (int i = 0; i < list.size(); i++) {
            // Adds the scanned count into the out quantity: outQty 5 with count 3 becomes 8.
            list.get(i).setOutQty(list.get(i).getOutQty() + list.get(i).getCount());
        }
        // A new adapter is set with its last flag true, replacing the one made in initUI.
        adapter = new OutSkuAdapter(list, getActivity(), false, true);
        mList.setAdapter(adapter);
    }
}
