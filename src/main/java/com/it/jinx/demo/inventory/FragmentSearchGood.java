/*
 * Lets the user look up products in the local KJDB store by a typed goods number, then opens a
 * detail screen for the chosen item. A trimmed value of 13 characters that starts with "0" is
 * treated as a unique code and, after confirmation, opens FragmentSearchCode. Any other value runs
 * a partial styleId query and fills the list. Search events from EventBus open either
 * FragmentSearch or FragmentSearchStyle after a confirmation dialog. Views are bound in initUI
 * from onActivityCreated, so onResume, which clears the input and list, depends on initUI having
 * run first.
 */
package com.it.jinx.demo.inventory;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.SearchSkuAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.Product;
import com.it.jinx.demo.model.Search;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.RRUA100API;
import com.it.jinx.demo.view.iOSAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.kymjs.kjframe.KJDB;

public class FragmentSearchGood extends BaseFragment implements View.OnTouchListener {


    private ImageView back, search;
    private EditText etGoodNum;

    private ListView listView;
    private SearchSkuAdapter adapter;
    /**
     * Set only through setA100 and passed unchanged to every screen opened from here; it stays
     * null if setA100 is never called.
     */
    private RRUA100API mA100;
    /**
     * Taken from NetworkConst.kjdb in initUI and used by both local product queries.
     */
    private KJDB mDb;

    /**
     * Reassigned by the search button, onResume, getList and getSkuList; getSkuList overwrites it
     * with the rows of one style, not the rows shown in the list.
     */
    private List<Product> products;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onGetMessage receives Search events
        // for the fragment's whole life, including while its view is replaced and it sits on the
        // back stack.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_good, container, false);
    }


    @Override
    protected void initUI() {
        // Views are found through the activity rather than the inflated view, so this only works
        // once the layout is attached, which is why initUI runs from onActivityCreated.
        back = (ImageView) getActivity().findViewById(R.id.to_pre);
        etGoodNum = (EditText) getActivity().findViewById(R.id.et_good_num);
        search = (ImageView) getActivity().findViewById(R.id.search);
        listView = (ListView) getActivity().findViewById(R.id.list_sku);

        mDb = NetworkConst.kjdb;

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input shows a tip and also swaps in an empty list, so
                // results from an earlier search disappear.
                if (etGoodNum.getText().toString().trim().equals("")) {
                    tip("请输入货号");
                    products = new ArrayList<>();
                    adapter = new SearchSkuAdapter(products, getActivity());
                    listView.setAdapter(adapter);
                    return;
                }
                // The value is trimmed, so " 0123456789012 " arrives as "0123456789012" and takes
                // the unique-code branch.
                getList(etGoodNum.getText().toString().trim());
            }
        });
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

    public void setA100(RRUA100API mA100) {
        this.mA100 = mA100;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getList(String s) {
        // Example: "0123456789012" has length 13 and a leading zero, so it goes to the code
        // screen; "1123456789012" or the 12-character "012345678901" falls through to the styleId
        // query.
        if (s.length() == 13 && s.startsWith("0")) {
            // Copied into a final local so the anonymous confirm listener can capture it.
            final String num = s;
            new iOSAlertDialog(getActivity()).builder()
                    .setTitle("提示")
                    .setMsg("您确定要搜索该唯一码商品吗？")
                    .setCancelable(false)
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentSearchCode fragmentSearchCode = new FragmentSearchCode();
                            fragmentSearchCode.setCode(num);
                            fragmentSearchCode.setKjdb(mDb);
                            fragmentSearchCode.setmA100(mA100);
                            // Replaces the home_bar container and adds the transaction to the back
                            // stack, so going back returns to this search screen.
                            getFragmentManager().beginTransaction().replace(R.id.home_bar, fragmentSearchCode, NetworkConst.HOME).addToBackStack(NetworkConst.HOME).commit();
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .show();
        } else {
            // quotes are doubled so the input stays inside the SQL literal
            String whereSQL = " styleId like '%" + s.replace("'", "''") + "%' and tenantId = '" + NetworkConst.BASE_TENANTID + "'";
            // Matches the input anywhere inside styleId, limited to the current tenant; input
            // "ABC" matches a style id such as "XABC1".
            products = mDb.findAllByWhere(Product.class, whereSQL);
            // When nothing matches, the previous adapter stays on screen and only a tip is shown.
            if (products.size() > 0) {
                adapter = new SearchSkuAdapter(products, getActivity());
                listView.setAdapter(adapter);
            } else {
                tip("未查询到数据，请检查货号输入是否正确");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The input and result list are reset to empty every time the screen resumes, including on
        // return from a detail screen.
        etGoodNum.setText("");
        products = new ArrayList<>();
        adapter = new SearchSkuAdapter(products, getActivity());
        listView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(final Search result) {
        // Code 0 leads to the single-product screen and code 1 to the style screen with all of its
        // SKU codes; any other code is ignored.
        switch (result.getCode()) {
            case 0:
                new iOSAlertDialog(getActivity()).builder()
                        .setTitle("提示")
                        .setMsg("您确定要搜索该sku商品吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FragmentSearch fragmentSearch = new FragmentSearch();
                                fragmentSearch.setPru(result.getProduct());
                                fragmentSearch.setKjdb(mDb);
                                fragmentSearch.setmA100(mA100);
                                getFragmentManager().beginTransaction().replace(R.id.home_bar, fragmentSearch, NetworkConst.HOME).addToBackStack(NetworkConst.HOME).commit();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
                break;
            case 1:
                new iOSAlertDialog(getActivity()).builder()
                        .setTitle("提示")
                        .setMsg("您确定要搜索该货号的商品吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FragmentSearchStyle fragmentSearchStyle = new FragmentSearchStyle();
                                fragmentSearchStyle.setPru(result.getProduct());
                                // The SKU list is read from the database only when the user
                                // confirms, not when the event arrives.
                                fragmentSearchStyle.setSkuList(getSkuList(result.getProduct().getStyleId()));
                                fragmentSearchStyle.setKjdb(mDb);
                                fragmentSearchStyle.setmA100(mA100);
                                getFragmentManager().beginTransaction().replace(R.id.home_bar, fragmentSearchStyle, NetworkConst.HOME).addToBackStack(NetworkConst.HOME).commit();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
                break;
            default:
                break;
        }

    }

    private List<String> getSkuList(String styleId) {
        // Exact match on styleId, unlike the partial match in getList, and still limited to the
        // current tenant.
        String whereSQL = " styleId = '" + styleId.replace("'", "''") + "' and tenantId = '" + NetworkConst.BASE_TENANTID + "'";
        products = mDb.findAllByWhere(Product.class, whereSQL);
        List<String> s = new ArrayList<>();
        // Collects each product's code in query order and logs it; an empty query result gives an
        // empty list.
        for (Product p : products) {
            JXUtils.mLog("main", "-----" + p.getCode());
            s.add(p.getCode());
        }

        return s;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch that reaches the root view, so it does not pass
        // through to views beneath this fragment.
        return true;
    }
}
