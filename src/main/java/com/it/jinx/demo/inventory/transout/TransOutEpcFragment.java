/*
 * Loads the code records of the current transfer bill into a list of SaveCode rows and shows them
 * in a ListView through PickOutEpcAdapter. getList fetches records with the isOut filter 0 for the
 * bill number in NetworkConst.billInfo. It counts normal and abnormal codes, posts the counts and
 * the row list on EventBus, then sends message 0 so the handler redraws the list. A delete
 * (started by a DoCode event) and an abnormal-code adjustment (the tz_yc button) both post to the
 * server, and on a 200 reply they send message 1, which reruns getList. Server messages reach the
 * screen through message 1001, and the field arrays keeps the last raw response so that delete can
 * pick the record to send.
 */
package com.it.jinx.demo.inventory.transout;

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

public class TransOutEpcFragment extends BaseFragment {


    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.clean_yc)
    TextView mCleanYc;
    @BindView(R.id.tz_yc)
    TextView mTzYc;
    @BindView(R.id.save)
    TextView mSave;
    Unbinder unbinder;
    private PickOutEpcAdapter adapter;
    /**
     * Shared row list: the adapter is built over this instance and it is also posted sticky on
     * EventBus, so getList clears and refills it instead of replacing it.
     */
    public List<SaveCode> list = new ArrayList<>();
    /**
     * Raw JSON array from the last successful load; delete uses an event id as an index into it,
     * so getList must have set it before any delete.
     */
    private JSONArray arrays;
    /**
     * Counts from the last load: totalCount counts every row, okCount counts rows with a code and
     * status 0, and abnormalCount counts rows with a code and any other status.
     */
    private int totalCount = 0;
    private int okCount = 0;
    private int abnormalCount = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_out_epc, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onDestroyView unregisters, so a recreated view comes through here again; the check
        // prevents a second register, which EventBus rejects while the fragment is still
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册
        }

        initUI();
    }

    @Override
    protected void initUI() {
        // Only the tz_yc button stays visible; save and clean_yc are hidden, and getList starts
        // the first load.
        mSave.setVisibility(View.GONE);
        mCleanYc.setVisibility(View.GONE);
        getList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);//注销
    }


    @OnClick({R.id.clean_yc, R.id.tz_yc, R.id.save, R.id.clean_ls})
    public void onClick(View view) {
        // All four bound ids route here, but only tz_yc has a case; the other clicks do nothing.
        switch (view.getId()) {
            case R.id.tz_yc:
                modifyYc();
                break;
        }
    }

    private void getList() {
        PromptManager.showProgressDialog(this.getActivity(), "加载中");
        // NetworkConst.billInfo must already be set; the list screen sets it before opening the
        // bill.
        String url = Net.BASE_URL + "/erpTransferbillrecord" + "/findRecordByBillNo?filter_EQS_isOut=0&" + "billNo=" + NetworkConst.billInfo.getBillNo();
        MNetHttp.getInstance().getRealRequest(url, new HttpListener() {
            @Override
            public void success(Object response) {
                // The progress dialog closes before the status check, so it also closes on non-200
                // replies, which otherwise change nothing.
                RResult ress = JSON.parseObject(response.toString(), RResult.class);
                PromptManager.closeProgressDialog();
                if (ress.getStatus() == 200) {
                    list.clear();
                    // The raw data string goes to confirmCodeList before parsing and its reply is
                    // ignored, so the confirmation is sent even if the parse below fails.
                    confirmCode(ress.getData());
                    abnormalCount = 0;
                    totalCount = 0;
                    okCount = 0;
                    try {
                        arrays = new JSONArray(ress.getData());
                        for (int i = 0; i < arrays.length(); i++) {
                            SaveCode saveCode = new SaveCode();
                            try {
                                // A missing or empty code leaves the row with code "" and
                                // uncounted, and if reading code or status throws, the catch also
                                // resets code to "". Only rows that get past setStatus are
                                // counted, so okCount plus abnormalCount can be less than
                                // totalCount.
                                if (arrays.getJSONObject(i).getString("code") != null && !arrays.getJSONObject(i).getString("code").equals("")) {
                                    saveCode.setCode(arrays.getJSONObject(i).getString("code"));
                                    saveCode.setStatus(arrays.getJSONObject(i).getInt("status"));

                                    if (saveCode.getStatus() != 0) {
                                        abnormalCount++;
                                    } else {
                                        okCount++;
                                    }
                                } else {
                                    saveCode.setCode("");
                                }
                            } catch (Exception ex) {
                                saveCode.setCode("");
                            }

                            // These reads sit outside the inner try: a missing field throws to the
                            // outer catch, which ends the loop, skips the EventBus posts and the
                            // redraw, and leaves list partly filled.
                            saveCode.setId(arrays.getJSONObject(i).getInt("id"));
                            saveCode.setColorName(arrays.getJSONObject(i).getString("colorName"));
                            saveCode.setSizeName(arrays.getJSONObject(i).getString("sizeName"));
                            saveCode.setStyleId(arrays.getJSONObject(i).getString("styleId"));
                            saveCode.setStyleName(arrays.getJSONObject(i).getString("styleName"));
                            saveCode.setWarehouseName(arrays.getJSONObject(i).getString("stockWarehouseName"));
                            saveCode.setOut(arrays.getJSONObject(i).getInt("isOut"));

                            saveCode.setColorId(arrays.getJSONObject(i).getString("colorId"));
                            saveCode.setSizeId(arrays.getJSONObject(i).getString("sizeId"));
                            saveCode.setSku(arrays.getJSONObject(i).getString("sku"));
                            saveCode.setWarehouseId(arrays.getJSONObject(i).getString("warehouseId"));
                            list.add(saveCode);
                        }

                        totalCount = list.size();

                        // Example: five rows, of which three have codes with status 0, 0 and 2 and
                        // two have no code, give "5,2,1".
                        String str = totalCount + "," + okCount + "," + abnormalCount;
                        EventBus.getDefault().post(str);
                        // Posted sticky so that a subscriber registered later still receives the
                        // latest list.
                        EventBus.getDefault().postSticky(list);


                        // The redraw goes through the handler instead of touching the ListView
                        // from this callback.
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        JXUtils.mLog("--" + e.toString());
                    }
                }


            }

            @Override
            public void fail(String msg) {
                PromptManager.closeProgressDialog();
            }
        });
    }

    /**
     * Treats the event id as a position in arrays, not as a record id, and posts the JSON of that
     * element to deleteById. An index outside arrays throws JSONException, which is only printed,
     * and no request is sent.
     */
    private void delete(int id) {
        PromptManager.showProgressDialog(getActivity(), "删除中");
        String url = Net.BASE_URL + "/erpTransferbillrecord" + "/deleteById";

        String ss;
        try {
            ss = arrays.get(id).toString();
            MNetHttp.getInstance().postMnRequest(url, ss, new HttpListener() {
                @Override
                public void success(Object response) {
                    RResult ress = JSON.parseObject(response.toString(), RResult.class);
                    // The server message is always shown through 1001, and a 200 status also
                    // reloads the list through message 1.
                    Message message = new Message();
                    message.obj = ress.getMessage();
                    message.what = 1001;
                    handler.sendMessage(message);
                    PromptManager.closeProgressDialog();
                    if (ress.getStatus() == 200) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void fail(String msg) {
                    PromptManager.closeProgressDialog();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Collects the codes of rows that have a code and a non-zero status; for example, rows A
     * (status 0), B (status 2) and one without a code give [B]. getList always sets a code,
     * possibly empty, so getCode is not null here. With no such code it only shows a tip.
     * Otherwise it posts the codes to adjustCode and either reloads on 200 or shows the server
     * message.
     */
    private void modifyYc() {

        List<String> codes = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getCode().equals("")) {
                if (list.get(i).getStatus() != 0)
                    codes.add(list.get(i).getCode());
            }
        }
        if (codes.size() == 0) {
            tip("暂无异常码");
            return;
        }
        PromptManager.showProgressDialog(getActivity(), "调整异常码");

        // Bill number and warehouse come from NetworkConst.billInfo; the bill type and stock
        // operation type are fixed strings.
        UpCode upCode = new UpCode();
        upCode.setBillNo(NetworkConst.billInfo.getBillNo());
        upCode.setWarehouseId(NetworkConst.billInfo.getWarehouseId());
        upCode.setBillType("TRANSFER");
        upCode.setStockOprType("IN_STOCK");
        upCode.setCodeList(codes);

        String url = Net.BASE_URL + "/erpTransferbillrecord" + "/adjustCode";

        String json = JSON.toJSONString(upCode);
        MNetHttp.getInstance().postMnRequest(url, json, new HttpListener() {
            @Override
            public void success(Object response) {
                RResult ress = JSON.parseObject(response.toString(), RResult.class);
                PromptManager.closeProgressDialog();
                if (ress.getStatus() == 200) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);


                } else {
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.obj = ress.getMessage();
                    handler.sendMessage(msg);
                }


            }

            @Override
            public void fail(String msg) {
                PromptManager.closeProgressDialog();
            }
        });

    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The adapter is built once over the same list instance. Later loads refill
                    // that instance, so notifying is enough, unless a recreated view needs it again.
                    if (mList == null) {
                        // unbind sets mList to null once the view is destroyed, so a late message
                        // 0 is dropped.
                        break;
                    }
                    if (adapter == null) {
                        adapter = new PickOutEpcAdapter(list, getActivity(), false);
                        mList.setAdapter(adapter);
                    } else if (mList.getAdapter() != adapter) {
                        mList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    break;
                case 1:
                    getList();
                    break;
                case 1001:
                    // Both senders put the server's message text in obj.
                    tip(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Delivered on the main thread; only events whose flag is false start a delete, and the event
     * id is used as the index into arrays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DoCode doCode) {
        if (!doCode.getFlag()) {
            delete(doCode.getId());
        }
    }

    /**
     * The parameter shadows the list field: it is the raw data string, posted unchanged as the
     * request body, and both callbacks ignore the result.
     */
    private void confirmCode(String list) {
        String url = Net.BASE_URL + "/erpTransferbillrecord" + "/confirmCodeList";
        MNetHttp.getInstance().postMnRequest(url, list, new HttpListener() {
            @Override
            public void success(Object response) {
            }

            @Override
            public void fail(String msg) {

            }
        });
    }
}
