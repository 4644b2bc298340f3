/*
 * Shows the goods returned for the scanned codes and keeps their totals current. The reply arrives
 * as a JSON string on the EventBus. setList splits it into matched entries (inStock 1) and error
 * entries (inStock 0), rebuilds the list, and posts a BoxNum with the total, error, sku and style
 * counts plus a BoxSku holding the list. A TransSaveBean event removes one entry and posts the
 * updated counts the same way, so setList must have run first to create the adapter.
 */
package com.it.jinx.demo.inventory.newbill.trans;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.NewCodeAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.model.BoxNum;
import com.it.jinx.demo.model.BoxSku;
import com.it.jinx.demo.utils.JXUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTransCodeFragment extends BaseFragment {
    private View view;

    @BindView(R.id.list)
    ListView mList;
    Unbinder unbinder;
    private List<TransSaveBean> list = new ArrayList<>();
    private NewCodeAdapter adapter;
    private JSONArray arrays,arrays1;
    /**
     * Number of entries in list that came from errorEpc; both onGetMessage handlers keep it in
     * step with list.
     */
    private int countYC = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_new_trans_code, container, false);
        }
        unbinder = ButterKnife.bind(this, view);

        // Registers each time the view is created, and onDestroyView unregisters, so events arrive
        // only while the view exists.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    protected void initUI() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String str){
        setList(str);
    }

    private void setList(String str){
        // Entries are built in a local list first, so a JSONException partway through leaves the
        // shown list and countYC unchanged. For example, 3 rightEpc and 2 errorEpc items give a
        // total of 5 and an error count of 2.
        List<TransSaveBean> parsed = new ArrayList<>();
        int parsedYC = 0;
        try{
            JSONObject object = new JSONObject(str);
            arrays = object.getJSONArray("rightEpc");
            arrays1 = object.getJSONArray("errorEpc");
            for (int i = 0; i < arrays.length(); i++){
                TransSaveBean bean = JSON.parseObject(String.valueOf(arrays.getJSONObject(i)),TransSaveBean.class);
                // A missing remark becomes an empty string, and id is cleared for every entry.
                if (bean.getRemark() == null){
                    bean.setRemark("");
                }
                bean.setInStock(1);
                bean.setId(null);
                parsed.add(bean);
            }
            for (int i = 0; i < arrays1.length(); i++){
                TransSaveBean bean = JSON.parseObject(String.valueOf(arrays1.getJSONObject(i)),TransSaveBean.class);
                if (bean.getRemark() == null){
                    bean.setRemark("");
                }
                bean.setInStock(0);
                parsedYC = parsedYC + 1;
                bean.setId(null);
                parsed.add(bean);
            }
            list.clear();
            list.addAll(parsed);
            countYC = parsedYC;
            adapter = new NewCodeAdapter(list,getActivity());
            mList.setAdapter(adapter);

            BoxNum num = new BoxNum();
            num.setId(1);
            num.setZs(list.size());
            num.setYc(countYC);
            num.setSku(findSkuCount(list));
            num.setKs(findStyleCount(list));
            EventBus.getDefault().post(num);

            BoxSku sku = new BoxSku();
            sku.setListCode(list);
            EventBus.getDefault().post(sku);

        }catch (JSONException e){
            JXUtils.mLog("设置list==="+e.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(TransSaveBean bean){
        // An error entry lowers countYC before removal. list.remove drops the first element equal
        // to the event's bean, and the counts are then posted again with id 1.
        if (bean.getInStock() == 0){
            countYC = countYC - 1;
        }
        list.remove(bean);
        adapter.notifyDataSetChanged();
        BoxNum num = new BoxNum();
        num.setId(1);
        num.setYc(countYC);
        num.setZs(list.size());
        num.setSku(findSkuCount(list));
        num.setKs(findStyleCount(list));
        EventBus.getDefault().post(num);

        BoxSku sku = new BoxSku();
        sku.setListCode(list);
        EventBus.getDefault().post(sku);
    }


    /**
     * Counts distinct getSku values, with all nulls counting as one; for skus A, A, B the result
     * is 2. Any exception gives 0.
     */
    private int findSkuCount(List<TransSaveBean> list){
        int count;
        try{
            Set<Object> skuCountList = new HashSet<>();
            for (TransSaveBean code:list) {
                skuCountList.add(code.getSku());
            }
            count = skuCountList.size();
        }catch (Exception e){
            JXUtils.mLog("Message","findSkuCount :"+e.getMessage());
            count =0;
        }
        return count;
    }
    /**
     * Works like findSkuCount but keyed on getStyleId; three entries with the same style id give
     * 1.
     */
    private int findStyleCount(List<TransSaveBean> list){
        int count;
        try{
            Set<Object> styleCount = new HashSet<>();
            for (TransSaveBean code:list) {
                styleCount.add(code.getStyleId());

            }
            count = styleCount.size();
        }catch (Exception e){
            JXUtils.mLog("Message","findStyleCount :"+e.getMessage());
            count = 0;
        }
        return count;
    }
}
