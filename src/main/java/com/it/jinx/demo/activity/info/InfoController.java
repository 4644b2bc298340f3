/*
 * Runs the network calls behind the password-reset screen: a request for a verification code, and
 * a two-step password reset. Each call posts a JSON body with the shared token and parses the
 * reply into an RResult. handleMessage maps request id 41 to getCode and 43 to resetPsw, then
 * hands each result to the listener under reply id 42 or 44.
 */
package com.it.jinx.demo.activity.info;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.base.BaseController;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.utils.HttpUtil;
import com.it.jinx.demo.utils.JXUtils;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoController extends BaseController {
    @Override
    protected void handleMessage(int msgid, Object... args) {
        switch (msgid) {
            case 41:
                // args[0] must be the phone number string; any other type fails the cast.
                mListener.onModeChanged(42, getCode((String) args[0]));
                break;
            case 43:
                // Expects args in the order phone, code, new password.
                mListener.onModeChanged(44, resetPsw((String) args[0],(String) args[1],(String) args[2]));
                break;
            default:
                break;
        }
    }
    public RResult getCode(String phone) {
        String url = Net.BASE_URL + "/user/findPasswordCode";
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            // On a JSONException or a timeout, the exception is only logged and message stays
            // empty, so the parse below runs on an empty string.
            message = HttpUtil.executePostMethod(url, NetworkConst.TOKEN, jsonObject);
        } catch (JSONException e) {
            JXUtils.mLog("Message", "获取验证码异常 :" + e.getMessage());
        } catch (SocketTimeoutException e) {
            JXUtils.mLog("Message", "获取验证码异常 :" + e.getMessage());
        }
        JXUtils.mLog("main", "获取验证码===" + message);

        RResult result = null;
        result = JSON.parseObject(message, RResult.class);
        return result;
    }

    /**
     * First posts phone and authCode to the code endpoint. Only when that reply parses with status
     * 200 does it post phone, authCode and password to the reset endpoint and return that second
     * reply. Otherwise it returns the first reply, which may be null, so the caller can receive
     * the result of either step.
     */
    public RResult resetPsw(String phone,String code,String  psw){
        String url = Net.BASE_URL + "/user/findPasswordCode";
        String message = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("phone", phone);
            jsonObject.put("authCode", code);
            message = HttpUtil.executePostMethod(url, NetworkConst.TOKEN, jsonObject);
        } catch (JSONException e) {
            JXUtils.mLog("Message", "获取验证码异常 :" + e.getMessage());
        } catch (SocketTimeoutException e) {
            JXUtils.mLog("Message", "获取验证码异常 :" + e.getMessage());
        }
        JXUtils.mLog("main", "获取验证码===" + message);

        RResult result = null;
        result = JSON.parseObject(message, RResult.class);
        if (result != null && result.getStatus() == 200) {
            String url2 = Net.BASE_URL + "/user/findPassword";
            String message2 = "";
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phone", phone);
                jsonObject.put("authCode", code);
                jsonObject.put("password", psw);
                message2 = HttpUtil.executePostMethod(url2, NetworkConst.TOKEN, jsonObject);
            } catch (JSONException e) {
                JXUtils.mLog("Message", "重置密码异常 :" + e.getMessage());
            } catch (SocketTimeoutException e) {
                JXUtils.mLog("Message", "重置密码异常 :" + e.getMessage());
            }
            JXUtils.mLog("main", "重置密码===" + message2);

            RResult result2 = null;
            result2 = JSON.parseObject(message2, RResult.class);
            return result2;
        }
            return result;

    }

}
