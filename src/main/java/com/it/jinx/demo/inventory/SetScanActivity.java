/*
 * Lets the user pick a buzzer volume level from five text cells and a power value from a seek bar,
 * then writes both to the reader object held in NetworkConst.mA100. On creation it loads the saved
 * SOUND and RATE preferences. If no reader is held, it shows a tip and finishes without wiring any
 * views. Cell clicks and seek-bar moves only update the choose and rate fields; the Set button
 * converts rate to a power value, sends both settings to the reader and saves them back to the
 * preferences.
 */
package com.it.jinx.demo.inventory;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.RRUA100API;
import com.it.jinx.demo.view.TopBar;

public class SetScanActivity extends BaseActivity {
    @BindView(R.id.topBar)
    TopBar mTopBar;
    @BindView(R.id.vl_1)
    TextView vl1;
    @BindView(R.id.vl_2)
    TextView vl2;
    @BindView(R.id.vl_3)
    TextView vl3;
    @BindView(R.id.vl_4)
    TextView vl4;
    @BindView(R.id.vl_5)
    TextView vl5;
    @BindView(R.id.gl)
    TextView gl;
    @BindView(R.id.seek)
    SeekBar bar;
    @BindView(R.id.set)
    Button mSet;
    private TextView tv = null;
    /**
     * Volume index, 0 to 4, matching cells vl1 to vl5. The value 3 is only a default that onCreate
     * overwrites from preferences.
     */
    private int choose = 3;
    /**
     * Raw seek-bar progress. The label shows rate + 3, and the Set button derives the reader power
     * from it.
     */
    private int rate = 15;

    private RRUA100API mA100 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_scan);
        ButterKnife.bind(this);
        // These keys are the ones the Set button writes, so reopening the screen restores the last
        // applied values.
        choose = PrefUtil.getInt("SOUND", NetworkConst.SOUND);
        rate = PrefUtil.getInt("RATE", NetworkConst.RATE);
        // When no reader is held, init is never called, so no listeners are attached before the
        // activity finishes.
        if (NetworkConst.mA100 == null) {
            tip("连接异常，重新连接手持拍");
            NetworkConst.appManager.finishActivity();
        } else {
            mA100 = NetworkConst.mA100;
            init();
        }
    }

    private void init() {
        mTopBar.setOnTopbarClickListener(new TopBar.topbarClickListener() {
            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                NetworkConst.appManager.finishActivity();
            }
        });
        mSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JXUtils.mLog("频率==" + (rate + 3) + "音量==" + choose);
                // convert the displayed power into the reader's setting, capped at 27
                int power = Math.abs((rate + 3) - 30);
                // Worked examples: rate 15 shows 18 and gives power 12; rate 0 shows 3 and gives
                // 27; rate 27 shows 30 and gives 0; rate 60 shows 63 and gives 33, which is capped
                // to 27.
                if (27 < power) {
                    power = 27;
                }

                // Power is written only when it differs from the value read back from the reader;
                // the buzzer volume is written on every click.
                if (mA100.A100_getPower() != power) {
                    mA100.A100_setPower(power);
                }
                mA100.A100_setBuzzerVolume(choose);
                // The raw values are stored, not the displayed power or the converted power, so
                // the same conversion runs again on the next click.
                PrefUtil.putInt("SOUND", choose);
                PrefUtil.putInt("RATE", rate);
                tip("设置成功");
            }
        });
        // Restores the highlight for the saved index. A stored value outside 0 to 4 highlights no
        // cell and leaves choose unchanged.
        switch (choose) {
            case 0:
                tvSet(vl1);
                choose = 0;
                break;
            case 1:
                tvSet(vl2);
                choose = 1;
                break;
            case 2:
                tvSet(vl3);
                choose = 2;
                break;
            case 3:
                tvSet(vl4);
                choose = 3;
                break;
            case 4:
                tvSet(vl5);
                choose = 4;
                break;
        }
        // This runs before the seek-bar listener is attached at the end of init, so setProgress
        // here triggers no onProgressChanged callback.
        gl.setText("功率:" + (rate + 3));
        bar.setProgress(rate);
        // Each cell click only highlights that cell and records its index; nothing reaches the
        // reader until Set is pressed.
        vl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(vl1);
                choose = 0;
            }
        });
        vl2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(vl2);
                choose = 1;
            }
        });
        vl3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(vl3);
                choose = 2;
            }
        });
        vl4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(vl4);
                choose = 3;
            }
        });
        vl5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvSet(vl5);
                choose = 4;
            }
        });
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Keeps the label and rate in step while the bar moves; the label adds 3 for
                // display, but rate stores the raw progress.
                gl.setText("功率:" + (progress + 3));
                rate = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Resets all five cells to a white background with black text, then inverts the given cell to
     * blue with white text. The argument is expected to be one of vl1 to vl5.
     */
    private void tvSet(TextView mTv) {
        vl1.setBackgroundColor(getResources().getColor(R.color.bg_White));
        vl2.setBackgroundColor(getResources().getColor(R.color.bg_White));
        vl3.setBackgroundColor(getResources().getColor(R.color.bg_White));
        vl4.setBackgroundColor(getResources().getColor(R.color.bg_White));
        vl5.setBackgroundColor(getResources().getColor(R.color.bg_White));
        vl1.setTextColor(getResources().getColor(R.color.black));
        vl2.setTextColor(getResources().getColor(R.color.black));
        vl3.setTextColor(getResources().getColor(R.color.black));
        vl4.setTextColor(getResources().getColor(R.color.black));
        vl5.setTextColor(getResources().getColor(R.color.black));
        mTv.setBackgroundColor(getResources().getColor(R.color.main_blue));
        mTv.setTextColor(getResources().getColor(R.color.bg_White));
        tv = mTv;
    }
}
