/*
 * Shows the per-SKU rows of the current transfer bill and carries out the stock-in when its button
 * is tapped. Scan results arrive as EventBus lists of SaveCode: they set each row's count and code
 * list and count the abnormal codes. Tapping the button asks the controller for the bill's
 * records, which come back through handlerMessage. Those records are filtered to the scanned codes
 * and posted to the server, and the reply is routed through the handler to mark success, show the
 * confirmation dialog and add the counts to each row's stocked-in quantity. The shared static
 * flags on TransInWareActivity gate repeated or empty submissions.
 */
package com.it.jinx.demo.inventory.transin;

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
import org.json.JSONArray;
import org.json.JSONException;

public class TransInSkuFragment extends BaseFragment {

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.sale_out)
    TextView mSaleOut;
    Unbinder unbinder;

    /**
     * Starts empty but is replaced in initUI by the shared NetworkConst.conLists, so every change
     * made here is made to that shared list.
     */
    private List<BillDetail> list = new ArrayList<>();
    /**
     * Number of non-empty scanned codes whose status is not 0 in the latest scan event; save
     * refuses to proceed while it is non-zero.
     */
    private int ycCount = 0;
    private OutSkuAdapter adapter;
    /**
     * Rebuilt from each server reply to message 78 and then trimmed down to the codes that were
     * actually scanned.
     */
    private List<TransInBean> listIn = new ArrayList<>();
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
                    // Setting the static flag blocks another submission from the button and makes
                    // back navigation return to MainActivity.
                    TransInWareActivity.success = true;
                    // The dialog needs an attached activity and bound views, but updateList below
                    // still runs so the counts are added even when detached.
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
        // The check keeps a second onActivityCreated from registering twice; scan events arrive
        // only until onDestroyView unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initController();
        initUI();
    }

    @Override
    protected void initUI() {
        list = NetworkConst.conLists;
        adapter = new OutSkuAdapter(list, getActivity(), true, false);
        mList.setAdapter(adapter);
        mSaleOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful stock-in the button only shows a prompt, so the same bill is
                // not submitted twice.
                if (TransInWareActivity.success) {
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
        // The checks run in order: any abnormal code blocks first, then the isNull flag that
        // TransInWareActivity sets when its scanned count is 0.
        if (ycCount != 0) {
            tip("存在异常码，无法入库");
        } else if (TransInWareActivity.isNull) {
            tip("请添加商品");
        } else {
            PromptManager.showProgressDialog(getActivity(), "入库中");
            // The progress dialog opened above is closed later in handlerMessage or in the saleOut
            // callbacks.
            mController.sendAsyncMessage(77, NetworkConst.billInfo.getBillNo());
        }
    }


    @Override
    protected void initController() {
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        // The controller reports back to this fragment as its listener, which is how message 78
        // reaches handlerMessage.
        mController.setDb(NetworkConst.kjdb);
    }

    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            case 78:
                // A null result only closes the progress dialog and shows no prompt.
                RResult result = (RResult) msg.obj;
                if (result == null) {
                    PromptManager.closeProgressDialog();
                    return;
                }
                if (result.getStatus() == 200) {
                    listIn.clear();
                    try {
                        // If parsing fails partway, the error is logged and the beans added before
                        // the failure are still compared and posted.
                        JSONArray jsonArray = new JSONArray(result.getData());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TransInBean bill = JSON.parseObject(jsonArray.getJSONObject(i).toString(), TransInBean.class);
                            listIn.add(bill);
                        }
                    } catch (JSONException e) {
                        JXUtils.mLog("调拨单转化===" + e.toString());
                    }

                    //数据比对
                    for (int i = 0; i < listIn.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            // Only beans whose SKU matches a row are trimmed; a bean with no
                            // matching row keeps all of its records.
                            if (listIn.get(i).getSku().equals(list.get(j).getSku())) {
                                for (int k = 0; k < listIn.get(i).getRecordList().size(); k++) {
                                    if (!list.get(j).getCodes().contains(listIn.get(i).getRecordList().get(k).getCode())) {
                                        // Removing shifts the next record into index k, so k is
                                        // stepped back to check it. With records X, Y, Z and
                                        // scanned codes X and Z, Y is removed at k=1, then k
                                        // returns to 1 and Z is checked.
                                        listIn.get(i).getRecordList().remove(k);
                                        k--;
                                    }
                                }
                            }
                        }
                    }
                    JXUtils.mLog(JSON.toJSON(listIn).toString());
                    saleOut(JSON.toJSON(listIn).toString());
                } else {
                    // An empty server message shows no prompt, but the progress dialog is closed
                    // either way.
                    if (!result.getMessage().equals("")) {
                        tip(result.getMessage());
                    }
                    PromptManager.closeProgressDialog();
                }
                break;
        }
    }


    /**
     * Posts the JSON body to sweepInStock. Results go through handler rather than touching views
     * here. On fail the progress dialog is closed and a prompt is shown.
     */
    private void saleOut(String s) {
        String path = Net.BASE_URL + "/erpTransferBill/sweepInStock";
        MNetHttp.getInstance().postMnRequest(path, s, new HttpListener() {
            @Override
            public void success(Object object) {
                RResult rResult = JSON.parseObject(object.toString(), RResult.class);
                PromptManager.closeProgressDialog();
                if (rResult.getStatus() == 200) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.obj = rResult.getMessage();
                    message.what = 1001;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void fail(String message) {
                PromptManager.closeProgressDialog();
                Message m = new Message();
                m.obj = "入库失败";
                m.what = 1001;
                handler.sendMessage(m);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(List<SaveCode> s) {
        // Counts codes per SKU, but only non-empty codes with status 0. For the codes A(sku1, 0),
        // B(sku1, 0), C(sku2, 1) and an empty one, the map is {sku1: 2} and ycCount is 1, and the
        // empty code counts for nothing.
        Map<String, Integer> map = new HashMap<String, Integer>();
        ycCount = 0;
        for (int i = 0; i < s.size(); i++) {
            if (!s.get(i).getCode().equals("") && s.get(i).getStatus() == 0) {
                if (map.containsKey(s.get(i).getSku())) {
                    int n = map.get(s.get(i).getSku()) + 1;
                    map.remove(s.get(i).getSku());
                    map.put(s.get(i).getSku(), n);
                } else {
                    map.put(s.get(i).getSku(), 1);
                }
            } else if (!s.get(i).getCode().equals("")) {
                ycCount++;
            }
        }
        for (int i = 0; i < list.size(); i++) {
            try {
                // map.get is null for a SKU with no counted code. Unboxing it throws, and the
                // catch sets that row to 0 and clears its codes too.
                int count = map.get(list.get(i).getSku());
                list.get(i).setCount(count);
                list.get(i).getCodes().clear();
            } catch (Exception e) {
                list.get(i).setCount(0);
                list.get(i).getCodes().clear();

            }
        }

        // Every scanned code, including abnormal and empty ones, is added to each row with the
        // same SKU, because the codes were cleared just above.
        for (int i = 0; i < s.size(); i++) {
            for (int j = 0; j < list.size(); j++) {
                if (list.get(j).getSku().equals(s.get(i).getSku()))
                    list.get(j).getCodes().add(s.get(i).getCode());
            }
        }

        // adapter can be null if an event arrives before initUI has run; otherwise the existing
        // adapter is refreshed in place.
        if (adapter == null) {
            adapter = new OutSkuAdapter(list, getActivity(), true, false);
            mList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    private void showPop() {
        saveDialog = new Dialog(getActivity(), R.style.my_dialog_t);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sale_in, null);
        TextView bill = (TextView) layout.findViewById(R.id.bill);
        TextView sure = (TextView) layout.findViewById(R.id.sure);
        bill.setText("订单号：" + NetworkConst.billInfo.getBillNo());
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
        saveDialog.setContentView(layout);


        Window dialogWindow = saveDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标

        lp.y = 0; // 新位置Y坐标

        // The dialog is 100 px narrower than the screen, and measure(0, 0) uses an unspecified
        // spec so the height is the layout's natural height.
        lp.width = getResources().getDisplayMetrics().widthPixels - 100; // 宽度
        layout.measure(0, 0);
        lp.height = layout.getMeasuredHeight();

        lp.alpha = 9.0f; // 透明度

        dialogWindow.setAttributes(lp);
        // Taps outside the dialog do not close it; the sure button dismisses it.
        saveDialog.setCanceledOnTouchOutside(false);
        saveDialog.show();
    }

    /**
     * Adds this scan's count to each row's stocked-in quantity, so a row with inQty 5 and count 3
     * becomes 8. The adapter is then rebuilt with its last flag set to true.
     */
    private void updateList() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setInQty(list.get(i).getInQty() + list.get(i).getCount());
        }
        // The data is updated even when detached, so this check only skips the view refresh.
        if (getActivity() == null || mList == null) {
            return;
        }
        adapter = new OutSkuAdapter(list, getActivity(), true, true);
        mList.setAdapter(adapter);
    }

}
