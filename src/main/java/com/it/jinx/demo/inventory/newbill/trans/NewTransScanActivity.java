/*
 * Runs a three-page transfer scanning screen whose pages are NewBoxFragment, NewTransCodeFragment
 * and NewTransSkuFragment, all held by one pager. Warehouse, shop and remark values come in as
 * intent extras and are copied into public static fields, which other classes can read while the
 * screen is open. The three tab labels switch pages, and pages 1 and 2 open only once the static
 * isCodeSave flag is true. Each page change restyles the tabs. BoxNum events arriving on the main
 * thread update the counter rows, and onDestroy resets the shared static state.
 */
package com.it.jinx.demo.inventory.newbill.trans;

import android.content.Context;
import android.content.Intent;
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

import com.UHF.scanlable.UHfData;
import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.FragmentViewPageAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.BoxNum;
import com.it.jinx.demo.model.InventoryEpc;
import com.it.jinx.demo.view.JViewPager;
import com.it.jinx.demo.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewTransScanActivity extends BaseActivity {
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.ware1)
    TextView mWare1;
    @BindView(R.id.ware2)
    TextView mWare2;
    @BindView(R.id.user)
    TextView mUser;
    @BindView(R.id.bqs)
    TextView mBqs;
    @BindView(R.id.sps)
    TextView mSps;
    @BindView(R.id.ll_sp)
    LinearLayout mLlSp;
    @BindView(R.id.skus)
    TextView mSkus;
    @BindView(R.id.ll_sku)
    LinearLayout mLlSku;
    @BindView(R.id.yc)
    TextView mYc;
    @BindView(R.id.ll_yc)
    LinearLayout mLlYc;
    @BindView(R.id.ks)
    TextView mKs;
    @BindView(R.id.ll_ks)
    LinearLayout mLlKs;
    /**
     * Static and looked up by hand in onCreate rather than bound, so code outside this instance
     * can reach the pager; onDestroy nulls it only if it still belongs to this instance.
     */
    public static JViewPager mJvPager;
    @BindView(R.id.epc)
    TextView mEpc;
    @BindView(R.id.code)
    TextView mCode;
    @BindView(R.id.sku)
    TextView mSku;
    //三个fragment
    private BaseFragment fragment1;
    private BaseFragment fragment2;
    private BaseFragment fragment3;
    private FragmentViewPageAdapter adapter;
    private Context context;
    /**
     * These lists and flags live for the whole process, not per instance. onDestroy replaces
     * epcsList and sets isNewBill and isCodeSave back to false. This class only reads isSearch.
     */
    public static List<InventoryEpc> epcsList = new ArrayList<>();
    public static boolean isSearch;
    public static boolean isNewBill;
    public static boolean isCodeSave;
    public static String outWareId, outWareName, inWareId, inWareName, remark, outShopId, inShopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_scan);
        // Must come after setContentView, because binding looks up the views of the layout just
        // set.
        ButterKnife.bind(this);
        mJvPager = (JViewPager) findViewById(R.id.jv_pager);
        // Registration lets onGetMessage receive BoxNum posts, and onDestroy undoes it. Leaving it
        // registered would keep this destroyed activity reachable from the bus.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        // Extras "to1" through "to7" are read by position. A missing extra gives null, so the
        // labels below would then read, for example, "出库仓库：null".
        outWareId = intent.getStringExtra("to1");
        outWareName = intent.getStringExtra("to2");
        inWareId = intent.getStringExtra("to3");
        inWareName = intent.getStringExtra("to4");
        remark = intent.getStringExtra("to5");
        outShopId = intent.getStringExtra("to6");
        inShopId = intent.getStringExtra("to7");

        mWare1.setText("出库仓库：" + outWareName);
        mWare2.setText("入库仓库：" + inWareName);
        mUser.setText("操作人：" + NetworkConst.USERNAME);
        context = this;
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground. It empties the static tag list and index map in
        // UHfData so tags read before do not carry over into this screen.
        isNewBill = true;
        UHfData.lsTagList.clear();
        UHfData.dtIndexMap.clear();
    }

    private Drawable drawable;
    private void init() {
        // setCompoundDrawables uses the drawable's own bounds. Without setBounds the underline
        // would be drawn at zero size.
        drawable = getResources().getDrawable(R.drawable.blue_line);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                // Leaving the screen is refused while isSearch is true, matching the back-key
                // check in onKeyUp.
                if (isSearch) {
                    tip("请先停止扫码");
                } else {
                    NetworkConst.appManager.finishActivity();
                }
            }

            @Override
            public void rightClick() {

            }
        });
        fragment1 = new NewBoxFragment();
        fragment2 = new NewTransCodeFragment();
        fragment3 = new NewTransSkuFragment();
        // init runs once from onCreate, so the adapter is always null here and always built with
        // the three fragments in tab order.
        if (adapter == null) {
            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(fragment1);
            fragmentList.add(fragment2);
            fragmentList.add(fragment3);
            adapter = new FragmentViewPageAdapter(getSupportFragmentManager(), fragmentList);
        }
        mEpc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mJvPager.setCurrentItem(0);
            }
        });
        mCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same isCodeSave gate guards the SKU tab below. The EPC tab at page 0 has no
                // gate.
                if (isCodeSave) {
                    mJvPager.setCurrentItem(1);
                } else {
                    tip("请先保存唯一码");
                }
            }
        });
        mSku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCodeSave) {
                    mJvPager.setCurrentItem(2);
                } else {
                    tip("请先保存唯一码");
                }
            }
        });
        mJvPager.setAdapter(adapter);
        // Scrolling is set off, so page changes go through the tab click handlers and their
        // isCodeSave checks.
        mJvPager.setScrollable(false);
        mJvPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab is first cleared. Each case then gives the chosen tab blue text and
                // the underline drawable, and gives the other two black text and no drawable.
                unSelected();
                switch (position) {
                    case 0:
                        mEpc.setSelected(true);
                        mEpc.setTextColor(getResources().getColor(R.color.main_blue));
                        mEpc.setCompoundDrawables(null, null, null, drawable);
                        mSku.setTextColor(getResources().getColor(R.color.black));
                        mSku.setCompoundDrawables(null, null, null, null);
                        mCode.setTextColor(getResources().getColor(R.color.black));
                        mCode.setCompoundDrawables(null, null, null, null);
                        mSku.setSelected(false);
                        mCode.setSelected(false);
                        break;
                    case 1:
                        mCode.setSelected(true);
                        mCode.setTextColor(getResources().getColor(R.color.main_blue));
                        mCode.setCompoundDrawables(null, null, null, drawable);
                        mSku.setTextColor(getResources().getColor(R.color.black));
                        mSku.setCompoundDrawables(null, null, null, null);
                        mEpc.setTextColor(getResources().getColor(R.color.black));
                        mEpc.setCompoundDrawables(null, null, null, null);
                        mSku.setSelected(false);
                        mEpc.setSelected(false);
                        break;
                    case 2:
                        mSku.setSelected(true);
                        mSku.setTextColor(getResources().getColor(R.color.main_blue));
                        mSku.setCompoundDrawables(null, null, null, drawable);
                        mCode.setTextColor(getResources().getColor(R.color.black));
                        mCode.setCompoundDrawables(null, null, null, null);
                        mEpc.setTextColor(getResources().getColor(R.color.black));
                        mEpc.setCompoundDrawables(null, null, null, null);
                        mCode.setSelected(false);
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
        mCode.setSelected(false);
        mSku.setSelected(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isNewBill = false;
        isCodeSave = false;
        epcsList = new ArrayList<>();
        // Compared by identity because the field is static. If a newer instance's onCreate already
        // stored its own pager, this older instance leaves that pager in place.
        if (mJvPager == findViewById(R.id.jv_pager)) {
            mJvPager = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming the key by returning true stops the default back handling while scanning is
        // active. Every other key, and back when not scanning, goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && isSearch) {
            tip("请先停止扫码");
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BoxNum boxNum) {
        switch (boxNum.getId()) {
            case 0:
                mLlSp.setVisibility(View.GONE);
                mLlSku.setVisibility(View.GONE);
                mLlKs.setVisibility(View.GONE);
                mLlYc.setVisibility(View.GONE);
                mBqs.setText(boxNum.getBq() + "");
                break;
            case 1:
                mLlSp.setVisibility(View.VISIBLE);
                mLlSku.setVisibility(View.VISIBLE);
                mLlKs.setVisibility(View.VISIBLE);
                mSps.setText(boxNum.getZs() + "");
                mSkus.setText(boxNum.getSku() + "");
                mKs.setText(boxNum.getKs() + "");
                break;
        }
    }


}
