/*
 * Hosts the transfer stock-in screen for the bill stored in NetworkConst: a header with the bill
 * details, scan totals and a two-page pager holding the EPC page and the TransInSkuFragment page.
 * Totals arrive as comma-separated EventBus strings, which also set the static isNull flag that
 * the SKU page reads before saving. The static success flag, set by that page after a stock-in,
 * decides whether back navigation goes to MainActivity or just finishes.
 */
package com.it.jinx.demo.inventory.transin;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.FragmentViewPageAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.MainActivity;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.model.BillInfo;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.view.JViewPager;
import com.it.jinx.demo.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransInWareActivity extends BaseActivity {

    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.epc)
    TextView mEpc;
    @BindView(R.id.sku)
    TextView mSku;
    @BindView(R.id.jv_pager)
    JViewPager mJvPager;
    @BindView(R.id.bill)
    TextView mBill;
    @BindView(R.id.ware)
    TextView mWare;
    @BindView(R.id.kh)
    TextView mKh;
    @BindView(R.id.sp_qty)
    TextView mSpQty;
    @BindView(R.id.ck_qty)
    TextView mCkQty;
    @BindView(R.id.yc_qty)
    TextView mYcQty;

    @BindView(R.id.tv)
    TextView mTv;
    private BillInfo billInfo;
    private FragmentViewPageAdapter adapter;
    private TransInEpcFragment fragment1;
    private TransInSkuFragment fragment2;

    /**
     * The flag is static, so it outlives this instance; both back paths reset it to false before
     * going to MainActivity.
     */
    public static boolean success = false;

    private Drawable drawable;
    /**
     * Starts true, so saving is refused until a totals event reports a non-zero second field.
     */
    public static boolean isNull = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_ware);
        ButterKnife.bind(this);

        billInfo = NetworkConst.billInfo;
        // Registered here and unregistered in onDestroy, so totals events only update a live
        // activity.
        EventBus.getDefault().register(this);
        initController();
        init();
    }


    @Override
    protected void initController() {
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }


    private void init() {
        drawable = getResources().getDrawable(R.drawable.blue_line);
        // setCompoundDrawables draws with the drawable's own bounds, so the underline needs bounds
        // set here or it has no size to draw in.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTopBar.setTitle("调拨单扫码入库");
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                // This is the same branch as the back key in onKeyUp.
                if (success) {
                    success = false;
                    ActivityUtil.start(TransInWareActivity.this, MainActivity.class, true);
                } else {
                    NetworkConst.appManager.finishActivity();
                }
            }

            @Override
            public void rightClick() {

            }
        });
        mEpc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unSelected();
                // Clicking a tab sets the page directly, and onPageSelected then applies the same
                // styling again, so the styling is the same however the page changes.
                mJvPager.setCurrentItem(0);
                mEpc.setSelected(true);
                mEpc.setTextColor(getResources().getColor(R.color.main_blue));
                mSku.setTextColor(getResources().getColor(R.color.black));
                mEpc.setCompoundDrawables(null, null, null, drawable);
                mSku.setCompoundDrawables(null, null, null, null);
                mSku.setSelected(false);
            }
        });
        mSku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unSelected();
                mJvPager.setCurrentItem(1);
                mSku.setSelected(true);
                mSku.setTextColor(getResources().getColor(R.color.main_blue));
                mEpc.setTextColor(getResources().getColor(R.color.black));
                mSku.setCompoundDrawables(null, null, null, drawable);
                mEpc.setCompoundDrawables(null, null, null, null);
                mEpc.setSelected(false);
            }
        });
        mBill.setText("订单编号：" + billInfo.getBillNo());
        mKh.setText("客户名称：" + billInfo.getCustomerName());
        mWare.setText("出库仓库：" + billInfo.getWarehouseName());
        mTv.setText("可入库");
        fragment1 = new TransInEpcFragment();
        fragment2 = new TransInSkuFragment();

        // The adapter is built only once, with the EPC page at index 0 and the SKU page at index
        // 1, which matches the tab indices used here.
        if (adapter == null) {
            List<Fragment> list = new ArrayList<>();
            list.add(fragment1);
            list.add(fragment2);
            adapter = new FragmentViewPageAdapter(getSupportFragmentManager(), list);
        }
        mJvPager.setAdapter(adapter);
        mJvPager.setScrollable(false);
        mJvPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                unSelected();
                switch (position) {
                    case 0:
                        mEpc.setSelected(true);
                        mEpc.setTextColor(getResources().getColor(R.color.main_blue));
                        mSku.setTextColor(getResources().getColor(R.color.black));
                        mEpc.setCompoundDrawables(null, null, null, drawable);
                        mSku.setCompoundDrawables(null, null, null, null);
                        mSku.setSelected(false);
                        break;
                    case 1:
                        mSku.setSelected(true);
                        mSku.setTextColor(getResources().getColor(R.color.main_blue));
                        mEpc.setTextColor(getResources().getColor(R.color.black));
                        mSku.setCompoundDrawables(null, null, null, drawable);
                        mEpc.setCompoundDrawables(null, null, null, null);
                        mEpc.setSelected(false);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void unSelected() {
        mEpc.setSelected(false);
        mSku.setSelected(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String s) {
        // Expects at least three comma-separated fields shown in order as the three totals. For
        // "10,3,1" the second field is 3, so isNull becomes false. Fewer than three fields throws
        // an index exception, and a non-numeric second field throws a NumberFormatException.
        String[] items = s.split(",");
        mSpQty.setText(items[0]);
        mCkQty.setText(items[1]);
        mYcQty.setText(items[2]);
        if (Integer.valueOf(items[1]) == 0) {
            isNull = true;
        } else {
            isNull = false;
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The navigation runs on release of the back key, and super.onKeyUp still runs
            // afterwards.
            if (success) {
                success = false;
                ActivityUtil.start(TransInWareActivity.this, MainActivity.class, true);
            } else {
                NetworkConst.appManager.finishActivity();
            }
        }
        return super.onKeyUp(keyCode, event);
    }


}
