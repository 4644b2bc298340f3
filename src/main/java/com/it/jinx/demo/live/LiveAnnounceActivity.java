package com.it.jinx.demo.live;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.FragmentViewPageAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.view.JViewPager;
import com.it.jinx.demo.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The live announcements (opened by the H5 bridge's toAnnpounceList): two tabs, the private-mall
 * lives (WxMallListFragment, WX_MALL) and the public-mall lives of the trade area (PubMallFragment,
 * PUBMALL). Both lists stay alive, since each picks its own rows' delete and start events. The tab
 * shown sets NetworkConst.MALL_TYLE, which the screens opened from here read (AddLiveActivity's
 * title and live type, the bag's goods); "新建" in the title bar opens AddLiveActivity for a new
 * announcement of that type.
 */
public class LiveAnnounceActivity extends BaseActivity {
    private TopBar mTopBar;
    private TextView mWx;
    private TextView mPub;
    private JViewPager mPager;
    private Drawable line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_announce);
        mTopBar = findViewById(R.id.topBar);
        mWx = findViewById(R.id.wx_mall);
        mPub = findViewById(R.id.pub_mall);
        mPager = findViewById(R.id.jv_pager);
        line = getResources().getDrawable(R.drawable.blue_line);
        line.setBounds(0, 0, line.getMinimumWidth(), line.getMinimumHeight());

        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void leftClick() {
                NetworkConst.appManager.finishActivity();
            }

            @Override
            public void rightClick() {
                // A new announcement: nothing to edit, of the type of the tab shown.
                NetworkConst.MALL_TYLE = mallType(mPager.getCurrentItem());
                AddLiveActivity.setEdAnnounce(null);
                ActivityUtil.start(LiveAnnounceActivity.this, AddLiveActivity.class, false);
            }
        });

        List<Fragment> tabs = new ArrayList<>();
        tabs.add(new WxMallListFragment());
        tabs.add(new PubMallFragment());
        mPager.setAdapter(new FragmentViewPageAdapter(getSupportFragmentManager(), tabs));
        mPager.setOffscreenPageLimit(1);
        mPager.setScrollable(false);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        View.OnClickListener tabClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tab = v.getId() == R.id.pub_mall ? 1 : 0;
                mPager.setCurrentItem(tab);
                showTab(tab);
            }
        };
        mWx.setOnClickListener(tabClick);
        mPub.setOnClickListener(tabClick);
        // Opened from the H5 page: the private mall comes first.
        mPager.setCurrentItem(0);
        showTab(0);
    }

    private static String mallType(int tab) {
        return tab == 1 ? NetworkConst.PUBLIC_MALL : NetworkConst.PRIVATE_MALL;
    }

    private void showTab(int tab) {
        NetworkConst.MALL_TYLE = mallType(tab);
        TextView on = tab == 1 ? mPub : mWx, off = tab == 1 ? mWx : mPub;
        on.setSelected(true);
        on.setTextColor(getResources().getColor(R.color.main_blue));
        on.setCompoundDrawables(null, null, null, line);
        off.setSelected(false);
        off.setTextColor(getResources().getColor(R.color.black));
        off.setCompoundDrawables(null, null, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screens opened from here set MALL_TYLE to their announcement's type; coming back,
        // the tab shown decides again.
        NetworkConst.MALL_TYLE = mallType(mPager.getCurrentItem());
    }
}
