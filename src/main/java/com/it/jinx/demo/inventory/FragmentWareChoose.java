/*
 * Shows the warehouse list handed over by setList and lets the user narrow it by a name substring.
 * A confirmed tap stores the chosen warehouse in NetworkConst and returns to the previous screen.
 * isAll records whether the adapter currently shows the full list or the filtered copy, so a
 * tapped position is looked up in the list the user actually sees. setList must be called before
 * the fragment's activity is created, since initUI reads lists only then.
 */
package com.it.jinx.demo.inventory;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.WareAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.Warehouse;
import com.it.jinx.demo.view.iOSAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class FragmentWareChoose extends BaseFragment implements View.OnTouchListener {
    private ListView listView;
    private WareAdapter adapter;
    /**
     * lists is the full set from setList; listSearch is cleared and refilled on every non-empty
     * search rather than replaced.
     */
    private List<Warehouse> lists, listSearch;
    private EditText et_ware;
    private ImageView search;
    /**
     * True while the full list is displayed; each search sets it and the item click handler reads
     * it.
     */
    private boolean isAll = true;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_warehouse, container, false);
        return view;
    }

    @Override
    protected void initUI() {
        getActivity().findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        // lists is null here if setList was not called, for example after the fragment is
        // recreated. With a null or empty list, only the back button gets a listener.
        if (lists != null && lists.size() > 0) {
            listView = (ListView) getActivity().findViewById(R.id.list_ware);
            et_ware = (EditText) getActivity().findViewById(R.id.et_ware);
            search = (ImageView) getActivity().findViewById(R.id.search);
            adapter = new WareAdapter(lists, getActivity());
            listView.setAdapter(adapter);
            listSearch = new ArrayList<>();

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes whichever list is shown: after filtering 10 warehouses
                    // down to 2, position 1 means listSearch.get(1), not lists.get(1).
                    if (isAll) {
                        showPop(position, lists);
                    } else {
                        showPop(position, listSearch);
                    }
                }
            });

            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty check uses the raw text while the filter uses trimmed text, so
                    // input of only spaces filters by "" and, because every name contains "",
                    // lists every warehouse with isAll false.
                    if (et_ware.getText().toString().equals("")) {
                        isAll = true;
                        adapter = new WareAdapter(lists, getActivity());
                        listView.setAdapter(adapter);
                    } else {
                        listSearch.clear();
                        for (int i = 0; i < lists.size(); i++) {
                            // Case-sensitive substring match: searching "Main" keeps "Main" and
                            // "East Main" but not "main".
                            if (lists.get(i).getWareHouseName().contains(et_ware.getText().toString().trim())) {
                                listSearch.add(lists.get(i));
                            }
                        }
                        isAll = false;
                        adapter = new WareAdapter(listSearch, getActivity());
                        listView.setAdapter(adapter);
                    }

                }
            });
        }


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }

    public void setList(List<Warehouse> list) {
        this.lists = list;
    }

    private void showPop(final int position, final List<Warehouse> list) {
        new iOSAlertDialog(getActivity()).builder()
                .setTitle("提示")
                .setMsg("您确定选择" + list.get(position).getWareHouseName() + "？")
                .setCancelable(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The choice is passed back only through these static fields, which
                        // FragmentWarehouseDown reads when it resumes and before starting an
                        // inventory.
                        NetworkConst.warehouse = list.get(position);
                        NetworkConst.isChoose = true;
                        getFragmentManager().popBackStack();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch on the root view so it does not reach views underneath.
        return true;
    }
}
