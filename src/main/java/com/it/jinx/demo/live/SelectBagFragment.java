/*
 * Keeps the list of bags chosen for a live broadcast, held in BageListActivity's static goods and
 * goodIds collections. initUI rebuilds goodIds from goods and binds an adapter when goods is
 * non-empty. Each BagGoods posted on the EventBus is added to the front of goods, but only when
 * its id can be added to goodIds; otherwise the user gets a duplicate tip.
 */
package com.it.jinx.demo.live;

import android.content.Context;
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
import com.it.jinx.demo.adapter.BagSelectAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.live.bean.BagGoods;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectBagFragment extends BaseFragment{

    private Context context;

    @BindView(R.id.list)
    ListView mList;

    private BagSelectAdapter adapter;

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_bag,container,false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        context = getActivity();
        initUI();
    }

    @Override
    protected void initUI() {
        // goodIds is rebuilt from goods on every UI init so the two collections agree before the
        // adapter reads them.
        BageListActivity.goodIds.clear();
        if (BageListActivity.goods != null && BageListActivity.goods.size() > 0){
            for (BagGoods item: BageListActivity.goods){
                BageListActivity.goodIds.add(item.getId());
            }
            // When goods is null or empty, no adapter is made here; the first added bag creates it
            // in onGetMessage.
            if (adapter == null){
                adapter = new BagSelectAdapter(BageListActivity.goods,context,BageListActivity.goodIds);
                mList.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        // Cleared because the old adapter belongs to the destroyed ListView, so the next view
        // builds and binds a new one.
        adapter = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BagGoods bean){
        // The add result gates insertion: when it returns false, goods is left unchanged and a
        // duplicate tip is shown.
        if (BageListActivity.goodIds.add(bean.getId())){
            // Index 0 puts the newest bag at the top of the list.
            BageListActivity.goods.add(0,bean);
            if (adapter == null){
                adapter = new BagSelectAdapter(BageListActivity.goods,context,BageListActivity.goodIds);
                mList.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
            tip("添加成功");
        }else {
            tip("请勿重复添加");
        }
    }
}
