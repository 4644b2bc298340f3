/*
 * Lists the purchase-in records of the current bill (NetworkConst.billInfo) whose isIn is 0, each
 * as a SaveCode row, and counts how many rows have a code. After each load it posts a
 * "total,withCode,yc" string and the list itself (sticky) on EventBus. Network callbacks reach the
 * UI only through handler messages: 0 refreshes the list, 1 reloads it and 1001 shows a message. A
 * DoCode event whose flag is false deletes the record at that index of the last fetched array and
 * then reloads. The tz_yc button sends every code with a non-zero status to adjustCode and reloads
 * if that succeeds.
 */
package com.it.jinx.demo.inventory.pickin;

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

public class PickInEpcFragment extends BaseFragment {

    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.clean_yc)
    TextView mCleanYc;
    @BindView(R.id.tz_yc)
    TextView mTzYc;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.clean_ls)
    TextView mCleanLs;
    Unbinder unbinder;

    /**
     * One list instance is kept for the fragment's lifetime and is refilled in place, so the
     * adapter and sticky subscribers that hold it see each reload.
     */
    public List<SaveCode> list = new ArrayList<>();
    private PickOutEpcAdapter adapter;
    /**
     * sp is the row count, ck counts rows with a non-empty code, and yc is reset to 0 on each load
     * and never raised in this class.
     */
    private int sp = 0;
    private int ck = 0;
    private int yc = 0;
    /**
     * Holds the last parsed server array, which delete indexes into, so delete only works after a
     * successful load.
     */
    private JSONArray arrays;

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
        // EventBus throws if the same subscriber registers twice, and this callback can run again
        // when the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initUI();
    }

    @Override
    protected void initUI() {
        // Hides the adjust button; its click handler is still bound.
        mTzYc.setVisibility(View.GONE);
        getList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Dropping the adapter makes the next load build a new one for the new ListView.
        // Unregistering stops DoCode events while there is no view.
        adapter = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * The Handler binds to the looper of the thread that creates the fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case 0:
                    // The adapter is built on the first load after each view creation; later loads
                    // reuse it over the same list instance.
                    if (mList == null) {
                        break;
                    }
                    if (adapter == null) {
                        adapter = new PickOutEpcAdapter(list, getActivity(), true);
                        mList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    getList();
                    break;
                case 1001:
                    tip(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick({R.id.clean_yc, R.id.tz_yc, R.id.save, R.id.clean_ls})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tz_yc:
                modifyYc();
                break;
        }

    }

    //采购入库记录
    private void getList() {
        PromptManager.showProgressDialog(getActivity(), "加载中");
        // The bill number is appended to the query as it stands, and only records whose isIn
        // equals 0 are requested.
        String url = Net.BASE_URL + "/erpPurorderRecord/list?filter_EQS_isIn=0&filter_EQS_billNo=" + NetworkConst.billInfo.getBillNo();
        MNetHttp.getInstance().getRealRequest(url, new HttpListener() {
            @Override
            public void success(Object data) {
                RResult result = JSON.parseObject(data.toString(), RResult.class);
                PromptManager.closeProgressDialog();
                if (result.getStatus() == 200) {
                    // The list and counters are reset only on status 200; a failed status leaves
                    // the previous rows in place.
                    list.clear();
                    yc = 0;
                    sp = 0;
                    ck = 0;
                    try {
                        arrays = new JSONArray(result.getData());
                        for (int i = 0; i < arrays.length(); i++) {
                            SaveCode code = new SaveCode();
                            try {
                                // A missing "code" key throws and is caught just below. Both that
                                // case and an empty code store "", do not read status, and do not
                                // count toward ck.
                                if (arrays.getJSONObject(i).getString("code") != null && !arrays.getJSONObject(i).getString("code").equals("")) {
                                    code.setCode(arrays.getJSONObject(i).getString("code"));
                                    code.setStatus(arrays.getJSONObject(i).getInt("status"));
                                    ck++;
                                } else {
                                    code.setCode("");
                                }
                            } catch (Exception e) {
                                code.setCode("");
                            }
                            // These keys are required: a missing one throws out to the outer
                            // catch, which leaves the list partly filled with no events posted and
                            // no refresh.
                            code.setId(arrays.getJSONObject(i).getInt("id"));
                            code.setColorName(arrays.getJSONObject(i).getString("colorName"));
                            code.setSizeName(arrays.getJSONObject(i).getString("sizeName"));
                            code.setStyleId(arrays.getJSONObject(i).getString("styleId"));
                            code.setStyleName(arrays.getJSONObject(i).getString("styleName"));
                            code.setWarehouseName(arrays.getJSONObject(i).getString("warehouseName"));
                            code.setIn(arrays.getJSONObject(i).getInt("isIn"));
                            code.setColorId(arrays.getJSONObject(i).getString("colorId"));
                            code.setSizeId(arrays.getJSONObject(i).getString("sizeId"));
                            code.setSku(arrays.getJSONObject(i).getString("sku"));
                            code.setWarehouseId(arrays.getJSONObject(i).getString("warehouseId"));
                            list.add(code);
                        }
                        sp = list.size();
                        // For example, 3 rows of which 2 have a code give "3,2,0".
                        String nd = sp + "," + ck + "," + yc;
                        EventBus.getDefault().post(nd);
                        EventBus.getDefault().postSticky(list);

                        Message message = new Message();
                        message.what = 0;
                        // Adapter work is handed to the handler instead of being done inside the
                        // HTTP callback.
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        JXUtils.mLog("--" + e.toString());
                    }

                }
            }

            @Override
            public void fail(String data) {
                // On failure only the dialog is closed, and the list keeps its earlier contents.
                PromptManager.closeProgressDialog();
            }
        });
    }

    /**
     * id is used as a position in the last fetched array, not as a record id, and that element's
     * whole JSON object is sent as the request body.
     */
    private void delete(int id) {
        PromptManager.showProgressDialog(getActivity(), "删除中");
        String url = Net.BASE_URL + "/erpPurorderRecord/deleteById";
        try {
            // An index outside the array makes JSONArray.get throw, which the catch below only
            // prints.
            String data = arrays.get(id).toString();
            MNetHttp.getInstance().postMnRequest(url, data, new HttpListener() {
                @Override
                public void success(Object data) {
                    RResult result = JSON.parseObject(data.toString(), RResult.class);
                    Message message = new Message();
                    message.obj = result.getMessage();
                    message.what = 1001;
                    // The server's message is shown whatever the status, and the list reloads only
                    // on 200.
                    handler.sendMessage(message);
                    PromptManager.closeProgressDialog();
                    if (result.getStatus() == 200) {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void fail(String data) {
                    PromptManager.closeProgressDialog();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //调整异常
    private void modifyYc() {

        // Collects the codes of rows that have a code and a non-zero status. For rows (x, status
        // 0), (y, status 2) and a row with no code, codes is [y].
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getCode().equals("")) {
                if (list.get(i).getStatus() != 0) {
                    codes.add(list.get(i).getCode());
                }
            }
        }

        // With nothing to adjust, no request is sent.
        if (codes.size() == 0) {
            tip("暂无异常码");
            return;
        }
        PromptManager.showProgressDialog(getActivity(), "调整异常码");
        UpCode upCode = new UpCode();
        upCode.setBillNo(NetworkConst.billInfo.getBillNo());
        upCode.setWarehouseId(NetworkConst.billInfo.getWarehouseId());
        // The bill type and stock operation are fixed strings that go to the server with the code
        // list.
        upCode.setBillType("PURCHASE_RETURN");
        upCode.setStockOprType("IN_STOCK");
        upCode.setCodeList(codes);

        String data = JSON.toJSONString(upCode);

        String url = Net.BASE_URL + "/erpTransferbillrecord/adjustCode";
        MNetHttp.getInstance().postMnRequest(url, data, new HttpListener() {
            @Override
            public void success(Object data) {
                String a = data.toString();
                JXUtils.mLog("===" + a);
                RResult result = JSON.parseObject(a, RResult.class);
                PromptManager.closeProgressDialog();
                if (result.getStatus() == 200) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 1001;
                    message.obj = result.getMessage();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void fail(String data) {
                PromptManager.closeProgressDialog();
            }
        });
    }

    /**
     * Runs on the main thread, so delete shows its dialog from there. Events whose flag is true
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DoCode doCode) {
        if (!doCode.getFlag()) {
            delete(doCode.getId());
        }
    }
}
