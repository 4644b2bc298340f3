/*
 * Runs the SKU tab of a stock-in screen. It shows per-SKU counts taken from scanned codes, and on
 * a button press sends the bill to the server in two steps. EventBus delivers scanned code lists
 * to onGetMessage, which tallies codes per SKU into the shared detail list and counts codes in any
 * other state into ycCount. save checks ycCount and InWareActivity.isNull, then sends request 57
 * to the controller. When handlerMessage gets a what-58 message with status 200, it posts the
 * result's data through saleOut, whose callbacks route through handler. On success the static
 * InWareActivity.success flag blocks further saves, a confirmation dialog appears and each row's
 * inQty grows by its count.
 */
package com.it.jinx.demo.inventory.salein;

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

public class InSkuFragment extends BaseFragment {

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.sale_out)
    TextView mSaleOut;
    Unbinder unbinder;
    private OutSkuAdapter adapter;
    /**
     * initUI replaces this with the list held in NetworkConst.conLists, so counts written here
     * change that shared list's elements.
     */
    private List<BillDetail> list = new ArrayList<>();
    private Dialog saveDialog;
    /**
     * Number of non-empty codes whose status is not 2 in the latest scan list; any nonzero value
     * blocks save.
     */
    private int ycCount = 0;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_in_sku, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The check stops the fragment from registering twice if this runs again before
        // onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initController();
        initUI();
    }

    @Override
    protected void initUI() {
        // This is the same list object rather than a copy, so the adapter and onGetMessage both
        // work on NetworkConst's entries.
        list = NetworkConst.conLists;
        adapter = new OutSkuAdapter(list, getActivity(), true, false);
        mList.setAdapter(adapter);
        mSaleOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a stock-in has succeeded, the flag stays set until InWareActivity clears it
                // on leaving the screen, so another press only shows a tip.
                if (InWareActivity.success) {
                    tip("已入库，请勿重复操作");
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
        // Abnormal codes are checked first, then an empty scan as reported by
        // InWareActivity.isNull, and only then does the progress dialog open. The dialog stays
        // open until handlerMessage or saleOut's callbacks close it.
        if (ycCount != 0) {
            tip("存在异常码，无法入库");
        } else {
            if (InWareActivity.isNull) {
                tip("请添加商品");
            } else {
                //上传服务器
                PromptManager.showProgressDialog(getActivity(), "入库中");
                // The controller gets the bill number and the type string; initController set this
                // fragment as its listener.
                mController.sendAsyncMessage(57, NetworkConst.billInfo.getBillNo(), "SALE_IN");
            }
        }
    }

    @Override
    protected void initController() {
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Only what == 58 is handled here. A null result only closes the progress dialog.
        if (msg.what == 58) {
            RResult result = (RResult) msg.obj;
            if (result == null) {
                PromptManager.closeProgressDialog();
                return;
            }
            // On status 200 the dialog stays open, because saleOut closes it when its own request
            // ends.
            if (result.getStatus() == 200) {//请求的数据成功
                saleOut(result.getData());
            } else {
                PromptManager.closeProgressDialog();
                // An empty message skips the tip, so a failure can close the dialog without any
                // text.
                if (!result.getMessage().equals("")) {
                    tip(result.getMessage());
                }
            }
        }
    }

    private void saleOut(String con) {
        // Posts con unchanged as the request body, and parses the response text into RResult
        // whatever its status.
        String url = Net.BASE_URL + "/erpSaleBill/inbound";
        // Both callbacks post to handler instead of touching views directly, so the UI work runs
        // on handler's thread.
        MNetHttp.getInstance().postMnRequest(url, con, new HttpListener() {
            @Override
            public void success(Object result) {
                RResult R = JSON.parseObject(result.toString(), RResult.class);
                PromptManager.closeProgressDialog();
                // Status 200 sends what 1 to handler; any other status sends what 1001 with the
                // server's message as the tip text.
                if (R.getStatus() == 200) {
                    //SaleOut Success
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    //SaleOut Fail
                    Message message = new Message();
                    message.obj = R.getMessage();
                    message.what = 1001;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void fail(String msg) {
                // A network failure closes the dialog and shows a tip.
                PromptManager.closeProgressDialog();
                Message message = new Message();
                message.obj = "入库失败";
                message.what = 1001;
                handler.sendMessage(message);
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 marks success, 1001 shows msg.obj as a tip, and 0 posts msg.obj's text
            // through saleOut.
            switch (msg.what) {
                case 0:
                    //上传服务器
                    saleOut(msg.obj.toString());
                    break;
                case 1:
                    InWareActivity.success = true;
                    // The dialog needs an attached activity and bound views. updateList still
                    // runs, so the quantities are added even when the fragment is detached.
                    if (getActivity() != null && mList != null) {
                        showPop();
                    }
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(List<SaveCode> con) {
        Map<String, Integer> map = new HashMap<>();
        ycCount = 0;
        // getCode().equals is called on every entry, so each SaveCode needs a non-null code.
        for (int i = 0; i < con.size(); i++) {
            if (!con.get(i).getCode().equals("") && con.get(i).getStatus() == 2) {
                // remove then put just replaces the old total with count+1.
                if (map.containsKey(con.get(i).getSku())) {
                    int count = map.get(con.get(i).getSku()) + 1;
                    map.remove(con.get(i).getSku());
                    map.put(con.get(i).getSku(), count);
                } else {
                    map.put(con.get(i).getSku(), 1);
                }
            } else if (!con.get(i).getCode().equals("")) {
                ycCount++;
            }
        }

        for (int i = 0; i < list.size(); i++) {
            try {
                // For a SKU missing from map, get returns null and unboxing it throws, so the
                // catch sets that row's count to 0. With the example above, a row for SKU D gets
                // 0.
                int s = map.get(list.get(i).getSku());
                list.get(i).setCount(s);
            } catch (Exception e) {
                list.get(i).setCount(0);
            }
        }

        // The event can arrive before initUI has made the adapter, so one is built here in that
        // case.
        if (adapter == null) {
            adapter = new OutSkuAdapter(list, getActivity(), true, false);
            mList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    private void showPop() {
        // A new dialog is built on every success; only the sure button closes it, since touches
        // outside are ignored.
        saveDialog = new Dialog(getActivity(), R.style.my_dialog_t);
        //填充窗口的内容。第二个参数是ViewGroup类型的，所以第一个view其实是个布局xml
        @SuppressLint("InflateParams") LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sale_in, null);
        TextView bill = view.findViewById(R.id.bill);
        TextView sure = view.findViewById(R.id.sure);
        bill.setText("订单号：" + NetworkConst.billInfo.getBillNo());
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
        //将内容添加到窗口
        saveDialog.setContentView(view);
        Window dialogWindow = saveDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        //设置窗口的属性（弹出的动画效果）
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        //获取布局的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // Width is the screen width less 100 pixels.
        lp.width = getResources().getDisplayMetrics().widthPixels - 100; // 窗口宽度，根据屏幕宽度适配
        // Measuring with 0, the unspecified spec with no size, gives the layout's natural height,
        // which is then used for the window.
        view.measure(0, 0);
        //设置窗口的高度
        lp.height = view.getMeasuredHeight(); // 窗口高度
        lp.alpha = 9; // 布局的透明度
        dialogWindow.setAttributes(lp);
        saveDialog.setCanceledOnTouchOutside(false);
        saveDialog.show();
    }

    private void updateList() {
        // Adds each row's scanned count into its inQty; the adapter is then rebuilt only if the
        // views still exist.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setInQty(list.get(i).getInQty() + list.get(i).getCount());
        }
        if (getActivity() == null || mList == null) {
            return;
        }
        // A new adapter with true as its last argument replaces the old one instead of a
        // notifyDataSetChanged call.
        adapter = new OutSkuAdapter(list, getActivity(), true, true);
        mList.setAdapter(adapter);
    }
}
