/*
 * Lists the code records of the current bill that are not yet out, loaded from the server with
 * NetworkConst.billInfo's bill number. getList refills list in place and counts the rows, the
 * normal codes and the abnormal codes. It posts those counts as the string "sp,ck,yc" and the list
 * as a sticky event, then asks handler to show the rows. handler brings network callbacks back to
 * its thread: what 0 refreshes the list, 1 reloads and 1001 shows a tip. A DoCode event with a
 * false flag deletes one record. The tz_yc button sends the abnormal codes for adjustment. Both
 * actions reload on success, and EventBus registration lasts from onActivityCreated to
 * onDestroyView.
 */
package com.it.jinx.demo.inventory.pickout;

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

public class PickOutEpcFragment extends BaseFragment {
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.clean_yc)
    TextView mCleanYc;
    @BindView(R.id.tz_yc)
    TextView mTzYc;
    @BindView(R.id.save)
    TextView mSave;
    Unbinder unbinder;

    /**
     * The adapter and the sticky event both hold this same instance, so it is cleared and refilled
     * in place, never replaced.
     */
    public List<SaveCode> list = new ArrayList<>();

    private PickOutEpcAdapter adapter;
    /**
     * Keeps the last raw server array. delete sends one of its elements by index, and each element
     * adds exactly one row to list in the same order.
     */
    private JSONArray arrays;
    /**
     * sp counts all rows, ck the rows whose code has status 0, and yc those whose code has any
     * other status. Rows without a code count only in sp. With a code A at status 0, a code B at
     * status 2 and a row with no code, the result is sp 3, ck 1, yc 1, posted as "3,1,1".
     */
    private int sp = 0;
    private int ck = 0;
    private int yc = 0;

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
        // register throws if this subscriber is already registered, and onActivityCreated can run
        // again for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initUI();
    }

    @Override
    protected void initUI() {
        // Save and clean are hidden, and onClick acts only on tz_yc anyway.
        mSave.setVisibility(View.GONE);
        mCleanYc.setVisibility(View.GONE);
        getList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, which is why handler case 0 checks mList first.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.clean_yc, R.id.tz_yc, R.id.save, R.id.clean_ls})
    public void onClick(View v) {
        if (v.getId() == R.id.tz_yc) {
            modifyYc();
        }
    }

    private void getList() {
        PromptManager.showProgressDialog(getActivity(), "加载中");
        // Only records with isOut 0 are requested, so NetworkConst.billInfo must already be set
        // when this runs.
        String url = Net.BASE_URL + "/erpPickoutbilldtlrecord/list?" +
                "filter_EQS_isOut=0&filter_EQS_billNo=" + NetworkConst.billInfo.getBillNo();
        MNetHttp.getInstance().getRealRequest(url, new HttpListener() {
            @Override
            public void success(Object object) {
                RResult result = JSON.parseObject(object.toString(), RResult.class);
                PromptManager.closeProgressDialog();
                // Any status other than 200 leaves the list and the counts as they were.
                if (result.getStatus() == 200) {
                    list.clear();
                    // The counters are reset together with the list, so a reload never adds to the
                    // previous totals.
                    yc = 0;
                    sp = 0;
                    ck = 0;
                    try {
                        arrays = new JSONArray(result.getData());
                        for (int i = 0; i < arrays.length(); i++) {
                            SaveCode bean = new SaveCode();
                            // A missing code or status key throws inside this try. The row is
                            // still kept with an empty code and is counted in neither ck nor yc.
                            try {
                                if (arrays.getJSONObject(i).getString("code") != null &&
                                        !arrays.getJSONObject(i).getString("code").equals("")) {
                                    bean.setCode(arrays.getJSONObject(i).getString("code"));
                                    bean.setStatus(arrays.getJSONObject(i).getInt("status"));
                                    if (bean.getStatus() != 0) {
                                        yc = yc + 1;
                                    } else ck = ck + 1;
                                } else {
                                    bean.setCode("");
                                }
                            } catch (Exception ex) {
                                bean.setCode("");
                            }
                            // These keys sit outside the inner try, so a missing one throws
                            // JSONException and stops the whole load. In that case no events are
                            // posted and the view is not refreshed.
                            bean.setId(arrays.getJSONObject(i).getInt("id"));
                            bean.setColorName(arrays.getJSONObject(i).getString("colorName"));
                            bean.setSizeName(arrays.getJSONObject(i).getString("sizeName"));
                            bean.setStyleId(arrays.getJSONObject(i).getString("styleId"));
                            bean.setStyleName(arrays.getJSONObject(i).getString("styleName"));
                            bean.setWarehouseName(arrays.getJSONObject(i).getString("stockWarehouseName"));
                            bean.setOut(arrays.getJSONObject(i).getInt("isOut"));
                            bean.setColorId(arrays.getJSONObject(i).getString("colorId"));
                            bean.setSizeId(arrays.getJSONObject(i).getString("sizeId"));
                            bean.setSku(arrays.getJSONObject(i).getString("sku"));
                            bean.setWarehouseId(arrays.getJSONObject(i).getString("warehouseId"));
                            list.add(bean);
                        }
                        sp = list.size();
                        String s = sp + "," + ck + "," + yc;
                        EventBus.getDefault().post(s);
                        // Sticky posting keeps the latest list for subscribers that register
                        // later.
                        EventBus.getDefault().postSticky(list);
                        // The adapter is touched only through handler, on the thread whose looper
                        // it uses, not inside the network callback.
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    } catch (JSONException e) {
                        JXUtils.mLog("--" + e.toString());
                    }
                }
            }

            @Override
            public void fail(String error) {
                // On a failed request only the dialog is closed, and the rows already shown stay.
                PromptManager.closeProgressDialog();
            }
        });
    }

    // 0: show or refresh the list, 1: reload from server, 1001: show a message
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The view may have been destroyed after the message was sent, so nothing is
                    // drawn then.
                    if (mList == null) break;
                    // The adapter holds the list instance, which is cleared and refilled in place,
                    // so after the first load a recreated view is given it again, otherwise
                    // notifyDataSetChanged is enough.
                    if (adapter == null) {
                        adapter = new PickOutEpcAdapter(list, getActivity(), false);
                        mList.setAdapter(adapter);
                    } else if (mList.getAdapter() != adapter) {
                        mList.setAdapter(adapter);
                    } else adapter.notifyDataSetChanged();
                    break;
                case 1:
                    // Reloading resets the counts and posts both events again.
                    getList();
                    break;
                case 1001:
                    tip(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * position comes from DoCode.getId() and is used as an index into the last loaded array, not
     * as a record id field. An index out of range makes arrays.get throw JSONException, caught
     * below, and no request is sent.
     */
    private void delete(int position) {
        PromptManager.showProgressDialog(getActivity(), "删除中");
        String url = Net.BASE_URL + "/erpPickoutbilldtlrecord/deleteById";
        try {
            // The request body is that record's own JSON text, exactly as the server returned it.
            String data = arrays.get(position).toString();
            MNetHttp.getInstance().postMnRequest(url, data, new HttpListener() {
                @Override
                public void success(Object object) {
                    RResult result = JSON.parseObject(object.toString(), RResult.class);
                    Message msg = new Message();
                    // The server's message is shown for every reply, whether or not it succeeded,
                    // and a reload follows only on status 200.
                    msg.obj = result.getMessage();
                    msg.what = 1001;
                    handler.sendMessage(msg);
                    PromptManager.closeProgressDialog();
                    if (result.getStatus() == 200) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }

                @Override
                public void fail(String error) {
                    PromptManager.closeProgressDialog();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void modifyYc() {
        // The same test as the yc count in getList is used, so after a load list1 holds one entry
        // per abnormal code counted there.
        List<String> list1 = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getCode().equals(""))
                if (list.get(i).getStatus() != 0) list1.add(list.get(i).getCode());
        }
        // With no abnormal codes, only a tip is shown and no request is made.
        if (list1.size() == 0) {
            tip("暂无异常码");
            return;
        }
        PromptManager.showProgressDialog(getActivity(), "调整异常码");
        UpCode upCode = new UpCode();
        upCode.setBillNo(NetworkConst.billInfo.getBillNo());
        upCode.setWarehouseId(NetworkConst.billInfo.getWarehouseId());
        // The bill type and stock operation type are fixed for every adjustment from this screen.
        upCode.setBillType("PURCHASE_RETURN");
        upCode.setStockOprType("IN_STOCK");
        upCode.setCodeList(list1);
        String url = Net.BASE_URL + "/erpTransferbillrecord/adjustCode";
        MNetHttp.getInstance().postMnRequest(url, JSON.toJSONString(upCode), new HttpListener() {
            @Override
            public void success(Object object) {
                String string = object.toString();
                JXUtils.mLog("===" + string);
                RResult result = JSON.parseObject(string, RResult.class);
                PromptManager.closeProgressDialog();
                // Success reloads the list so the adjusted statuses show, and failure shows the
                // server's message instead.
                if (result.getStatus() == 200) {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                } else {
                    Message msg = new Message();
                    msg.what = 1001;
                    msg.obj = result.getMessage();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void fail(String error) {
                PromptManager.closeProgressDialog();
            }
        });
    }

    /**
     * MAIN mode delivers the event on the main thread, so delete can show its dialog straight
     * away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DoCode dodCode) {
        // Events whose flag is true are ignored by this fragment.
        if (!dodCode.getFlag()) delete(dodCode.getId());
    }
}
