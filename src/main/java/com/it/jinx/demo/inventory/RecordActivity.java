/*
 * Shows a screen with two tabs, upload and save, each backed by a fragment in a JViewPager.
 * Clicking a tab moves the pager to that tab's page. The page-change listener then marks the
 * active tab as selected, colours it blue and draws the underline drawable beneath it. The order
 * of fragments in the adapter list gives the page indexes (upload 0, save 1) that the click
 * handlers and the switch in onPageSelected rely on.
 */
package com.it.jinx.demo.inventory;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.FragmentViewPageAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.view.JViewPager;
import com.it.jinx.demo.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/*盘点记录*/
public class RecordActivity extends BaseActivity {
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.upload)
    TextView mUpload;
    @BindView(R.id.save)
    TextView mSave;
    @BindView(R.id.jv_pager)
    JViewPager mJvPager;
    /**
     * Underline shown under the active tab; it is shared by both tabs and moved between them in
     * onPageSelected.
     */
    private Drawable drawable;
    private FragmentViewPageAdapter adapter;
    private FragmentInventoryUpload fragment1;
    private FragmentInventorySave fragment2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Runs once from onCreate after ButterKnife.bind, so the bound views are non-null here; it
     * wires the top bar, both tabs and the pager.
     */
    private void init() {
        drawable = getResources().getDrawable(R.drawable.blue_line);
        // setCompoundDrawables draws a drawable using its existing bounds, so the bounds are set
        // once here to the drawable's minimum size before either tab uses it.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                NetworkConst.appManager.finishActivity();
            }
        });
        mUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The underline is not moved here. ViewPager calls onPageSelected only when the
                // current item actually changes, so clicking the tab that is already active
                // updates only its selection and colours.
                unSelected();
                mJvPager.setCurrentItem(0);
                mUpload.setSelected(true);
                mUpload.setTextColor(getResources().getColor(R.color.main_blue));
                mSave.setTextColor(getResources().getColor(R.color.black));
                mSave.setSelected(false);
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the upload handler for page 1.
                unSelected();
                mJvPager.setCurrentItem(1);
                mSave.setSelected(true);
                mSave.setTextColor(getResources().getColor(R.color.main_blue));
                mUpload.setTextColor(getResources().getColor(R.color.black));
                mUpload.setSelected(false);
            }
        });
        fragment1 = new FragmentInventoryUpload();
        fragment2 = new FragmentInventorySave();
        // adapter starts null and init runs once per onCreate, so this branch always builds it.
        // Index 0 is the upload fragment and index 1 is the save fragment.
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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both tabs are cleared first, then only the branch for the new page selects one;
                // any position other than 0 or 1 leaves both tabs unselected.
                unSelected();
                switch (position) {
                    case 0:
                        mUpload.setSelected(true);//按钮选中
                        mUpload.setTextColor(getResources().getColor(R.color.main_blue));
                        mSave.setTextColor(getResources().getColor(R.color.black));
                        // Only the bottom slot of the active tab gets the underline, and the other
                        // tab's drawables are cleared so just one tab is underlined.
                        mUpload.setCompoundDrawables(null, null, null, drawable);
                        mSave.setCompoundDrawables(null, null, null, null);
                        mSave.setSelected(false);
                        break;
                    case 1:
                        mSave.setSelected(true);//按钮选中
                        mSave.setTextColor(getResources().getColor(R.color.main_blue));
                        mUpload.setTextColor(getResources().getColor(R.color.black));
                        mSave.setCompoundDrawables(null, null, null, drawable);
                        mUpload.setCompoundDrawables(null, null, null, null);
                        mUpload.setSelected(false);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Clears only the selected state; text colours and the underline stay as they are until the
     * caller sets them again.
     */
    private void unSelected() {
        mUpload.setSelected(false);
        mSave.setSelected(false);
    }
}
