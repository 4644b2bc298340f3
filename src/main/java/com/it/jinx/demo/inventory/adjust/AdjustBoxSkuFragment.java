/*
 * Shows how many scanned codes there are for each SKU, rebuilt from each BoxSku event that the
 * code list fragment posts. onGetMessage groups the codes with a non-empty code by SKU, in a map
 * of SKU to count, plus one BillDetail row per distinct SKU kept in first-seen order. A second
 * pass copies each count onto its row. The adapter then shows the rows. The fragment subscribes to
 * EventBus when its view is created and unsubscribes when the view is destroyed, so events only
 * arrive while the list view exists.
 */
package com.it.jinx.demo.inventory.adjust;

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
import com.it.jinx.demo.model.SaveCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AdjustBoxSkuFragment extends BaseFragment {
    @BindView(R.id.list)
    ListView mList;
    Unbinder unbinder;

    private AdjustSkuAdapter adapter;
    private List<BillDetail> list = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_box_sku_adjust, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registering the same subscriber twice makes EventBus throw, so the guard keeps a
        // recreated view from failing here.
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
        // Unregistering with the view means no BoxSku event reaches onGetMessage once mList has
        // been unbound.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initController() {
        // mController is set up with this fragment as its mode-change listener and uses the kjdb
        // database setting.
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BoxSku sku){
        // Rows are rebuilt from scratch on every event, so the table always matches the last list
        // that was posted and never adds to an older one.
        list.clear();
        List<SaveCode> epclist = sku.getListEpc();

        Map<String,Integer> hashMap = new HashMap<>();


        for (int i=0;i<epclist.size();i++){
            // Entries whose code is the empty string are skipped, so they get neither a row nor a
            // count.
            if (!epclist.get(i).getCode().equals("")){
                if (hashMap.containsKey(epclist.get(i).getSku())){
                    int count=hashMap.get(epclist.get(i).getSku())+1;
                    // Removing before putting gives the same map as a plain put, because put
                    // replaces the old value.
                    hashMap.remove(epclist.get(i).getSku());
                    hashMap.put(epclist.get(i).getSku(), count);
                }else {
                    // Only the first code of a SKU makes a row. For codes with SKUs A, B, A, the
                    // rows are [A, B] and the map is {A=2, B=1}.
                    BillDetail billDetail=new BillDetail();
                    billDetail.setSku(epclist.get(i).getSku());
                    billDetail.setStyleName(epclist.get(i).getStyleName());
                    billDetail.setStyleId(epclist.get(i).getStyleId());
                    billDetail.setColorName(epclist.get(i).getColorName());
                    billDetail.setSizeName(epclist.get(i).getSizeName());
                    list.add(billDetail);

                    hashMap.put(epclist.get(i).getSku(),1);
                }
            }


        }


        // Every row's SKU went into the map together with the row. The catch only sets a count of
        // 0 if the lookup or unboxing throws.
        for (int i=0;i<list.size();i++){
            try {
                int count=hashMap.get(list.get(i).getSku());
                list.get(i).setCount(count);
            }catch (Exception e){
                list.get(i).setCount(0);
            }


        }

        // The adapter can still be null if an event arrives before initUI has run. In that case it
        // is created here, and later events refresh it in place.
        if (adapter==null){
            adapter = new AdjustSkuAdapter(list, getActivity());
            mList.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }
}
