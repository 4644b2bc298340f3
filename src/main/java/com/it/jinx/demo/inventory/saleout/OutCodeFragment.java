/*
 * Turns scanned-code data into a checked list, then saves it for the current bill as a sale in or
 * sale out. A JSON array string arriving on the default EventBus is parsed by setList into
 * SaveCode items. Those items are shown in the ListView, and totals are posted back as BoxNum and
 * BoxSku events. The two clean buttons and DoCode delete events remove items and repost the same
 * totals. The save button sends the list to the server only when the list is non-empty and both
 * problem counters are zero.
 */
package com.it.jinx.demo.inventory.saleout;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.SaveCodeAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.salein.InWareActivity;
import com.it.jinx.demo.model.BoxNum;
import com.it.jinx.demo.model.BoxSku;
import com.it.jinx.demo.model.DoCode;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.SaveCode;
import com.it.jinx.demo.model.UpCode;
import com.it.jinx.demo.utils.ActivityUtil;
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

public class OutCodeFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound views
     * are only valid between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.list)
    ListView          mList;
    @BindView(R.id.clean)
    TextView          mClean;
    @BindView(R.id.save)
    TextView          mSave;
    @BindView(R.id.clean_cf)
    TextView          mCleanCf;
    private SaveCodeAdapter adapter;
    /**
     * Holds the last array parsed by setList; nothing outside setList reads it.
     */
    private JSONArray       arrays;
    /**
     * Both counters are rebuilt by setList and adjusted by cleanList, cleanListCF and the DoCode
     * handler, so they track the list; saveCode refuses to upload while either is non-zero.
     */
    public  int             notCount = 0;//非本单商品
    public int cfCount = 0;//重复商品
    /**
     * Copied from OutBoxActivity.isIn once per view; it picks the save label, the saleType string
     * and which activity saveCode opens.
     */
    private boolean isIn = false;
    /**
     * This one list object is cleared and refilled rather than replaced, and the same reference is
     * handed to every adapter and BoxSku. In-place removals are therefore what
     * notifyDataSetChanged redraws.
     */
    private List<SaveCode> list  = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_out_code, container, false);
        unbinder = ButterKnife.bind(this, view);
        // onCreateView can run again when the view is recreated; EventBus throws if the same
        // subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read before initUI because the save label depends on it.
        isIn = OutBoxActivity.isIn;
        initUI();
    }

    @Override
    protected void initUI() {
        if (isIn) {
            mSave.setText("入库");
        } else {
            mSave.setText("出库");
        }
        // Each clean button asks for confirmation first; the negative button only closes the
        // dialog, and cancelling by touch is disabled.
        mClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new iOSAlertDialog(getActivity())
                        .builder()
                        .setTitle("提示")
                        .setMsg("您确定要清空非本单唯一码吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cleanList();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {}
                        })
                        .show();
            }
        });
        mCleanCf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new iOSAlertDialog(getActivity())
                        .builder()
                        .setTitle("提示")
                        .setMsg("您确定要清空重复商品吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cleanListCF();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {}
                        })
                        .show();
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCode();
            }
        });
    }

    /**
     * Replaces the whole list from a JSON array string. It rebuilds the adapter and posts fresh
     * totals. If any element lacks a required key, a JSONException stops the loop. The list and
     * counts then stay as they were, with no new adapter and no events posted.
     */
    private void setList(String result) {
        try {
            // Totals and items are built in locals and copied over only after the whole array
            // parses, so a failure part-way leaves the old list and counts untouched.
            int newNotCount = 0;
            int newCfCount = 0;
            List<SaveCode> parsed = new ArrayList<>();
            arrays = new JSONArray(result);
            for (int i = 0; i < arrays.length(); i++) {
                SaveCode item = new SaveCode();
                item.setCode(arrays.getJSONObject(i).getString("code"));
                item.setCodeInfo(arrays.getJSONObject(i).getString("codeInfo"));
                item.setColorName(arrays.getJSONObject(i).getString("colorName"));
                item.setSizeName(arrays.getJSONObject(i).getString("sizeName"));
                item.setStyleId(arrays.getJSONObject(i).getString("styleId"));
                item.setStyleName(arrays.getJSONObject(i).getString("styleName"));
                item.setWarehouseName(arrays.getJSONObject(i).getString("warehouseName"));
                item.setSingleGoods(arrays.getJSONObject(i).getInt("singleGoods"));
                item.setStatus(arrays.getJSONObject(i).getInt("status"));
                item.setColorId(arrays.getJSONObject(i).getString("colorId"));
                if (isIn) {
                    item.setSaleType("SALE_IN");
                } else {
                    item.setSaleType("SALE_OUT");
                }
                item.setSizeId(arrays.getJSONObject(i).getString("sizeId"));
                item.setSku(arrays.getJSONObject(i).getString("sku"));
                // warehouseId is the only optional key: getString throws when it is missing, and
                // the item gets an empty string instead of aborting the whole parse.
                try {
                    item.setWarehouseId(arrays.getJSONObject(i).getString("warehouseId"));
                } catch (Exception e) {
                    item.setWarehouseId("");
                }
                // Only singleGoods 0 and 2 are counted; any other value adds to neither counter.
                // For example, values [1,0,2,0] give notCount 2 and cfCount 1.
                if(item.getSingleGoods() == 0){
                    newNotCount++;
                }
                if(item.getSingleGoods() == 2){
                    newCfCount++;
                }
                parsed.add(item);
            }
            notCount = newNotCount;
            cfCount = newCfCount;
            list.clear();
            list.addAll(parsed);
            adapter = new SaveCodeAdapter(list, getActivity(), isIn);
            mList.setAdapter(adapter);
            // fbd carries notCount, zs the item count, sku and ks the distinct sku and styleId
            // counts, and cf cfCount. For example, skus A,A,B under one style give zs 3, sku 2, ks
            // 1.
            BoxNum num = new BoxNum();
            num.setId(1);
            num.setFbd(notCount);
            num.setZs(list.size());
            num.setSku(findSkuCount(list));
            num.setKs(findStyleCount(list));
            num.setCf(cfCount);
            EventBus.getDefault().post(num);
            BoxSku num1 = new BoxSku();
            num1.setListEpc(list);
            EventBus.getDefault().post(num1);
        } catch (JSONException e) {
            JXUtils.mLog( "==" + e.toString());
        }
    }
    /**
     * After a removal, the next item shifts down into index i, so i is stepped back to test it.
     * For example, [0,0,1] removes at i=0 twice and leaves [1].
     */
    private void cleanList(){
        for(int i=0;i<list.size();i++){
            if(list.get(i).getSingleGoods()==0){
                list.remove(i);
                i--;
            }
        }
        adapter = new SaveCodeAdapter(list, getActivity(), isIn);
        mList.setAdapter(adapter);
        notCount = 0;
        BoxNum num = new BoxNum();
        num.setId(1);
        num.setFbd(notCount);
        // cf is posted as -1 here instead of the current cfCount, while fbd carries the reset 0.
        num.setCf(-1);
        num.setZs(list.size());
        num.setSku(findSkuCount(list));
        num.setKs(findStyleCount(list));
        EventBus.getDefault().post(num);
        BoxSku num1 = new BoxSku();
        num1.setListEpc(list);
        EventBus.getDefault().post(num1);
    }
    /**
     * Mirrors cleanList for singleGoods 2, resetting cfCount and posting -1 in the fbd field
     * instead.
     */
    private void cleanListCF(){
        for(int i=0;i<list.size();i++){
            if(list.get(i).getSingleGoods()==2){
                list.remove(i);
                i--;
            }
        }
        adapter = new SaveCodeAdapter(list, getActivity(), isIn);
        mList.setAdapter(adapter);
        cfCount = 0;
        BoxNum num = new BoxNum();
        num.setId(1);
        num.setFbd(-1);
        num.setCf(cfCount);
        num.setZs(list.size());
        num.setSku(findSkuCount(list));
        num.setKs(findStyleCount(list));
        EventBus.getDefault().post(num);
        BoxSku num1 = new BoxSku();
        num1.setListEpc(list);
        EventBus.getDefault().post(num1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the guarded register in onCreateView, so the next view creation can register
        // again.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Any String posted on the default bus reaches this method on the main thread and replaces the
     * whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String result) {
        setList(result);
    }

    /**
     * getId is used as a list position. The matching counter is decremented before removal, and
     * the existing adapter is notified rather than rebuilt, which relies on setList or a clean
     * having already set adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DoCode result) {//删除
        SaveCode item = list.get(result.getId());
        if(item.getSingleGoods() == 0){
            notCount--;
        }
        if(item.getSingleGoods() == 2){
            cfCount--;
        }
        list.remove(item);
        adapter.notifyDataSetChanged();
        BoxNum num = new BoxNum();
        num.setId(1);
        num.setFbd(notCount);
        num.setCf(cfCount);
        num.setZs(list.size());
        num.setSku(findSkuCount(list));
        num.setKs(findStyleCount(list));
        EventBus.getDefault().post(num);
        BoxSku num1 = new BoxSku();
        num1.setListEpc(list);
        EventBus.getDefault().post(num1);
    }

    /**
     * Checks run in order: an empty list skips the upload and goes straight to the ware activity.
     * Then non-bill codes, then duplicates, block saving with a tip.
     */
    private void saveCode() {
        if(list.size()==0){
            if (isIn) {
                ActivityUtil.start(getActivity(), InWareActivity.class,true);
            } else {
                ActivityUtil.start(getActivity(), OutWareActivity.class,true);
            }
        }else if(notCount != 0){//存在非本单商品
            tip("存在非本单商品，无法保存");
        } else if(cfCount != 0){//存在重复商品
            tip("存在重复商品，无法保存");
        }else {
            PromptManager.showProgressDialogC(getActivity(), "保存中");
            UpCode code = new UpCode();
            // Bill number and warehouse come from the shared NetworkConst.billInfo, not from the
            // scanned items.
            code.setBillNo(NetworkConst.billInfo.getBillNo());
            code.setRecordFormList(list);
            if (isIn) {
                code.setSaleType("SALE_IN");
            } else {
                code.setSaleType("SALE_OUT");
            }
            code.setWarehouseId(NetworkConst.billInfo.getWarehouseId());
            MNetHttp.getInstance().postMnRequest(
                    Net.BASE_URL + "/erpSaleBill/saveIntoRecordDetails",
                    JSON.toJSONString(code), new HttpListener() {
                        @Override
                        public void success(Object result) {
                            // Only status 200 counts as saved and leaves for the ware activity;
                            // any other status shows the server message through handler.
                            RResult resultJson = JSON.parseObject(result.toString(), RResult.class);
                            PromptManager.closeProgressDialog();
                            if (resultJson.getStatus() == 200) {
                                if (isIn) {
                                    ActivityUtil.start(getActivity(), InWareActivity.class,true);
                                } else {
                                    ActivityUtil.start(getActivity(), OutWareActivity.class,true);
                                }
                            }else{
                                Message message = new Message();
                                message.obj = resultJson.getMessage();
                                handler.sendMessage(message);
                            }
                        }
                        @Override
                        public void fail(String errMsg) {
                            // On failure the progress dialog closes and the error is shown
                            // through handler.
                            PromptManager.closeProgressDialog();
                            Message message = new Message();
                            // A null errMsg is replaced by a fixed fallback text so the dialog
                            // always has text to show.
                            message.obj = errMsg == null ? "保存失败" : errMsg;
                            handler.sendMessage(message);
                        }
                    });
        }

    }
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread
     * constructing the fragment. Each sender puts a String in obj, which the dialog shows with a
     * single confirm button.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new iOSAlertDialog(getActivity()).builder2()
                    .setMsg(msg.obj.toString())
                    .setCancelable(false)
                    .setNegativeButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show1();
        }
    };

    // 查询sku总数
    private int findSkuCount(List<SaveCode> orders) {
        int skuCount = 0;
        try {
            Set<String> skuList = new HashSet<>();
            if (orders != null && orders.size() > 0) {
                for (SaveCode order : orders) {
                    skuList.add(order.getSku());
                }
                skuCount = skuList.size();
            }
        } catch (Exception e) {
            JXUtils.mLog("Message", "findSkuCount :"
                    + e.getMessage());
        }
        return skuCount;
    }

    // 查询款数
    private int findStyleCount(List<SaveCode> orders) {
        int skuCount = 0;
        try {
            Set<String> skuList = new HashSet<>();
            if (orders != null && orders.size() > 0) {
                for (SaveCode order : orders) {
                    skuList.add(order.getStyleId());
                }
                skuCount = skuList.size();
            }
        } catch (Exception e) {
            JXUtils.mLog("Message", "findStyleCount :"
                    + e.getMessage());
        }
        return skuCount;
    }
}
