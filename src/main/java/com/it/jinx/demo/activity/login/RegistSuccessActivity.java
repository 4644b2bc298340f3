/*
 * Collects company, contact name and password on the screen shown after phone registration,
 * validates them, and POSTs them as JSON together with the phone number held in
 * NetworkConst.registPhone. A click on the register button runs the checks in onClick, opens a
 * progress dialog and calls regist, whose NoHttp listener closes the dialog in onFinish. On an
 * HTTP 200 whose body parses to status 200, the listener closes this screen through appManager.
 * ButterKnife binds the fields in onCreate, and the returned Unbinder is released in onDestroy.
 * handlerMessage repeats the same result handling for a message with what 54.
 */
package com.it.jinx.demo.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.R;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.Api;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.RegistBean;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

public class RegistSuccessActivity extends BaseActivity {
    @BindView(R.id.company)
    EditText mCompany;
    @BindView(R.id.contacts)
    EditText mContacts;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.psw_confirm)
    EditText mPswConfirm;
    @BindView(R.id.regist)
    Button mRegist;
    @BindView(R.id.to_login)
    TextView mToLogin;

    /**
     * Holds this activity so the progress dialog and the request listener can use it as a Context.
     */
    private Context context;
    /**
     * Snapshot of the four inputs, taken on each register click; regist reads company, contacts
     * and psw from here, so they must be filled before it runs.
     */
    private String company, contacts, psw, pswC;

    private Unbinder unbinder;
    private LoginController loginController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_regist_success);
        context = this;
        // The Unbinder is kept so onDestroy can clear the views and click listeners bound here.
        unbinder = ButterKnife.bind(this);
        initController();
    }

    @OnClick({R.id.regist, R.id.to_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.regist:
                // The checks run in order and stop at the first failure, so only one tip shows;
                // the confirmation is compared only after psw is known to be non-empty.
                company = JXUtils.getEditTextStr(mCompany);
                contacts = JXUtils.getEditTextStr(mContacts);
                psw = JXUtils.getEditTextStr(mPassword);
                pswC = JXUtils.getEditTextStr(mPswConfirm);
                if (company.equals("")) {
                    tip("请输入公司名");
                    return;
                }
                if (contacts.equals("")) {
                    tip("请输入联系人姓名");
                    return;
                }
                if (psw.equals("")) {
                    tip("请输入密码");
                    return;
                }
                if (!psw.equals(pswC)) {
                    tip("请检查两次密码是否一致");
                    return;
                }
                // The dialog opens before the request is sent and is closed in the listener's
                // onFinish.
                PromptManager.showProgressDialogC(context, "用户注册");
                regist();
                break;
            case R.id.to_login:
                // Only finishes this activity through the shared appManager; no new screen is
                // started here.
                NetworkConst.appManager.finishActivity();//销毁本界面即可
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void initController() {
        loginController = new LoginController();
        // Passing this registers the activity itself as the controller's mode-change listener.
        loginController.setIModeChangeListener(this);
        loginController.setDb(NetworkConst.kjdb);
    }

    @Override
    protected void handlerMessage(Message msg) {
        // Only messages with what 54 are handled; the dialog is closed before the null check, so a
        // null obj still dismisses it, and a status other than 200 shows the server's message.
        if (msg.what == 54) {
            PromptManager.closeProgressDialog();
            RResult mResult = ((RResult) msg.obj);
            if (mResult == null)
                return;
            if (mResult.getStatus() == 200) {
                tip("注册成功，请重新登录");
                NetworkConst.appManager.finishActivity();
            } else
                tip(mResult.getMessage());
        }
    }

    /**
     * 注册用户信息
     */
    private void regist() {
        RegistBean bean = new RegistBean();
        bean.setUnitName(company);
        bean.setNickname(contacts);
        // The phone is not typed on this screen; it is read from the shared
        // NetworkConst.registPhone.
        bean.setPhone(NetworkConst.registPhone);
        bean.setPassword(psw);

        Request<String> request = NoHttp.createStringRequest(Net.BASE_URL + Api.REGIST, RequestMethod.POST);
        request.addHeader("Content-Type", "application/json;charset=UTF-8");
        // 10 * 60 * 1000 = 600000 ms, so both the connect and the read wait up to ten minutes.
        request.setConnectTimeout(10 * 60 * 1000);
        request.setReadTimeout(10 * 60 * 1000);
        // fastjson serialises the bean into the JSON body, matching the Content-Type header set
        // above.
        request.setDefineRequestBodyForJson(JSON.toJSONString(bean));
        /**
         * what：请求标识。比如需要在同一个页面请求两个接口：“获取用户信息”、“获取版本号”，这时候发现这两个请求响应的方法是同一个，
         * 所以需要上这个标识来判断是哪一个原始请求的响应。
         */
        request(0, request, new OnResponseListener<String>() {

            @Override
            public void onStart(int i) {
            }

            @Override
            public void onFailed(int i, Response response) {
                // A transport failure only shows a network tip; the dialog is still closed by
                // onFinish.
                tip("注册失败，请检查网络后重试");
            }

            @Override
            public void onSucceed(int i, Response<String> response) {
                //这里的response.get()得到的就是返回的String串。
                int responseCode = response.getHeaders().getResponseCode();//服务器响应码。
                // Only HTTP 200 is parsed. Other codes show no tip; only the dialog
                // is closed.
                if (responseCode == 200) {
                    JXUtils.mLog("注册成功==" + response.get());

                    // A parse that yields null returns silently; a non-200 status shows the
                    // server's message instead of finishing the screen.
                    RResult mResult = JSON.parseObject(response.get(), RResult.class);
                    if (mResult == null)
                        return;
                    if (mResult.getStatus() == 200) {
                        tip("注册成功，请重新登录");
                        NetworkConst.appManager.finishActivity();
                    } else
                        tip(mResult.getMessage());
                }
            }

            @Override
            public void onFinish(int i) {
                PromptManager.closeProgressDialog();
            }
        });
    }
}
