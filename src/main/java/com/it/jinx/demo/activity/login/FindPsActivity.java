/*
 * Password reset screen that checks the phone, code and password fields before sending async
 * requests through InfoController, and handles the replies in handlerMessage. Asking for a code
 * first opens a dialog with a slider. Only dragging the slider fully to its end starts a 60-second
 * countdown on the code button and sends message 41 with the phone. Completing sends message 43
 * with phone, code and new password. Reply 44 with status 200 clears the stored user and cached
 * tenant data and closes the screen. The countdown timer is created in onCreate, and onDestroy
 * cancels it and dismisses any dialog still showing.
 */
package com.it.jinx.demo.activity.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.it.jinx.demo.R;
import com.it.jinx.demo.activity.info.InfoController;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.Product;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.UrlEntity;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.VerificationSeekBar;

import org.jetbrains.annotations.Nullable;

public class FindPsActivity extends BaseActivity {

    /**
     * Created in initController with this activity registered as its listener; it carries requests
     * 41 and 43.
     */
    private InfoController infoController;
    private Context context;
    /**
     * Set by showPop, which builds a new dialog and replaces this reference on each call;
     * onDestroy dismisses it only if it is still showing.
     */
    private Dialog mDialog;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.code)
    EditText mCode;
    @BindView(R.id.get_code)
    TextView mGetCode;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.psw_confirm)
    EditText mPswConfirm;
    @BindView(R.id.complete)
    Button mComplete;
    /**
     * Created once in onCreate and started only when the slider check in showPop passes, so the
     * code button locks only after a code request is actually sent.
     */
    private TimeCount time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        ButterKnife.bind(this);
        context  = this;
        initController();
        // 60000 ms in total with a tick every 1000 ms, so the code button counts down through
        // whole seconds before onFinish re-enables it.
        time = new TimeCount(60000,1000);
    }

    @OnClick({R.id.back, R.id.get_code, R.id.complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                NetworkConst.appManager.finishActivity();
                break;
            case R.id.get_code://获取验证码
                if (JXUtils.getEditTextStr(mPhone).equals("")) {
                    tip("请输入手机号");
                    return;
                }
                // Only the length is checked: 11 or more characters pass, and a 10-character entry
                // is rejected.
                if (JXUtils.getEditTextStr(mPhone).length() < 11) {
                    tip("请输入正确的手机号码");
                    return;
                }
                showPop();
                break;
            case R.id.complete:
                if (JXUtils.getEditTextStr(mPhone).equals("")) {
                    tip("请输入手机号");
                    return;
                }
                if (JXUtils.getEditTextStr(mPhone).length() < 11) {
                    tip("请输入正确的手机号码");
                    return;
                }
                // Checks run in order and stop at the first failure. The code needs at least 6
                // characters, and the password must be non-empty and equal to the confirmation. A
                // matching confirmation is therefore never empty.
                if (TextUtils.isEmpty(JXUtils.getEditTextStr(mCode))) {
                    tip("请输入验证码");
                    return;
                }
                if (JXUtils.getEditTextStr(mCode).length() < 6) {
                    tip("请输入正确的验证码");
                    return;
                }
                if (TextUtils.isEmpty(JXUtils.getEditTextStr(mPassword))) {
                    tip("请输入密码");
                    return;
                }
                if (!JXUtils.getEditTextStr(mPassword).equals(JXUtils.getEditTextStr(mPswConfirm))) {
                    tip("请检查两次密码是否一致");
                    return;
                }

                //忘记密码
                PromptManager.showProgressDialogC(this,"重置密码");
                // Arguments go as phone, code, new password, read fresh from the fields after
                // validation.
                infoController.sendAsyncMessage(43,JXUtils.getEditTextStr(mPhone),JXUtils.getEditTextStr(mCode),JXUtils.getEditTextStr(mPassword));
                break;
        }
    }

    @Override
    public void initController() {
        infoController = new InfoController();
        infoController.setIModeChangeListener(this);
    }

    @Override
    protected void handlerMessage(Message msg) {
        // msg.obj is cast to RResult in each case, and every use is guarded against null.
        RResult rResult;
        switch (msg.what){
            case 42://获取验证码
                rResult = (RResult) msg.obj;
                // A reply is shown only when its message is non-null and non-empty; otherwise
                // nothing happens.
                if(rResult!=null && rResult.getMessage()!=null && !rResult.getMessage().equals("")){
                    tip(rResult.getMessage());
                }
                break;
            case 44://重置密码
                // The dialog is closed before the status is checked, so it disappears whether or
                // not the reset succeeded.
                PromptManager.closeProgressDialog();
                rResult = (RResult) msg.obj;
                if(rResult!=null && rResult.getStatus()==200){
                    tip(rResult.getMessage());
                    // After a successful reset the stored login is dropped, Product rows for the
                    // current tenant are deleted, and every UrlEntity except id 1 is removed
                    // before the screen closes.
                    NetworkConst.clearUser();
                    NetworkConst.kjdb.deleteByWhere(Product.class," tenantId = '"+NetworkConst.BASE_TENANTID+"'");
                    NetworkConst.kjdb.deleteByWhere(UrlEntity.class," id not in (1)");
                    NetworkConst.appManager.finishActivity();
                }else {
                    if(rResult!=null && rResult.getMessage()!=null && !rResult.getMessage().equals("")){
                        tip(rResult.getMessage());
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching mGetCode after the
        // activity is gone.
        time.cancel();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Builds a fresh slider dialog on each call, sized to the screen width and to the layout's own
     * height.
     */
    private void showPop() {
        //信息弹框
        mDialog = new Dialog(context, R.style.my_dialog_t);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.dialog_regist, null);
        VerificationSeekBar seekBar = (VerificationSeekBar) ll.findViewById(R.id.sb_progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A release short of the maximum snaps back to 0, so a partial drag never passes.
                // For example, with a maximum of 100, a release at 95 resets to 0.
                if (seekBar.getProgress() != seekBar.getMax()) {
                    seekBar.setProgress(0);
                }else {
                    // Starts the countdown, sends message 41 with the phone as it reads at release
                    // time, and closes the dialog.
                    time.start();//滑动验证通过，开始计时
                    infoController.sendAsyncMessage(41,JXUtils.getEditTextStr(mPhone));
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setContentView(ll);
        Window win = mDialog.getWindow();
        win.setGravity(android.view.Gravity.CENTER);
        win.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        // Screen width less 200 px; on a 1080 px screen the dialog is 880 px wide.
        lp.width = getResources().getDisplayMetrics().widthPixels - 200; // 宽度
        // Measuring with 0 for both specs (MeasureSpec.UNSPECIFIED, size 0) gives the layout's
        // natural height, which is then used as the window height.
        ll.measure(0, 0);
        lp.height = ll.getMeasuredHeight();
        lp.alpha = 9.0f; // 透明度
        win.setAttributes(lp);
        // Tapping outside dismisses the dialog without starting the timer or sending a request.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }


    /**
     * A non-static inner class, so each tick can update this activity's mGetCode directly.
     */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the button so another code can be requested.
            mGetCode.setText("重新获取");
            mGetCode.setClickable(true);
            mGetCode.setTextColor(Color.parseColor("#2D85FD"));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // While counting, the button is greyed and unclickable and shows whole seconds left.
            // Integer division truncates, so 59500 ms shows as 59.
            mGetCode.setTextColor(Color.parseColor("#bebebe"));
            mGetCode.setClickable(false);
            mGetCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
