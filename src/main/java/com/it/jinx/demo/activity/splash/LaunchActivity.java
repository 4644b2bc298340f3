/*
 * Shows four guide pages in a ViewPager and leads to the login screen from a button on the last
 * page. The pages are inflated into viewList, which both the adapter and the page listener read,
 * so their order defines the indexes. When the last page is selected, its button gets a listener
 * that marks the guide as seen in preferences, starts LoginActivity and finishes this activity.
 */
package com.it.jinx.demo.activity.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.jinx.demo.R;
import com.it.jinx.demo.activity.login.LoginActivity;
import com.it.jinx.demo.adapter.LaunchViewPagerAdapter;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.utils.PrefUtil;

import java.util.ArrayList;

public class LaunchActivity extends BaseActivity {

    @BindView(R.id.vp_img)
    ViewPager vp_launch;

    private ArrayList<View> viewList;

    private LaunchViewPagerAdapter mPagerAdapter;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        ButterKnife.bind(this);
        context = this;
        init();
    }

    private void init() {
        LayoutInflater inflater = getLayoutInflater();
        //将引导页视图放入集合
        viewList = new ArrayList<>();
        // Inflated with a null root so no view is attached yet; the order of these four calls
        // fixes page indexes 0 to 3.
        viewList.add(inflater.inflate(R.layout.launch_one, null, false));
        viewList.add(inflater.inflate(R.layout.launch_two, null, false));
        viewList.add(inflater.inflate(R.layout.launch_three, null, false));
        viewList.add(inflater.inflate(R.layout.launch_four, null, false));

        mPagerAdapter = new LaunchViewPagerAdapter(viewList);
        //绑定适配器
        vp_launch.setAdapter(mPagerAdapter);
        vp_launch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 3 is the fourth and last page; the listener is set each time that page is
                // selected, and each call replaces the previous one.
                if (position == 3) {
                    CheckBox mCheck = (CheckBox) viewList.get(position).findViewById(R.id.check);
                    TextView mProtocol = (TextView) viewList.get(position).findViewById(R.id.protocol);
                    View mTo = viewList.get(position).findViewById(R.id.bt_to);
                    mTo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Writing false here makes AdvActivity's toNext send later launches
                            // without a saved phone to LoginActivity instead of back to this
                            // guide.
                            PrefUtil.putBoolean("First", false);
                            Intent intent = new Intent();
                            intent.setClass(LaunchActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Back presses are ignored, so the guide can only be left through the last page's button.
     */
    @Override
    public void onBackPressed() {
    }

}
