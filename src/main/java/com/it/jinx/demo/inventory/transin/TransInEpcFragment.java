/*
 * Loads the scanned records of the transfer bill whose number is held in NetworkConst.billInfo,
 * turns each JSON row into a SaveCode, and shows the rows in a ListView through PickOutEpcAdapter.
 * After each load it posts a "total,normal,abnormal" count string and the sticky row list on
 * EventBus for other subscribers. The HTTP callbacks pass UI work to handler by what code: 0
 * refreshes the list, 1 reloads it from the server and 1001 shows a message. Deletions arrive as
 * DoCode events and adjustments come from the tz_yc button, and both reload on a 200 status. The
 * fields list and arrays are replaced on each load and shared by all of these paths.
 */
package com.it.jinx.demo.inventory.transin;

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
import com.it.jinx.demo.adapter.PickOutEpcAdapter;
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

public class TransInEpcFragment extends BaseFragment{
    Unbinder unbinder;
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.clean_yc)
    TextView mCleanYc;
    @BindView(R.id.tz_yc)
    TextView mTzYc;
    @BindView(R.id.save)
    TextView mSave;

    /**
     * Rows of the latest load, cleared and refilled on each successful response. The adapter holds
     * this same list object, so notifyDataSetChanged is enough to show a reload.
     */
    public List<SaveCode> list=new ArrayList<>();
    private PickOutEpcAdapter adapter;
    /**
     * Raw JSON rows of the latest load. delete picks a row from it by position, so its order must
     * match list.
     */
    private JSONArray arrays;
    /**
     * Counters for the latest load: sp is the total row count, ck counts rows with a code and
     * status 0, and yc counts rows with a code and any other status.
     */
    private int sp=0,ck=0,yc=0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_in_epc, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onActivityCreated from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initUI();
    }

    @Override
    protected void initUI() {
        // Of the action buttons, only tz_yc stays visible; save and clean_yc are hidden before the
        // first load.
        mSave.setVisibility(View.GONE);
        mCleanYc.setVisibility(View.GONE);
        getList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Dropping the adapter makes the next view build a new one on its fresh ListView, instead
        // of notifying an adapter that belongs to the destroyed view.
        adapter=null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Four ids are bound, but only tz_yc runs an action; the other clicks fall through the switch.
     */
    @OnClick({R.id.clean_yc, R.id.tz_yc, R.id.clean_ls,R.id.save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tz_yc:
                modifyYc();
                break;
        }
    }

    private void getList(){
        PromptManager.showProgressDialog(getActivity(),"加载中");
        // The request is filtered by the bill number that TransInListActivity stored in
        // NetworkConst.billInfo.
        String url= Net.BASE_URL+"/erpTransferbillrecord/findRecordByBillNo?isOut=1&dataType=1&filter_EQS_isIn=0&billNo="+ NetworkConst.billInfo.getBillNo();
        MNetHttp.getInstance().getRealRequest(url, new HttpListener() {
            @Override
            public void success(Object o) {
                RResult rResult= JSON.parseObject(o.toString(), RResult.class);
                PromptManager.closeProgressDialog();
                // Any other status leaves the previous list and counters unchanged.
                if (rResult.getStatus()==200){
                    list.clear();
                    // The raw data string is also posted to confirmCodeList, and that response is
                    // not used here.
                    confirmCode(rResult.getData());
                    yc=0;sp=0;ck=0;
                    try {
                        arrays=new JSONArray(rResult.getData());
                        for (int i=0;i<arrays.length();i++){
                            SaveCode saveCode=new SaveCode();
                            try {
                                // A row with an empty code keeps its default status and is counted
                                // in neither ck nor yc. If reading code or status throws, the row
                                // is kept with an empty code and is also left uncounted. Example:
                                // 5 rows, of which 2 have status 0, 1 has status 3 and 2 have no
                                // code, give sp=5, ck=2, yc=1.
                                if (arrays.getJSONObject(i).getString("code")==null||arrays.getJSONObject(i).getString("code").equals(""))saveCode.setCode("");
                                else {
                                    saveCode.setCode(arrays.getJSONObject(i).getString("code"));
                                    saveCode.setStatus(arrays.getJSONObject(i).getInt("status"));
                                    if (saveCode.getStatus()!=0)yc++;
                                    else ck++;
                                }
                            }
                            catch (Exception e){
                                saveCode.setCode("");
                            }
                            // These fields are read outside the inner try, so a missing one throws
                            // JSONException and ends the whole loop. That skips the posts and the
                            // list refresh for this load.
                            saveCode.setId(arrays.getJSONObject(i).getInt("id"));
                            saveCode.setColorName(arrays.getJSONObject(i).getString("colorName"));
                            saveCode.setSizeName(arrays.getJSONObject(i).getString("sizeName"));
                            saveCode.setStyleId(arrays.getJSONObject(i).getString("styleId"));
                            saveCode.setStyleName(arrays.getJSONObject(i).getString("styleName"));
                            saveCode.setWarehouseName(arrays.getJSONObject(i).getString("stockWarehouseName"));
                            saveCode.setIn(arrays.getJSONObject(i).getInt("isIn"));
                            saveCode.setColorId(arrays.getJSONObject(i).getString("colorId"));
                            saveCode.setSizeId(arrays.getJSONObject(i).getString("sizeId"));
                            saveCode.setSku(arrays.getJSONObject(i).getString("sku"));
                            saveCode.setWarehouseId(arrays.getJSONObject(i).getString("warehouseId"));
                            list.add(saveCode);
                        }
                        sp=list.size();
                        // Example: sp=5, ck=2, yc=1 posts the string "5,2,1".
                        String s=sp+","+ck+","+yc;
                        EventBus.getDefault().post(s);
                        EventBus.getDefault().postSticky(list);
                        Message msg=new Message();
                        msg.what=0;
                        // what 0 makes handler create or refresh the adapter on the handler's
                        // thread.
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        JXUtils.mLog("--"+e.toString());
                    }
                }
            }

            @Override
            public void fail(String s) {
                // On failure only the dialog closes; the list keeps its old rows.
                PromptManager.closeProgressDialog();
            }
        });
    }

    //删除
    private void delete(int id){
        // id is used as a position in arrays, and the whole JSON row at that position is sent as
        // the request body.
        PromptManager.showProgressDialog(getActivity(),"删除中");
        String url=Net.BASE_URL+"/erpTransferbillrecord/deleteById";
        try {
            String rb=arrays.get(id).toString();
            MNetHttp.getInstance().postMnRequest(url, rb, new HttpListener() {
                @Override
                public void success(Object o) {
                    RResult rResult=JSON.parseObject(o.toString(), RResult.class);
                    // The server message is shown whatever the status; only status 200 also
                    // triggers a reload through what 1.
                    Message msg=new Message();
                    msg.obj=rResult.getMessage();
                    msg.what=1001;
                    handler.sendMessage(msg);
                    PromptManager.closeProgressDialog();
                    if (rResult.getStatus()==200){
                        Message msg2=new Message();
                        msg2.what=1;
                        handler.sendMessage(msg2);
                    }
                }

                @Override
                public void fail(String s) {
                    PromptManager.closeProgressDialog();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    // mList is null after unbind. A load that finishes after the view is gone
                    // therefore updates only the data and leaves the adapter alone.
                    if (mList == null) {
                        break;
                    }
                    // The first load creates the adapter over list. Later loads reuse it, because
                    // list stays the same object.
                    if (adapter==null){
                        adapter=new PickOutEpcAdapter(list,getActivity(),true);
                        mList.setAdapter(adapter);
                    }
                    else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1://获取数据
                    getList();
                    break;
                case 1001:
                    tip(msg.obj.toString());
                    break;
            }
        }
    };

    //调整异常码
    private void modifyYc(){
        // Collects the codes of rows that have a code and a non-zero status, the same rows counted
        // in yc.
        List<String> modCs=new ArrayList<>();
        for (int i=0;i<list.size();i++){
            if (!list.get(i).getCode().equals("")&&list.get(i).getStatus()!=0)modCs.add(list.get(i).getCode());
        }
        // With no such codes, no request is sent.
        if (modCs.size()==0){tip("暂无异常码");return;}
        PromptManager.showProgressDialog(getActivity(),"调整异常码");
        UpCode upCode=new UpCode();
        upCode.setBillNo(NetworkConst.billInfo.getBillNo());
        upCode.setWarehouseId(NetworkConst.billInfo.getWarehouseId());
        upCode.setBillType("TRANSFER");
        upCode.setStockOprType("OUT_STOCK");
        // The body carries the current bill's number and warehouse from NetworkConst.billInfo, the
        // fixed TRANSFER and OUT_STOCK types, and the collected codes.
        upCode.setCodeList(modCs);
        MNetHttp.getInstance().postMnRequest(Net.BASE_URL+"/erpTransferbillrecord/adjustCode", JSON.toJSONString(upCode), new HttpListener() {
            @Override
            public void success(Object o) {
                RResult rr=JSON.parseObject(o.toString(), RResult.class);
                PromptManager.closeProgressDialog();
                // Success reloads the list so the adjusted rows show their new status. Any other
                // status shows the server message and keeps the list as it is.
                if (rr.getStatus()==200){
                    Message msg=new Message();
                    msg.what=1;
                    handler.sendMessage(msg);
                }
                else {
                    Message msg=new Message();
                    msg.what=1001;
                    msg.obj=rr.getMessage();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void fail(String s) {
                tip("网络异常");
                PromptManager.closeProgressDialog();
            }
        });
    }

    /**
     * Runs on the main thread. A DoCode whose flag is false asks for deletion of the row at its id
     * position; a true flag is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DoCode doCode) {
        if (!doCode.getFlag())delete(doCode.getId());
    }


    //校验扫码的唯一性
    private void confirmCode(String rs){
        String url=Net.BASE_URL+"/erpTransferbillrecord/confirmCodeList";
        MNetHttp.getInstance().postMnRequest(url, rs, new HttpListener() {
            @Override
            public void success(Object o) {

            }

            @Override
            public void fail(String s) {

            }
        });
    }

}
