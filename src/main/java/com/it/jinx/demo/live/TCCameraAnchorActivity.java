package com.it.jinx.demo.live;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.it.jinx.demo.R;
import com.it.jinx.demo.adapter.BagListAdapter;
import com.it.jinx.demo.live.bean.BagGoods;
import com.it.jinx.demo.live.bean.PushGood;
import com.it.jinx.demo.live.common.msg.TCSimpleUserInfo;
import com.it.jinx.demo.live.common.widget.TCSwipeAnimationController;
import com.it.jinx.demo.live.utils.TCUtils;
import com.it.jinx.demo.model.LiveEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's camera screen. It opens in preview (the base class); the chat tip row starts the
 * broadcast. On top of the base it shows the running time, the viewers and the shopping bag of the
 * announcement, whose "to live" button pushes a good to the room; closing ends with the summary
 * dialog, whose button reports the end to the server (the base's shopPush()).
 * The bag is handed over with setBags() before the screen starts.
 */
public class TCCameraAnchorActivity extends TCBaseAnchorActivity {
    private static List<BagGoods> bags = new ArrayList<>();

    private TextView mBroadcastTime;
    private TextView mMemberCount;
    private View mBagPanel;

    public static void setBags(List<BagGoods> goods) {
        bags = goods != null ? goods : new ArrayList<BagGoods>();
    }

    @Override
    protected void initView() {
        // The base class never sets the content view: the layout must be in place before it looks
        // up its views.
        setContentView(R.layout.activity_camera_push);
        super.initView();
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_message_input).setOnClickListener(this);
        findViewById(R.id.btn_bag).setOnClickListener(this);
        findViewById(R.id.bag_close).setOnClickListener(this);
        mBroadcastTime = (TextView) findViewById(R.id.tv_broadcasting_time);
        mBroadcastTime.setText(TCUtils.formattedTime(0));
        mMemberCount = (TextView) findViewById(R.id.tv_member_counts);
        mMemberCount.setText("0");
        ((TextView) findViewById(R.id.tv_room_title)).setText(getIntent().getStringExtra("room_title"));

        mBagPanel = findViewById(R.id.ll_bag);
        ListView bagList = (ListView) findViewById(R.id.list_live_bag);
        ((TextView) findViewById(R.id.tv_bag_count)).setText("全部宝贝：" + bags.size());
        bagList.setAdapter(new BagListAdapter(bags, this, true));

        mTCSwipeAnimationController = new TCSwipeAnimationController(this);
        mTCSwipeAnimationController.setAnimationView(findViewById(R.id.rl_control_layer));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_bag) {
            mBagPanel.setVisibility(mBagPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.bag_close) {
            mBagPanel.setVisibility(View.GONE);
        } else if (id == R.id.btn_close && isPreview) {
            // Not live yet: there is no room to leave and no end to report (the base's close asks
            // for both), so leave as the back key does in preview.
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches no view took: a sideways swipe hides or shows the overlay.
        if (mTCSwipeAnimationController != null && mTCSwipeAnimationController.processEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onBroadcasterTimeUpdate(long second) {
        mBroadcastTime.setText(TCUtils.formattedTime(second));
    }

    @Override
    protected void handleMemberJoinMsg(TCSimpleUserInfo userInfo) {
        super.handleMemberJoinMsg(userInfo);
        showMemberCount();
    }

    @Override
    protected void handleMemberQuitMsg(TCSimpleUserInfo userInfo) {
        super.handleMemberQuitMsg(userInfo);
        showMemberCount();
    }

    private void showMemberCount() {
        // Room messages may arrive off the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMemberCount.setText(String.valueOf(mCurrentMemberCount));
            }
        });
    }

    /** A bag row's "to live" button: tell the room which good is on now and record when. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushGood(PushGood good) {
        if (isPreview) {
            tip("请先开启直播");
            return;
        }
        styleId = good.getStyleId();
        sendPushGoodMsg(styleId);
        recordGoodTime(styleId);
        mBagPanel.setVisibility(View.GONE);
        tip("商品已推出");
    }

    /** The summary dialog's button: report the end of the live and leave. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveEvent(LiveEvent event) {
        shopPush();
    }
}
