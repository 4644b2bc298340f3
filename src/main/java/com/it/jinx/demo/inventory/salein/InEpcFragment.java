/*
 * Shows the records of the current sale-in bill and lets the user clear or adjust their codes
 * through server calls. getList fetches the records for the bill number in NetworkConst.billInfo,
 * rebuilds the shared list and the four counters, publishes a summary string and the list over
 * EventBus, and asks the handler to show the list. The button actions and the create or delete
 * requests that arrive as DoCode events each call one endpoint. On success they send handler
 * message 1, which runs getList again, so the screen always reflects the server after a change.
 */
package com.it.jinx.demo.inventory.salein;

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

public class InEpcFragment extends BaseFragment {

    /**
     * Set in onCreateView and released in onDestroyView, so it only holds bindings while a view
     * exists.
     */
    Unbinder unbinder;
    @BindView(R.id.clean_yc)
    TextView mCleanYc;
    @BindView(R.id.tz_yc)
    TextView mTzYc;
    @BindView(R.id.clean_ls)
    TextView mCleanLs;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.list)
    ListView mList;
    /**
     * One instance for the fragment's lifetime: getList clears and refills it in place, the
     * adapter displays it, and the same object is posted sticky on EventBus.
     */
    public List<SaveCode> list = new ArrayList<>();

    private OutEpcAdapter adapter;
    /**
     * Holds the last parsed data array. Only getList reads it, within the same call.
     */
    private JSONArray arrays;

    /**
     * All four counters are zeroed and recounted on each successful load, then joined into the
     * summary string that getList posts.
     */
    private int sp = 0; //商品总数
    private int ck = 0; //已出库
    private int yc = 0; //异常码
    private int ls = 0; //临时码

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_in_epc, container, false);

        // Binding fills the view fields and attaches the click listeners. The returned Unbinder is
        // kept so onDestroyView can undo it.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check matters when the
        // view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        // The first load of the records happens here, after the views are bound.
        initUI();
    }

    @Override
    protected void initUI() {

        getList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding sets mList to null, which makes the handler drop any messages still pending
        // for this view.
        unbinder.unbind();
        // Cleared so the next view creation builds a fresh adapter for its new ListView instead of
        // notifying the old one.
        adapter = null;
        // Stops DoCode events while there is no view. This pairs with the registration in
        // onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each button maps to one server action: clean_ls to cleanLs, clean_yc to cleanYc, save to
     * cleanAll and tz_yc to modifyYc.
     */
    @OnClick({R.id.clean_ls, R.id.clean_yc, R.id.save, R.id.tz_yc})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clean_ls:
                cleanLs();
                break;
            case R.id.clean_yc:
                cleanYc();
                break;
            case R.id.save:
                cleanAll();
                break;
            case R.id.tz_yc:
                modifyYc();
                break;
        }
    }

    /**
     * A no-argument Handler runs its messages on the looper of the thread that constructs the
     * fragment. Message 0 shows the list, 1 reloads it and 1001 shows text from the server.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Network replies can arrive after the view is destroyed. Skipping them here keeps the
            // code from touching a null ListView or a detached activity.
            if (mList == null || getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // The adapter is created on the first load after each view creation. Later
                    // loads only notify it, which works because list is the same object.
                    if (adapter == null) {
                        adapter = new OutEpcAdapter(list, getActivity(), true);
                        mList.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                // Sent after any request that the server accepted, so the list and counters are
                // fetched again.
                case 1:
                    getList();
                    break;
                case 1001:
                    tip(msg.obj.toString());
                    break;
            }

        }
    };

    /**
     * Loads every record of the current bill for sale type SALE_IN and rebuilds list and the
     * counters from the reply.
     */
    private void getList() {

        PromptManager.showProgressDialog(getActivity(), "加载中");
        String url = Net.BASE_URL + "/erpSaleBill/listRecord?billNo=" + NetworkConst.billInfo.getBillNo() + "&saleType=SALE_IN";

        MNetHttp.getInstance().getMnRequest(url, new HttpListener() {
            @Override
            public void success(Object t) {

                RResult obj = JSON.parseObject(t.toString(), RResult.class);

                PromptManager.closeProgressDialog();
                // Any other status leaves the list and counters as they were, and no refresh is
                // sent.
                if (obj.getStatus() == 200) {

                    list.clear();
                    yc = 0;
                    sp = 0;
                    ls = 0;
                    ck = 0;

                    // If a JSONException escapes here, the list and counters are emptied and the
                    // empty result is sent and refreshed.
                    try {
                        arrays = new JSONArray(obj.getData());

                        for (int k = 0; k < arrays.length(); k++) {

                            SaveCode mr = new SaveCode();

                            try {
                                // A record with a non-empty code is counted. One with an empty
                                // code is still added with code "", but it counts only toward sp.
                                if (arrays.getJSONObject(k).getString("code") != null && !arrays.getJSONObject(k).getString("code").equals("")) {
                                    mr.setCode(arrays.getJSONObject(k).getString("code"));
                                    mr.setCodeInfo(arrays.getJSONObject(k).getString("codeInfo"));
                                    mr.setStatus(arrays.getJSONObject(k).getInt("status"));

                                    // A status of 2 counts as already handled (ck). Every other
                                    // status counts as an abnormal code (yc).
                                    if (mr.getStatus() != 2) {
                                        yc++;
                                    }else {
                                        ck ++;
                                    }

                                    // This check is separate from the status check, so one record
                                    // can count toward both ls and yc or ck.
                                    if (mr.getCodeInfo().equals("临时唯一码")) {
                                        ls++;
                                    }

                                } else {
                                    mr.setCode("");
                                }
                            } catch (Exception e) {
                                mr.setCode("");
                            }


                            // These reads sit outside the inner try, so a missing field here
                            // throws to the outer catch and empties the whole list.
                            mr.setId(arrays.getJSONObject(k).getInt("id"));
                            mr.setColorName(arrays.getJSONObject(k).getString("colorName"));
                            mr.setSizeName(arrays.getJSONObject(k).getString("sizeName"));
                            mr.setStyleId(arrays.getJSONObject(k).getString("styleId"));
                            mr.setStyleName(arrays.getJSONObject(k).getString("styleName"));
                            mr.setWarehouseName(arrays.getJSONObject(k).getString("warehouseName"));
                            mr.setIn(arrays.getJSONObject(k).getInt("isIn"));
                            mr.setColorId(arrays.getJSONObject(k).getString("colorId"));
                            mr.setSaleType("SALE_IN");
                            mr.setSizeId(arrays.getJSONObject(k).getString("sizeId"));
                            mr.setSku(arrays.getJSONObject(k).getString("sku"));
                            mr.setWarehouseId(arrays.getJSONObject(k).getString("warehouseId"));

                            list.add(mr);
                        }
                    } catch (JSONException e) {
                        JXUtils.mLog("--" + e.toString());
                        list.clear();
                        yc = 0;
                        ls = 0;
                        ck = 0;
                    }

                    // For example, records with status 2, status 1 plus the temporary-code info,
                    // and an empty code give sp=3, ck=1, yc=1, ls=1, so the title is "3,1,1,1".
                    sp = list.size();
                    String title = sp +","+ck +","+ yc +","+ ls;

                    // The summary is posted as a plain comma-separated string in the order total,
                    // handled, abnormal, temporary.
                    EventBus.getDefault().post(title);
                    // Posted sticky, so a subscriber that registers later still receives the
                    // latest list.
                    EventBus.getDefault().postSticky(list);

                    // The list is shown through the handler rather than directly from this
                    // callback.
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void fail(String msg) {
                PromptManager.closeProgressDialog();
            }
        });

    }

    /**
     * Deletes one record by its id. The server message is always shown, and the list reloads only
     * when the server returns status 200.
     */
    private void delete(int id) {

        PromptManager.showProgressDialog(getActivity(), "删除中");
        String url = Net.BASE_URL + "/erpSaleBill/deleteCode?recordId=" + id;
        MNetHttp.getInstance().getMnRequest(url, new HttpListener() {
            @Override
            public void success(Object t) {
                RResult obj = JSON.parseObject(t.toString(), RResult.class);
                // The server message is queued before the status is checked, so it is shown for
                // both accepted and rejected requests.
                Message msg2 = new Message();
                msg2.obj = obj.getMessage();
                msg2.what = 1001;
                handler.sendMessage(msg2);
                PromptManager.closeProgressDialog();
                if (obj.getStatus() == 200) {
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

    }

    /**
     * Asks the server to create a temporary code for one record. The reply is handled the same way
     * as in delete.
     */
    private void createCode(int id) {

        PromptManager.showProgressDialog(getActivity(), "创建中");
        String url = Net.BASE_URL + "/erpSaleBill/generateTagEpcTmp?recordId=" + id;
        MNetHttp.getInstance().getMnRequest(url, new HttpListener() {
            @Override
            public void success(Object t) {
                RResult obj = JSON.parseObject(t.toString(), RResult.class);
                Message msg2 = new Message();
                msg2.obj = obj.getMessage();
                msg2.what = 1001;
                handler.sendMessage(msg2);
                PromptManager.closeProgressDialog();
                if (obj.getStatus() == 200) {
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

    }

    /**
     * 清空异常码
     */
    private void cleanYc() {

        // Uses the same test as the yc counter: a non-empty code whose status is not 2. The
        // selected entries are the same objects as in list.
        List<SaveCode> list01 = new ArrayList<>();

        for (int s = 0; s < list.size(); s++) {
            if (!list.get(s).getCode().equals("") && list.get(s).getStatus() != 2) {
                list01.add(list.get(s));
            }
        }
        // With nothing selected, no request is sent and the user only sees a prompt.
        if (list01.size() == 0) {
            tip("暂无异常码");
            return;
        }
        PromptManager.showProgressDialog(getActivity(), "清空异常码");
        String url = Net.BASE_URL + "/erpSaleBill/deleteAbnormalCode";

        UpCode up = new UpCode();
        up.setBillNo(NetworkConst.billInfo.getBillNo());
        up.setWarehouseId(NetworkConst.billInfo.getWarehouseId());
        up.setSaleType("SALE_IN");
        // The request body is the UpCode object as JSON: bill number, warehouse id, sale type and
        // the selected records.
        up.setRecordFormList(list01);
        String pa = JSON.toJSONString(up);

        MNetHttp.getInstance().postMnRequest(url, pa, new HttpListener() {
            @Override
            public void success(Object t) {
                String jstr = t.toString();
                JXUtils.mLog("===" + jstr);

                RResult obj = JSON.parseObject(jstr, RResult.class);
                PromptManager.closeProgressDialog();

                // A successful request just reloads the list without a tip. A rejected one shows
                // the server message.
                if (obj.getStatus() == 200) {

                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    Message msg2 = new Message();
                    msg2.what = 1001;
                    msg2.obj = obj.getMessage();
                    handler.sendMessage(msg2);
                }
            }

            @Override
            public void fail(String msg) {
                PromptManager.closeProgressDialog();
            }
        });
    }

    /**
     * 调整异常码
     */
    private void modifyYc() {

        // Selects the same records as cleanYc, but sends them to the endpoint that modifies
        // abnormal codes instead of deleting them.
        List<SaveCode> list01 = new ArrayList<>();

        for (int s = 0; s < list.size(); s++) {
            if (!list.get(s).getCode().equals("") && list.get(s).getStatus() != 2) {
                list01.add(list.get(s));
            }
        }

        if (list01.size() == 0) {
            tip("暂无异常码");
            return;
        }

        PromptManager.showProgressDialog(getActivity(), "调整异常码");
        String url = Net.BASE_URL + "/erpSaleBill/modifyAbnormalCodes";

        UpCode up = new UpCode();
        up.setBillNo(NetworkConst.billInfo.getBillNo());
        up.setWarehouseId(NetworkConst.billInfo.getWarehouseId());
        up.setSaleType("SALE_IN");
        up.setRecordFormList(list01);
        String pa = JSON.toJSONString(up);

        MNetHttp.getInstance().postMnRequest(url, pa, new HttpListener() {
            @Override
            public void success(Object t) {

                RResult obj = JSON.parseObject(t.toString(), RResult.class);
                PromptManager.closeProgressDialog();

                if (obj.getStatus() == 200) {

                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    Message msg2 = new Message();
                    msg2.what = 1001;
                    msg2.obj = obj.getMessage();
                    handler.sendMessage(msg2);
                }
            }

            @Override
            public void fail(String msg) {
                PromptManager.closeProgressDialog();
            }
        });

    }

    /**
     * 清空临时码
     */
    private void cleanLs() {

        PromptManager.showProgressDialog(getActivity(), "清空临时码");
        // No local check is made here: the request goes out even when ls is 0, and
        // onlyTempCode=true limits the deletion on the server side.
        String url = Net.BASE_URL + "/erpSaleBill/deleteAllCode?billNo=" + NetworkConst.billInfo.getBillNo() + "&saleType=SALE_IN&onlyTempCode=true";

        MNetHttp.getInstance().getMnRequest(url, new HttpListener() {
            @Override
            public void success(Object t) {
                RResult obj = JSON.parseObject(t.toString(), RResult.class);
                Message msg2 = new Message();
                msg2.obj = obj.getMessage();
                msg2.what = 1001;
                handler.sendMessage(msg2);
                PromptManager.closeProgressDialog();
                if (obj.getStatus() == 200) {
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
    }

    /**
     * 清空所有码
     */
    private void cleanAll() {

        PromptManager.showProgressDialog(getActivity(), "清空唯一码");
        // The same endpoint as cleanLs but without onlyTempCode, so it targets every code on the
        // bill for SALE_IN.
        String url = Net.BASE_URL + "/erpSaleBill/deleteAllCode?billNo=" + NetworkConst.billInfo.getBillNo() + "&saleType=SALE_IN";

        MNetHttp.getInstance().getMnRequest(url, new HttpListener() {
            @Override
            public void success(Object t) {
                RResult obj = JSON.parseObject(t.toString(), RResult.class);
                Message msg2 = new Message();
                msg2.obj = obj.getMessage();
                msg2.what = 1001;
                handler.sendMessage(msg2);
                PromptManager.closeProgressDialog();
                if (obj.getStatus() == 200) {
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

    }

    /**
     * Runs on the main thread for each DoCode event received while the view exists. A true flag
     * creates a temporary code for the record id, and false deletes that record.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DoCode d) {
        if (d.getFlag()) {
            createCode(d.getId());
        } else {
            delete(d.getId());
        }
    }

}
