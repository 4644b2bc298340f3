/*
 * Drives the per-SKU page of a sale-out: it lists the bill's detail rows, turns each EventBus
 * batch of scanned codes into per-SKU counts and an exception-code count, and posts the outbound.
 * Clicking the button checks the shared flags on OutWareActivity, opens a progress dialog and asks
 * the controller for message 57. An RResult arriving through handlerMessage as message 58 carries
 * the JSON body that saleOut posts to the outbound endpoint. HTTP callbacks reach the UI only
 * through the Handler. On success each row's outQty grows by its count and OutWareActivity.success
 * is set, which blocks a repeat.
 */
package com.it.jinx.demo.inventory.saleout;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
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

public class OutSkuFragment extends BaseFragment {

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.sale_out)
    TextView mSaleOut;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, which also nulls
     * mList and mSaleOut.
     */
    Unbinder unbinder;
    /**
     * Assigned the same object as NetworkConst.conLists in initUI, so count and outQty changes
     * made here also show wherever that shared list is read.
     */
    private List<BillDetail> list = new ArrayList<>();
    private OutSkuAdapter adapter;
    /**
     * Count of non-empty codes whose status is not 0 in the latest batch. It stays 0 until the
     * first batch arrives, so it blocks nothing before any scan.
     */
    private int ycCount = 0;
    private Dialog saveDialog;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_out_sku, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check lets this run again
        // when the view is re-created after onDestroyView has unregistered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initController();
        initUI();
    }

    @Override
    protected void initUI() {
        list = NetworkConst.conLists;
        adapter = new OutSkuAdapter(list, getActivity(),false,false);
        mList.setAdapter(adapter);
        mSaleOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // success is static and shared with the activity. It stays true after one outbound
                // until the activity's back handling clears it.
                if (OutWareActivity.success) {
                    tip("已出库，请勿重复操作");
                } else {
                    save();
                }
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
        // Order matters: exception codes are rejected before the empty-bill check, and no request
        // or dialog starts if either check fails.
        if (ycCount != 0) {
            tip("存在异常码，无法出库");
            return;
        }
        if (OutWareActivity.isNull) {
            tip("请添加商品");
            return;
        }


        // The progress dialog stays open across both requests. It is closed on a null or non-200
        // reply in handlerMessage or in either saleOut callback.
        PromptManager.showProgressDialog(getActivity(), "出库中");
        // The reply is expected back through handlerMessage as message 58; only then does the
        // outbound POST run.
        mController.sendAsyncMessage(57, NetworkConst.billInfo.getBillNo(), "SALE_OUT");

    }

    @Override
    protected void initController() {
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            case 58:
                RResult result = (RResult) msg.obj;
                if (result == null) {
                    PromptManager.closeProgressDialog();
                    return;
                }
                // Status 200 forwards the reply's data string unchanged as the POST body. Any
                // other status closes the dialog, and the message is shown only if it is
                // non-empty.
                if (result.getStatus() == 200) {
                    saleOut(result.getData());
                } else {
                    PromptManager.closeProgressDialog();
                    if (!result.getMessage().equals("")) {
                        tip(result.getMessage());
                    }
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Runs the same POST as the 58 path, taking the body from msg.obj.
                case 0:
                    saleOut(msg.obj.toString());
                    break;
                // The popup is skipped when the fragment is detached or its view is gone.
                // updateList still adds the counts, and the flag is set either way.
                case 1:
                    if (getActivity() != null && mList != null) {
                        showPop();
                    }
                    updateList();
                    OutWareActivity.success = true;
                    break;
                case 1001:
                    tip(msg.obj.toString());
                    break;
            }
        }
    };

    private void saleOut(String jsonString) {
        JXUtils.mLog(jsonString);
        String url = Net.BASE_URL + "/erpSaleBill/outbound";
        // The dialog is closed in both callbacks, so it never stays open after the POST ends. A
        // non-200 status only sends the message text to show through case 1001.
        MNetHttp.getInstance().postMnRequest(url, jsonString, new HttpListener() {
            @Override
            public void success(Object result) {
                String data = result.toString();
                RResult rResult = JSON.parseObject(data, RResult.class);
                JXUtils.mLog(data);

                PromptManager.closeProgressDialog();
                if (rResult.getStatus() == 200) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = rResult.getMessage();
                    msg.what = 1001;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void fail(String error) {
                PromptManager.closeProgressDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(List<SaveCode> codes) {

        Map<String, Integer> map = new HashMap<>();
        int count = 0;
        ycCount = 0;

        for (int i = 0; i < codes.size(); i++) {


            // Codes that are empty strings are skipped entirely. A non-empty code counts toward
            // its SKU only with status 0; any other status counts toward ycCount.
            if (!codes.get(i).getCode().equals("") && codes.get(i).getStatus() == 0) {
                if (map.containsKey(codes.get(i).getSku())) {
                    count = map.get(codes.get(i).getSku());
                    count++;
                    map.remove(codes.get(i).getSku());
                    map.put(codes.get(i).getSku(), count);
                } else {
                    map.put(codes.get(i).getSku(), 1);
                }
            } else if (!codes.get(i).getCode().equals("")) {
                ycCount++;
            }
        }

        for (int i = 0; i < list.size(); i++) {
            try {
                // A SKU with no entry makes map.get return null, and unboxing it throws. The catch
                // turns that into 0, so in the example the sku2 row gets count 0 and the sku1 row
                // gets 2.
                int qty = map.get(list.get(i).getSku());
                list.get(i).setCount(qty);
            } catch (Exception e) {
                list.get(i).setCount(0);
            }
        }

        // The event can arrive before initUI has made the adapter, so one is built here on demand.
        if (adapter == null) {
            adapter = new OutSkuAdapter(list, getActivity(),false,false);
            mList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showPop() {
        // The popup shows the bill number, and only its sure button closes it because touches
        // outside are ignored.
        saveDialog = new Dialog(getActivity(), R.style.my_dialog_t);

        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sale_out, null);
        TextView bill = layout.findViewById(R.id.bill);
        TextView sure = layout.findViewById(R.id.sure);

        bill.setText("订单号：" + NetworkConst.billInfo.getBillNo());
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialog.dismiss();
            }
        });
        saveDialog.setContentView(layout);
        Window dialogWindow = saveDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        // 设置动画
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        DisplayMetrics d = getResources().getDisplayMetrics();
        // Width is the screen width less 100 pixels. Height is the layout's own measured height,
        // measured with no size limit.
        lp.width = d.widthPixels - 100;

        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // 测量
        layout.measure(w, h);

        // 高度
        lp.height = layout.getMeasuredHeight();

        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);
        saveDialog.setCanceledOnTouchOutside(false);
        saveDialog.show();
    }

    private void updateList() {
        // Adds each row's current scanned count to its outQty. For example, outQty 3 plus count 2
        // gives 5. The count itself is left as it is.
        for (int i = 0; i < list.size(); i++) {
            int old = list.get(i).getOutQty();
            int nowCount = list.get(i).getCount();
            list.get(i).setOutQty(old + nowCount);
        }

        // The totals above are kept even when the view is gone; only the redraw is skipped.
        if (getActivity() == null || mList == null) {
            return;
        }
        // A new adapter is built with its last flag set to true, where initUI and the event
        // handler pass false.
        adapter = new OutSkuAdapter(list, getActivity(),false,true);
        mList.setAdapter(adapter);
    }
}
