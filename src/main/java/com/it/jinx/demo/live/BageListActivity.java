/*
 * Shows two pages in a pager that cannot be swiped: a selection page at index 0 and a bag page at
 * index 1. Users move between them only by tapping the two header labels. The click handler, the
 * page-change listener and init all apply the same styling: the active label is selected, blue and
 * underlined, while the other is black with no drawable. The top-bar left button and the back key
 * both open one confirm dialog. Confirming posts the static goods list on the default EventBus and
 * hands finishing to NetworkConst.appManager.
 */
package com.it.jinx.demo.live;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.FragmentViewPageAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.live.bean.BagGoods;
import com.it.jinx.demo.view.JViewPager;
import com.it.jinx.demo.view.TopBar;
import com.it.jinx.demo.view.iOSAlertDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 购物袋界面
 */
public class BageListActivity extends BaseActivity {

    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.select)
    TextView mSelect;
    @BindView(R.id.bags)
    TextView mBags;
    /**
     * Swiping is turned off in init, so the page changes only through setCurrentItem calls from
     * this class.
     */
    @BindView(R.id.jv_pager)
    JViewPager mJvPager;

    /**
     * Shared across instances. setGoods swaps the list reference, onDestroy resets it to an empty list, and
     * the confirm dialog posts whatever it holds at that moment.
     */
    public static List<BagGoods> goods = new ArrayList<>();
    public static Set<Integer> goodIds = new HashSet<>();

    private FragmentViewPageAdapter adapter;
    private SelectBagFragment fragment1;
    private BagFragment fragment2;

    /**
     * Blue underline drawn under the active label; the same instance is moved between the two
     * labels.
     */
    private Drawable drawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bag_list);
        // Binding must come before init, because init dereferences every bound view.
        ButterKnife.bind(this);
        init();
    }


    private void init() {
        drawable = getResources().getDrawable(R.drawable.blue_line);
        // setCompoundDrawables draws a drawable at its own bounds, so without these bounds the
        // underline would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                // The dialog is not cancelable, so only its two buttons close it, and cancel
                // leaves the activity open.
                new iOSAlertDialog(BageListActivity.this).builder().setTitle("提示")
                        .setMsg("您确定完成购物袋添加吗？")
                        .setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Posts the list reference held at confirm time: whatever setGoods
                                // last stored, or the empty list left by an earlier onDestroy.
                                EventBus.getDefault().post(goods);
                                NetworkConst.appManager.finishActivity();
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }

            @Override
            public void rightClick() {

            }
        });
        fragment1 = new SelectBagFragment();
        fragment2 = new BagFragment();
        // Fragment order fixes the page indices that onPageSelected and onClick rely on: 0 is the
        // selection page and 1 is the bag page.
        if (adapter == null) {
            List<Fragment> fragmentList = new ArrayList<>();
            fragmentList.add(fragment1);
            fragmentList.add(fragment2);
            adapter = new FragmentViewPageAdapter(getSupportFragmentManager(), fragmentList);
        }
        mJvPager.setAdapter(adapter);
        mJvPager.setScrollable(false);
        mJvPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // This also runs after onClick calls setCurrentItem, so the styling there is
                // reapplied here; the two branches must stay in sync with onClick.
                unSelected();
                switch (i) {
                    case 0:
                        unSelected();
                        mSelect.setSelected(true);
                        mSelect.setTextColor(getResources().getColor(R.color.main_blue));
                        mBags.setTextColor(getResources().getColor(R.color.black));
                        mSelect.setCompoundDrawables(null, null, null, drawable);
                        mBags.setCompoundDrawables(null, null, null, null);
                        mBags.setSelected(false);
                        break;
                    case 1:
                        unSelected();
                        mBags.setSelected(true);
                        mBags.setTextColor(getResources().getColor(R.color.main_blue));
                        mSelect.setTextColor(getResources().getColor(R.color.black));
                        mBags.setCompoundDrawables(null, null, null, drawable);
                        mSelect.setCompoundDrawables(null, null, null, null);
                        mSelect.setSelected(false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Opens on the bag page; the styling here mirrors case 1 so the header is correct even
        // before any page-change callback.
        unSelected();
        mJvPager.setCurrentItem(1);
        mBags.setSelected(true);
        mBags.setTextColor(getResources().getColor(R.color.main_blue));
        mSelect.setTextColor(getResources().getColor(R.color.black));
        mBags.setCompoundDrawables(null, null, null, drawable);
        mSelect.setCompoundDrawables(null, null, null, null);
        mSelect.setSelected(false);

    }

    /**
     * Handles taps on both header labels; each branch switches the page and restyles, with the
     * underline moving to the tapped label.
     */
    @OnClick({R.id.select, R.id.bags})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select:
                unSelected();
                mJvPager.setCurrentItem(0);
                mSelect.setSelected(true);
                mSelect.setTextColor(getResources().getColor(R.color.main_blue));
                mBags.setTextColor(getResources().getColor(R.color.black));
                mSelect.setCompoundDrawables(null, null, null, drawable);
                mBags.setCompoundDrawables(null, null, null, null);
                mBags.setSelected(false);
                break;
            case R.id.bags:
                unSelected();
                mJvPager.setCurrentItem(1);
                mBags.setSelected(true);
                mBags.setTextColor(getResources().getColor(R.color.main_blue));
                mSelect.setTextColor(getResources().getColor(R.color.black));
                mBags.setCompoundDrawables(null, null, null, drawable);
                mSelect.setCompoundDrawables(null, null, null, null);
                mSelect.setSelected(false);

                break;
        }
    }

    /**
     * Clears both selected flags so that exactly one label can be marked afterwards.
     */
    private void unSelected() {
        mSelect.setSelected(false);
        mBags.setSelected(false);
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list are what the
     * confirm dialog posts.
     */
    public static void setGoods(List<BagGoods> list) {
        BageListActivity.goods = list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, goods is an empty list until setGoods is called again.
        goods = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; it opens the same confirm dialog as the
        // top-bar left button.
        new iOSAlertDialog(BageListActivity.this).builder().setTitle("提示")
                .setMsg("您确定完成购物袋添加吗？")
                .setCancelable(false)
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post(goods);
                        NetworkConst.appManager.finishActivity();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();


    }
}
