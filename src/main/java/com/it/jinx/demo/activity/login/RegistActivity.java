/*
 * Runs the phone-number registration form: request a verification code, then submit the phone
 * number and the code. Requesting a code first checks the phone number, then shows a dialog whose
 * slider must be dragged to its end. Only then does it start the 60-second resend countdown and
 * send request 49 through LoginController. Submitting checks the phone, the code and the terms
 * checkbox, then sends request 51. Replies come back through handlerMessage; on status 200 it
 * stores the phone in NetworkConst.registPhone and opens RegistSuccessActivity.
 */
package com.it.jinx.demo.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.VerificationSeekBar;

public class RegistActivity extends BaseActivity {

    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.get_code)
    TextView mGetCode;
    @BindView(R.id.next)
    Button mNext;
    @BindView(R.id.to_login)
    TextView mToLogin;
    @BindView(R.id.checkbox)
    CheckBox mCheckbox;
    @BindView(R.id.protocol)
    TextView mProtocol;

    private Context context;
    private LoginController loginController;
    private Unbinder unbinder;
    /**
     * One timer per activity, cancelled in onDestroy so its ticks stop updating mGetCode.
     */
    private TimeCount time;
    private Dialog mDialog;
    /**
     * The number checked when the code button was tapped. The slider callback in showPop reads
     * this field, not the text box, so request 49 carries the number that passed the check.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        context = this;
        unbinder = ButterKnife.bind(this);
        // Cleared on each creation, so a value left over from an earlier visit does not carry into
        // this one.
        NetworkConst.registPhone = "";
        initController();
        // 60000 ms in 1000 ms steps: a 60-second countdown shown on mGetCode.
        time = new TimeCount(60000, 1000);

        mProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.start(context, ProtocolActivity.class, false);
            }
        });


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding happens once, here; the binding throws if unbind() is called again.
        unbinder.unbind();
        time.cancel();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void initController() {
        loginController = new LoginController();
        loginController.setIModeChangeListener(this);
        loginController.setDb(NetworkConst.kjdb);
    }

    /**
     * Handles replies posted back to this activity. Both handled cases close the progress dialog
     * first, then return early on a null payload.
     */
    @Override
    protected void handlerMessage(Message msg) {
        RResult data;
        switch (msg.what) {
            case 50:
                PromptManager.closeProgressDialog();
                data = (RResult) msg.obj;
                if (data == null) {
                    return;
                }

                if (data.getMessage() != null) {
                    tip(data.getMessage());
                }
                break;
            case 52:
                PromptManager.closeProgressDialog();
                data = (RResult) msg.obj;
                if (data == null) {
                    return;
                }
                if (data.getStatus() == 200) {
                    // Reads the phone box again when the reply arrives, so any text edited after
                    // submitting is what gets stored.
                    NetworkConst.registPhone = JXUtils.getEditTextStr(mPhone);
                    ActivityUtil.start(this, RegistSuccessActivity.class, true);

                } else {
                    tip(data.getMessage());
                }
                break;
        }

    }

    @OnClick({R.id.get_code, R.id.next, R.id.to_login})
    public void onClick(View view) {
        // These locals hide the phone field; only the get_code branch writes the field, through
        // this.phone.
        String phone;
        String code;
        switch (view.getId()) {
            case R.id.get_code:
                this.phone = JXUtils.getEditTextStr(mPhone);
                if (this.phone.equals("")) {
                    tip("请输入手机号");
                    return;
                }

                // Only a minimum length is enforced: 10 characters are rejected, while 11 or more,
                // even 12, pass, and the characters themselves are not checked here.
                if (this.phone.length() < 11) {
                    tip("请输入正确的手机号码");
                    return;
                }

                showPop();
               break;
            case R.id.next:
                phone = JXUtils.getEditTextStr(mPhone);
                code = JXUtils.getEditTextStr(mCode);
                if (phone.equals("")) {
                    tip("请输入手机号");
                    return;
                }

                if (phone.length() < 11) {
                    tip("请输入正确的手机号码");
                    return;
                }

                if (code.equals("")) {
                    tip("请输入验证码");
                    return;
                }

                // Same minimum-only rule for the code: 5 characters fail, 6 or more pass.
                if (code.length() < 6) {
                    tip("请检查验证码输入是否正确");
                    return;
                }

                if (!mCheckbox.isChecked()) {
                    tip("请同意服务条款");
                    return;
                }

                PromptManager.showProgressDialogC(context, "下一步");
                // Sends the phone and code with request 51; the checkbox state is not sent.
                loginController.sendAsyncMessage(51, phone, code);
                break;

            case R.id.to_login:
                NetworkConst.appManager.finishActivity();
                break;
        }
    }

    private void showPop(){
        // Builds a new dialog on every tap; mDialog keeps the latest one so onDestroy can dismiss
        // it.
        mDialog = new Dialog(context, R.style.my_dialog_t);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.dialog_regist, null);
        VerificationSeekBar seekBar = (VerificationSeekBar) v.findViewById(R.id.sb_progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Releasing before the end snaps the slider back to 0, so the request fires only
                // when progress equals getMax() at release.
                if (seekBar.getProgress() != seekBar.getMax()) {
                    seekBar.setProgress(0);
                } else {
                    PromptManager.showProgressDialogC(context, "获取验证码");
                    // The countdown starts before the request is sent, and handlerMessage never
                    // cancels it, so the button stays locked for the full minute whatever the
                    // reply.
                    time.start();
                    loginController.sendAsyncMessage(49, phone);
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setContentView(v);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogstyle); //添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // Dialog width is the screen width minus 200 px; for example, a 1080 px screen gives 880
        // px.
        lp.width = (getResources().getDisplayMetrics().widthPixels - 200); // 宽度
        // Measuring with 0 specs (unspecified) gives the layout's natural height, which becomes
        // the dialog height.
        v.measure(0, 0);
        lp.height = v.getMeasuredHeight();
        lp.alpha =9f; // 透明度
        window.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    public class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            mGetCode.setText("重新获取");
            mGetCode.setClickable(true);

            mGetCode.setTextColor(Color.parseColor("#2D85FD"));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

            mGetCode.setTextColor(Color.parseColor("#bebebe"));
            mGetCode.setClickable(false);
            // Whole seconds left, truncated: with 42,700 ms remaining it shows 42秒.
            mGetCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
