/*
 * Lets the user pick a warehouse and then start an inventory count for it. A tap on the warehouse
 * row asks WarehouseController for the warehouse list. The controller's results come back through
 * handlerMessage, where a warehouse list opens FragmentWareChoose and stock data is kept in the
 * static epcStocks. The chosen warehouse returns only through NetworkConst.warehouse and
 * NetworkConst.isChoose. onResume reads them to label the row, and the inventory button checks
 * them before handing data to the shared inventory list fragment. setdb has to run before
 * onActivityCreated, because initController passes mDb to the controller there.
 */
package com.it.jinx.demo.inventory;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.inventory.controller.WarehouseController;
import com.it.jinx.demo.model.EpcStock;
import com.it.jinx.demo.model.Warehouse;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.utils.RRUA100API;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJDB;

public class FragmentWarehouseDown extends BaseFragment implements View.OnClickListener, View.OnTouchListener {

    private RRUA100API mA100 = null;
    /**
     * isDownload ends true after a stock reply that is not null, and false after a null reply or
     * after moving on to the inventory list.
     */
    private boolean isDownload = false, isWarehouses = false;
    private WarehouseController mController;
    /**
     * Static, so a database set through setdb on one instance is seen by every instance and by a
     * recreated fragment.
     */
    private static KJDB mDb;
    private TextView toInventory, tv_ware;
    private Spinner warehouseSpinner;  //下拉列表框
    private LinearLayout ll_ware;
    private List<Warehouse> lists = new ArrayList<>();


    /**
     * Static and filled only by message 14; until then it is null, and that null is what the
     * inventory list receives.
     */
    public static List<EpcStock> epcStocks = null;
    /**
     * Reset to "" by initUI each time the view is set up, and filled from NetworkConst.warehouse
     * by message 12.
     */
    public static String warehouseId;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_inventory_warehouse, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setOnTouchListener(this);
    }

    protected void initUI() {
        getActivity().findViewById(R.id.warehouse_back).setOnClickListener(this);
        getActivity().findViewById(R.id.download_inventory).setOnClickListener(this);
        toInventory = (TextView) getActivity().findViewById(R.id.to_inventory);
        toInventory.setOnClickListener(this);

        warehouseSpinner = (Spinner) getActivity().findViewById(R.id.warehouse_sp);

        ll_ware = (LinearLayout) getActivity().findViewById(R.id.ll_ware);
        ll_ware.setOnClickListener(this);
        tv_ware = (TextView) getActivity().findViewById(R.id.tv_ware);
        // Both are cleared here; onResume runs afterwards and restores the chosen warehouse name
        // when one is selected.
        tv_ware.setText("");
        warehouseId = "";

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUI();
        initController();
    }

    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            case 14:
                // Three outcomes: a non-empty list reports its size, e.g. 250 codes, and sets
                // isDownload; null reports an error and leaves isDownload false; an empty list
                // reports zero yet still sets isDownload true.
                epcStocks = (List<EpcStock>) msg.obj;
                if (null != epcStocks && epcStocks.size() > 0) {
                    tip("下载库存：" + epcStocks.size() + "个唯一码");
                } else if (null == epcStocks) {

                    tip("下载库存异常，请联系管理员！");
                    isDownload = false;
                    break;
                } else {
                    tip("下载库存为0");
                }
                isDownload = true;
                break;
            case 10:
                // Closes the dialog opened by the ll_ware click before the result is checked, so
                // it closes whether or not warehouses came back.
                PromptManager.closeProgressDialog();    //关闭进度条
                lists = (List<Warehouse>) msg.obj;

                if (lists != null && lists.size() > 0) {
                    FragmentWareChoose fragmentWareChoose = new FragmentWareChoose();
                    // Handed over before the transaction, because FragmentWareChoose builds its
                    // list only when setList was called first.
                    fragmentWareChoose.setList(lists);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    if (fragmentManager.beginTransaction() != null) {
                        fragmentManager.beginTransaction().replace(R.id.home_bar, fragmentWareChoose, NetworkConst.HOME).addToBackStack(NetworkConst.HOME).commit();
                    }
                } else {
                    tip("无可以仓库");
                }
                break;
            case 12:
                // Copies the id of the warehouse stored in NetworkConst into the static
                // warehouseId.
                warehouseId = NetworkConst.warehouse.getWareHouseId();
                break;
        }

    }

    @Override
    protected void initController() {
        mController = new WarehouseController();
        // Makes this fragment the receiver of the controller's results, which arrive in
        // handlerMessage.
        mController.setIModeChangeListener(this);
        mController.setDb(mDb);
    }

    public void setdb(KJDB mDb) {
        this.mDb = mDb;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.warehouse_back:
                getFragmentManager().popBackStack();
                // Leaving this screen also forgets the warehouse choice, so the next visit starts
                // with none selected.
                NetworkConst.isChoose = false;
                break;
            case R.id.to_inventory:
                // isChoose is set only by a confirmed pick in FragmentWareChoose and is cleared by
                // the back button here.
                if (NetworkConst.isChoose && NetworkConst.warehouse != null) {
                    // Reuses the single list fragment held statically by MainActivity, so these
                    // setters overwrite whatever a previous count left in it.
                    FragmentInventoryNewList fragmentInventoryList = MainActivity.inventoryListFragment;
                    fragmentInventoryList.setEpcStocks(epcStocks);
                    fragmentInventoryList.setWarehouseId(NetworkConst.warehouse.getWareHouseId());
                    fragmentInventoryList.setA100(mA100);
                    fragmentInventoryList.setKDB(mDb);
                    // InventoryController keeps its own static copy of the warehouse id, set here
                    // before the transaction.
                    InventoryController.warehouseId = NetworkConst.warehouse.getWareHouseId();
                    getFragmentManager().beginTransaction().replace(R.id.home_bar, fragmentInventoryList, NetworkConst.HOME).addToBackStack(NetworkConst.HOME).commit();
                    isDownload = false;
                } else {
                    tip("没选择仓库，不能盘点");
                }
                break;
            case R.id.ll_ware:
                PromptManager.showProgressDialogC(getActivity(), "仓库加载中");
                // Sends request 9 to the controller; the progress dialog stays up until
                // handlerMessage case 10 closes it.
                mController.sendAsyncMessage(9, 0);
                break;
        }
    }

    public void setA100(RRUA100API mA100) {
        this.mA100 = mA100;
        // Also stored in the static NetworkConst.mA100, where any code reading that field sees it.
        NetworkConst.mA100 = mA100;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen comes back, for example after FragmentWareChoose pops itself,
        // so the label shows the latest choice.
        if (NetworkConst.isChoose) {
            tv_ware.setText(NetworkConst.warehouse.getWareHouseName());
            isWarehouses = true;
        } else {
            tv_ware.setText("");
            isWarehouses = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes every touch on the root view so it does not reach views underneath.
        return true;
    }
}
