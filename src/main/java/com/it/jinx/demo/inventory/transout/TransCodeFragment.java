/*
 * Shows the unique codes scanned for a transfer, either in or out, and counts the codes that are
 * not on this bill and the codes that are duplicates, then saves all codes to the server in one
 * batch. The codes arrive over EventBus as a JSON array string. setList parses them into list and
 * keeps the raw JSONArray in arrays, with the same index order. Every change to the data (a
 * rebuild, a bulk clean or a single delete) recomputes the summary and posts a BoxNum and then a
 * BoxSku on the bus. isIn is copied from OutBoxActivity before initUI runs, and it chooses the
 * button label and the activity opened after saving.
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
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.PickSaveCodeAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.inventory.saleout.OutBoxActivity;
import com.it.jinx.demo.inventory.transin.TransInWareActivity;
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

public class TransCodeFragment extends BaseFragment {


    /**
     * Count of entries in list whose singleGoods is 0. setList, cleanList and the DoCode handler
     * keep it up to date, and saveCode refuses to save while it is not zero.
     */
    public int notCount = 0;
    /**
     * Count of entries in list whose singleGoods is 2. cleanListCF and the DoCode handler keep it
     * in step with list, and saveCode blocks on it the same way as on notCount.
     */
    public int cfCount = 0;
    @BindView(R.id.list)
    ListView mList;
    @BindView(R.id.clean)
    TextView mClean;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.clean_cf)
    TextView mCleanCf;

    /**
     * Picks the mode: true selects the in-stock label and TransInWareActivity, false selects the
     * out-stock label and TransOutWareActivity.
     */
    private boolean isIn = false;
    Unbinder unbinder;

    /**
     * Parsed entries shown by the adapter. Index i here always refers to the same record as index
     * i in arrays, so every removal must be made in both.
     */
    private List<SaveCode> list = new ArrayList<>();

    /**
     * Raw records sent as the save request body. It stays null until setList runs, and it is
     * trimmed alongside list so the body matches what is on screen.
     */
    private JSONArray arrays;

    private PickSaveCodeAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_out_code, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The isRegistered guard matters because EventBus throws if the same subscriber is
        // registered twice, which could happen if the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is read before initUI because initUI sets the save button label from isIn.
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
                // Asks for confirmation first. Only the confirm button runs cleanList, and the
                // cancel listener does nothing.
                new iOSAlertDialog(getActivity()).builder().setTitle("提示")
                        .setMsg("您确定要清空非本单唯一码吗？").setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cleanList();
                            }
                        }).setNegativeButton("取消",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();

            }
        });
        mCleanCf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirm pattern as above, but the confirm button runs cleanListCF, which
                // removes the duplicate entries.
                new iOSAlertDialog(getActivity()).builder().setTitle("提示")
                        .setMsg("您确定要清空重复商品吗？").setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cleanListCF();
                            }
                        }).setNegativeButton("取消",
                        new View.OnClickListener() {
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
     * Rebuilds everything from a JSON array string. Counts and list are reset first, so a new
     * result replaces the old one instead of adding to it. A missing key or non-array input throws
     * JSONException, which is logged and leaves list, counts and arrays empty, and then no events
     * are posted.
     */
    private void setList(String result) {
        try {
            notCount = 0;
            cfCount = 0;
            list.clear();
            // If the string is not a JSON array, this throws before anything is added, and control
            // goes to the catch block.
            arrays = new JSONArray(result);
            for (int i = 0; i < arrays.length(); i++) {
                SaveCode saveCode = new SaveCode();

                // Each getString or getInt throws JSONException when its key is missing. Entries
                // added before the bad record are then discarded by the catch block.
                saveCode.setCode(arrays.getJSONObject(i).getString("code"));

                saveCode.setColorName(arrays.getJSONObject(i).getString("colorName"));

                saveCode.setSizeName(arrays.getJSONObject(i).getString("sizeName"));

                saveCode.setStyleId(arrays.getJSONObject(i).getString("styleId"));

                saveCode.setStyleName(arrays.getJSONObject(i).getString("styleName"));

                saveCode.setWarehouseName(arrays.getJSONObject(i).getString("warehouseName"));

                saveCode.setSingleGoods(arrays.getJSONObject(i).getInt("singleGoods"));
                JXUtils.mLog("====" + saveCode.getSingleGoods());
                saveCode.setStatus(arrays.getJSONObject(i).getInt("status"));

                saveCode.setColorId(arrays.getJSONObject(i).getString("colorId"));

                saveCode.setSizeId(arrays.getJSONObject(i).getString("sizeId"));

                saveCode.setSku(arrays.getJSONObject(i).getString("sku"));

                saveCode.setWarehouseId(arrays.getJSONObject(i).getString("warehouseId"));

                // singleGoods: 0 = not part of this bill, 2 = duplicate
                if (saveCode.getSingleGoods() == 0) {
                    notCount++;
                }
                if (saveCode.getSingleGoods() == 2) {
                    cfCount++;
                }
                list.add(saveCode);
            }

            // A new adapter is created on every rebuild, so the ListView always shows the current
            // list.
            adapter = new PickSaveCodeAdapter(list, getActivity(), isIn);
            mList.setAdapter(adapter);

            // Example: three entries with singleGoods 0, 2 and 1, skus A, A and B, and one styleId
            // give Fbd 1, Cf 1, Zs 3, Sku 2 and Ks 1.
            BoxNum boxNum = new BoxNum();
            boxNum.setId(1);
            boxNum.setFbd(notCount);
            boxNum.setCf(cfCount);
            boxNum.setZs(list.size());
            boxNum.setSku(findSkuCount(list));
            boxNum.setKs(findStyleCount(list));

            // The summary is posted first, then the BoxSku carrying the same list object.
            EventBus.getDefault().post(boxNum);

            BoxSku boxSku = new BoxSku();
            boxSku.setListEpc(list);

            EventBus.getDefault().post(boxSku);


        } catch (JSONException e) {
            JXUtils.mLog("==" + e.toString());
            // Resets the state to empty so saveCode sees an empty list. It posts no events, so
            // listeners keep their last values.
            notCount = 0;
            cfCount = 0;
            list.clear();
            arrays = new JSONArray();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void cleanList() {
        // Calling i-- after a removal rechecks the element that slid into index i. Example: for
        // flags 0, 0, 1, index 0 is removed twice, leaving only the 1.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSingleGoods() == 0) {
                list.remove(i);
                // The same index is removed from arrays, because JSONArray.remove shifts the later
                // elements just as List.remove does, which keeps the two aligned.
                arrays.remove(i);
                i--;
            }
        }
        adapter = new PickSaveCodeAdapter(list, getActivity(), isIn);
        mList.setAdapter(adapter);
        notCount = 0;

        BoxNum boxNum = new BoxNum();
        boxNum.setId(1);
        // Fbd is 0 because every entry with singleGoods 0 was just removed. Cf carries -1 here,
        // not cfCount.
        boxNum.setFbd(0);
        boxNum.setCf(-1);
        boxNum.setZs(list.size());
        boxNum.setSku(findSkuCount(list));
        boxNum.setKs(findStyleCount(list));

        EventBus.getDefault().post(boxNum);

        BoxSku boxSku = new BoxSku();
        boxSku.setListEpc(list);

        EventBus.getDefault().post(boxSku);
    }

    private void cleanListCF() {
        // Same removal loop as cleanList, but it matches singleGoods 2, and arrays is trimmed at
        // the same indices.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSingleGoods() == 2) {
                list.remove(i);
                arrays.remove(i);
                i--;
            }
        }
        adapter = new PickSaveCodeAdapter(list, getActivity(), isIn);
        mList.setAdapter(adapter);
        cfCount = 0;
        BoxNum boxNum = new BoxNum();
        boxNum.setId(1);
        // Cf is 0 because every duplicate was just removed. Fbd carries -1 here, not notCount.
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
        // This matches the register call in onCreateView, so a destroyed view stops getting
        // events. unbind then clears the bound view fields.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Any String posted on the bus lands here on the main thread and fully replaces the current
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String result) {
        setList(result);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(DoCode doCode) {
        // The DoCode id is used as an index into list. An index out of range throws
        // IndexOutOfBoundsException.
        SaveCode saveCode = list.get(doCode.getId());
        // The counts are lowered from this entry's flag before it is removed, so notCount and
        // cfCount stay equal to the flags still in list.
        if (saveCode.getSingleGoods() == 0) {
            notCount--;
        }
        if (saveCode.getSingleGoods() == 2) {
            cfCount--;
        }
        list.remove(saveCode);
        // arrays loses the same index, so the request body drops this record too.
        arrays.remove(doCode.getId());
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
        // With nothing scanned there is nothing to send, so the matching ware activity opens at
        // once without a request.
        if (list.size() == 0) {
            if (isIn) {
                ActivityUtil.start(getActivity(), TransInWareActivity.class, true);
            } else {
                ActivityUtil.start(getActivity(), TransOutWareActivity.class, true);
            }
            return;
        }
        // Checks run in order: not-on-bill codes first, then duplicates. The first failure shows a
        // tip and stops the save.
        if (notCount != 0) {
            tip("存在非本单商品，无法保存");
            return;
        }
        if (cfCount != 0) {
            tip("存在重复商品，无法保存");
            return;
        }
        // Both callbacks close this dialog, whether the request succeeds or fails.
        PromptManager.showProgressDialogC(getActivity(), "保存中");
        String url;
        if (isIn) {
            url = Net.BASE_URL + "/erpTransferbillrecord/batchSave";
        } else {
            url = Net.BASE_URL + "/erpTransferbillrecord/batchSave";
        }
        // The body is the JSON text of arrays, meaning every remaining record as it was received.
        MNetHttp.getInstance().postMnRequest(url, arrays.toString(), new HttpListener() {
            @Override
            public void success(Object obemsg) {
                RResult result = JSON.parseObject(obemsg.toString(), RResult.class);
                PromptManager.closeProgressDialog();
                // Only status 200 counts as saved and moves on to the next activity. Any other
                // status goes to the handler so its message can be shown.
                if (result.getStatus() == 200) {
                    if (isIn) {
                        ActivityUtil.start(getActivity(), TransInWareActivity.class, true);
                    } else {
                        ActivityUtil.start(getActivity(), TransOutWareActivity.class, true);
                    }
                } else {
                    // msg.obj carries the server message text and msg.what carries its status.
                    // handleMessage only reads obj.
                    Message msg = new Message();
                    msg.obj = result.getMessage();
                    msg.what = result.getStatus();
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void fail(String result) {
                tip("网络异常");
                PromptManager.closeProgressDialog();
            }
        });
    }
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new iOSAlertDialog(getActivity()).builder2().setMsg(msg.obj.toString())
                    .setCancelable(false)
                    .setNegativeButton("确认",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show1();
        }
    };
    /**
     * Counts distinct sku values. Example: skus A, A and B give 2. An empty list gives 0, and an
     * exception is logged and also gives 0.
     */
    private int findSkuCount(List<SaveCode> lists) {
        int GoodsCount = 0;
        try {
            Set<String> set = new HashSet<>();
            for (SaveCode r : lists) {
                set.add(r.getSku());
            }
            GoodsCount = set.size();
        } catch (Exception e) {
            JXUtils.mLog("Message", "findSkuCount :" + e.getMessage());
        }

        return GoodsCount;
    }

    /**
     * Counts distinct styleId values the same way as findSkuCount. Example: style ids S1, S1 and
     * S2 give 2.
     */
    private int findStyleCount(List<SaveCode> lists) {
        int GoodsCount = 0;
        try {
            Set<String> set = new HashSet<>();
            for (SaveCode s : lists) {
                set.add(s.getStyleId());
            }
            GoodsCount = set.size();
        } catch (Exception e) {
            JXUtils.mLog("Message", "findStyleCount :" + e.getMessage());
        }

        return GoodsCount;
    }
}
