/*
 * Keeps a list of scanned codes for one of two directions, shows it, and saves it. A JSON array
 * arriving as a String event rebuilds both list (parsed SaveCode objects) and arrays (the raw
 * JSON). The two stay index-aligned, so every removal is made at the same index in both, and
 * arrays is what gets sent on save. After each change the fragment posts a BoxNum summary and a
 * BoxSku list on the default EventBus. The direction flag is copied from OutBoxActivity.isIn in
 * onActivityCreated and picks the button text, adapter mode, save endpoint and the activity opened
 * afterwards.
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
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.PickSaveCodeAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.inventory.pickin.PickInWareActivity;
import com.it.jinx.demo.inventory.saleout.OutBoxActivity;
import com.it.jinx.demo.model.BoxNum;
import com.it.jinx.demo.model.BoxSku;
import com.it.jinx.demo.model.DoCode;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.SaveCode;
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

public class PickCodeFragment extends BaseFragment {

    @BindView(R.id.clean)
    TextView mClean;
    @BindView(R.id.clean_cf)
    TextView mCleanCf;
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.save)
    TextView mSave;
    Unbinder unbinder;
    /**
     * Count of entries whose singleGoods is 0; saveCode refuses to save while it is non-zero.
     */
    public int notCount = 0;
    /**
     * Count of entries whose singleGoods is 2; saveCode refuses to save while it is non-zero.
     */
    public int cfCount = 0;
    private PickSaveCodeAdapter adapter;
    /**
     * Raw JSON entries kept parallel to list; null until the first String event reaches setList.
     */
    private JSONArray arrays;
    private boolean isIn = false;
    private List<SaveCode> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_out_code, container, false);
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroyView undoes it, tying it to the view's lifetime.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read only once here; later changes to OutBoxActivity.isIn do not reach this fragment
        // until onActivityCreated runs again.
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
        mClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new iOSAlertDialog(getActivity()).builder().setTitle("提示")
                        .setMsg("您确定要清空非本单唯一码吗？").setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cleanList();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            }
        });
        mCleanCf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new iOSAlertDialog(getActivity()).builder().setTitle("提示")
                        .setMsg("您确定要清空重复商品吗？").setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cleanListCF();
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
                saveCode();
            }
        });
    }

    /**
     * Replaces the whole list from a JSON array string. Every listed key is required. On a
     * JSONException, list, counts and arrays are left empty, the adapter is not replaced and
     * nothing is posted.
     */
    private void setList(String code) {
        try {
            // Counters and list are reset first, so each message replaces the content instead of
            // adding to it.
            notCount = 0;
            cfCount = 0;
            list.clear();
            arrays = new JSONArray(code);
            for (int i = 0; i < arrays.length(); i++) {
                SaveCode saveCode = new SaveCode();
                saveCode.setCode(arrays.getJSONObject(i).getString("code"));
                saveCode.setColorName(arrays.getJSONObject(i).getString("colorName"));
                saveCode.setSizeName(arrays.getJSONObject(i).getString("sizeName"));
                saveCode.setStyleId(arrays.getJSONObject(i).getString("styleId"));
                saveCode.setStyleName(arrays.getJSONObject(i).getString("styleName"));
                saveCode.setWarehouseName(arrays.getJSONObject(i).getString("warehouseName"));
                // getInt and getString throw JSONException for a missing key or a wrong type,
                // which sends the whole array to the catch.
                saveCode.setSingleGoods(arrays.getJSONObject(i).getInt("singleGoods"));
                saveCode.setStatus(arrays.getJSONObject(i).getInt("status"));
                saveCode.setColorId(arrays.getJSONObject(i).getString("colorId"));
                saveCode.setSizeId(arrays.getJSONObject(i).getString("sizeId"));
                saveCode.setSku(arrays.getJSONObject(i).getString("sku"));
                saveCode.setWarehouseId(arrays.getJSONObject(i).getString("warehouseId"));
                // Example: singleGoods values 1, 0, 2, 0 give notCount 2 and cfCount 1; the value
                // 1 counts toward neither.
                if (saveCode.getSingleGoods() == 0) {
                    notCount++;
                }
                if (saveCode.getSingleGoods() == 2) {
                    cfCount++;
                }
                list.add(saveCode);
            }
            // A fresh adapter is set on every successful parse.
            adapter = new PickSaveCodeAdapter(list, getActivity(), isIn);
            mList.setAdapter(adapter);
            // Summary of the new list: fbd is notCount, zs the total entries, sku and ks the
            // distinct sku and styleId values, and cf is cfCount; id is always 1.
            BoxNum boxNum = new BoxNum();
            boxNum.setId(1);
            boxNum.setFbd(notCount);
            boxNum.setZs(list.size());
            boxNum.setSku(findSkuCount(list));
            boxNum.setKs(findStyleCount(list));
            boxNum.setCf(cfCount);
            EventBus.getDefault().post(boxNum);
            BoxSku boxSku = new BoxSku();
            boxSku.setListEpc(list);
            EventBus.getDefault().post(boxSku);
        } catch (JSONException e) {
            JXUtils.mLog("==" + e.toString());
            notCount = 0;
            cfCount = 0;
            list.clear();
            arrays = new JSONArray();
            // adapter is still null if no parse has succeeded yet.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }


    private void cleanList() {
        // Removes every entry whose singleGoods is not 1, so both 0 and 2, at the same index in
        // list and arrays; stepping i back re-checks the element that shifted into slot i.
        // Example: 1, 0, 0, 1 loses index 1 twice and leaves 1, 1.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSingleGoods() != 1) {
                list.remove(i);
                arrays.remove(i);
                i = i - 1;
            }
        }
        adapter = new PickSaveCodeAdapter(list, getActivity(), isIn);
        mList.setAdapter(adapter);
        // Both counters are zero because every 0 and 2 entry was removed, so the summary posts fbd
        // and cf as 0.
        notCount = 0;
        cfCount = 0;
        BoxNum boxNum = new BoxNum();
        boxNum.setId(1);
        boxNum.setFbd(0);
        boxNum.setCf(0);
        boxNum.setZs(list.size());
        boxNum.setSku(findSkuCount(list));
        boxNum.setKs(findStyleCount(list));
        EventBus.getDefault().post(boxNum);
        BoxSku boxSku = new BoxSku();
        boxSku.setListEpc(list);
        EventBus.getDefault().post(boxSku);
    }

    private void cleanListCF() {
        // Same index-aligned removal as cleanList, but only for singleGoods 2; entries with 0
        // stay, and notCount keeps its value.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSingleGoods() == 2) {
                list.remove(i);
                arrays.remove(i);
                i = i - 1;
            }
        }
        adapter = new PickSaveCodeAdapter(list, getActivity(), isIn);
        mList.setAdapter(adapter);
        cfCount = 0;
        BoxNum boxNum = new BoxNum();
        boxNum.setId(1);
        // fbd is posted as -1 here instead of notCount, while cf is 0.
        boxNum.setFbd(-1);
        boxNum.setCf(0);
        boxNum.setZs(list.size());
        boxNum.setSku(findSkuCount(list));
        boxNum.setKs(findStyleCount(list));
        EventBus.getDefault().post(boxNum);
        BoxSku boxSku = new BoxSku();
        boxSku.setListEpc(list);
        EventBus.getDefault().post(boxSku);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered along with the view; a new view registers again in onCreateView.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Every String on the default bus arrives here, and PickInWareActivity also subscribes to
     * String events, so both receive each one. Text that is not a JSON array goes to setList's
     * catch and empties the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String event) {
        setList(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DoCode event) {
        // event.getId() indexes both list and arrays; an out-of-range id throws
        // IndexOutOfBoundsException from list.get. The counter matching the entry's singleGoods is
        // lowered before the entry is removed.
        SaveCode sc = list.get(event.getId());
        if (sc.getSingleGoods() == 0)
            notCount--;
        if (sc.getSingleGoods() == 2)
            cfCount--;
        list.remove(sc);
        arrays.remove(event.getId());
        // The existing adapter is notified instead of being replaced.
        adapter.notifyDataSetChanged();
        BoxNum boxNum = new BoxNum();
        boxNum.setId(1);
        boxNum.setFbd(notCount);
        boxNum.setCf(cfCount);
        boxNum.setZs(list.size());
        boxNum.setSku(findSkuCount(list));
        boxNum.setKs(findStyleCount(list));
        EventBus.getDefault().post(boxNum);
        BoxSku boxSku = new BoxSku();
        boxSku.setListEpc(list);
        EventBus.getDefault().post(boxSku);
    }

    private void saveCode() {
        // With nothing scanned, the next activity opens without sending any request.
        if (list.size() == 0) {
            if (isIn) {
                ActivityUtil.start(getActivity(), PickInWareActivity.class, true);
            } else {
                ActivityUtil.start(getActivity(), PickOutWareActivity.class, true);
            }
            return;
        }
        // Checks run in order, notCount first and then cfCount; the first non-zero one shows its
        // tip and stops the save.
        if (notCount != 0) {
            tip("存在非本单商品，无法保存");
            return;
        }
        if (cfCount != 0) {
            tip("存在重复商品，无法保存");
            return;
        }
        PromptManager.showProgressDialogC(getActivity(), "保存中");
        String url;
        if (isIn)
            url = Net.BASE_URL + "/erpPurorderRecord/batchSave";
        else
            url = Net.BASE_URL + "/erpPickoutbilldtlrecord/batchSave";
        // arrays, not list, is serialized as the request body, so every removal must be applied to
        // it as well.
        MNetHttp.getInstance().postMnRequest(url, arrays.toString(), new HttpListener() {
            @Override
            public void success(Object data) {
                RResult result = JSON.parseObject(data.toString(), RResult.class);
                PromptManager.closeProgressDialog();
                // Only status 200 navigates; any other status goes to handler as a dialog message,
                // with message.what set to the status.
                if (result.getStatus() == 200) {
                    if (isIn) {
                        ActivityUtil.start(getActivity(), PickInWareActivity.class, true);
                    } else {
                        ActivityUtil.start(getActivity(), PickOutWareActivity.class, true);
                    }
                } else {
                    Message message = new Message();
                    message.obj = result.getMessage();
                    message.what = result.getStatus();
                    handler.sendMessage(message);
                }
            }

            @Override
            public void fail(String err) {
                PromptManager.closeProgressDialog();
                Message message = new Message();
                // A network failure reaches the same dialog, with the error text placed after a
                // prefix.
                message.obj = "保存失败：" + err;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Handler() binds to the looper of the thread that constructs the fragment, so the dialog is
     * built on that thread whichever thread runs the HTTP callback.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new iOSAlertDialog(getActivity()).builder2().setMsg(msg.obj.toString())
                    .setCancelable(false)
                    .setNegativeButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show1();

        }
    };

    /**
     * Counts distinct sku values through a HashSet; skus A, A, B give 2. Any exception, such as a
     * null list, is logged and the count is 0.
     */
    private int findSkuCount(List<SaveCode> codes) {
        int result = 0;
        try {
            Set<String> set = new HashSet<>();
            for (SaveCode code : codes) {
                set.add(code.getSku());
            }
            result = set.size();
        } catch (Exception e) {
            JXUtils.mLog("Message","findSkuCount :"+e.getMessage());
        }
        return result;
    }

    /**
     * Same as findSkuCount, but over styleId values.
     */
    private int findStyleCount(List<SaveCode> codes) {
        int result = 0;
        try {
            Set<String> set = new HashSet<>();
            for (SaveCode code : codes) {
                set.add(code.getStyleId());
            }
            result = set.size();
        } catch (Exception e) {
            JXUtils.mLog("Message","findStyleCount :"+e.getMessage());
        }
        return result;
    }


}
