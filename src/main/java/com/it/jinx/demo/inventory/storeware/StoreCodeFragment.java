/*
 * Shows the goods scanned for a location adjustment and keeps the summary counts for other screens
 * up to date. A JSON string posted on EventBus replaces the whole list. A row counts as an
 * exception when its stock flag is 0 or its warehouse differs from NetworkConst.locationBean's
 * warehouse. After each change to the list (a new list, a row deleted through DoCode, or exception
 * rows cleared) the fragment posts a BoxNum summary and a BoxSku carrying the list. Save and
 * upload are blocked while OutBoxActivity.cleanYC is false. Save results come back through
 * handler, which shows the returned bill number.
 */
package com.it.jinx.demo.inventory.storeware;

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
import com.it.jinx.demo.adapter.StoreCodeAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.saleout.OutBoxActivity;
import com.it.jinx.demo.model.BoxNum;
import com.it.jinx.demo.model.BoxSku;
import com.it.jinx.demo.model.DoCode;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.UpCode;
import com.it.jinx.demo.model.UploadEpc;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.http.HttpListener;
import com.it.jinx.demo.utils.http.MNetHttp;
import com.it.jinx.demo.view.iOSAlertDialog;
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

/**
 * 描述:调整库位
 */

public class StoreCodeFragment extends BaseFragment {

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.clean)
    TextView mClean;
    @BindView(R.id.upload)
    TextView mUpload;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, after which the bound
     * view fields are null.
     */
    Unbinder unbinder;

    private Dialog saveDialog;

    private boolean isIn = false;

    private StoreCodeAdapter adapter;  //元素数据适配器
    /**
     * Holds the last array parsed by setList; it is only turned back into text so fastjson can map
     * it to StoreGood.
     */
    private JSONArray arrays;
    /**
     * The rows the adapter shows. setList replaces it, DoCode events and cleanYc remove from it,
     * and saveCode writes the target location into each element before sending.
     */
    private List<StoreGood> list = new ArrayList<>();

    //异常码数量
    private int excessCount=0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_store_code, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        // onCreateView can run again for the same fragment instance when its view is rebuilt, and
        // EventBus rejects registering a subscriber twice, so the check keeps re-creation from
        // failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound buttons exist when listeners are attached.
        initUI();
    }

    @Override
    protected void initUI() {
        mClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new iOSAlertDialog(getActivity()).builder().setTitle("提示").setMsg
                        ("您确定选择清空异常码吗？").setCancelable(false).setPositiveButton("确认", new
                        View.OnClickListener() {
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
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OutBoxActivity.cleanYC is a static flag not set in this file; while it is false
                // only a tip is shown and no request is made.
                if (!OutBoxActivity.cleanYC) {
                    tip("存在异常码，无法调整");
                } else {
                    new iOSAlertDialog(getActivity()).builder().setTitle("提示").setMsg
                            ("您确认调整库位吗？").setCancelable(false).setPositiveButton("确认",
                            new View.OnClickListener() {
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
            }
        });
        mUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!OutBoxActivity.cleanYC) {
                    tip("存在异常码，无法上传");
                } else {
                    new iOSAlertDialog(getActivity()).builder().setTitle("提示").setMsg
                            ("您确定要上传数据吗？").setCancelable(false).setPositiveButton("确认",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    uploadCode();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
            }
        });
    }

    /**
     * Rebuilds the whole screen from a JSON array of goods. For example, with three rows where one
     * has inStock 0 and another a different warehouse id, the posted yc is 2.
     */
    private void setList(String code) {
        try {
            // Reset before parsing, so counts from an earlier list never add to the new one.
            excessCount=0;
            arrays = new JSONArray(code);
            list = JSON.parseArray(arrays.toString(), StoreGood.class);
            for(StoreGood goodsBean:list){
                if(goodsBean.getInStock()==0||goodsBean.getWarehouseId()!=NetworkConst.locationBean.getWarehouseId()){
                    excessCount++;
                }
            }
            // A new adapter is needed because list now refers to a freshly parsed object.
            adapter = new StoreCodeAdapter(list, getActivity());
            mList.setAdapter(adapter);
            // Every change in this class posts the same shape: id 2, row count to setZs, distinct
            // SKU count to setSku, distinct style count to setKs and the exception count to setYc.
            BoxNum boxNum = new BoxNum();
            boxNum.setId(2);
            boxNum.setZs(list.size());
            boxNum.setSku(findSkuCount(list));
            boxNum.setKs(findStyleCount(list));
            boxNum.setYc(excessCount);
            EventBus.getDefault().post(boxNum);
            BoxSku boxSku = new BoxSku();
            boxSku.setListStore(list);
            EventBus.getDefault().post(boxSku);
        } catch (JSONException e) {
            // A malformed string is only logged; no summary is posted for it.
            JXUtils.mLog("==" + e.toString());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView so a destroyed view receives no further
        // events.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Any String posted on the default bus reaches this method on the main thread and is treated
     * as a goods array.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String codeList) {
        setList(codeList);
    }

    /**
     * The DoCode id is an index into list and must be in range. For example, with 5 rows and yc 2,
     * deleting an exception row at index 1 posts a row count of 4 and yc 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DoCode doCode) {
        StoreGood goods = list.get(doCode.getId());
        // Checked before removal so excessCount stays equal to the number of exception rows still
        // in list.
        if(goods.getInStock()==0||goods.getWarehouseId()!=NetworkConst.locationBean.getWarehouseId()){
            excessCount--;
        }
        list.remove(list.get(doCode.getId()));
        adapter.notifyDataSetChanged();
        BoxNum boxNum = new BoxNum();
        boxNum.setId(2);
        boxNum.setZs(list.size());
        boxNum.setSku(findSkuCount(list));
        boxNum.setKs(findStyleCount(list));
        boxNum.setYc(excessCount);
        EventBus.getDefault().post(boxNum);
        BoxSku boxSku = new BoxSku();
        boxSku.setListStore(list);
        EventBus.getDefault().post(boxSku);
    }

    private void cleanYc(){
        // After a removal the next row shifts into index i, so i is stepped back to test it again.
        // For example, with rows [X, Y, Z] where X and Y are exceptions, X is removed at 0, i
        // returns to 0, Y is removed, and Z stays.
        for(int i=0;i<list.size();i++){
            if(list.get(i).getInStock()==0||list.get(i).getWarehouseId()!=NetworkConst.locationBean.getWarehouseId()){
                list.remove(i);
                i--;
            }
        }
        adapter=new StoreCodeAdapter(list,getActivity());
        mList.setAdapter(adapter);
        // Every exception row has just been removed, so zero is exact.
        excessCount=0;
        BoxNum boxNum = new BoxNum();
        boxNum.setId(2);
        boxNum.setZs(list.size());
        boxNum.setSku(findSkuCount(list));
        boxNum.setKs(findStyleCount(list));
        boxNum.setYc(0);
        EventBus.getDefault().post(boxNum);
        BoxSku boxSku = new BoxSku();
        boxSku.setListStore(list);
        EventBus.getDefault().post(boxSku);
    }


    //保存数据
    private void saveCode() {
        // With nothing scanned no request is sent.
        if (list.size() == 0) {
            tip("请添加商品");
            return;
        }
        PromptManager.showProgressDialogC(getActivity(), "调整中");
        // Every row gets the currently selected location as its adjust-after target before the
        // list is serialized.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setAdjustAfterId(NetworkConst.locationBean.getLocationId());
            list.get(i).setAdjustAfterName(NetworkConst.locationBean.getLocationName());
        }
        UpCode upCode = new UpCode();
        upCode.setList(list);
        upCode.setRemark("");
        // The callbacks pass their results to handler as a Message: what 1 carries the response
        // data and what 0 carries text to show.
        MNetHttp.getInstance().postMnRequest(Net.BASE_URL + "/locationAdjust/saveOrUpdate",
                JSON.toJSONString(upCode), new HttpListener() {
                    @Override
                    public void success(Object object) {
                        RResult result = JSON.parseObject(object.toString(), RResult.class);
                        PromptManager.closeProgressDialog();
                        // A server status of 200 is the only case that leads to the bill dialog.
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
                    public void fail(String error) {
                        // A failed request closes the dialog and shows a tip.
                        PromptManager.closeProgressDialog();
                        Message message = new Message();
                        message.what = 0;
                        message.obj = "网络异常";
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * The no-argument Handler uses the Looper of the thread that builds the fragment. A message
     * carrying what 0 shows its text, and one carrying what 1 parses the data and shows the bill.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The result can arrive after the fragment is detached. tip and showPop both need an
            // activity, so the message is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    tip(msg.obj.toString());
                    break;
                case 1:
                    try {
                        // If the data is not a JSON object nothing is shown. If it lacks billNo
                        // the success tip is shown but the dialog is not.
                        JSONObject jb = new JSONObject(msg.obj.toString());
                        tip("调整成功");
                        showPop(jb.getString("billNo"));
                    } catch (JSONException e) {
                        JXUtils.mLog("调整==" + e.toString());
                    }
                    break;
            }
        }
    };

    /**
     * Counts distinct SKU values with a HashSet, so rows with SKUs A, A and B give 2. A null SKU
     * counts as one value, and any exception is logged and yields 0.
     */
    private int findSkuCount(List<StoreGood> lists) {
        int count = 0;
        try {
            Set<Object> code = new HashSet<>();
            for (int i = 0; i < lists.size(); i++) {
                StoreGood bean = lists.get(i);
                code.add(bean.getSku());
            }
            count = code.size();
        } catch (Exception e) {
            JXUtils.mLog("Message", "findSkuCount :" + e.getMessage());
        }
        return count;
    }

    /**
     * The same distinct count as findSkuCount, keyed on style id.
     */
    private int findStyleCount(List<StoreGood> lists) {
        int count = 0;
        try {
            Set<Object> code = new HashSet<>();
            for (int i = 0; i < lists.size(); i++) {
                StoreGood bean = lists.get(i);
                code.add(bean.getStyleId());
            }
            count = code.size();
        } catch (Exception e) {
            JXUtils.mLog("Message", "findStyleCount :" + e.getMessage());
        }
        return count;
    }

    /**
     * Opens a centred modal showing the new bill number. Only its confirm button closes it.
     */
    private void showPop(String billNo) {
        saveDialog = new Dialog(getActivity(), R.style.my_dialog_t);
        LinearLayout root = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.location, null);
        TextView bill = (TextView) root.findViewById(R.id.bill);
        TextView sure = (TextView) root.findViewById(R.id.sure);
        bill.setText("调整单号：" + billNo);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
        saveDialog.setContentView(root);
        Window dialogWindow = saveDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // The dialog spans the screen width minus 100 pixels.
        lp.width = (getResources().getDisplayMetrics().widthPixels - 100); // 宽度
        // Passing 0 for both specs means an unspecified measure, so the layout reports its natural
        // height for the window before it is shown.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        saveDialog.setCanceledOnTouchOutside(false);
        saveDialog.show();
    }

    /**
     * Empties list in place and posts an all-zero summary, keeping the existing adapter.
     */
    private void cleanAll(){
        list.clear();
        excessCount = 0;
        adapter.notifyDataSetChanged();
        BoxNum boxNum = new BoxNum();
        boxNum.setId(2);
        boxNum.setZs(list.size());
        boxNum.setSku(findSkuCount(list));
        boxNum.setKs(findStyleCount(list));
        boxNum.setYc(excessCount);
        EventBus.getDefault().post(boxNum);
        BoxSku boxSku = new BoxSku();
        boxSku.setListStore(list);
        EventBus.getDefault().post(boxSku);
    }

    //上传数据
    private void uploadCode() {
        // Sends one entry per row with its code, status "1" and the selected warehouse id as text.
        // An empty list sends an empty JSON array.
        List<UploadEpc> uploadEpcs = new ArrayList<>();
        for (StoreGood good : list) {
            UploadEpc code = new UploadEpc();
            code.setCode(good.getCode());
            code.setCodeStatus("1");
            code.setWarehouse2Id(NetworkConst.locationBean.getWarehouseId() + "");
            uploadEpcs.add(code);
        }
        Request<String> request1 =
                NoHttp.createStringRequest(Net.BASE_URL + "/erpInventoryTask" +
                        "/insertInventoryTaskWithCodes", RequestMethod.POST);
        request1.setDefineRequestBodyForJson(JSON.toJSONString(uploadEpcs));
        // onStart and onFinish bracket the request with the progress dialog, so it closes whether
        // the call succeeds or fails.
        request(0, request1, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialog(getActivity(), "上传中");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    // The response body must be JSON with a status field. A non-200 status shows
                    // the server's message, and a parse error is only logged.
                    JSONObject json = new JSONObject(response.get());
                    int status = json.getInt("status");
                    if (status == 200) {
                        tip("上传成功");
                    } else {
                        tip(json.getString("message"));
                    }
                } catch (Exception e) {
                    JXUtils.mLog("上传失败");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                tip("上传失败");
            }

            @Override
            public void onFinish(int what) {
                PromptManager.closeProgressDialog();
            }
        });
    }
}
