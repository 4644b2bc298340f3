/*
 * Shows the home menu and passes each tile tap, as the tapped view's id, to mListener.onItemClick,
 * which chooses the next screen. Every listener is attached in initUI, which runs after
 * initController in onActivityCreated, once the activity's views exist.
 */
package com.it.jinx.demo.inventory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.view.TopBar;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    public static final String ARG_TAP_NUMBER = "tap_number";
    private TopBar topBar;
    private LinearLayout ll_mirror;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initController();
        initUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    protected void initUI() {
        // All these views share one onClick, so a new tile only needs its id registered here and
        // handled by the listener.
        getActivity().findViewById(R.id.base_data_ll).setOnClickListener(this);
        getActivity().findViewById(R.id.inventory_ll).setOnClickListener(this);
        getActivity().findViewById(R.id.inventory_record_ll).setOnClickListener(this);
        getActivity().findViewById(R.id.bluetooth_ll).setOnClickListener(this);
        getActivity().findViewById(R.id.search_ll).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_xsd_out).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_xtd_in).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_ctd_out).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_cgd_in).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_dbd_in).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_dbd_out).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_tzd_in).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_tzd_out).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_djjl).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_set).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_store).setOnClickListener(this);
        getActivity().findViewById(R.id.to_mirror).setOnClickListener(this);
        getActivity().findViewById(R.id.ll_xzdb).setOnClickListener(this);
        getActivity().findViewById(R.id.inventory_ware).setOnClickListener(this);
        topBar = (TopBar) getActivity().findViewById(R.id.topBar);
        // The left button finishes the current activity through NetworkConst.appManager; the right
        // button does nothing.
        topBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the id is passed, so the listener must compare it with the R.id values registered
        // in initUI; mListener has to be set before the first tap.
        mListener.onItemClick(v.getId());
    }


}
