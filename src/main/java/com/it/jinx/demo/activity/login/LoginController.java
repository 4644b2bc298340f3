/*
 * Runs the login, logout and registration requests for the login screen and turns their results
 * into app-wide session state. handleMessage maps each incoming code to a request and reports the
 * result to the listener under a paired reply code: 1→2, 3→4, 17→18, 49→50, 51→52 and 53→54. The
 * HttpUtil calls return the response body directly, so each request blocks its caller. A
 * successful login copies the payload into the static fields and userInfo of NetworkConst and
 * writes UrlEntity rows to the shared KJDB store. The product download then pages through the
 * server's catalogue, saving each product under its sku and tenant, and logout clears that session
 * state.
 */
package com.it.jinx.demo.activity.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.base.BaseController;
import com.it.jinx.demo.constant.Api;
import com.it.jinx.demo.constant.BaseResponse;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.mirror.mirror_utils.Toast;
import com.it.jinx.demo.model.LoginOut;
import com.it.jinx.demo.model.Product;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.UrlEntity;
import com.it.jinx.demo.utils.ActivityUtil;
import com.it.jinx.demo.utils.HttpUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.PrefUtil;
import com.it.jinx.demo.utils.PromptManager;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * LoginController 登录页面控制实现
 */
public class LoginController extends BaseController {

    /**
     * Arguments are cast by position, so each code must arrive with the String arguments its case
     * reads: one for 3, 17 and 49, two for 1 and 51, and four for 53. Codes not listed are ignored
     * and get no reply.
     */
    @Override
    protected void handleMessage(int what, Object... args) {
        switch (what) {
            case 1:
                // login never returns null, so the listener always receives a result object with
                // mode 2.
                mListener.onModeChanged(2,
                        login((String) args[0], (String) args[1]));
                break;
            case 3: {
                String token = (String) args[0];
                // TextUtils.isEmpty is true for both null and "", so a missing token skips the
                // download and sends no reply at all.
                if (!TextUtils.isEmpty(token)) {
                    getBaseProducts(token);
                    // getBaseProducts catches its own errors, so mode 4 is sent after the download
                    // either finishes or fails.
                    mListener.onModeChanged(4, "");
                }
                break;
            }
            case 17: {
                String token = (String) args[0];
                if (!TextUtils.isEmpty(token)) {
                    getBaseProducts(token);
                    // Same flow as code 3; only the reply code, 18, differs.
                    mListener.onModeChanged(18, "");
                }
                break;
            }
            case 49://获取验证码
                mListener.onModeChanged(50,
                        getAuthCode((String) args[0]));
                break;
            case 51://下一步（手机验证码验证）
                mListener.onModeChanged(52,
                        registNext((String) args[0], (String) args[1]));
                break;
            case 53://完成注册
                mListener.onModeChanged(54,
                        regist((String) args[0], (String) args[1], (String) args[2], (String) args[3]));
                break;
        }
    }

