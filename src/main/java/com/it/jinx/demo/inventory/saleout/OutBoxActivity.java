/*
 * Hosts a three-page scanning screen for a bill, with epc, code and sku tabs over a pager that
 * cannot be swiped, titled for scan-in or scan-out. In init, NetworkConst.Bill and the ISIN intent
 * extra pick the header text and the fragments for the second and third pages, and the header data
 * comes from NetworkConst.billInfo or NetworkConst.locationBean. Count updates reach the header as
 * BoxNum events over EventBus. Public static flags such as isCodeSave and isSearch hold scan state
 * that other classes can reach without a reference to the activity. While isSearch is true, both
 * the top bar and the back key refuse to leave.
 */
package com.it.jinx.demo.inventory.saleout;

import android.content.Context;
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
import com.it.jinx.demo.base.BaseFragment;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.adjust.AdjustBoxSkuFragment;
import com.it.jinx.demo.inventory.adjust.AdjustCodeFragment;
import com.it.jinx.demo.inventory.controller.InventoryController;
import com.it.jinx.demo.inventory.pickout.PickCodeFragment;
import com.it.jinx.demo.inventory.salein.InBoxSkuFragment;
import com.it.jinx.demo.inventory.storeware.StoreBoxSkuFragment;
import com.it.jinx.demo.inventory.storeware.StoreCodeFragment;
import com.it.jinx.demo.inventory.transout.TransCodeFragment;
import com.it.jinx.demo.model.BillInfo;
import com.it.jinx.demo.model.BoxNum;
import com.it.jinx.demo.model.InventoryEpc;
import com.it.jinx.demo.view.JViewPager;
import com.it.jinx.demo.view.TopBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 销售出库扫码界面
 */
