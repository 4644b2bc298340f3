/*
 * Login screen. Each resume refills the phone and password from saved preferences and attaches the
 * click listeners. The login button checks the phone length, a non-empty password and the
 * agreement checkbox before sending message 1 to LoginController. handlerMessage case 2 either
 * shows the failure message or reinitialises networking, saves or clears the remembered
 * credentials, binds a push alias and opens MainWebActivity. It then fires three POST requests
 * that store the default warehouse, the custom field map and the trade area in preferences and
 * NetworkConst. Back must be pressed twice within two seconds to exit.
 */
package com.it.jinx.demo.activity.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.it.jinx.demo.R;
import com.it.jinx.demo.activity.MainWebActivity;
import com.it.jinx.demo.base.BaseActivity;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.PromptManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJDB;

/*登录页面*/
public class LoginActivity extends BaseActivity {

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;
    private KJDB db;
    private LoginController loginController;
    private Context context;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.forget)
    TextView mForget;
    @BindView(R.id.set)
    TextView mSet;
    @BindView(R.id.checkbox)
    CheckBox mCheckbox;
    @BindView(R.id.login)
    Button mLogin;
    @BindView(R.id.to_regist)
    TextView mToRegist;
    @BindView(R.id.check)
    CheckBox mCheck;
    @BindView(R.id.protocol)

    TextView mProtocol;
    /**
     * Starts true and changes only through mCheckbox's change listener, so the layout's initial
     * checked state is never read into it.
     */
    private boolean isRemmeber = true;// 是不是记住密码
    /**
     * Time of the last back press that showed the exit hint; 0 means none is pending.
     */
    private long backTime = 0;
    /**
     * Captured on each login click and read later by saveAndShowHome to store the remembered
     * credentials.
     */
    private String phone,password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context =this;
        unbinder = ButterKnife.bind(this);
        initController();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void initController() {
        loginController = new LoginController();
        loginController.setIModeChangeListener(this);
        // The shared KJDB is created lazily, only when no other screen has set it yet.
        if(NetworkConst.kjdb == null){
            NetworkConst.kjdb = KJDB.create(context);
        }
        loginController.setDb(NetworkConst.kjdb);
    }

    @Override
    protected void handlerMessage(Message msg) {
         switch (msg.what){
             case 2:
                 try {
                     RResult rResult = (RResult) msg.obj;
                     // Status -1 is treated as failure: the message is shown, the dialog closes
                     // and none of the later steps run.
                     if (rResult.getStatus() == -1) {
                         tip(rResult.getMessage());
                         PromptManager.closeProgressDialog();
                         return;
                     }

                     // Networking is reinitialised before saving and before the three follow-up
                     // requests are sent.
                     JXUtils.initNet();
                     saveAndShowHome(rResult);//登陆成功后的操作
                     getDefaultWare();//获取默认仓库
                     getCustomFieldMap();//获取自定义字段数据
                     getSysArea();//获取商户地域

                 } catch (Exception e) {
                     JXUtils.mLog("登录==="+e.toString());
                 }
                 PromptManager.closeProgressDialog();
                 break;
         }
    }

    /**
     * 保存设置，显示欢迎打招呼
     *
     * @param rr
     */
    private void saveAndShowHome(RResult rr) {
        // Success requires both a reply and non-null data; anything else falls through to showing
        // an error.
        if (rr != null && rr.getData() != null) {
            tip("登录成功");
            PrefUtil.putBoolean("DOWNLOAD",false);
            // The stored values are the ones read at the last login click. Unchecking stores empty
            // strings, so onResume then shows blank fields.
            if (isRemmeber) {
                PrefUtil.putString("REM_USER", phone);
                PrefUtil.putString("REM_PSW", password);
            } else {
                PrefUtil.putString("REM_USER", "");
                PrefUtil.putString("REM_PSW", "");
            }
            NetworkConst.MYLOGINOUT = true;
            //设置腾讯Bugly用户标识
            CrashReport.setUserId(NetworkConst.USERNAME + "--" + NetworkConst.PHONE);
                // The alias is skipped when the system model contains "ZC" or "rk"
                // (case-sensitive). Otherwise it takes the form GT_<tenant>_<id>; tenant 12 and id
                // 34 give GT_12_34.
                if(!JXUtils.getSystemModel().contains("ZC")&&!JXUtils.getSystemModel().contains("rk")){
                    //个推设置别名
                    if (PushManager.getInstance().bindAlias(this, "GT"+"_"+NetworkConst.BASE_TENANTID+"_"+NetworkConst.ID)) {
                        mLog("别名==GT"+"_"+NetworkConst.BASE_TENANTID+"_"+NetworkConst.ID);
                    } else {
                        mLog("别名绑定失败");
                    }
                }
            ActivityUtil.start(this, MainWebActivity.class, true);
        } else {
            if (rr != null && rr.getMessage() != null) {
                tip(rr.getMessage());
            } else {
                tip("服务器异常，请重试");
            }

        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A press more than 2000 ms after backTime shows the hint and consumes the event. The
        // first press always does, since backTime starts at 0. With the hint at t=10000, a press
        // at 11500 exits the app, while one at 12500 shows the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long nowTime = System.currentTimeMillis();
            if (nowTime - this.backTime > 2000) {
                this.tip("再按一次退出程序");
                this.backTime = nowTime;
                return true;
            } else {
                this.backTime = 0;
                NetworkConst.appManager.AppExit(this.context);

                return super.onKeyUp(keyCode, event);
            }
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The network settings link is visible only in debug builds.
        if (JXUtils.isApkInDebug(this.context)) {//Debug模式
            this.mSet.setVisibility(View.VISIBLE);
        } else {
            this.mSet.setVisibility(View.GONE);
        }
        // Listeners are set again on every resume, and each set replaces the previous one.
        this.mSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.start(context, NetSetActivity.class,false);
            }
        });
        //记住密码
        mPhone.setText(PrefUtil.getString("REM_USER", ""));
        mPassword.setText(PrefUtil.getString("REM_PSW", ""));
        this.mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isRemmeber = b;
            }
        });
        //登录
        this.mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in fields rather than locals because saveAndShowHome reads them after the
                // async reply.
                phone = JXUtils.getEditTextStr(mPhone);
                password = JXUtils.getEditTextStr(mPassword);
                if (phone.equals("")) {
                    tip("请输入手机号");
                    return;
                }
                // As on the reset screen, any entry of 11 or more characters passes.
                if(phone.length()<11){
                    tip("请输入正确的手机号码");
                    return;
                }
                if (password.equals("")) {
                    tip("请输入密码");
                    return;
                }

                // mCheck is the agreement checkbox, separate from mCheckbox, which controls
                // remembering the password.
                if (mCheck.isChecked()==false) {
                    tip("需同意用户协议与隐私政策");
                    return;
                }

                PromptManager.showProgressDialog(context, "正在登录");
                // Sends phone and password to LoginController; the progress dialog is closed in
                // handlerMessage case 2.
                loginController.sendAsyncMessage(1,phone,password);
            }
        });

        //协议内容
        mProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.start(context, ProtocolActivity.class,false);
            }
        });

        //注册
        mToRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.start(LoginActivity.this, RegistActivity.class,false);
            }
        });

        //忘记密码
        mForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.start(context, FindPsActivity.class,false);
            }
        });
    }


    //获取商户区域
    private void getSysArea(){
        // Posts the tenant id in the query string and saves the returned tradeareaId under
        // TRADEAREAID. Responses other than HTTP 200 leave the stored value unchanged.
        request(0, NoHttp.createStringRequest(Net.BASE_URL+"/sysTradearea/getSysTradeareaByTenantId?tenantId="+ NetworkConst.BASE_TENANTID, RequestMethod.POST), new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.getHeaders().getResponseCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(response.get());
                        // With org.json, a missing data object or tradeareaId throws JSONException
                        // rather than returning null, so the catch below is what stores the empty
                        // string.
                        if (object.getJSONObject("data") != null && object.getJSONObject("data").getString("tradeareaId")!= null) {
                            PrefUtil.putString("TRADEAREAID",object.getJSONObject("data").getString("tradeareaId"));
                        } else {
                            PrefUtil.putString("TRADEAREAID","");
                        }
                    } catch (JSONException e) {
                        PrefUtil.putString("TRADEAREAID","");
                    }
                }
            }

            // Network failures are ignored, so TRADEAREAID keeps whatever value it had before.
            @Override
            public void onFailed(int what, Response response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    //获取用户默认仓库
    private void getDefaultWare() {
        Request<String> request = NoHttp.createStringRequest(Net.BASE_URL+"/sys/shop/getCurrentShop", RequestMethod.POST);
        // Sends an empty JSON body with the POST.
        request.setDefineRequestBodyForJson("");
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.getHeaders().getResponseCode() == 200) {
                    try {
                        JSONObject object = new JSONObject(response.get());
                        // org.json's getString returns the text "null" for a JSON null, which is
                        // why the check below compares against "null" as well as empty.
                        NetworkConst.WAREID = object.getString("defaultWarehouseId");
                        NetworkConst.WARENAME = object.getString("defaultWarehouseName");

                        // A usable id is saved to preferences and the shared warehouse object, and
                        // isChoose becomes true. Any other value sets isChoose to false.
                        if(NetworkConst.WAREID!=null &&!NetworkConst.WAREID.equals("null")&&!NetworkConst.WAREID.equals("")){
                            PrefUtil.putString("WAREID",NetworkConst.WAREID);
                            PrefUtil.putString("WARENAME",NetworkConst.WARENAME);
                            NetworkConst.warehouse.setWareHouseId(NetworkConst.WAREID);
                            NetworkConst.warehouse.setWareHouseName(NetworkConst.WARENAME);
                            NetworkConst.isChoose = true;
                        }else {
                            NetworkConst.isChoose = false;
                        }
                    } catch (Exception e) {
                        NetworkConst.isChoose = false;
                    }
                }

            }

            @Override
            public void onFailed(int what, Response response) {
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    //获取自定义字段
    private void getCustomFieldMap() {

        Request<String> request = NoHttp.createStringRequest(Net.BASE_URL+"/sysCustomField/getCustomFieldMap", RequestMethod.POST);
        request.setDefineRequestBodyForJson("");
        request(0, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.getHeaders().getResponseCode() == 200) {
                  try{
                      // The body is parsed with fastjson, and its data is stored under LOCAL. A
                      // parse failure is only logged and leaves LOCAL as it was.
                      RResult rr = JSON.parseObject(response.get(),RResult.class);
                      PrefUtil.putString("LOCAL", rr.getData());
                  }catch (Exception e){
                      JXUtils.mLog("获取自定义字段"+e.toString());
                  }
                }
            }

            @Override
            public void onFailed(int what, Response response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });

    }
}