    /**
     * 退出登录
     */
    public void loginOut(final Context context) {
        String path = Net.BASE_URL + "/user/loginOut";
        HttpParams params = new HttpParams();
        // The token names the session the server is to end.
        params.putHeaders("token", NetworkConst.TOKEN);
        // Local session data is cleared whether the server call succeeds or fails.
        NetworkConst.KJH.post(path, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Log.e("main", "退出登录");
                exit(context);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                Log.e("main", "退出登录异常 :" + strMsg);
                exit(context);
            }
        });
    }

    /**
     * Deletes every UrlEntity row except id 1, which saveAndShowHome fills with the base URL, so
     * the server address survives a logout. It also clears the user kept in NetworkConst, drops
     * the stored trade-area key and resets the network setup. Finally it closes the progress
     * dialog, posts a LoginOut event and opens LoginActivity.
     */
    private void exit(Context context) {
        NetworkConst.clearUser();
        PrefUtil.remove("TRADEAREAID");
        JXUtils.initNet();
        // The store is opened once and shared through NetworkConst.kjdb, so a controller whose db
        // is still null reuses it, or creates it from this context.
        if (db == null) {
            if (NetworkConst.kjdb == null) {
                NetworkConst.kjdb=KJDB.create(context);
            }
            db=NetworkConst.kjdb;
        }
        db.deleteByWhere(UrlEntity.class," id not in (1)");
        PromptManager.closeProgressDialog();
        Toast.show(context, "退出成功", 0);
        LoginOut outBean = new LoginOut(true);
        EventBus.getDefault().post(outBean);
        ActivityUtil.start(context, LoginActivity.class,true);
    }

    /**
     * 登录
     */
    public RResult login(String phone, String password) {
        // Returns the parsed server reply. On any network, JSON or parse failure it returns a new
        // RResult with status -1 and a retry message, so callers never receive null.
        String path = Net.BASE_URL + Api.LOGIN;
        String result = "";
        try {
            // The device's MAC address and model are sent along with the credentials.
            JSONObject json = new JSONObject();
            json.put("phone", phone);
            json.put("password", password);
            json.put("macAddress", JXUtils.getNewMac());
            json.put("hostName", JXUtils.getSystemModel());
            // A JSON or timeout error leaves result as "". It is then parsed below, where a parse
            // exception or an empty result becomes status -1.
            result = HttpUtil.executePostMethod(path, null, json);
        } catch (JSONException e) {
            Log.e("Message", "登陆异常 :" + e.getMessage());
        } catch (SocketTimeoutException e) {
            Log.e("Message", "登陆异常 :" + e.getMessage());
        }
        RResult rs = null;
        try {
            // Only a reply that carries data is stored as a successful login. A reply with a
            // status and message but no data is returned unchanged for the caller to show.
            rs = JSON.parseObject(result, RResult.class);
            if (rs == null) {
                throw new IllegalStateException("empty login response");
            }
            if (rs != null && rs.getData() != null) {
                saveAndShowHome(rs);
            }
        } catch (Exception e) {
            // Runtime errors thrown while storing the user also land here, replacing the server's
            // reply with the generic failure.
            rs = new RResult();
            rs.setStatus(-1);
            rs.setMessage("登录失败，请重试");
            JXUtils.mLog("登录失败==" + e.toString());
        }

        return rs;
    }

    /**
     * 获取基础数据
     */
    public void getBaseProducts(String token) {
        String head = "tenantId = '" + NetworkConst.BASE_TENANTID + "'";
        final String path = Net.BASE_URL + "/product/page?sidx=createDate&sord=desc&rows=1000&page=1";
        try {
            // The body of page 1 is parsed twice: once for its rows and once for the paging info.
            String result = HttpUtil.executePostMethod(path, token, "");
            NetworkConst.ISINPOOL = true;
            saveProducts(getProductList(result));
            // "total" inside data is treated as the number of pages. For example, total 3 queues
            // pages 2 and 3, while total 1 takes the else branch.
            String data = JSON.parseObject(result, BaseResponse.class).getData();
            JSONObject object = new JSONObject(data);
            if (object.getInt("total") > 1) {//判断是否有多页请求
                JXUtils.mLog("请求总次数==" + object.get("total"));
                // The pool keeps 3 core threads and grows to at most 5 only once this 10-slot
                // queue is full. With a keep-alive of 0, any extra thread ends as soon as it is
                // idle.
                ArrayBlockingQueue<Runnable> bqueue = new ArrayBlockingQueue<Runnable>(
                        10);
                // 队列已满时阻塞等待放入，而不是丢弃任务
                RejectedExecutionHandler reh = new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r,
                                                  ThreadPoolExecutor e) {
                        // After shutdown, a rejected task is dropped instead of waiting. An
                        // interrupt while waiting for queue space also drops the task, after its
                        // stack trace is printed.
                        if (!e.isShutdown()) {
                            try {
                                e.getQueue().put(r);
                            } catch (InterruptedException ie) {
                                ie.printStackTrace();
                            }
                        }
                    }
                };
                ThreadPoolExecutor tPE = new ThreadPoolExecutor(3, 5, 0,
                        TimeUnit.SECONDS, bqueue, reh);
                for (int i = 2; i <= object.getInt("total"); i++) {
                    // The lambda can only capture an effectively final variable, so each task gets
                    // its own copy of the page number.
                    final int s = i;
                    tPE.execute(() -> {
                        try {
                            JXUtils.mLog("第" + s + "次请求基础数据");
                            // Each page is parsed and saved on its own, so saveProducts runs on
                            // several pool threads at once. A failing page is only logged, and the
                            // other pages still get saved.
                            saveProducts(getProductList(HttpUtil.executePostMethod(Net.BASE_URL + "/product/page?sidx=createDate&sord=desc&rows=1000&page=" + s, token, "")));
                        } catch (Exception e1) {
                            JXUtils.mLog("循环获取基础数据===" + e1.toString());
                        }
                    });
                }
                // shutdown lets the queued pages finish but accepts no new tasks. The loop below
                // polls until every task has run, and only then clears ISINPOOL.
                tPE.shutdown();
                while (true) {
                    if (tPE.isTerminated()) {
                        NetworkConst.ISINPOOL = false;
                        break;
                    }
                }
            }else{
                NetworkConst.ISINPOOL = false;
            }
        } catch (Exception e) {
            NetworkConst.ISINPOOL = false;
            JXUtils.mLog("基础数据====" + e.toString());
        }
    }

    /**
     * 获取商品接口
     */
    protected void getProducts(String token) {
        // Fetches the products changed since a cutoff one day before now and saves them. When that
        // cutoff string equals LOGIN_TIME, which saveAndShowHome builds the same way, the
        // parameter is sent without a value. For example, a login at 10:00:05 stores 10:00:05 of
        // the previous day, and a call within that same second matches, so it sends "upDateTime=".
        String path = Net.BASE_URL + "/product/getProductListsByDate";
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -1);
        String upDatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
        if (NetworkConst.LOGIN_TIME != null && upDatetime.equals(NetworkConst.LOGIN_TIME)) {
            path += "?upDateTime=";
        } else {
            path += "?upDateTime=" + upDatetime;
        }
        Log.i("getProducts", "path :" + path);
        String result = HttpUtil.executeGetMethod(path, token);
        List<Product> productList = getProductList(result);
        saveProducts(productList);
    }

    /**
     * 解析基础数据接口返回
     */
    protected List<Product> getProductList(String result) {
        // Returns an empty list rather than null when parsing data.rows throws a JSONException. A
        // row missing any of its seven string fields is logged and skipped, and the remaining rows
        // are kept.
        List<Product> productList = new ArrayList<Product>();
        try {
            JSONArray array = new JSONObject(result).getJSONObject("data")
                    .getJSONArray("rows");
            JXUtils.mLog("基础数据长度====" + array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                try {
                    Product product = new Product();
                    product.setCode(object.getString("code"));
                    product.setColorName(object.getString("colorName"));
                    product.setStyleId(object.getString("styleId"));
                    product.setStyleName(object.getString("styleName"));
                    product.setSizeName(object.getString("sizeName"));
                    product.setSku(object.getString("sku"));
                    product.setPrice(object.getString("price"));
                    // The tenant comes from the logged-in session, not from the row, and
                    // saveProducts matches on it.
                    product.setTenantId(NetworkConst.BASE_TENANTID);
                    productList.add(product);
                } catch (Exception e) {
                    JXUtils.mLog("商品数据转换异常 :" + e.getMessage());
                }
            }
        } catch (JSONException e) {
            JXUtils.mLog("json转换异常 :" + e.getMessage());
        }
        return productList;
    }

    /**
     * 保存基础数据
     */
    private void saveProducts(List<Product> productList) {
        // Matches stored products on the pair of sku and tenant: a product with no match is saved
        // as new, and otherwise update is called. A null or empty list changes nothing. After a
        // non-empty list, PRODUCT_COUNT is recounted from the whole table. An exception stops the
        // rest of the list and is only logged.
        try {
            if (productList != null && productList.size() > 0) {
                for (Product product : productList) {
                    // 单引号转义，避免拼接的查询条件被破坏
                    String sku = String.valueOf(product.getSku()).replace("'", "''");
                    String tenantId = String.valueOf(NetworkConst.BASE_TENANTID).replace("'", "''");
                    List<Product> products = db.findAllByWhere(Product.class,
                            "sku = '" + sku + "' and tenantId = '" + tenantId + "'");
                    if (products == null || products.size() < 1) {
                        db.save(product);
                    } else {
                        db.update(product);
                    }
                }
                List<Product> allPro = db.findAll(Product.class);
                NetworkConst.PRODUCT_COUNT = (long) allPro.size();
            }
        } catch (Exception e) {
            JXUtils.mLog("加载基础数据===" + e.toString());
        }
    }

    /**
     * 保存用户数据并显示主页
     */
    private void saveAndShowHome(RResult rResult) {
        // Copies the login payload into the NetworkConst fields and the shared userInfo, then
        // persists it; it opens no screen itself. Fields read outside their own try block are
        // required: token, permLists, id, tenantId, nickname, phone, updateDate, unitName, shopId,
        // channelId, roleDataLevel, roleId and roleType. If any of them is missing, the
        // JSONException ends the copy part-way and is only logged, and the fields set before it
        // keep their new values.
        try {
            JSONObject object = new JSONObject(rResult.getData());
            String token = object.getString("token");
            // The token is set first, so it is in place even if a later required field is missing.
            NetworkConst.TOKEN = token;

            JSONArray permLists = object.getJSONArray("permLists");
            for (int i = 0; i < permLists.length(); i++) {
                // A permission id of 594 anywhere in the list sets ISMIRROR; the loop stops at the
                // first match.
                if (permLists.getInt(i) == 594) {//魔镜权限
                    Log.e("main", "魔镜权限");
                    NetworkConst.ISMIRROR = true;
                    break;
                }
            }
            NetworkConst.ID = object.getInt("id");
            NetworkConst.BASE_TENANTID = object.getString("tenantId");
            NetworkConst.USERNAME = object.getString("nickname");
            NetworkConst.PHONE = object.getString("phone");
            NetworkConst.UPDATEDATE = object.getLong("updateDate");
            // Optional fields fall back to defaults inside their own try blocks: an empty role and
            // shop, zero points and an empty image URL.
            try {
                NetworkConst.ROLE = object.getString("roleName");
            } catch (Exception e) {
                NetworkConst.ROLE = "";
            }

            try {
                NetworkConst.SHOP = object.getString("shopName");
            } catch (Exception e) {
                NetworkConst.SHOP = "";
            }

            NetworkConst.UNIT = object.getString("unitName");
            NetworkConst.SHOPID = object.getString("shopId");
            NetworkConst.CHANNELID = object.getString("channelId");
            NetworkConst.roleDataLevel = object.getString("roleDataLevel");
            try {
                NetworkConst.VIPPOINTS = object.getInt("vipPoints");
            } catch (Exception e) {
                NetworkConst.VIPPOINTS = 0;
            }
            try {
                NetworkConst.IMAGEURL = object.getString("imageUrl");
            } catch (JSONException e) {
                NetworkConst.IMAGEURL = "";
                Log.e("Message", "当前帐号没有头像");
            }

            try {
                NetworkConst.userInfo.setSysErpDeploy(object.getJSONObject("sysErpDeploy").toString());
            }catch (Exception e){
                NetworkConst.userInfo.setSysErpDeploy("");
            }
            NetworkConst.userInfo.setAccount(NetworkConst.PHONE);
            NetworkConst.userInfo.setId(object.getInt("id"));
            NetworkConst.userInfo.setImageUrl(NetworkConst.IMAGEURL);
            NetworkConst.userInfo.setName(NetworkConst.USERNAME);
            NetworkConst.userInfo.setNickname(NetworkConst.USERNAME);
            NetworkConst.userInfo.setRoleDataLevel(NetworkConst.roleDataLevel);
            //设置盘点天数
            try {
                // Defaults when the key is absent: dateCount 31, inventoryLocal 1 and checkJump
                // false.
                NetworkConst.userInfo.setDateCount(object.getInt("dateCount"));
            }catch (Exception e){
                NetworkConst.userInfo.setDateCount(31);
            }
            try {
                NetworkConst.userInfo.setInventoryLocal(object.getInt("inventoryLocal"));
            }catch (Exception e){
                NetworkConst.userInfo.setInventoryLocal(1);
            }
            //设置盘点检查跳转情况
            try {
                NetworkConst.userInfo.setCheckJump(object.getBoolean("checkJump"));
            }catch (Exception e){
                NetworkConst.userInfo.setCheckJump(false);
            }
            //设置支付状态
            try {
                // The payment flag is true only when configMap holds a non-empty PAY value; a
                // missing configMap or PAY key gives false.
                if(!object.getJSONObject("configMap").getString("PAY").equals("")){
                    NetworkConst.userInfo.setPayStatus(true);
                }else {
                    NetworkConst.userInfo.setPayStatus(false);
                }
            }catch (Exception e){
                NetworkConst.userInfo.setPayStatus(false);
            }
            try {
                // The mall flag is true only when configMap.MALL is an object whose locked field
                // is 0. An empty string, a non-object value or a missing key all give false.
                if(!object.getJSONObject("configMap").getString("MALL").equals("") && object.getJSONObject("configMap").getJSONObject("MALL").getInt("locked") == 0){
                    NetworkConst.userInfo.setOnline_mall(true);
                }else {
                    NetworkConst.userInfo.setOnline_mall(false);
                }
            }catch (Exception e){
                NetworkConst.userInfo.setOnline_mall(false);
            }
            try {
                NetworkConst.userInfo.setSupplier(object.getString("supplier"));
            }catch (Exception e){
                NetworkConst.userInfo.setSupplier(null);
            }
            try {
                NetworkConst.userInfo.setSupplierName(object.getString("supplierName"));
            }catch (Exception e){
                NetworkConst.userInfo.setSupplierName(null);
            }
            //是否盘点后校验范围中的SKU
            try {
                NetworkConst.userInfo.setCheckInitSku(object.getBoolean("checkInitSku"));
            }catch (Exception e){
                NetworkConst.userInfo.setCheckInitSku(false);
            }
            try {
                // checkBusiness is read from the same sysErpDeploy object as above; when it is
                // absent the value is null rather than a number.
                NetworkConst.userInfo.setCheckBusiness(object.getJSONObject("sysErpDeploy").getInt("checkBusiness"));
            }catch (Exception e){
                NetworkConst.userInfo.setCheckBusiness(null);
            }
            // Clearing the list before refilling it keeps permissions from an earlier login in
            // this process from carrying over.
            NetworkConst.userInfo.getPermissLists().clear();
            for (int i = 0; i < object.getJSONArray("permLists").length(); i++) {
                NetworkConst.userInfo.getPermissLists().add(object.getJSONArray("permLists").getInt(i));
            }

            NetworkConst.userInfo.setPhone(NetworkConst.PHONE);
            NetworkConst.userInfo.setRoleId(object.getInt("roleId"));
            NetworkConst.userInfo.setRoleType(object.getString("roleType"));
            NetworkConst.userInfo.setRoleName(NetworkConst.ROLE);
            try {
                NetworkConst.userInfo.setSex(object.getInt("sex"));
            }catch (Exception e){
                NetworkConst.userInfo.setSex(1);
            }
            NetworkConst.userInfo.setTenantId(NetworkConst.BASE_TENANTID);
            NetworkConst.userInfo.setShopId(NetworkConst.SHOPID);
            NetworkConst.userInfo.setChannelId(NetworkConst.CHANNELID);
            NetworkConst.userInfo.setShopName(NetworkConst.SHOP);
            NetworkConst.userInfo.setUnitName(NetworkConst.UNIT);
            NetworkConst.userInfo.setUpdateDate(NetworkConst.UPDATEDATE);
            NetworkConst.userInfo.setVipPoints(NetworkConst.VIPPOINTS);
            // userInfoStr is serialised after every userInfo setter has run, so it must stay after
            // them to hold the full record.
            NetworkConst.userInfoStr = JSON.toJSONString(NetworkConst.userInfo);

            NetworkConst.saveUser();
            // LOGIN_TIME is one day before now, in the same format getProducts uses for its
            // cutoff; for example, a login at 14:00 records 14:00 of the previous day.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, -1);
            String upDatetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
            NetworkConst.LOGIN_TIME = upDatetime;//登录时间
            if (db == null) {
                if (NetworkConst.kjdb == null) {
                    NetworkConst.kjdb=KJDB.create(NetworkConst.Appcontext);
                }
                db=NetworkConst.kjdb;
            }
            // Row 1 holds the base URL, and row 2 holds the user's summary and token. Each row is
            // written only when it is missing, so existing rows are left as they are.
            UrlEntity urlEntity = (UrlEntity) db.findById(1, UrlEntity.class);
            if (urlEntity == null) {
                urlEntity = new UrlEntity();
                urlEntity.setId(1);
                urlEntity.setUrl(Net.BASE_URL);
                db.save(urlEntity);
            }
            UrlEntity userLog = (UrlEntity) db.findById(2, UrlEntity.class);
            if (userLog == null) {
                userLog = new UrlEntity();
                userLog.setId(2);
                userLog.setUserName(NetworkConst.USERNAME);
                userLog.setPhone(NetworkConst.PHONE);
                userLog.setTenantId(NetworkConst.BASE_TENANTID);
                userLog.setImageUrl(NetworkConst.IMAGEURL);
                userLog.setLoginTime(NetworkConst.LOGIN_TIME);
                userLog.setToken(token);
                db.save(userLog);
            }
        } catch (JSONException e) {
            JXUtils.mLog("用户信息保存异常 :" + e.getMessage());
        }
    }

    /**
     * 获取验证码
     */
    private RResult getAuthCode(String mobile) {
        // Posts the phone number to the auth-code endpoint and returns the parsed reply. After a
        // JSON or timeout error the body stays empty and is parsed as it is; unlike login, no
        // fallback RResult is built here.
        String url = Net.BASE_URL + Api.AUTHCODE;
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("phone", mobile);
            result = HttpUtil.executePostMethod(url, null, json);
        } catch (JSONException e) {
            Log.e("Message", "验证码异常 :" + e.getMessage());
        } catch (SocketTimeoutException e) {
            Log.e("Message", "验证码异常 :" + e.getMessage());
        }
        Log.e("main", "验证码===" + result);
        RResult rs = JSON.parseObject(result, RResult.class);
        return rs;
    }

    /**
     * 下一步（手机验证码验证）
     */
    private RResult registNext(String mobile, String validate) {
        // Uses the same Api.AUTHCODE endpoint as getAuthCode; the only difference in the request
        // is the added authCode field.
        String url = Net.BASE_URL + Api.AUTHCODE;
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("phone", mobile);
            json.put("authCode", validate);
            result = HttpUtil.executePostMethod(url, null, json);
        } catch (JSONException e) {
            Log.e("Message", "下一步 :" + e.getMessage());
        } catch (SocketTimeoutException e) {
            Log.e("Message", "下一步 :" + e.getMessage());
        }
        Log.e("main", "下一步===" + result);
        RResult rs = JSON.parseObject(result, RResult.class);
        return rs;
    }

    /**
     * 完成注册
     */
    private RResult regist(String account, String mobile, String nicaName, String password) {
        // The account argument is sent as unitName. Code 53 passes its four arguments in the order
        // account, mobile, nickname, password.
        String url = Net.BASE_URL + Api.REGIST;
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("unitName", account);
            json.put("phone", mobile);
            json.put("nickname", nicaName);
            json.put("password", password);
            result = HttpUtil.executePostMethod(url, null, json);
        } catch (JSONException e) {
            Log.e("Message", "注册异常 :" + e.getMessage());
        } catch (SocketTimeoutException e) {
            Log.e("Message", "注册异常 :" + e.getMessage());
        }
        Log.e("main", "注册===" + result);
        RResult rs = JSON.parseObject(result, RResult.class);
        return rs;
    }


}
