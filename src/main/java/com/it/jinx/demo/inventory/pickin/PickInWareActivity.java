/*
 * Displays the bill held in NetworkConst.billInfo (number, customer, warehouse) above a two-page
 * JViewPager, with an EPC fragment on page 0 and an SKU fragment on page 1, switched by the two
 * tab labels. Quantity labels are filled from comma-separated String events on the default
 * EventBus, which the activity joins in onCreate and leaves in onDestroy. The public static flags
 * isNull and success are shared across the app. The top-bar left button and the hardware back key
 * both read success to choose between opening MainActivity and closing through the app manager.
 */
package com.it.jinx.demo.inventory.pickin;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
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

public class PickInWareActivity extends BaseActivity {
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
    @BindView(R.id.in)
    LinearLayout mIn;
    /**
     * Underline for the selected tab label; its bounds are set once in init because
     * setCompoundDrawables draws with the drawable's existing bounds and shows nothing without
     * them.
     */
    private Drawable drawable;
    private PickInEpcFragment fragment1;
    private PickInSkuFragment fragment2;
    private BillInfo billInfo;
    /**
     * Static flag set by onGetMessage: true when the second field of the latest String event is 0,
     * false otherwise; it starts true before any event.
     */
    public static boolean isNull = true;
    /**
     * Static flag read by both back paths; when true it is reset to false before MainActivity
     * opens, so a true value redirects only once. Nothing in this class sets it to true.
     */
    public static boolean success = false;
    private FragmentViewPageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_ware);
        ButterKnife.bind(this);
        // Must be non-null by this point, because init() reads the bill number, customer and
        // warehouse from it.
        billInfo = NetworkConst.billInfo;
        // Paired with unregister in onDestroy; while registered, every String posted on the
        // default bus reaches onGetMessage.
        EventBus.getDefault().register(this);
        initController();
        init();
    }

    @Override
    protected void initController() {
        // The controller reports back through this activity as its IModeChangeListener and
        // receives the shared NetworkConst.kjdb through setDb.
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    private void init() {
        drawable = getResources().getDrawable(R.drawable.blue_line);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mTopBar.setTitle("采购单扫码入库");
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                // When success is true it is cleared and MainActivity is started instead of just
                // closing; onKeyUp applies the same rule.
                if (success) {
                    success = false;
                    ActivityUtil.start(PickInWareActivity.this,
                            MainActivity.class, true);
                } else
                    NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {
            }
        });
        mEpc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to page 0 and applies the selected styling directly: blue text and
                // underline on EPC, black text and no underline on SKU. The SKU handler below
                // mirrors this for page 1.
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
        mWare.setText("入库仓库：" + billInfo.getWarehouseName());
        mTv.setText("可入库");
        mIn.setVisibility(View.GONE);
        fragment1 = new PickInEpcFragment();
        fragment2 = new PickInSkuFragment();
        // The adapter is built only once; page 0 is the EPC fragment and page 1 the SKU fragment,
        // matching the indexes used by the tab handlers and onPageSelected.
        if (adapter == null) {
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(fragment1);
            fragments.add(fragment2);
            adapter = new FragmentViewPageAdapter(getSupportFragmentManager(), fragments);
        }
        mJvPager.setAdapter(adapter);
        mJvPager.setScrollable(false);
        mJvPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Repeats the tab styling for the selected page so the labels follow the pager on
                // any page change; a position other than 0 or 1 only clears both selections.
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


    /**
     * Clears only the selected state; callers set colours and underlines themselves.
     */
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
    public void onGetMessage(String event) {
        // Expects at least three comma-separated fields. For "12,0,3", 12 goes to mSpQty, 0 to
        // mCkQty and 3 to mYcQty, and because the second field parses to 0, isNull becomes true.
        // Fewer fields throw ArrayIndexOutOfBoundsException, and a non-integer second field throws
        // NumberFormatException.
        String[] strings = event.split(",");
        mSpQty.setText(strings[0]);
        mCkQty.setText(strings[1]);
        mYcQty.setText(strings[2]);
        if (Integer.valueOf(strings[1]) == 0) {
            isNull = true;
        } else {
            isNull = false;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Handles back on key release with the same success rule as the top-bar left button, then
        // still passes the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (success) {
                success = false;
                ActivityUtil.start(PickInWareActivity.this, MainActivity.class, true);
            } else
                NetworkConst.appManager.finishActivity();
        }
        return super.onKeyUp(keyCode, event);
    }
}