public class OutBoxActivity extends BaseActivity {
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.bill)
    TextView mBill;
    @BindView(R.id.ware)
    TextView mWare;
    @BindView(R.id.kh)
    TextView mKh;
    @BindView(R.id.bqs)
    TextView mBqs;
    @BindView(R.id.sps)
    TextView mSps;
    @BindView(R.id.ll_sp)
    LinearLayout mLlSp;
    @BindView(R.id.fbd)
    TextView mFbd;
    @BindView(R.id.ll_fbd)
    LinearLayout mLlFbd;
    @BindView(R.id.skus)
    TextView mSkus;
    @BindView(R.id.ll_sku)
    LinearLayout mLlSku;
    @BindView(R.id.ks)
    TextView mKs;
    @BindView(R.id.ll_ks)
    LinearLayout mLlKs;
    @BindView(R.id.epc)
    TextView mEpc;
    @BindView(R.id.code)
    TextView mCode;
    @BindView(R.id.sku)
    TextView mSku;
    private Context context;
    private BillInfo billInfo;
    /**
     * Held in a static field so other classes can change pages through it; onDestroy clears it
     * only if it still points to this activity's pager, since a newer instance may have replaced
     * it.
     */
    public static JViewPager mJvPager;
    //是否已经保存唯一码，决定了不能设置ViewPager的位置
    public static boolean isCodeSave = false;
    @BindView(R.id.ll_cf)
    LinearLayout mLlCf;
    @BindView(R.id.cf)
    TextView mCf;
    /**
     * Set in onGetMessage for id-1 events: true when cf was zero or less (the -1 marker included),
     * false when it was positive.
     */
    public static boolean cleanCF = false;
    //未保存的原唯一码
    public static List<InventoryEpc> epcsList = new ArrayList();
    @BindView(R.id.bill_title)
    LinearLayout mBillTitle;
    //是否为入库box
    public static boolean isIn = false;
    @BindView(R.id.kd)
    TextView mKd;
    @BindView(R.id.shop)
    TextView mShop;

    private FragmentViewPageAdapter adapter;
    /**
     * Blue underline drawn under the selected tab.
     */
    private Drawable drawable;
    public static boolean isSave = false;
    //正在扫描
    public static boolean isSearch = false;
    /**
     * Set like cleanCF, but from the fbd count of id-1 events.
     */
    public static boolean cleanFB = false;
    /**
     * Pages in adapter order are fragment1 at 0 (epc tab), fragment2 at 1 (code tab) and fragment3
     * at 2 (sku tab); the tab handlers and onPageSelected rely on this order.
     */
    private BaseFragment fragment1;
    private BaseFragment fragment2;
    private BaseFragment fragment3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_box);
        // Views must be bound before init, which writes to them.
        ButterKnife.bind(this);
        mJvPager = (JViewPager) findViewById(R.id.jv_pager);
        context = this;
        // billInfo and isIn are read before init, which uses both to fill the header and pick
        // fragments.
        billInfo = NetworkConst.billInfo;
        isIn = this.getIntent().getBooleanExtra("ISIN", false);
        // Registered here and unregistered in onDestroy; BoxNum events reach onGetMessage only
        // between the two calls.
        EventBus.getDefault().register(this);
        initController();
        init();
    }


    @Override
    protected void initController() {
        // The controller gets this activity as its mode-change listener and the shared database
        // handle from NetworkConst.
        mController = new InventoryController();
        mController.setIModeChangeListener(this);
        mController.setDb(NetworkConst.kjdb);
    }

    private void init() {
        drawable = getResources().getDrawable(R.drawable.blue_line);
        // setCompoundDrawables draws a drawable at the bounds it already has, so they are set once
        // here to the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (isIn) {
            mTopBar.setTitle("扫码入库");
        } else {
            mTopBar.setTitle("扫码出库");
        }
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                // Same rule as onKeyUp: no leaving while a scan runs; otherwise the app manager
                // closes the current activity.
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
        fragment1 = new BoxFragment();


        // The bill type picks the header lines and the code and sku page fragments; fragment1 is a
        // BoxFragment for every type.
        switch (NetworkConst.Bill) {
            case 0:
                mBill.setText("订单编号：" + billInfo.getBillNo());
                mKh.setText("客户名称：" + billInfo.getCustomerName());
                mWare.setText("仓库：" + billInfo.getWarehouseName());
                mKd.setVisibility(View.VISIBLE);
                mShop.setVisibility(View.VISIBLE);
                mKd.setText("开单人：" + billInfo.getBusinessName());
                mShop.setText("门店：" + billInfo.getShopName());
                fragment2 = new OutCodeFragment();
                // Types 0 to 2 pick the sku page by direction, and the break inside the if skips
                // the outbound assignment below it.
                if (isIn) {
                    fragment3 = new InBoxSkuFragment();
                    break;
                }
                fragment3 = new OutBoxSkuFragment();
                break;
            case 1:
                mBill.setText("订单编号：" + billInfo.getBillNo());
                mKh.setText("客户名称：" + billInfo.getCustomerName());
                mWare.setText("仓库：" + billInfo.getWarehouseName());
                mKd.setVisibility(View.GONE);
                mShop.setVisibility(View.GONE);
                fragment2 = new PickCodeFragment();
                if (isIn) {
                    fragment3 = new InBoxSkuFragment();
                    break;
                }
                fragment3 = new OutBoxSkuFragment();
                break;

            case 2:
                mBill.setText("订单编号：" + billInfo.getBillNo());
                // Type 2 reuses the warehouse and customer fields as the outbound and inbound
                // warehouses (as the transfer lists and the new transfer fill them).
                mKh.setText("出库仓库：" + billInfo.getWarehouseName());
                mWare.setText("入库仓库：" + billInfo.getCustomerName());
                mKd.setVisibility(View.GONE);
                mShop.setVisibility(View.GONE);
                fragment2 = new TransCodeFragment();
                if (isIn) {
                    fragment3 = new InBoxSkuFragment();
                    break;
                }
                fragment3 = new OutBoxSkuFragment();
                break;
            // Type 3 shows only the inbound warehouse line when isIn and hides the whole bill
            // header otherwise; its sku page does not depend on isIn.
            case 3:
                mKd.setVisibility(View.GONE);
                mShop.setVisibility(View.GONE);
                if (isIn) {
                    mBillTitle.setVisibility(View.VISIBLE);
                    mBill.setText("入库仓库：" + billInfo.getWarehouseName());
                    mKh.setVisibility(View.GONE);
                    mWare.setVisibility(View.GONE);
                } else {
                    mBillTitle.setVisibility(View.GONE);
                }
                fragment2 = new AdjustCodeFragment();
                fragment3 = new AdjustBoxSkuFragment();
                break;
            // Type 4 takes its header from NetworkConst.locationBean instead of billInfo and
            // reuses mKd for the location after adjustment.
            case 4:
                mKd.setVisibility(View.VISIBLE);
                mShop.setVisibility(View.GONE);
                mWare.setVisibility(View.VISIBLE);
                mBillTitle.setVisibility(View.GONE);
                mWare.setText("仓库：" + NetworkConst.locationBean.getWarehouseName());
                mKd.setText("调整后库位：" + NetworkConst.locationBean.getLocationName());
                fragment2 = new StoreCodeFragment();
                fragment3 = new StoreBoxSkuFragment();
                break;
        }
        // The list order fixes each fragment's page index.
        if (adapter == null) {
            List<Fragment> list = new ArrayList<>();
            list.add(fragment1);
            list.add(fragment2);
            list.add(fragment3);
            adapter = new FragmentViewPageAdapter(this.getSupportFragmentManager(), list);


        }


        mEpc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The epc page can always be opened.
                mJvPager.setCurrentItem(0);
            }
        });
        mCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pages 1 and 2 open only after codes are saved; until then a tip is shown and the
                // current page stays.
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
        // With swiping off, pages change only through setCurrentItem calls such as these tab
        // handlers.
        mJvPager.setScrollable(false);
        mJvPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                // Clears every tab first; the case then marks the chosen tab blue with the
                // underline and resets the other two to black with no drawable.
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
        // Resets shared static state so a later instance of this screen starts with the code and
        // sku tabs locked and no pending codes.
        isCodeSave = false;
        epcsList = new ArrayList();
        if (mJvPager == findViewById(R.id.jv_pager)) {
            mJvPager = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BoxNum boxNum) {
        // The id decides what the event updates: 0 shows only the bq count and hides the other
        // rows, 1 shows and fills every row, and 2 fills the sp, sku and ks rows.
        switch (boxNum.getId()) {
            case 0:
                mLlSp.setVisibility(View.GONE);
                mLlFbd.setVisibility(View.GONE);
                mLlSku.setVisibility(View.GONE);
                mLlKs.setVisibility(View.GONE);
                mLlCf.setVisibility(View.GONE);
                mBqs.setText(boxNum.getBq() + "");
                break;

            case 1:
                mLlSp.setVisibility(View.VISIBLE);
                mLlFbd.setVisibility(View.VISIBLE);
                mLlSku.setVisibility(View.VISIBLE);
                mLlKs.setVisibility(View.VISIBLE);
                mLlCf.setVisibility(View.VISIBLE);
                mSps.setText(boxNum.getZs() + "");
                // A value of -1 leaves the old text in place. For example, fbd 3 shows "3" and
                // sets cleanFB false, while fbd -1 keeps the old text and sets cleanFB true.
                // getFbd and getCf must be non-null because they are unboxed.
                if (boxNum.getFbd().intValue() != -1)
                    mFbd.setText(boxNum.getFbd() + "");
                mSkus.setText(boxNum.getSku() + "");
                mKs.setText(boxNum.getKs() + "");
                if (boxNum.getCf().intValue() != -1)
                    mCf.setText(boxNum.getCf() + "");
                if (boxNum.getFbd().intValue() > 0) {
                    cleanFB = false;
                } else
                    cleanFB = true;
                if (boxNum.getCf().intValue() > 0) {
                    cleanCF = false;
                } else {
                    cleanCF = true;
                }
                break;
            // Case 2 leaves the fbd and cf rows with whatever visibility they had before.
            case 2:
                mLlSp.setVisibility(View.VISIBLE);
                mLlSku.setVisibility(View.VISIBLE);
                mLlKs.setVisibility(View.VISIBLE);
                mSps.setText(boxNum.getZs() + "");
                mSkus.setText(boxNum.getSku() + "");
                mKs.setText(boxNum.getKs() + "");
                if (boxNum.getYc().intValue() > 0) {
                    cleanYC = false;
                } else
                    cleanYC = true;
                break;

        }


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the activity stays open during a scan; every
        // other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isSearch) {
            tip("请先停止扫码");
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Set from yc in id-2 events: true when yc is zero or less, false when it is positive.
     */
    public static boolean cleanYC = false;
}
