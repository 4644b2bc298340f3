/*
 * Shows the records of the current sale-out bill, fetched from the server, in a list and lets the
 * user act on their codes. getList downloads the records, refills the shared list in place,
 * recounts four totals and posts them on EventBus as a comma-joined string together with the list
 * itself, then sends message 0 to handler, which binds the adapter. Each of the four buttons and
 * each incoming DoCode event calls one server endpoint. On success these calls send message 1 to
 * handler, which reloads through getList, and server replies reach the user through message 1001.
 * EventBus registration spans onActivityCreated to onDestroyView.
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
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.OutEpcAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.DoCode;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.SaveCode;
import com.it.jinx.demo.model.UpCode;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.http.HttpListener;
import com.it.jinx.demo.utils.http.MNetHttp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds one bill's records in list, plus four counters that getList resets and refills on each
 * successful load.
 */
public class OutEpcFragment extends BaseFragment {
    private OutEpcAdapter adapter;
    /**
     * Holds the record array from the last successful parse and is replaced on every load.
     */
    private JSONArray arrays;

    Unbinder unbinder;
    /**
     * The same instance is posted on EventBus and handed to the adapter, so it is only cleared and
     * refilled, never reassigned; replacing it would leave the adapter showing the old list.
     */
    public List<SaveCode> list = new ArrayList<>();
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.clean_yc)
    TextView mCleanYc;
    @BindView(R.id.tz_yc)
    TextView mTzYc;
    @BindView(R.id.clean_ls)
    TextView mCleanLs;
    @BindView(R.id.save)
    TextView mSave;
    /**
     * sp counts all rows, ck rows with status 0, yc rows with nonzero status, and ls rows whose
     * codeInfo equals the fixed label checked in getList; only rows with a nonempty code reach the
     * ck, yc and ls counts.
     */
    private int sp = 0;
    private int ck = 0;
    private int yc = 0;
    private int ls = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_out_epc, container, false);
        // The returned Unbinder is released in onDestroyView so the bound views are dropped
        // together with the view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard avoids registering the same subscriber twice, which EventBus rejects with an
        // exception, for example when onActivityCreated runs again for a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initUI();
    }

    @Override
    protected void initUI() {
        getList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with the registration in onActivityCreated, so DoCode events are not handled while
        // there is no view.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.clean_yc, R.id.tz_yc, R.id.clean_ls, R.id.save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clean_yc:
                cleanYc();
                break;
            case R.id.tz_yc:
                modifyYc();
                break;
            case R.id.clean_ls:
                cleanLs();
                break;
            case R.id.save:
                cleanAll();
                break;
        }
    }

    /**
     * Loads every record of the bill in NetworkConst.billInfo with saleType SALE_OUT. On status
     * 200 it clears list and the counters before parsing, so repeated reloads never pile up rows;
     * on any other status, or on network failure, the list and counters keep their previous values
     * and only the dialog is closed.
     */
    private void getList() {
        PromptManager.showProgressDialog(getActivity(), "加载中");
        String url = Net.BASE_URL + "/erpSaleBill/listRecord?billNo=" + NetworkConst.billInfo.getBillNo() + "&saleType=SALE_OUT";
        MNetHttp.getInstance().getMnRequest(url, new HttpListener() {
            @Override
            public void success(Object result) {
                String json = result.toString();
                JXUtils.mLog(json);
                RResult rResult = JSON.parseObject(json, RResult.class);
                // Closing the dialog before the status check makes it go away on non-200 replies
                // as well.
                PromptManager.closeProgressDialog();
                if (rResult.getStatus() == 200) {
                    list.clear();
                    yc = 0;
                    sp = 0;
                    ls = 0;
                    ck = 0;
                    try {
                        arrays = new JSONArray(rResult.getData());
                        for (int i = 0; i < arrays.length(); i++) {
                            SaveCode code = new SaveCode();
                            // If code is missing or empty, or reading code, codeInfo or status
                            // throws, the row is still added, but with an empty code, which
                            // cleanYc and modifyYc then skip. Example: three rows with nonempty
                            // codes and statuses 0, 2 and 0 give ck 2 and yc 1.
                            try{
                                if(arrays.getJSONObject(i).getString("code") != null && !arrays.getJSONObject(i).getString("code").equals("")){
                                    code.setCode(arrays.getJSONObject(i).getString("code"));
                                    code.setCodeInfo(arrays.getJSONObject(i).getString("codeInfo"));
                                    code.setStatus(arrays.getJSONObject(i).getInt("status"));
                                    if(code.getStatus() != 0){
                                        yc ++;
                                    }else{
                                        ck ++;
                                    }
                                    if(code.getCodeInfo().equals("临时唯一码")){
                                        ls ++;
                                    }
                                }else{
                                    code.setCode("");
                                }
                            }catch (Exception e){
                                code.setCode("");

                            }
                            // These fields are read outside the inner try, so every row must carry
                            // them; a missing one throws JSONException out of the loop to the
                            // outer catch, which only logs it and neither posts counts nor
                            // refreshes the list.
                            code.setId(arrays.getJSONObject(i).getInt("id"));
                            code.setColorName(arrays.getJSONObject(i).getString("colorName"));
                            code.setSizeName(arrays.getJSONObject(i).getString("sizeName"));
                            code.setStyleId(arrays.getJSONObject(i).getString("styleId"));
                            code.setStyleName(arrays.getJSONObject(i).getString("styleName"));
                            code.setWarehouseName(arrays.getJSONObject(i).getString("warehouseName"));
                            code.setOut(arrays.getJSONObject(i).getInt("isOut"));
                            code.setColorId(arrays.getJSONObject(i).getString("colorId"));
                            code.setSaleType("SALE_OUT");
                            code.setSizeId(arrays.getJSONObject(i).getString("sizeId"));
                            code.setSku(arrays.getJSONObject(i).getString("sku"));
                            code.setWarehouseId(arrays.getJSONObject(i).getString("warehouseId"));
                            list.add(code);
                        }
                        // Example: five rows, three with status 0, one with status 2 and the
                        // label, and one without a code, produce the string "5,3,1,1".
                        sp = list.size();
                        String msg = sp + "," + ck + "," + yc + "," + ls;
                        // Subscribers receive the counts as a String first and the list object
                        // itself second.
                        EventBus.getDefault().post(msg);
                        EventBus.getDefault().post(list);
                        // Adapter binding goes through handler message 0, the same path this class
                        // uses for all its list updates.
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        JXUtils.mLog("--" + e.toString());
                    }
                }
            }

            @Override
            public void fail(String result) {
                PromptManager.closeProgressDialog();
            }
        });
    }

    /**
     * Handles three message kinds: 1 reloads through getList, 0 binds or refreshes the adapter,
     * and 1001 shows msg.obj as a tip. new Handler() without a Looper argument uses the looper of
     * the thread that constructs the fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getList();
                    break;
                case 0:
                    // The adapter is created once; a recreated view is given it again, otherwise a
                    // refresh suffices because list is mutated in place.
                    if (mList == null) {
                        // Reached once the view is gone, because unbind sets mList to null; the
                        // reloaded rows stay in list for the next view.
                        break;
                    }
                    if (adapter == null) {
                        adapter = new OutEpcAdapter(list, getActivity(), false);
                        mList.setAdapter(adapter);
                    } else if (mList.getAdapter() != adapter) {
                        mList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1001:
                    tip(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Deletes one record by id. It always queues the server message as a tip and, on status 200,
     * also queues message 1 to reload; because the tip is queued first, it is shown before the
     * reload begins.
     */
    private void delete(int id) {
        PromptManager.showProgressDialog(getActivity(), "删除中");
        String url = Net.BASE_URL + "/erpSaleBill/deleteCode?recordId=" + id;
        MNetHttp.getInstance().getMnRequest(url, new HttpListener() {
            @Override
            public void success(Object result) {
                RResult rResult = JSON.parseObject(result.toString(), RResult.class);
                Message message = new Message();
                message.obj = rResult.getMessage();
                message.what = 1001;
                handler.sendMessage(message);
                PromptManager.closeProgressDialog();
                if (rResult.getStatus() == 200) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void fail(String result) {
                PromptManager.closeProgressDialog();
            }
        });
    }

    /**
     * Asks the server to create a temporary code for the given record id, with the same reply
     * handling as delete: tip first, then a reload on status 200.
     */
    private void createCode(int id) {
        PromptManager.showProgressDialog(getActivity(), "创建中");
        String url = Net.BASE_URL + "/erpSaleBill/generateTagEpcTmp?recordId=" + id;
        MNetHttp.getInstance().getMnRequest(url, new HttpListener() {
            @Override
            public void success(Object result) {
                RResult rResult = JSON.parseObject(result.toString(), RResult.class);
                Message message = new Message();
                message.obj = rResult.getMessage();
                message.what = 1001;
                handler.sendMessage(message);
                PromptManager.closeProgressDialog();
                if (rResult.getStatus() == 200) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void fail(String result) {
                PromptManager.closeProgressDialog();
            }
        });
    }

    /**
     * Runs on the main thread for each DoCode posted while this fragment is registered; a true
     * flag creates a temporary code for the record id, and a false flag deletes that record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DoCode doCode){
        if(doCode.getFlag()){
            createCode(doCode.getId());
        }else{
            delete(doCode.getId());
        }
    }

    /**
     * Sends every record with a nonempty code and nonzero status, the same rows counted in yc, to
     * the bulk delete endpoint. With no such rows it only shows a tip and makes no request. Unlike
     * delete, it shows the server message only when the status is not 200.
     */
    private void cleanYc(){
        List<SaveCode> saveCodeList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getCode().equals("") && list.get(i).getStatus() != 0) {
                saveCodeList.add(list.get(i));
            }
        }
        if (saveCodeList.size() == 0) {
            tip("暂无异常码");
            return;
        }
        PromptManager.showProgressDialog(getActivity(), "清空异常码");
        // The request body is this UpCode serialized by fastjson, carrying the bill number, the
        // warehouse, the sale type and the selected records.
        UpCode upCode = new UpCode();
        upCode.setBillNo(NetworkConst.billInfo.getBillNo());
        upCode.setWarehouseId(NetworkConst.billInfo.getWarehouseId());
        upCode.setSaleType("SALE_OUT");
        upCode.setRecordFormList(saveCodeList);
        MNetHttp.getInstance().postMnRequest(Net.BASE_URL+"/erpSaleBill/deleteAbnormalCode",JSON.toJSONString(upCode), new HttpListener() {
            @Override
            public void success(Object result) {
                RResult rResult = JSON.parseObject(result.toString(), RResult.class);
                PromptManager.closeProgressDialog();
                if (rResult.getStatus() == 200) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }else{
                    Message message = new Message();
                    message.what = 1001;
                    message.obj = rResult.getMessage();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void fail(String result) {
                PromptManager.closeProgressDialog();
            }
        });
    }

    /**
     * Uses the same selection and request shape as cleanYc, but posts to the adjust endpoint; the
     * raw reply is logged before parsing.
     */
    private void modifyYc(){
        List<SaveCode> saveCodeList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getCode().equals("") && list.get(i).getStatus() != 0) {
                saveCodeList.add(list.get(i));
            }
        }
        if (saveCodeList.size() == 0) {
            tip("暂无异常码");
            return;
        }
        PromptManager.showProgressDialog(getActivity(), "调整异常码");
        UpCode upCode = new UpCode();
        upCode.setBillNo(NetworkConst.billInfo.getBillNo());
        upCode.setWarehouseId(NetworkConst.billInfo.getWarehouseId());
        upCode.setSaleType("SALE_OUT");
        upCode.setRecordFormList(saveCodeList);
        MNetHttp.getInstance().postMnRequest(Net.BASE_URL+"/erpSaleBill/modifyAbnormalCodes", JSON.toJSONString(upCode), new HttpListener() {
            @Override
            public void success(Object result) {
                String json = result.toString();
                JXUtils.mLog("==="+json);
                RResult rResult = JSON.parseObject(json, RResult.class);
                PromptManager.closeProgressDialog();
                if (rResult.getStatus() == 200) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }else{
                    Message message = new Message();
                    message.what = 1001;
                    message.obj = rResult.getMessage();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void fail(String result) {
                PromptManager.closeProgressDialog();
            }
        });
    }

    /**
     * Deletes only the bill's temporary codes, by adding onlyTempCode=true to the endpoint
     * cleanAll uses; it always shows a tip and reloads on status 200.
     */
    private void cleanLs(){
        PromptManager.showProgressDialog(getActivity(), "清空临时码");
        String url = Net.BASE_URL+"/erpSaleBill/deleteAllCode?billNo=" + NetworkConst.billInfo.getBillNo() + "&saleType=SALE_OUT" + "&onlyTempCode=true";
        MNetHttp.getInstance().getMnRequest(url, new HttpListener() {
            @Override
            public void success(Object result) {
                RResult rResult = JSON.parseObject(result.toString(), RResult.class);
                Message message = new Message();
                message.obj = rResult.getMessage();
                message.what = 1001;
                handler.sendMessage(message);
                PromptManager.closeProgressDialog();
                if (rResult.getStatus() == 200) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void fail(String result) {
                PromptManager.closeProgressDialog();
            }
        });
    }

    /**
     * Sends the same request as cleanLs but without onlyTempCode, so it covers every code of the
     * bill; this is what the save button triggers.
     */
    private void cleanAll(){
        PromptManager.showProgressDialog(getActivity(), "清空唯一码");
        String url = Net.BASE_URL+"/erpSaleBill/deleteAllCode?billNo=" + NetworkConst.billInfo.getBillNo() + "&saleType=SALE_OUT";
        MNetHttp.getInstance().getMnRequest(url, new HttpListener() {
            @Override
            public void success(Object result) {
                RResult rResult = JSON.parseObject(result.toString(), RResult.class);
                Message message = new Message();
                message.obj = rResult.getMessage();
                message.what = 1001;
                handler.sendMessage(message);
                PromptManager.closeProgressDialog();
                if (rResult.getStatus() == 200) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void fail(String result) {
                PromptManager.closeProgressDialog();
            }
        });
    }
}
