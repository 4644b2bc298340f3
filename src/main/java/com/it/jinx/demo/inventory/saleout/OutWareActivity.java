/*
 * Screen for one sale-out bill. It shows the bill header from NetworkConst.billInfo and hosts two
 * fragments in a pager: page 0 is OutEpcFragment and page 1 is OutSkuFragment. Tapping a tab label
 * or changing the page applies the same highlight. Comma-separated totals arriving over EventBus
 * fill the four quantity fields and set the static isNull flag. isNull and success are static, so
 * OutSkuFragment reads them directly to decide whether an outbound may run. Back handling resets
 * success and goes to MainActivity after a finished outbound; otherwise it finishes through the
 * app manager.
 */
package com.it.jinx.demo.inventory.saleout;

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

public class OutWareActivity extends BaseActivity {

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
    @BindView(R.id.ls_qty)
    TextView mLsQty;
    @BindView(R.id.tv)
    TextView mTv;
    private OutEpcFragment fragment1;
    private OutSkuFragment fragment2;
    private FragmentViewPageAdapter adapter;
    private Drawable drawable;

    /**
     * Starts true, so the outbound is refused until the first totals event reports a non-zero
     * second value.
     */
    public static boolean isNull = true;

    /**
     * Set only by OutSkuFragment after a 200 outbound reply. It is static, so it would outlive
     * this screen if the back paths did not reset it.
     */
    public static boolean success = false;
    private BillInfo billInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = R.layout.activity_out_ware;
        setContentView(layoutId);
        ButterKnife.bind(this);

        billInfo = NetworkConst.billInfo;
        // Subscribes onGetMessage, which receives posted String events.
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
        // setCompoundDrawables uses the drawable's own bounds, so without these bounds the
        // underline would have no size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                // Clearing success before leaving keeps the next bill from starting in the done
                // state.
                if (success) {
                    success = false;
                    ActivityUtil.start(OutWareActivity.this, MainActivity.class, true);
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
            public void onClick(View view) {
                unSelected();
                // setCurrentItem also fires onPageSelected when the page changes, so the same
                // styling runs from both paths and the labels stay in step however the page is
                // reached.
                mJvPager.setCurrentItem(0);
                mEpc.setSelected(true);
                mEpc.setTextColor(getResources().getColor(
                        R.color.main_blue));
                mSku.setTextColor(getResources().getColor(
                        R.color.black));

                mEpc.setCompoundDrawables(null, null, null, drawable);
                mSku.setCompoundDrawables(null, null, null, null);
                mSku.setSelected(false);
            }
        });
        mSku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unSelected();
                mJvPager.setCurrentItem(1);
                mSku.setSelected(true);
                mSku.setTextColor(getResources().getColor(
                        R.color.main_blue));
                mEpc.setTextColor(getResources().getColor(
                        R.color.black));

                mSku.setCompoundDrawables(null, null, null, drawable);
                mEpc.setCompoundDrawables(null, null, null, null);
                mEpc.setSelected(false);
            }
        });
        mBill.setText("订单编号：" + billInfo.getBillNo());
        mKh.setText("客户名称：" + billInfo.getCustomerName());
        mWare.setText("出库仓库：" + billInfo.getWarehouseName());

        fragment1 = new OutEpcFragment();
        fragment2 = new OutSkuFragment();

        // adapter is null on this first call. The list order fixes the page indices that the tab
        // handlers and onPageSelected rely on.
        if (adapter == null) {
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(fragment1);
            fragments.add(fragment2);
            adapter = new FragmentViewPageAdapter(getSupportFragmentManager(),
                    fragments);
        }
        mJvPager.setAdapter(adapter);
        mJvPager.setScrollable(false);
        mJvPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                unSelected();
                switch (i) {
                    case 0:
                        mEpc.setSelected(true);
                        mEpc.setTextColor(getResources().getColor(
                                R.color.main_blue));
                        mSku.setTextColor(getResources().getColor(
                                R.color.black));

                        mEpc.setCompoundDrawables(null, null, null, drawable);
                        mSku.setCompoundDrawables(null, null, null, null);
                        mSku.setSelected(false);
                        break;
                    case 1:
                        mSku.setSelected(true);
                        mSku.setTextColor(getResources().getColor(
                                R.color.main_blue));
                        mEpc.setTextColor(getResources().getColor(
                                R.color.black));

                        mSku.setCompoundDrawables(null, null, null, drawable);
                        mEpc.setCompoundDrawables(null, null, null, null);
                        mEpc.setSelected(false);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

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

    // Comma-separated quantities; the second one is the outbound count
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String data) {

        // Needs at least four fields, and the second must parse as an integer. Otherwise indexing
        // or Integer.valueOf throws. Example: "10,3,1,2" fills the fields with 10, 3, 1 and 2 and
        // sets isNull to false; "10,0,1,2" sets it to true.
        String[] split = data.split(",");
        mSpQty.setText(split[0]);
        mCkQty.setText(split[1]);
        mYcQty.setText(split[2]);
        mLsQty.setText(split[3]);

        if (Integer.valueOf(split[1]) == 0) {
            isNull = true;
        } else {
            isNull = false;
        }


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Key code 4 is the Android back key. It gets the same handling as the top bar's left
        // button, and the event is still passed to super.
        if (keyCode == 4) {
            if (success) {
                success = false;
                ActivityUtil.start(OutWareActivity.this, MainActivity.class, true);
            } else {
                NetworkConst.appManager.finishActivity();
            }
        }

        return super.onKeyUp(keyCode, event);
    }
}
