/*
 * Lists a bill's lines in an inbound OutSkuAdapter and updates each line's count from box scans
 * posted as BoxSku events. The list is the NetworkConst.conLists object itself, so counts written
 * here also change that shared list. EventBus registration happens in onCreateView, guarded
 * against a second register, and is undone in onDestroyView along with the view unbinding.
 * onActivityCreated then builds the controller and the adapter.
 */
package com.it.jinx.demo.inventory.salein;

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
import com.it.jinx.demo.adapter.OutSkuAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.model.BillDetail;
import com.it.jinx.demo.model.BoxSku;
import com.it.jinx.demo.model.SaveCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InBoxSkuFragment extends BaseFragment {

    @BindView(R.id.list)
    ListView mList;
    Unbinder unbinder;

    private OutSkuAdapter adapter;
    /**
     * Starts as an empty list and is replaced by the shared NetworkConst.conLists reference in
     * initUI. An event arriving before then updates only this empty list.
     */
    private List<BillDetail> list = new ArrayList<>();
    private int ycCount = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_box_sku_in, container, false);
        unbinder = ButterKnife.bind(this, view);
        // EventBus rejects registering the same subscriber twice, and onCreateView can run again
        // on the same fragment instance when its view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initController();
        initUI();
    }

    @Override
    protected void initUI() {
        list = NetworkConst.conLists;
        adapter = new OutSkuAdapter(list, getActivity(), true,false);
        mList.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initController() {
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BoxSku boxSku) {
        List<SaveCode> listEpc = boxSku.getListEpc();
        // 统计sku
        Map<String, Integer> map = new HashMap<>();
        for (int i = 0; i < listEpc.size(); i++) {
            // An entry with an empty code adds nothing to any SKU count.
            if (listEpc.get(i).getCode().equals("")) {
            } else {
                if (map.containsKey(listEpc.get(i).getSku())) {
                    int sku = map.get(listEpc.get(i).getSku());
                    sku += 1;
                    map.remove(listEpc.get(i).getSku());
                    map.put(listEpc.get(i).getSku(), sku);
                } else {
                    map.put(listEpc.get(i).getSku(), 1);
                }
            }
        }
        for (int j = 0; j < list.size(); j++) {
            try {
                // map.get returns null for a SKU that was never scanned, and unboxing that null to
                // int throws. The catch turns this into a count of 0.
                int count = map.get(list.get(j).getSku());
                list.get(j).setCount(count);
            } catch (Exception e) {
                list.get(j).setCount(0);
            }
        }
        // initUI normally creates the adapter first; this branch builds the same inbound one.
        if (adapter == null) {
            adapter = new OutSkuAdapter(list, getActivity(), true,false);
            mList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
