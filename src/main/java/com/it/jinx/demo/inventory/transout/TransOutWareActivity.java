/*
 * Runs the scan-out screen for one transfer bill. It shows the bill header from
 * NetworkConst.billInfo and hosts an EPC page and a SKU page in a pager, switched by two tab
 * labels. Three counts arrive over EventBus as a comma-separated string. Two static flags are
 * shared with TransOutSkuFragment: isNull says whether the shipped count is zero, and success says
 * whether the ship-out has completed. Leaving through the top-bar left button or the back key goes
 * to MainActivity after a success and resets the flag; otherwise it finishes through appManager.
 */
package com.it.jinx.demo.inventory.transout;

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

/**
 * Describe: 调拨单扫码出库
 */

public class TransOutWareActivity extends BaseActivity {

  @BindView(R.id.topBar) TopBar mTopBar;
  @BindView(R.id.epc) TextView mEpc;
  @BindView(R.id.sku) TextView mSku;
  @BindView(R.id.jv_pager) JViewPager mJvPager;
  @BindView(R.id.bill) TextView mBill;
  @BindView(R.id.ware) TextView mWare;
  @BindView(R.id.kh) TextView mKh;
  @BindView(R.id.sp_qty) TextView mSpQty;
  @BindView(R.id.ck_qty) TextView mCkQty;
  @BindView(R.id.yc_qty) TextView mYcQty;
  /**
   * Static, so its value outlives this activity instance. It starts true and changes only when a
   * count string arrives.
   */
  public static boolean isNull = true;
  private BillInfo billInfo;
  private FragmentViewPageAdapter adapter;
  private Drawable drawable;
  private TransOutEpcFragment fragment1;
  private TransOutSkuFragment fragment2;
  /**
   * Static, and cleared only when the user leaves this screen after a success. While it is true,
   * the SKU fragment refuses another ship-out.
   */
  public static boolean success = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_out_ware);
    ButterKnife.bind(this);
    // NetworkConst.billInfo must be set before this screen opens, because init reads its bill
    // number, customer and warehouse.
    billInfo = NetworkConst.billInfo;
    EventBus.getDefault().register(this);
    initController();
    init();
  }

  @Override protected void initController() {
    mController = new InventoryController();
    mController.setIModeChangeListener(this);
    mController.setDb(NetworkConst.kjdb);
  }

  private void init() {
    drawable = getResources().getDrawable(R.drawable.blue_line);
    // setCompoundDrawables draws a drawable at its bounds, so the underline needs its bounds set
    // here before use.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    mTopBar.setTitle("调拨单扫码出库");
    mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
      @Override public void leftClick() {
        if (success) {
          success = false;
          ActivityUtil.start(TransOutWareActivity.this, MainActivity.class, true);
        } else {
          NetworkConst.appManager.finishActivity();
        }
      }

      @Override public void rightClick() {

      }
    });

    mEpc.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        unSelected();
        // The tab's styling is also applied directly here, and it matches what onPageSelected
        // applies when the page changes.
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
      @Override public void onClick(View v) {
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

    fragment1 = new TransOutEpcFragment();
    fragment2 = new TransOutSkuFragment();

    // The order matters: pager page 0 is the EPC fragment and page 1 is the SKU fragment, matching
    // the tab handlers and the onPageSelected cases.
    if (adapter == null) {
      List<Fragment> fragments = new ArrayList<>();
      fragments.add(fragment1);
      fragments.add(fragment2);
      adapter = new FragmentViewPageAdapter(getSupportFragmentManager(), fragments);
    }
    mJvPager.setAdapter(adapter);
    mJvPager.setScrollable(false);
    mJvPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        unSelected();
        switch (position) {
          case 0: {
            mEpc.setSelected(true);
            mEpc.setTextColor(getResources().getColor(R.color.main_blue));
            mSku.setTextColor(getResources().getColor(R.color.black));
            mEpc.setCompoundDrawables(null, null, null, drawable);
            mSku.setCompoundDrawables(null, null, null, null);
            mSku.setSelected(false);
            break;
          }
          case 1: {
            mSku.setSelected(true);
            mSku.setTextColor(getResources().getColor(R.color.main_blue));
            mEpc.setTextColor(getResources().getColor(R.color.black));
            mSku.setCompoundDrawables(null, null, null, drawable);
            mEpc.setCompoundDrawables(null, null, null, null);
            mEpc.setSelected(false);
            break;
          }
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void unSelected() {
    mEpc.setSelected(false);
    mSku.setSelected(false);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in onCreate.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGetMessage(String number) {
    // Expects "total,shipped,abnormal"; for example "5,3,1" shows 5, 3 and 1 and sets isNull to
    // false. Fewer than three parts throws an index error, and a non-numeric second part throws
    // NumberFormatException.
    String[] nums = number.split(",");
    mSpQty.setText(nums[0]);
    mCkQty.setText(nums[1]);
    mYcQty.setText(nums[2]);
    if (Integer.valueOf(nums[1]) == 0) {
      isNull = true;
    } else {
      isNull = false;
    }
  }

  /**
   * Back is handled on key release, and super.onKeyUp still runs afterwards.
   */
  @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (success) {
        success = false;
        ActivityUtil.start(TransOutWareActivity.this, MainActivity.class, true);
      } else {
        NetworkConst.appManager.finishActivity();
      }
    }
    return super.onKeyUp(keyCode, event);
  }

}
