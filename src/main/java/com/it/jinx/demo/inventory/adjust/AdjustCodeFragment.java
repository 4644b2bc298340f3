/*
 * Holds the scanned codes of one box for a stock adjustment, marks the exception rows and submits
 * the codes to the server. A String event with a JSON array is parsed by setList into SaveCode
 * rows, and yc counts the exception rows. isIn is read from OutBoxActivity in onActivityCreated.
 * It decides which inStock status counts as an exception: 1 when isIn is true, 0 when it is false.
 * Removing one row (DoCode event), clearing the exception rows, a parse error and a successful
 * save all change the list. Each change ends by posting a BoxNum with id 2 and the totals,
 * followed by a BoxSku that carries the list. The save button posts the codes, and the server
 * reply goes through handler, which shows a tip or the bill number dialog.
 */
package com.it.jinx.demo.inventory.adjust;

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
import com.it.jinx.demo.adapter.AdjustCodeAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.saleout.OutBoxActivity;
import com.it.jinx.demo.model.BoxNum;
import com.it.jinx.demo.model.BoxSku;
import com.it.jinx.demo.model.DoCode;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.SaveCode;
import com.it.jinx.demo.model.UpCode;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.http.HttpListener;
import com.it.jinx.demo.utils.http.MNetHttp;
import com.it.jinx.demo.view.iOSAlertDialog;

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

