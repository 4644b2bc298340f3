// Part of the ERP stand-in (see ErpServer): log in and out, register with an SMS code, a new
// password by SMS code, and what the app fetches right after logging in.
package erp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class AccountApi {
    private final ErpServer server;
    private final ErpData data;

    AccountApi(ErpServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.route("/user/login", this::login);
        server.route("/user/loginOut", req -> {
            data.logout(req.token);
            return Req.ok("退出成功", null);
        });
        server.route("/user/authCode", this::registerCode);
        server.route("/user/register", this::registerUser);
        server.route("/user/findPasswordCode", this::resetCode);
        server.route("/user/findPassword", this::resetPassword);
        server.route("/sysTradearea/getSysTradeareaByTenantId", req -> {
            JSONObject area = new JSONObject();
            area.put("tradeareaId", req.session.tenant.getString("tradeareaId"));
            return Req.ok("ok", area);
        });
        server.route("/sys/shop/getCurrentShop", this::currentShop);
        server.route("/sysCustomField/getCustomFieldMap", req -> Req.ok("ok", data.root.getJSONObject("customFields")));
    }

    private Object login(Req req) {
        ErpData.Session who = data.userByPhone(req.text("phone"));
        if (who == null || !who.user.getString("password").equals(req.text("password")))
            return Req.fail("账号或密码错误");
        JSONObject user = who.user;
        JSONObject shop = shop(who.tenant, user.getString("shopId"));
        JSONObject out = new JSONObject(true);
        out.put("token", data.login(who));
        out.put("id", user.getIntValue("id"));
        out.put("tenantId", who.tenant.getString("id"));
        out.put("unitName", who.tenant.getString("unitName"));
        out.put("nickname", user.getString("nickname"));
        out.put("phone", user.getString("phone"));
        out.put("updateDate", user.getLongValue("updateDate"));
        out.put("permLists", user.getJSONArray("permLists"));
        out.put("roleId", user.getIntValue("roleId"));
        out.put("roleName", user.getString("roleName"));
        out.put("roleType", user.getString("roleType"));
        out.put("roleDataLevel", user.getString("roleDataLevel"));
        out.put("shopId", shop.getString("id"));
        out.put("shopName", shop.getString("shopName"));
        out.put("channelId", shop.getString("channelId"));
        out.put("vipPoints", 0);
        return Req.ok("登录成功", out);
    }

    private static JSONObject shop(JSONObject tenant, String id) {
        JSONArray shops = tenant.getJSONArray("shops");
        for (int i = 0; i < shops.size(); i++) {
            if (shops.getJSONObject(i).getString("id").equals(id)) return shops.getJSONObject(i);
        }
        return shops.getJSONObject(0);
    }

    private Object currentShop(Req req) {
        JSONObject shop = shop(req.session.tenant, req.session.user.getString("shopId"));
        JSONArray warehouses = req.session.tenant.getJSONArray("warehouses");
        JSONObject out = Req.ok("ok", shop);
        for (int i = 0; i < warehouses.size(); i++) {
            JSONObject ware = warehouses.getJSONObject(i);
            if (ware.getString("id").equals(shop.getString("defaultWarehouseId"))) {
                out.put("defaultWarehouseId", ware.getString("id"));
                out.put("defaultWarehouseName", ware.getString("name"));
            }
        }
        return out;
    }

    /** {phone} sends a code for registering; {phone, authCode} checks it. */
    private Object registerCode(Req req) {
        String phone = req.text("phone");
        if (data.userByPhone(phone) != null) return Req.fail("该手机号已注册");
        if (req.text("authCode").isEmpty()) {
            data.sendCode("REGISTER", phone);
            return Req.ok("验证码已发送", null);
        }
        String wrong = data.checkCode("REGISTER", phone, req.text("authCode"));
        if (wrong != null) return Req.fail(wrong);
        data.codes.get("REGISTER:" + phone).verified = true;
        return Req.ok("验证成功", null);
    }

    /** Makes a company (tenant) with a shop and a warehouse, and its first user. */
    private Object registerUser(Req req) {
        String phone = req.text("phone");
        ErpData.Code code = data.codes.get("REGISTER:" + phone);
        if (code == null || !code.verified) return Req.fail("请先验证手机号");
        if (data.userByPhone(phone) != null) return Req.fail("该手机号已注册");
        if (req.text("unitName").isEmpty() || req.text("nickname").isEmpty() || req.text("password").isEmpty())
            return Req.fail("请填写完整的注册信息");
        data.codes.remove("REGISTER:" + phone);

        JSONArray tenants = data.tenants();
        String tenantId = String.valueOf(ErpData.nextId(tenants, 0));
        JSONObject tenant = new JSONObject(true);
        tenant.put("id", tenantId);
        tenant.put("unitName", req.text("unitName"));
        tenant.put("tradeareaId", data.root.getJSONArray("tradeareas").getJSONObject(0).getString("id"));
        JSONObject shop = new JSONObject(true);
        shop.put("id", tenantId + "01");
        shop.put("shopName", req.text("unitName"));
        shop.put("channelId", tenantId + "01");
        shop.put("defaultWarehouseId", tenantId + "01");
        tenant.put("shops", new JSONArray().fluentAdd(shop));
        JSONObject warehouse = new JSONObject(true);
        warehouse.put("id", tenantId + "01");
        warehouse.put("name", "总仓");
        warehouse.put("shopId", shop.getString("id"));
        warehouse.put("locked", 0);
        tenant.put("warehouses", new JSONArray().fluentAdd(warehouse));
        JSONObject user = new JSONObject(true);
        user.put("id", 1);
        user.put("phone", phone);
        user.put("password", req.text("password"));
        user.put("nickname", req.text("nickname"));
        user.put("roleId", 1);
        user.put("roleName", "管理员");
        user.put("roleType", "ADMIN");
        user.put("roleDataLevel", "ALL");
        user.put("shopId", shop.getString("id"));
        user.put("permLists", new JSONArray());
        user.put("updateDate", System.currentTimeMillis());
        tenant.put("users", new JSONArray().fluentAdd(user));
        tenants.add(tenant);
        return Req.ok("注册成功", null);
    }

    /** {phone} sends a code for a new password; {phone, authCode} checks it and keeps it. */
    private Object resetCode(Req req) {
        String phone = req.text("phone");
        if (data.userByPhone(phone) == null) return Req.fail("该手机号未注册");
        if (req.text("authCode").isEmpty()) {
            data.sendCode("RESET", phone);
            return Req.ok("验证码已发送", null);
        }
        String wrong = data.checkCode("RESET", phone, req.text("authCode"));
        return wrong == null ? Req.ok("验证成功", null) : Req.fail(wrong);
    }

    private Object resetPassword(Req req) {
        String phone = req.text("phone");
        ErpData.Session who = data.userByPhone(phone);
        if (who == null) return Req.fail("该手机号未注册");
        String wrong = data.checkCode("RESET", phone, req.text("authCode"));
        if (wrong != null) return Req.fail(wrong);
        if (req.text("password").isEmpty()) return Req.fail("请输入密码");
        data.codes.remove("RESET:" + phone);
        who.user.put("password", req.text("password"));
        data.logoutAll(who.user);
        return Req.ok("密码修改成功，请重新登录", null);
    }
}
