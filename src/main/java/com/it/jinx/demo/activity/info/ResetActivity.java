/*
 * Lets the user reset the password for the stored phone number. A slider dialog gates the request
 * for a verification code, and a 60-second countdown locks the get-code button meanwhile. The
 * complete button validates the inputs before asking InfoController for the reset. Requests go out
 * through sendAsyncMessage with ids 41 and 43, and the replies handled in handlerMessage arrive as
 * ids 42 and 44.
 */
package com.it.jinx.demo.activity.info;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.it.jinx.demo.activity.login.LoginActivity;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.Product;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.UrlEntity;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.it.jinx.demo.view.VerificationSeekBar;

import org.jetbrains.annotations.Nullable;

public class ResetActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.phone)
    TextView mPhone;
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
     * Created once in onCreate, started by the slider and cancelled in onDestroy, so no tick
     * touches mGetCode after the activity is gone.
     */
    private TimeCount time;
    private Context context;
    /**
     * Replaced on every get_code click; onDestroy dismisses only the latest dialog.
     */
    private Dialog mDialog;
    private InfoController infoController;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        ButterKnife.bind(this);
        context = this;
        initController();
        // 60000 ms in 1000 ms steps gives about sixty onTick calls, each showing the whole seconds
        // left.
        time = new TimeCount(60000, 1000);//构造CountDownTimer对象

        mPhone.setText(NetworkConst.PHONE);
    }

    @OnClick({R.id.back, R.id.get_code, R.id.complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                NetworkConst.appManager.finishActivity();
                break;
            case R.id.get_code:
                showPop();
                break;
            case R.id.complete:
                // Checks run in order and stop at the first failure with a prompt: code present,
                // code at least 6 characters, password present, password equal to the
                // confirmation; a 5-character code stops at the second check.
                if (TextUtils.isEmpty(JXUtils.getEditTextStr(mCode))) {
                    tip("请输入验证码");
                    return;
                }
                if (JXUtils.getEditTextStr(mCode).length()<6){
                    tip("请输入正确的验证码");
                    return;
                }
                if (TextUtils.isEmpty(JXUtils.getEditTextStr(mPassword))){
                    tip("请输入密码");
                    return;
                }
                if (!JXUtils.getEditTextStr(mPassword).equals(JXUtils.getEditTextStr(mPswConfirm))){
                    tip("请检查两次密码是否一致");
                    return;
                }
                // The progress dialog opened here stays up until the reply with id 44 closes it.
                PromptManager.showProgressDialogC(ResetActivity.this,"重置密码");
                // The phone sent is NetworkConst.PHONE, the same value shown in mPhone, not text
                // read back from that view.
                infoController.sendAsyncMessage(43,NetworkConst.PHONE,JXUtils.getEditTextStr(mCode),JXUtils.getEditTextStr(mPassword));
                break;

        }
    }

    @Override
    public void initController() {
        infoController = new InfoController();
        // Registers this activity as the controller's listener, the receiver of the 42 and 44
        // replies.
        infoController.setIModeChangeListener(this);
    }

    @Override
    protected void handlerMessage(Message msg) {
        switch (msg.what) {
            case 42:
                RResult result = (RResult) msg.obj;
                // Shows the server's message only when it is non-empty; a null reply is ignored
                // without a prompt.
                if (result != null && result.getMessage()!=null && !result.getMessage().equals("")) {
                    tip(result.getMessage());
                }
                break;
            case 44:
                // Closed before the null check, so the spinner goes away even when no reply was
                // parsed.
                PromptManager.closeProgressDialog();
                RResult result2 = (RResult) msg.obj;
                if (result2 == null) {
                    break;
                }
                // On status 200, the saved user is cleared, Product rows for the current tenant
                // and all UrlEntity rows except id 1 are deleted, and then the login screen
                // starts.
                if (result2.getStatus() == 200) {
                    tip(result2.getMessage());
                    NetworkConst.clearUser();
                    NetworkConst.kjdb.deleteByWhere(Product.class," tenantId = '" + NetworkConst.BASE_TENANTID + "'");
                    NetworkConst.kjdb.deleteByWhere(UrlEntity.class," id not in (1)");
                    ActivityUtil.start(ResetActivity.this, LoginActivity.class, true);
                } else if (result2.getMessage()!=null && !result2.getMessage().equals("")) {
                    tip(result2.getMessage());
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        time.cancel();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void showPop() {
        mDialog = new Dialog(context, R.style.my_dialog_t);
        LinearLayout infoDataPop = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dialog_regist, null);
        VerificationSeekBar seekBar = (VerificationSeekBar) infoDataPop.findViewById(R.id.sb_progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A release anywhere short of the maximum snaps the slider back to 0, so the user
                // must drag it all the way to the end; with a max of 100, a release at 99 resets
                // it.
                if (seekBar.getProgress()!=seekBar.getMax()){
                    seekBar.setProgress(0);
                }else {
                    // Reaching the end starts the countdown, requests a code for
                    // NetworkConst.PHONE and closes the dialog.
                    time.start();
                    infoController.sendAsyncMessage(41, NetworkConst.PHONE);
                    mDialog.dismiss();
                }
            }
        });
        mDialog.setContentView(infoDataPop);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.dialogstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0;
        lp.y = 0;
        // Dialog width is the screen width minus 200 pixels, so a 1080-pixel screen gives 880.
        lp.width = (getResources().getDisplayMetrics().widthPixels - 200);
        // measure(0, 0) passes UNSPECIFIED specs, so the height used is the layout's natural
        // height.
        infoDataPop.measure(0, 0);
        lp.height = infoDataPop.getMeasuredHeight();
        lp.alpha = 9.0f; // 透明度
        dialogWindow.setAttributes(lp);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();

    }

    /* 定义一个倒计时的内部类 */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the get-code button's label, color and clickability once the countdown
            // ends.
            mGetCode.setText("重新获取");
            mGetCode.setClickable(true);
            mGetCode.setTextColor(Color.parseColor("#2D85FD"));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Keeps the button grey and unclickable while counting; a millisUntilFinished of 45300
            // displays 45.
            mGetCode.setTextColor(Color.parseColor("#bebebe"));
            mGetCode.setClickable(false);
            mGetCode.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}
