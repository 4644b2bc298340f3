/*
 * Lists the bill's detail rows from NetworkConst.conLists and, on each BoxSku event, sets every
 * row's count to the number of scanned entries with a non-empty code for that row's SKU. Events
 * arrive on the main thread while the view exists, because registration happens in onCreateView
 * and unregistration in onDestroyView.
 */
package com.it.jinx.demo.inventory.saleout;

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

public class OutBoxSkuFragment extends BaseFragment {
    @BindView(R.id.list)
    ListView mList;
    Unbinder unbinder;
    private List<BillDetail> list = new ArrayList<>();
    private OutSkuAdapter adapter;
    private int ycCount = 0;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_box_sku, container, false);
        unbinder = ButterKnife.bind(this, view);
        // onCreateView can run again after onDestroyView, and EventBus throws on a second
        // register, hence the check.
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
        // list is the same object as NetworkConst.conLists, so counts set in onGetMessage change
        // that shared list.
        list = NetworkConst.conLists;
        adapter = new OutSkuAdapter(list, getActivity(), false, false);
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
    public void onGetMessage(BoxSku boxNum) {
        List<SaveCode> codeList = boxNum.getListEpc();
        Map<String, Integer> map = new HashMap<>();
        // Tallies non-empty codes per SKU; entries A/x1, A/x2 and B with an empty code give A=2,
        // and B gets no entry.
        for (int i = 0; i < codeList.size(); i++) {
            if (!codeList.get(i).getCode().equals("")) {
                if (map.containsKey(codeList.get(i).getSku())) {
                    int newCount = map.get(codeList.get(i).getSku()) + 1;
                    map.remove(codeList.get(i).getSku());
                    map.put(codeList.get(i).getSku(), newCount);
                } else {
                    map.put(codeList.get(i).getSku(), 1);
                }
            }
        }
        for (int i = 0; i < list.size(); i++) {
            try {
                // A SKU with no tally makes map.get return null, and unboxing it throws, so the
                // catch sets that row to 0.
                int oldCount = map.get(list.get(i).getSku());
                list.get(i).setCount(oldCount);
            } catch (Exception e) {
                list.get(i).setCount(0);
            }
        }
        // Covers an event that arrives before initUI has built the adapter.
        if (adapter == null) {
            adapter = new OutSkuAdapter(list, getActivity(), false, false);
            mList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