public class AdjustCodeFragment extends BaseFragment {
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.clean)
    TextView mClean;
    Unbinder unbinder;

    private AdjustCodeAdapter adapter;
    /**
     * When true, a status of 1 marks an exception row. When false, a status of 0 does.
     */
    private boolean isIn = false;
    private List<SaveCode> list = new ArrayList<>();


    /**
     * Number of exception rows in list. setList, the DoCode handler, cleanYc and cleanAll keep it
     * in step with the list.
     */
    private int yc = 0;
    private JSONArray arrays;
    /**
     * Kept in a field so that the dialog's sure button can dismiss it.
     */
    private Dialog saveDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adjust_code, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // isIn is copied only here, so a String event handled before this runs uses the default
        // false.
        isIn = OutBoxActivity.isIn;
        initUI();
    }

    @Override
    protected void initUI() {
        //清空异常码
        mClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exception rows are removed only when the user confirms. Cancel does nothing.
                new iOSAlertDialog(getActivity()).builder().setTitle("提示").setMsg("您确定选择清空异常码吗？")
                        .setCancelable(false).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cleanYc();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });
        //保存调整的单
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fragment only reads OutBoxActivity.cleanYC. While it is false, saving is
                // refused and no dialog opens.
                if (!OutBoxActivity.cleanYC) {
                    tip("存在异常码，无法调整");
                    return;
                }
                //确认调整
                new iOSAlertDialog(getActivity()).builder().setTitle("提示").setMsg("您确认调整吗？")
                        .setCancelable(false).setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveCode();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });
    }

    /**
     * Replaces the whole list with the parsed array. Every element needs all of the listed keys,
     * with inStock as an int. On a JSONException the list is left empty, and the adapter and events
     * are updated to match.
     */
    private void setList(String list1) {
        try {
            // The list and the count are reset first, so a new message replaces the earlier
            // content instead of adding to it.
            list.clear();
            yc = 0;
            arrays = new JSONArray(list1);
            for (int i = 0; i < arrays.length(); i++) {
                final SaveCode saveCode = new SaveCode();
                saveCode.setCode(arrays.getJSONObject(i).getString("code"));
                saveCode.setCodeInfo(arrays.getJSONObject(i).getString("remark"));
                saveCode.setColorName(arrays.getJSONObject(i).getString("colorName"));
                saveCode.setSizeName(arrays.getJSONObject(i).getString("sizeName"));
                saveCode.setStyleId(arrays.getJSONObject(i).getString("styleId"));
                saveCode.setStyleName(arrays.getJSONObject(i).getString("styleName"));
                saveCode.setWarehouseName(arrays.getJSONObject(i).getString("warehouseName"));
                saveCode.setSku(arrays.getJSONObject(i).getString("sku"));
                // inStock becomes the row status, which the exception check and the adapter read.
                saveCode.setStatus(arrays.getJSONObject(i).getInt("inStock"));

                // For example, statuses [1, 0, 1] give yc = 2 when isIn is true and yc = 1 when it
                // is false.
                if (isIn) {
                    if (saveCode.getStatus() == 1) {
                        yc++;
                    }
                } else {
                    if (saveCode.getStatus() == 0) {
                        yc++;
                    }
                }
                list.add(saveCode);
            }


            // A new adapter is built on each parse, which also passes the current isIn.
            adapter = new AdjustCodeAdapter(list, getActivity(), isIn);
            mList.setAdapter(adapter);

            // zs is the row count, sku is the number of distinct SKUs, ks is the number of
            // distinct styleIds and yc is the number of exception rows. For example, rows with
            // SKUs A, A, B of one style give 3, 2, 1.
            BoxNum num = new BoxNum();
            num.setId(2);
            num.setZs(list.size());
            num.setSku(findSkuCount(list));
            num.setKs(findStyleCount(list));
            num.setYc(yc);
            EventBus.getDefault().post(num);

            // AdjustBoxSkuFragment subscribes to BoxSku and rebuilds its per-SKU counts from this
            // list.
            BoxSku sku=new BoxSku();
            sku.setListEpc(list);
            EventBus.getDefault().post(sku);

        } catch (JSONException e) {
            JXUtils.mLog("==" + e.toString());
            cleanAll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing before the views are unbound keeps later events from touching mList or the
        // adapter.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String message) {
        setList(message);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DoCode code) {
        // The event's id is used as a position in list. yc is lowered only if the removed row was
        // an exception under the current isIn rule.
        SaveCode code1 = list.get(code.getId());
        if (isIn) {
            if (code1.getStatus() == 1) {
                yc--;
            }
        } else {
            if (code1.getStatus() == 0) {
                yc--;
            }
        }
        list.remove(code1);
        adapter.notifyDataSetChanged();

        BoxNum num = new BoxNum();
        num.setId(2);
        num.setZs(list.size());
        num.setSku(findSkuCount(list));
        num.setKs(findStyleCount(list));
        num.setYc(yc);
        EventBus.getDefault().post(num);

        BoxSku sku=new BoxSku();
        sku.setListEpc(list);
        EventBus.getDefault().post(sku);
    }

    /**
     * Removes every exception row and then rebuilds the adapter and the totals.
     */
    private void cleanYc() {
        for (int i = 0; i < list.size(); i++) {
            if (isIn) {
                if (list.get(i).getStatus() == 1) {
                    list.remove(i);
                    // Stepping i back makes the loop check the element that moved into position i.
                    // For isIn true with statuses [1, 1, 0], both 1s are removed and [0] is left.
                    i--;
                }
            } else {
                if (list.get(i).getStatus() == 0) {
                    list.remove(i);
                    i--;
                }
            }
        }
        adapter = new AdjustCodeAdapter(list, getActivity(), isIn);
        mList.setAdapter(adapter);
        // No exception rows are left, so both the count and the posted yc are 0.
        yc = 0;

        BoxNum num = new BoxNum();
        num.setId(2);
        num.setZs(list.size());
        num.setSku(findSkuCount(list));
        num.setKs(findStyleCount(list));
        num.setYc(0);
        EventBus.getDefault().post(num);

        BoxSku sku=new BoxSku();
        sku.setListEpc(list);
        EventBus.getDefault().post(sku);
    }

    private void saveCode() {
        // An empty list shows a tip and sends nothing.
        if (list.size() == 0) {
            tip("请添加商品");
            return;
        }

        PromptManager.showProgressDialogC(getActivity(), "调整中");
        // The request carries only the code strings, in list order.
        List<String> array = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            array.add(list.get(i).getCode());
        }


        UpCode upCode = new UpCode();
        upCode.setCodes(array);
        // The bill's warehouse id is sent only when isIn is true.
        if (isIn) {
            upCode.setWarehouseId(NetworkConst.billInfo.getWarehouseId());
        }
        MNetHttp.getInstance().postMnRequest(Net.BASE_URL + "/stockModifyBill/saveOrUpdate",
                JSON.toJSONString(upCode), new HttpListener() {
                    @Override
                    public void success(Object obj) {
                        // The progress dialog closes on success and on failure. The outcome goes
                        // to handler as what 1 with the data when status is 200, or as what 0 with
                        // a message otherwise.
                        RResult result = JSON.parseObject(obj.toString(), RResult.class);
                        PromptManager.closeProgressDialog();
                        if (result.getStatus() == 200) {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = result.getData();
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 0;
                            message.obj = result.getMessage();
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void fail(String e) {
                        PromptManager.closeProgressDialog();
                        Message message = new Message();
                        message.what = 0;
                        message.obj = String.valueOf(e);
                        handler.sendMessage(message);
                    }
                });
    }


    /**
     * 计算SKU
     */
    private int findSkuCount(List<SaveCode> skus) {
        // Counts distinct SKU values through a set, so duplicates count once. For SKUs A, A, B the
        // result is 2. If the loop throws, the error is logged and 0 is returned.
        Set<String> skuList = new HashSet<>();
        try {
            for (SaveCode sku : skus) {
                skuList.add(sku.getSku());
            }
            return skuList.size();
        } catch (Exception e) {
            JXUtils.mLog("Message", "findSkuCount :" + e.getMessage());
            return 0;
        }

    }

    /**
     * 计算款数
     */
    private int findStyleCount(List<SaveCode> skus) {
        // Same as findSkuCount, but it counts distinct styleId values.
        Set<String> skuList = new HashSet<>();
        try {
            for (SaveCode sku : skus) {
                skuList.add(sku.getStyleId());
            }
            return skuList.size();

        } catch (Exception e) {
            JXUtils.mLog("Message", "findStyleCount :" + e.getMessage());
            return 0;
        }

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null activity means the fragment is detached, so the reply is dropped without a
            // tip or a dialog.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    tip(msg.obj.toString());
                    break;
                case 1:
                    try {
                        // The success data must be a JSON object with billNo. If it has none, the
                        // success tip has already been shown, the error is only logged and no
                        // dialog opens.
                        JSONObject obj = new JSONObject(msg.obj.toString());
                        tip("调整成功");
                        showPop(obj.getString("billNo"));
                        break;
                    } catch (JSONException e) {
                        JXUtils.mLog("调整==" + e.toString());
                    }
                    break;
            }
        }
    };

    private void showPop(String code) {
        // The saved list is cleared and zero totals are posted before the bill number is shown.
        cleanAll();
        saveDialog = new Dialog(getActivity(), R.style.my_dialog_t);
        LinearLayout dialogView;
        // The dialog layout depends on the direction: sale_in when isIn is true, sale_out
        // otherwise.
        if (isIn) {
            dialogView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sale_in, null);
        } else {
            dialogView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.sale_out, null);
        }
        TextView bill = (TextView) dialogView.findViewById(R.id.bill);
        TextView sure = (TextView) dialogView.findViewById(R.id.sure);
        bill.setText("订单号：" + code);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
        saveDialog.setContentView(dialogView);
        Window dialogWindow = saveDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = (int) getResources().getDisplayMetrics().widthPixels - 100; // 宽度
        // Measuring with unspecified specs gives the content's natural height, which becomes the
        // window height. The width is the screen width minus 100 pixels.
        dialogView.measure(0, 0);
        lp.height = dialogView.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        saveDialog.setCanceledOnTouchOutside(false);
        saveDialog.show();
    }

    /**
     * Empties the list and posts zero totals. yc is reset and posted as zero.
     */
    private void cleanAll() {
        list.clear();
        yc = 0;
        // The adapter may not exist yet, for example when the first message fails to parse, so it
        // is refreshed only if it has been created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        BoxNum num = new BoxNum();
        num.setId(2);
        num.setZs(list.size());
        num.setSku(findSkuCount(list));
        num.setKs(findStyleCount(list));
        num.setYc(yc);
        EventBus.getDefault().post(num);

        BoxSku sku=new BoxSku();
        sku.setListEpc(list);
        EventBus.getDefault().post(sku);
    }
}
