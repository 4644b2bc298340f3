/*
 * Lists the warehouses handed over through the static setList and lets the user filter them by
 * name and confirm one. A tap opens a confirm dialog for the item at that position in whichever
 * list is displayed. Confirming writes the warehouse into NetworkConst.warehouse, sets isChoose
 * and asks appManager to finish the activity. The calling screen reads that result in onResume.
 */
package com.it.jinx.demo.power;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.WareAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.Warehouse;
import com.it.jinx.demo.view.iOSAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class HighWareChooseActivity extends BaseActivity {

    /**
     * Static handoff: setList must be called before this activity starts, because init reads the
     * list only once.
     */
    public static List<Warehouse> lists;
    @BindView(R.id.et_ware)
    EditText et_ware;
    @BindView(R.id.search)
    ImageView search;
    @BindView(R.id.list_ware)
    ListView listView;
    @BindView(R.id.back)
    ImageView mBack;

    private Context context;
    private WareAdapter adapter;

    private List<Warehouse> listSearch;
    /**
     * True while the full list is shown and false while filtered results are shown. The item click
     * uses it to pick the list that matches the displayed positions.
     */
    private boolean isAll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_choose_warehouse);
        ButterKnife.bind(this);
        context = this;
        init();
    }

    public static void setList(List<Warehouse> lists) {
        HighWareChooseActivity.lists = lists;
    }

    private void init() {
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	NetworkConst.appManager.finishActivity();
            }
        });
        // With a null or empty list, no adapter or listeners are set, so the screen stays empty
        // and only back works.
        if (lists != null && lists.size() > 0) {

            adapter = new WareAdapter(lists, context);
            listView.setAdapter(adapter);

            // Created once and cleared on each search, so results never build up across searches.
            listSearch = new ArrayList<>();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (isAll)
                        showPop(position, lists);
                    else
                        showPop(position, listSearch);
                }
            });

            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty test uses the raw text while matching uses the trimmed text. Input
                    // of only spaces trims to an empty string, which every name contains, so all
                    // items match but isAll becomes false.
                    if (et_ware.getText().toString().equals("")) {
                        isAll = true;
                        adapter = new WareAdapter(lists, context);
                        listView.setAdapter(adapter);

                    } else {
                        listSearch.clear();
                        for (int i = 0; i < lists.size(); i++) {
                            // Substring match; for example, with names A1 and B2, text A keeps
                            // only A1, and tapping position 0 then confirms A1.
                            if (lists.get(i).getWareHouseName().contains(et_ware.getText().toString().trim())) {

                                listSearch.add(lists.get(i));
                            }

                        }
                        isAll = false;
                        adapter = new WareAdapter(listSearch, context);
                        listView.setAdapter(adapter);
                    }
                }
            });
        }

    }

    /**
     * 确认选择仓库的dialog
     */
    private void showPop(final int position, final List<Warehouse> warehouses) {

        // The item's name is read when the dialog is built, and the same position and list are
        // reused if the user confirms.
        new iOSAlertDialog(context).builder().setTitle("提示")
                .setMsg("您确定选择" + warehouses.get(position).getWareHouseName() + "？")
                .setCancelable(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stores the choice where HighWareActivity.onResume reads it, so the name
                        // appears when that screen returns.
                        NetworkConst.warehouse =warehouses.get(position);
                        NetworkConst.isChoose = true;
                        NetworkConst.appManager.finishActivity();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }
}
