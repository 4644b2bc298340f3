/*
 * Shows the current tenant's product records from the local KJDB store, with the record count and
 * the number of distinct style ids, and filters them by a typed keyword. onActivityCreated makes
 * sure the shared KJDB exists, then binds the views and a LoginController that is given the same
 * store. onResume shows a progress dialog and reloads the full list. The refresh button either
 * reloads straight from the store or sends message 17 with the token and waits for a message with
 * what 18. Either way, getDate redraws the list and closes the dialog.
 */
package com.it.jinx.demo.inventory;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.activity.login.LoginController;
import com.it.jinx.demo.adapter.BaseModelAdapter;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.listener.IBottomClickListener;
import com.it.jinx.demo.model.Product;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.RRUA100API;
import com.it.jinx.demo.utils.TagItemHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.kymjs.kjframe.KJDB;

/**
 * 展示商品基本数据
 */
public class FragmentBasicData extends BaseFragment implements View.OnClickListener,View.OnTouchListener{
    public static final String ARG_TAP_NUMBER = "tap_number";

    private LoginController loginController;
    private IBottomClickListener mListener;
    private RRUA100API mA100 = null;
    private List<Product> lists;
    private TextView productCount,ksCount;
    private BaseModelAdapter adapter;
    private ListView listView;
    private static TagItemHelper mDB;
    /**
     * Shared KJDB taken from NetworkConst.kjdb. It must be assigned before initController, which
     * hands it to the controller, and before getDate runs in onResume.
     */
    private KJDB db;
    private EditText et_sku;
    private ImageView search;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Returning true from onTouch consumes touches that land on the root view itself, so they
        // are not handled further.
        view.setOnTouchListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The store is created only once for the process; every later fragment reuses the same
        // NetworkConst.kjdb instance.
        if(NetworkConst.kjdb == null){
            NetworkConst.kjdb = KJDB.create(getActivity());
        }
        db = NetworkConst.kjdb;
        initUI();
        initController();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_basic_data, container, false);
    }

    @Override
    protected void initController() {
        loginController = new LoginController();
        loginController.setIModeChangeListener(this);
        loginController.setDb(db);
    }

    @Override
    protected void initUI() {
        // Views are looked up through the activity, not the inflated fragment view, so these ids
        // must be in the activity's hierarchy when onActivityCreated runs.
        getActivity().findViewById(R.id.base_back).setOnClickListener(this);
        getActivity().findViewById(R.id.btn_data_refresh).setOnClickListener(this);
        productCount = getActivity().findViewById(R.id.product_cc);
        ksCount = getActivity().findViewById(R.id.ks_cc);
        listView = getActivity().findViewById(R.id.list_base);
        et_sku = getActivity().findViewById(R.id.et_sku);
        search = getActivity().findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is not trimmed, so only a truly empty box skips the search; a single space
                // still runs a query.
                if(et_sku.getText().toString().equals("")){
                    return;
                }else{
                    skuSearch(et_sku.getText().toString());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.base_back:
                getFragmentManager().popBackStack();
                break;
            case R.id.btn_data_refresh:
                // When ISINPOOL is set, the data is taken from the local store right away.
                // Otherwise message 17 is sent with the token and the DOWNLOAD flag is stored as
                // true; the progress dialog stays open until message 18 leads to getDate.
                if(NetworkConst.ISINPOOL){
                    tip("后台加载中，请稍等");
                    getDate();
                }else{
                    PromptManager.showProgressDialog(getActivity(), "加载中");
                    loginController.sendAsyncMessage(17,NetworkConst.TOKEN);
                    PrefUtil.putBoolean("DOWNLOAD",true);
                }
                break;
        }
    }

    @Override
    protected void handlerMessage(Message msg) {
        if (msg.what == 18){
            getDate();
        }
    }

    /**
     * 加载基础数据
     * */
    private void getDate(){
        et_sku.setText("");
        // Every query here and in skuSearch is limited to NetworkConst.BASE_TENANTID. The box is
        // cleared first, so the counts always describe the unfiltered list.
        String where = " tenantId = '" + NetworkConst.BASE_TENANTID + "'";
        lists = db.findAllByWhere(Product.class,where);
        productCount.setText(lists.size()+"");
        ksCount.setText(findStyleCount(lists)+"");
        adapter = new BaseModelAdapter(lists, getActivity());
        listView.setAdapter(adapter);
        // Closes the dialog opened by onResume or by the refresh button.
        PromptManager.closeProgressDialog();
    }

    /**
     * sku模糊查询
     * */
    private void skuSearch(String sku){
        List<Product> lit = null;
        // 转义单引号，避免输入破坏查询语句
        String keyword = sku.replace("'", "''");
        // An underscore in the input selects a match on the sku column; otherwise the styleId
        // column is used. For example, "A01_RED" searches sku like '%A01_RED%', while "A01"
        // searches styleId.
        if(sku.contains("_")){// sku
            lit = db.findAllByWhere(Product.class, " sku like '%"+keyword+"%' and tenantId = '" + NetworkConst.BASE_TENANTID + "'");
        }else{//款式编码
            lit = db.findAllByWhere(Product.class, " styleId like '%"+keyword+"%' and tenantId = '" + NetworkConst.BASE_TENANTID + "'");
        }
        // With no match, only a tip is shown and the previous list stays. On a match, only the
        // product count changes and the style count keeps the full-list value.
        if(lit.size() ==0){
            tip("未查询到数据，请检查输入是否正确");
        }else{
            productCount.setText(lit.size()+"");
            adapter = new BaseModelAdapter(lit, getActivity());
            listView.setAdapter(adapter);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the box here pairs with onResume, which reloads the whole list.
        et_sku.setText("");
    }

    @Override
    public void onResume() {
        super.onResume();
        PromptManager.showProgressDialog(getActivity(), "加载中");
        getDate();
    }
    //款式个数
    private int findStyleCount(List<Product> lists) {
        // Counts distinct style ids with a HashSet; a null styleId counts as one value. Styles A,
        // A, B give 2. If the loop throws, the error is logged and 0 is returned, because count is
        // set only after the loop ends.
        int count = 0;
        try {
            Set<String> s = new HashSet<>();
            for (Product b : lists) {
                s.add(b.getStyleId());
            }
            count = s.size();
        } catch (Exception e) {
            JXUtils.mLog("Message", "findStyleCount :" + e.getMessage());
        }
        return count;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
