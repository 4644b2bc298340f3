/*
 * Hosts a stock-in screen for the bill in NetworkConst.billInfo, with a header of bill details, a
 * two-tab pager holding InEpcFragment and InSkuFragment, and four count labels. Counts arrive as
 * an EventBus string and also set the static isNull flag, which InSkuFragment reads before saving;
 * InSkuFragment sets the static success flag after a stock-in. Back and the top bar's left button
 * both check success: after a stock-in they clear it and start MainActivity, otherwise they finish
 * through the app manager. Tabs change only when their labels are tapped, since swiping is turned
 * off.
 */
package com.it.jinx.demo.inventory.salein;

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

public class InWareActivity extends BaseActivity {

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

    private BillInfo billInfo;

    private InEpcFragment fragment1;
    private InSkuFragment fragment2;
    private FragmentViewPageAdapter adapter;
    private Drawable drawable;
    /**
     * Static so that InSkuFragment can read and set it; it is cleared only when leaving this
     * screen after a success.
     */
    public static boolean success = false;
    /**
     * Static and true when the second count field is 0. It starts true, so saving is refused until
     * a count arrives.
     */
    public static boolean isNull = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_ware);
        ButterKnife.bind(this);
        // Read once here, and init dereferences it, so the bill must be set before this activity
        // starts.
        billInfo = NetworkConst.billInfo;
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
        // setCompoundDrawables draws a drawable within the bounds it already has, so the bounds
        // are set here once to its minimum size; zero bounds would draw nothing.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                // Clearing success here lets the next stock-in screen start unlocked.
                if (success) {
                    success = false;
                    ActivityUtil.start(InWareActivity.this, MainActivity.class, true);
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
                // Page 0 is the EPC tab: its label gets the blue color and the underline while the
                // other label loses both. onPageSelected repeats the same styling.
                unSelected();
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

        //初始化UI数据
        mBill.setText("订单编号：" + billInfo.getBillNo());
        mKh.setText("客户名称：" + billInfo.getCustomerName());
        mWare.setText("仓库：" + billInfo.getWarehouseName());


        fragment1 = new InEpcFragment();
        fragment2 = new InSkuFragment();
        // adapter is null on this first call, so the page list is built once.
        if (adapter == null) {
            List<Fragment> list = new ArrayList<>();
            list.add(fragment1);
            list.add(fragment2);
            adapter = new FragmentViewPageAdapter(getSupportFragmentManager(), list);
        }
        mJvPager.setAdapter(adapter);
        // With swiping off, only the tab labels change pages.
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
                    default:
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
    public void onGetMessage(String con) {
        // Expects at least four comma-separated fields, in order the values for sp_qty, ck_qty,
        // yc_qty and ls_qty, with an integer second field. Fewer fields throw an index error, and
        // a non-number second field throws NumberFormatException. Example: "10,0,0,0" sets isNull
        // true and "10,3,1,0" sets it false.
        String[] c = con.split(",");
        mSpQty.setText(c[0]);
        mCkQty.setText(c[1]);
        mYcQty.setText(c[2]);
        mLsQty.setText(c[3]);
        if (Integer.valueOf(c[1]) == 0) {
            isNull = true;
        } else {
            isNull = false;
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same branches as the top bar's left click.
            if (success) {
                success = false;
                ActivityUtil.start(InWareActivity.this, MainActivity.class, true);
            } else {
                NetworkConst.appManager.finishActivity();
            }

        }
        // super still runs after the back handling.
        return super.onKeyUp(keyCode, event);
    }
}
