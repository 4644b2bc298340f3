/*
 * Hosts the scan-out screen for the bill held in NetworkConst.billInfo. It shows the bill header
 * and pages between an EPC fragment and a SKU fragment through two tab labels. It also shows three
 * quantities that arrive over EventBus as one comma-separated string. Views are bound in onCreate
 * before billInfo is read and init runs, since init writes into them. The static flags are shared
 * by every instance: success decides whether leaving opens MainActivity or just finishes, and
 * isNull is recomputed from each quantity message. The EventBus registration made in onCreate is
 * undone in onDestroy.
 */
package com.it.jinx.demo.inventory.pickout;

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

public class PickOutWareActivity extends BaseActivity {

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

    private FragmentViewPageAdapter adapter;
    private Drawable drawable;
    private PickOutEpcFragment fragment1;
    private PickOutSkuFragment fragment2;
    private BillInfo billInfo;
    /**
     * Static, so it outlives this activity and is visible to any other code reading it. It starts
     * true before any message arrives, then holds whether the second quantity in the latest
     * message was 0.
     */
    public static boolean isNull=true;
    /**
     * Also static. When true, leaving this screen through leftClick or onKeyUp resets it to false
     * and opens MainActivity instead of finishing.
     */
    public static boolean success = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_ware);
        ButterKnife.bind(this);
        // Read before init, which dereferences billInfo for the three header texts.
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

    /**
     * 页面初始化
     */
    private void init() {
        // setBounds is needed because setCompoundDrawables draws with the drawable's own bounds;
        // with the default empty bounds the underline would not appear.
        drawable = getResources().getDrawable(R.drawable.blue_line);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTopBar.setTitle("采退单扫码出库");
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {

            @Override
            public void leftClick() {
                if (success) {
                    success = false;
                    ActivityUtil.start(PickOutWareActivity.this, MainActivity.class, true);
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
                // The click styles both labels itself as well as switching the page, so the labels
                // update even when the page is already current and no page-selected callback is
                // dispatched.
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

        mBill.setText("订单编号：" + billInfo.getBillNo());
        mKh.setText("客户名称：" + billInfo.getCustomerName());
        mWare.setText("出库仓库：" + billInfo.getWarehouseName());

        fragment1 = new PickOutEpcFragment();
        fragment2 = new PickOutSkuFragment();
        // The list order fixes fragment1 as page 0 and fragment2 as page 1, matching the indexes
        // the tab clicks pass to setCurrentItem.
        if (adapter == null) {
            List<Fragment> listFragment = new ArrayList<>();
            listFragment.add(fragment1);
            listFragment.add(fragment2);
            adapter = new FragmentViewPageAdapter(getSupportFragmentManager(), listFragment);
        }
        mJvPager.setAdapter(adapter);
        mJvPager.setScrollable(false);
        // Mirrors the tab-click styling for positions 0 and 1, so the labels follow the page
        // however it changes. Any other position only clears the selected state through
        // unSelected.
        mJvPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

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

    /**
     * Delivered on the main thread, as setText requires. The message needs at least three
     * comma-separated parts, and the second must be an integer. For example, "10,3,7" shows 10, 3
     * and 7 and sets isNull to false, while "10,0,10" sets it to true. Fewer parts throw
     * ArrayIndexOutOfBoundsException, and a non-numeric second part throws NumberFormatException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(String message) {
        String[] str = message.split(",");
        mSpQty.setText(str[0]);
        mCkQty.setText(str[1]);
        mYcQty.setText(str[2]);
        if (Integer.valueOf(str[1])==0)
            isNull=true;else
            isNull=false;
    }

    /**
     * Back is handled on key release with the same branch as leftClick. The method still returns
     * super.onKeyUp's result afterwards.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键
            if (success) {
                success = false;
                ActivityUtil.start(PickOutWareActivity.this, MainActivity.class, true);
            } else {
                NetworkConst.appManager.finishActivity();
            }
        }
        return super.onKeyUp(keyCode, event);
    }


}
