/*
 * Lists the SKUs of the current bill with their scanned counts and submits the inbound save. Scan
 * results arrive over EventBus as SaveCode lists and are counted per SKU into the shared
 * NetworkConst.conLists rows. Saving sends message 71 with the bill number, and when what 72
 * reaches handlerMessage its string is posted to the sweepInbound URL. The HTTP callback posts
 * what 1 or 1001 to the fragment's own Handler. On success that handler sets
 * PickInWareActivity.success, shows a confirmation dialog and adds counts to in-quantities.
 */
package com.it.jinx.demo.inventory.pickin;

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

public class PickInSkuFragment extends BaseFragment {

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.sale_out)
    TextView mSaleOut;

    private OutSkuAdapter adapter;
    private List<BillDetail> list = new ArrayList<>();
    Unbinder unbinder;
    /**
     * save refuses to submit while this is nonzero.
     */
    private int ycCount = 0;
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
                    // success is set before the null check, so a repeat save stays blocked even if
                    // the views are gone.
                    PickInWareActivity.success = true;
                    if (getActivity() == null || mList == null) {
                        break;
                    }
                    showPop();
                    updateList();
                    break;
                case 1001:
                    tip(msg.obj.toString());
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_in_sku, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is checked first so that running onActivityCreated again cannot register
        // twice. onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initController();
        initUI();
    }

    @Override
    protected void initUI() {
        // This is the shared NetworkConst.conLists object itself, so count and inQty changes made
        // here are seen by every holder of that list.
        list = NetworkConst.conLists;
        adapter = new OutSkuAdapter(list, getActivity(), true, false);
        mList.setAdapter(adapter);
        mSaleOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PickInWareActivity.success) {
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
        if (ycCount != 0) {
            tip("存在异常码，无法入库");
        } else if (PickInWareActivity.isNull) {
            tip("请添加商品");
        } else {
            PromptManager.showProgressDialog(getActivity(), "入库中");
            // The bill number comes from NetworkConst.billInfo, which is set when the bill is
            // opened from the list screen.
            mController.sendAsyncMessage(71, NetworkConst.billInfo.getBillNo());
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
        switch (msg.what) {
            case 72://保存
                saleOut((String) msg.obj);
                break;
        }
    }

    private void saleOut(String json) {
        String url = Net.BASE_URL + "/erpPurorderRecord/sweepInbound";
        MNetHttp.getInstance().postMnRequest(url, json, new HttpListener() {
            @Override
            public void success(Object json) {
                RResult re = JSON.parseObject(json.toString(), RResult.class);
                PromptManager.closeProgressDialog();
                if (re.getStatus() == 200) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.obj = re.getMessage();
                    message.what = 1001;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void fail(String error) {
                // On failure the dialog closes with a tip, and success stays false, so saving can
                // be tried again.
                PromptManager.closeProgressDialog();
                Message message = new Message();
                message.obj = "入库失败";
                message.what = 1001;
                handler.sendMessage(message);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(List<SaveCode> message) {
        // Entries whose code is empty are not counted; each other entry adds one to its SKU. For
        // example, codes for SKUs A, A and B give A=2 and B=1.
        Map<String, Integer> mp = new HashMap<>();
        for (int i = 0; i < message.size(); i++) {
            if (!message.get(i).getCode().equals("")) {
                if (mp.containsKey(message.get(i).getSku())) {
                    int count = mp.get(message.get(i).getSku());
                    count += 1;
                    mp.remove(message.get(i).getSku());
                    mp.put(message.get(i).getSku(), count);
                } else {
                    mp.put(message.get(i).getSku(), 1);
                }
            }
        }
        //扫码量和购量对应
        for (int i = 0; i < list.size(); i++) {
            try {
                // For a SKU that was never scanned, mp.get returns null and unboxing it throws, so
                // the catch sets that row's count to 0.
                int count = mp.get(list.get(i).getSku());
                list.get(i).setCount(count);
            } catch (Exception e) {
                list.get(i).setCount(0);
            }
        }
        if (adapter == null) {
            adapter = new OutSkuAdapter(list, getActivity(), true, false);
            mList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("InflateParams")
    private void showPop() {
        //初始化对话框
        saveDialog = new Dialog(getActivity(), R.style.my_dialog_t);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout dialogView = (LinearLayout) inflater.inflate(
                R.layout.sale_in, null);
        TextView bill = (TextView) dialogView.findViewById(R.id.bill);
        TextView sure = (TextView) dialogView.findViewById(R.id.sure);
        bill.setText("订单号：" + NetworkConst.billInfo.getBillNo());
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
        saveDialog.setContentView(dialogView);
        Window window = saveDialog.getWindow();
        // 设置显示动画
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;
        // The dialog is the screen width minus 100 px wide. measure(0, 0) passes unspecified
        // specs, so the height is the layout's natural height.
        wl.width = getResources().getDisplayMetrics().widthPixels - 100;
        int viewWidth = 0;
        int viewHeight = 0;
        dialogView.measure(viewWidth, viewHeight);
        viewHeight = dialogView.getMeasuredHeight();
        wl.height = viewHeight;
        wl.alpha = 9f;
        window.setAttributes(wl);
        // The dialog can only be closed with the sure button.
        saveDialog.setCanceledOnTouchOutside(false);
        saveDialog.show();
    }

    private void updateList() {
        for (int i = 0; i < list.size(); i++) {
            // Adds each row's scanned count to its in-quantity; for example, inQty 5 with count 3
            // becomes 8. A new adapter with its last flag set to true then replaces the old one.
            list.get(i).setInQty(list.get(i).getInQty() + list.get(i).getCount());
        }
        adapter = new OutSkuAdapter(list, getActivity(), true, true);
        mList.setAdapter(adapter);
    }
}
