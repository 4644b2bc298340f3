/*
 * Collects RFID tag reads from a handheld reader into a list, shows them, and when a scan stops
 * sends the readable codes to the server to look up the matching goods. initUI attaches the shared
 * reader to this fragment's handler, so each read arrives in handlerMessage, is trimmed, and is
 * added by AddSingleItem; each change to the list then posts a count event through getTagNum. The
 * start button toggles scanning through the static NewTransScanActivity.isSearch flag. Stopping
 * calls saveList, which stores the list in NewTransScanActivity.epcsList and posts the server
 * reply on the EventBus. onResume restores that stored list when the fragment comes back.
 */
package com.it.jinx.demo.inventory.newbill.trans;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.ArraySet;
import android.util.Log;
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
import com.it.jinx.demo.adapter.BoxEpcAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.BoxNum;
import com.it.jinx.demo.model.InventoryEpc;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.UpCode;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.RRUA100API;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class NewBoxFragment extends BaseFragment {

    private View view;
    @BindView(R.id.epc_list)
    ListView mEpcList;
    @BindView(R.id.clean)
    TextView mClean;
    @BindView(R.id.start)
    TextView mStart;
    Unbinder unbinder;
    private BoxEpcAdapter adapter;
    private Context context;

    private Set<String> set = new ArraySet<>();
    private List<String> codeList = new ArrayList<>();

    InventoryEpc epc = null;

    private List<InventoryEpc> epcs = new ArrayList<>();

    private RRUA100API mA100 = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and reused when the fragment's view is recreated, but it is
        // bound again each time because onDestroyView unbinds it.
        if (view == null){
            view = inflater.inflate(R.layout.fragment_new_box,container,false);
        }
        unbinder = ButterKnife.bind(this,view);
        context = getActivity();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    protected void initUI() {
        epcs.clear();;
        set.clear();
        codeList.clear();
        adapter = new BoxEpcAdapter(epcs,getActivity());
        mEpcList.setAdapter(adapter);

        // Any exception here, such as a null reader in NetworkConst.mA100, shows a prompt and
        // finishes the current activity, so the fragment is never left without a reader.
        try{
            mA100 = NetworkConst.mA100;
            // Registering mHandler routes the reader's messages to handlerMessage; the reader is
            // then stopped and the list cleared so a new screen starts from zero tags.
            mA100.setA100Handler(getActivity(),mHandler);
            cancelScan();
            clearTotalItem();
            getTagNum();
        }catch (Exception e){
            tip("请连接手持拍");
            NetworkConst.appManager.finishActivity();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the list saved by saveList, but only when that list is non-empty. The adapter
        // holds a reference to epcs, so refilling that same list and notifying is enough once the
        // adapter exists.
        if (NewTransScanActivity.epcsList.size() != 0){
            epcs.clear();;
            epcs.addAll(NewTransScanActivity.epcsList);
            getTagNum();
            if (adapter == null){
                adapter = new BoxEpcAdapter(epcs,getActivity());
                mEpcList.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /*
        点击事件
    */
    @OnClick({R.id.start, R.id.clean})
    public void onClick(View view) {
        // Clearing is refused while a scan runs. Otherwise it stops the reader, empties the list,
        // posts a zero count and resets isCodeSave so the codes count as not saved.
        switch (view.getId()) {
            case R.id.clean:
                if (NewTransScanActivity.isSearch){
                    tip("请先停止搜索");
                }else {
                    cancelScan();
                    clearTotalItem();
                    getTagNum();
                    NewTransScanActivity.isCodeSave = false;
                }
                break;

            case R.id.start:
                startScan();
                break;
        }
    }

    private void startScan() {
        // Toggles on the shared isSearch flag: a running scan is stopped and its list submitted
        // through saveList, otherwise a fresh scan starts.
        if (NewTransScanActivity.isSearch) {
            mA100.A100_readStop();
            NewTransScanActivity.isSearch = false;
            tip("已停止搜索");
            mStart.setText("启动");
            saveList();
        } else {
            inventoryStart();
        }
    }

    //开始搜索标签
    public void inventoryStart(){
        // Each new scan first stops the reader and drops earlier reads, so the list holds only
        // tags from the current session.
        cancelScan();
        clearTotalItem();
        getTagNum();
        mA100.A100_set_inventory_mode(RRUA100API.InventoryMode.INVENTORY_NORMAL);
        mA100.A100_readStart();
        NewTransScanActivity.isSearch = true;
        tip("开始搜索");
        mStart.setText("停止");
    }

    //取消搜索
    private void cancelScan() {
        // Stops reading and clears the reader's own inventory, which is separate from this
        // fragment's list.
        mA100.A100_readStop();
        mA100.A100_clear_inventory();
    }

    //清除所有数据
    public void clearTotalItem() {
        epcs.clear();
        set.clear();
        codeList.clear();
        // A new adapter is attached to the emptied list so the ListView shows no stale rows.
        adapter = new BoxEpcAdapter(epcs,getActivity());
        mEpcList.setAdapter(adapter);
    }

    //添加标签
    public void AddSingleItem(String epcCode){
        // Codes starting with "E" are kept with "--" as the shown value, and all others show the
        // result of JXUtils.toEpc. New reads go to the top of the list. A code read twice is added
        // twice, since nothing here looks for an existing entry. Any exception is only logged, and
        // that read is skipped.
        try {
            String epc1 = JXUtils.toEpc(epcCode);
            epc = new InventoryEpc();
            epc.setEpcCode(epcCode);
            if (epcCode.startsWith("E")){
                epc.setEpc("--");
            }else {
                epc.setEpc(epc1);
            }
            epcs.add(0,epc);
            getTagNum();

            if (adapter == null){
                adapter = new BoxEpcAdapter(epcs,getActivity());
                mEpcList.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            JXUtils.mLog("AddSingleItem :"+e.toString());
        }
    }

    private void saveList(){
        // Only entries whose raw code does not start with "E" are submitted, using their converted
        // value. If none remain, the user is prompted and nothing is saved or sent.
        codeList.clear();
        for (int i = 0; i < epcs.size(); i ++){
            if (!epcs.get(i).getEpcCode().startsWith("E")){
                codeList.add(epcs.get(i).getEpc());
            }
        }
        if (codeList.size() == 0){
            tip("请添加商品");
            return;
        }
        // Copying into the static epcsList lets onResume rebuild this list after the fragment
        // returns.
        NewTransScanActivity.epcsList.clear();
        NewTransScanActivity.epcsList.addAll(epcs);
        UpCode code = new UpCode();
        code.setCodeList(codeList);
        code.setStockOprType("OUT_STOCK");
        code.setWarehouseId(NewTransScanActivity.outWareId);
        JXUtils.mLog(JSON.toJSONString(code));
        Request<String> request = NoHttp.createStringRequest(Net.BASE_URL + "/epcstock/findInventoryInfo", RequestMethod.POST);
        request.setDefineRequestBodyForJson(JSON.toJSONString(code));
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                PromptManager.showProgressDialog(context, "获取商品");
            }

            // Only an HTTP 200 with a body status of 200 moves the pager to page 1, posts the
            // returned data on the EventBus and sets isCodeSave. Other statuses show the server
            // message when it is non-empty, and parse errors are only logged.
            @Override
            public void onSucceed(int what, Response<String> response) {
                JXUtils.mLog(response.get());
                if (response.getHeaders().getResponseCode() == 200) {
                    try {
                        RResult result = JSON.parseObject(response.get(), RResult.class);
                        if (result.getStatus() == 200) {
                            NewTransScanActivity.mJvPager.setCurrentItem(1);
                            EventBus.getDefault().post(result.getData());
                            NewTransScanActivity.isCodeSave = true;
                        } else {
                            try {
                                if (result != null) {
                                    if(!result.getMessage().equals("")){
                                        tip(result.getMessage());
                                    }
                                }
                            } catch (Exception e) {
                                JXUtils.mLog("==" + e.toString());
                            }
                        }
                    } catch (Exception e) {
                        JXUtils.mLog("获取商品信息==" + e.toString());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {
                // Closes the progress dialog opened in onStart once the request finishes.
                PromptManager.closeProgressDialog();
            }
        });
    }

    private void getTagNum(){
        // Id 0 marks this as the tag count from this fragment, while NewTransCodeFragment posts
        // its totals with id 1.
        BoxNum num = new BoxNum();
        num.setId(0);
        num.setBq(epcs.size());
        EventBus.getDefault().post(num);
    }

    @Override
    protected void handlerMessage(Message msg) {
        RResult result = new RResult();
        // Message 17 carries the read bytes in obj and their length in arg1. The loop keeps only
        // the text after the last ">T" marker: for data "AB>TC1", the string ">TAB>TC1" becomes
        // "AB>TC1" and then "C1". Adding ">T" in front makes the loop run at least once even when
        // the data has no marker.
        switch (msg.what) {

            case 17:
                JXUtils.mLog("单据获取标签");
                byte[] data = (byte[]) msg.obj;
                String getRFIDCode = ">T" + new String(data, 0, msg.arg1);
                for (int j = getRFIDCode.indexOf(">T"); j != -1; j = getRFIDCode.indexOf(">T")) {
                    j += 2;
                    getRFIDCode = getRFIDCode.substring(j);
                }
                Log.i("TAG ID", getRFIDCode);
                try {
                    AddSingleItem(getRFIDCode); //读出来数据
                } catch (Exception e) {
                    JXUtils.mLog("===" + e.toString());
                }
                break;

        }
    }

}
