/*
 * Lists the SKUs in a box, each with how many coded items it holds. Box contents arrive as a
 * BoxSku event on the main thread, and onGetMessage folds them into BillDetail rows in list, which
 * the adapter shows. The view binding and the EventBus registration last from onCreateView until
 * onDestroyView. onActivityCreated sets up the controller first and then the adapter.
 */
package com.it.jinx.demo.inventory.storeware;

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

import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.AdjustSkuAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.model.BillDetail;
import com.it.jinx.demo.model.BoxSku;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreBoxSkuFragment extends BaseFragment {


    @BindView(R.id.list)
    ListView mList;
    private AdjustSkuAdapter adapter;
    Unbinder unbinder;

    /**
     * One instance for the fragment's whole life: it is cleared and refilled in place, so an
     * adapter built on it sees each change.
     */
    private List<BillDetail> list = new ArrayList<>();//出入库商品信息

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_box_sku_adjust, container, false);
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws when an object registers twice, so registration is skipped if it is
        // already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initController();
        initUI();
    }

    @Override
    protected void initUI() {
        adapter = new AdjustSkuAdapter(list, getActivity());
        mList.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregistering together with unbind stops events from reaching mList after it has been
        // set to null.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initController() {
        // mController comes from BaseFragment; this fragment passes itself as the change listener.
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BoxSku result) {
        list.clear();//清空数据
        List<StoreGood> listStore = result.getListStore();
        Map<String, Integer> map = new HashMap<>();
        // Items with an empty code are skipped, and the rest are counted per sku; the first item
        // of a sku gives the style, color and size for its row. Example: skus A, A, A, B with
        // codes c1, c2, "", c3 give rows A and then B, with counts 2 and 1.
        for (int i = 0; i < listStore.size(); i++) {
            if (!listStore.get(i).getCode().equals("")) {
                if (map.containsKey(listStore.get(i).getSku())) {
                    int count = map.get(listStore.get(i).getSku());
                    count = count + 1;
                    map.remove(listStore.get(i).getSku());
                    map.put(listStore.get(i).getSku(), count);
                } else {
                    BillDetail detail = new BillDetail();
                    detail.setSku(listStore.get(i).getSku());
                    detail.setStyleName(listStore.get(i).getStyleName());
                    detail.setStyleId(listStore.get(i).getStyleId());
                    detail.setColorName(listStore.get(i).getColorName());
                    detail.setSizeName(listStore.get(i).getSizeName());
                    list.add(detail);
                    map.put(listStore.get(i).getSku(), 1);
                }
            }
        }
        // Copies each count onto its row; if the lookup fails, the row shows 0.
        for (int i = 0; i < list.size(); i++) {
            try {
                int count = map.get(list.get(i).getSku());
                list.get(i).setCount(count);
            } catch (Exception e) {
                list.get(i).setCount(0);
            }
        }
        // initUI normally creates the adapter already; this branch builds one if an event arrives
        // before initUI has run.
        if (adapter == null) {
            adapter = new AdjustSkuAdapter(list, getActivity());
            mList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
