/*
 * Turns numbered requests into HTTP POST calls against Net.BASE_URL and reports each result to the
 * registered listener under a paired reply type. Requests 33, 35 and 47 map to getGood, getBanner
 * and saveGood, and are answered as 34, 36 and 48. The first two pass back the raw response text,
 * while saveGood passes a parsed RResult. loginOut posts separately through the shared KJH client
 * and, in both callbacks, unbinds the push alias and runs exit to clear local user data and return
 * to login.
 */
package com.it.jinx.demo.mirror;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.it.jinx.demo.activity.login.LoginActivity;
import com.it.jinx.demo.base.BaseController;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.mirror.mirror_utils.Toast;
import com.it.jinx.demo.model.Product;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.UrlEntity;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.HttpUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PromptManager;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class MirrorController extends BaseController {

    @Override
    protected void handleMessage(int type, Object... obj) {
        // Unlisted types are dropped without a reply; for all three listed types, obj[0] must be a
        // String.
        switch (type) {
            case 33:
                mListener.onModeChanged(34, getGood((String) obj[0]));
                break;
            case 35:
                mListener.onModeChanged(36, getBanner((String) obj[0]));
                break;
            case 47:
                mListener.onModeChanged(48, saveGood((String) obj[0]));
                break;
        }

    }


    /**
     * The epc goes both in the query string and in the JSON body. On a JSON error or a timeout,
     * the logged and returned result stays empty.
     */
    public String getGood(String epc) {
        String result = "";
        String newUrl = Net.BASE_URL + "/tagEpc/getTagEpcByEpc?epc=" + epc;

        JXUtils.mLog("提交参数" + newUrl);
        JSONObject params = new JSONObject();
        try {
            params.put("epc", epc);
            result = HttpUtil.executePostMethod(newUrl, NetworkConst.TOKEN, params);
        } catch (JSONException e) {
            JXUtils.mLog("Message", "获取商品信息 :" + e.getMessage());
        } catch (SocketTimeoutException e) {
            JXUtils.mLog("Message", "获取商品信息 :" + e.getMessage());
        }
        JXUtils.mLog("获取商品信息===" + result);
        return result;
    }

    /**
     * Same pattern as getGood, keyed by device id. An empty string is returned on failure, and the
     * banner screen skips it without changing its pages.
     */
    public String getBanner(String device) {
        String result = "";
        String newUrl = Net.BASE_URL + "/cfgDevicePhoto/getDevicePhotos?device=" + device;
        JSONObject params = new JSONObject();
        try {
            params.put("device", device);
            result = HttpUtil.executePostMethod(newUrl, NetworkConst.TOKEN, params);
        } catch (JSONException e) {
            JXUtils.mLog("Message", "获取轮播图异常 :" + e.getMessage());
        } catch (SocketTimeoutException e) {
            JXUtils.mLog("Message", "获取轮播图异常 :" + e.getMessage());
        }
        return result;
    }

    /**
     * Posts the caller's string unchanged as the body and parses the reply into RResult; a timeout
     * leaves the text empty before parsing.
     */
    public RResult saveGood(String param) {
        String result = "";
        String newUrl = Net.BASE_URL + "/erpSaleBill/insertForMagicMirror";
        try {
            result = HttpUtil.executePostMethod(newUrl, NetworkConst.TOKEN, param);
        } catch (SocketTimeoutException e) {
            JXUtils.mLog("Message", "存为订单异常 :" + e.getMessage());
        }
        JXUtils.mLog("存为订单===" + result);
        return JSON.parseObject(result, RResult.class);
    }

    public void loginOut(final Context context){
        String newUrl = Net.BASE_URL + "/user/loginOut";
        HttpParams params = new HttpParams();

        // Local logout and the move to login happen whether the server call succeeds or fails.
        NetworkConst.KJH.post(newUrl, params, new HttpCallBack(){
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                JXUtils.mLog("退出登录");
                PushManager.getInstance().unBindAlias(context, NetworkConst.BASE_TENANTID,true);
                exit(context);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                JXUtils.mLog("Message", "退出登录异常 :" + strMsg);
                PushManager.getInstance().unBindAlias(context, NetworkConst.BASE_TENANTID,true);
                exit(context);
            }
        });
    }

    /**
     * Clears the stored user, deletes this tenant's cached products and every UrlEntity row except
     * id 1, closes any progress dialog, then starts LoginActivity.
     */
    private void exit(Context context) {
        NetworkConst.clearUser();
        NetworkConst.kjdb.deleteByWhere(Product.class, " tenantId = '" + NetworkConst.BASE_TENANTID + "'");
        NetworkConst.kjdb.deleteByWhere(UrlEntity.class, " id not in (1)");

        PromptManager.closeProgressDialog();
        Toast.show(context, "退出成功", 0);
        ActivityUtil.start(context, LoginActivity.class, true);
    }
}
