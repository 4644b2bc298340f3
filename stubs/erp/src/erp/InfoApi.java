// Part of the ERP stand-in (see ErpServer): the profile screen's and the push messages' calls.
// - The app's update JSON (InfoActivity's version check; the app reads its address from the
//   setting UPDATE_URL) at UPDATE_PATH, without a session: {"update","new_version",
//   "apk_file_url","update_log","target_size","new_md5","constraint"}, as published with publish();
//   at start "update" is "No". Each request's method is recorded (updateRequests).
// - Push messages (the tenant's "messages": id, userId, type, billNo, title, status 0 unread /
//   1 read, createDate), made by message() as the ERP's own flows would, and the app's read receipt
//   /sysMessageInfo/updateStatusById {"status", "idList"} for the token's tenant and user.
package erp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class InfoApi {
    public static final String UPDATE_PATH = "/anon/file/apk/app_update.json";

    private final ErpServer server;
    private final ErpData data;

    InfoApi(ErpServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        update(data);
        server.route(UPDATE_PATH, req -> {
            ErpData.list(data.root, "appUpdateRequests").add(req.method);
            return update(data);
        });
        server.route("/sysMessageInfo/updateStatusById", this::markRead);
    }

    private static JSONObject update(ErpData data) {
        JSONObject update = data.root.getJSONObject("appUpdate");
        if (update == null) {
            update = new JSONObject(true);
            update.put("update", "No");
            update.put("new_version", "1.0");
            data.root.put("appUpdate", update);
        }
        return update;
    }

    private Object markRead(Req req) {
        JSONObject body = req.json();
        JSONArray ids = body.getJSONArray("idList");
        if (ids == null || ids.isEmpty()) return Req.fail("没有消息");
        int status = body.getIntValue("status");
        int marked = 0;
        for (Object o : ErpData.list(req.session.tenant, "messages")) {
            JSONObject message = (JSONObject) o;
            if (!message.getString("userId").equals(req.session.user.getString("id"))) continue;
            for (Object id : ids) {
                if (String.valueOf(id).equals(message.getString("id"))) {
                    message.put("status", status);
                    marked++;
                }
            }
        }
        return Req.ok("操作成功", marked);
    }

    /** Publishes a new app version: the update JSON then says "update": "Yes". */
    public static void publish(ErpServer server, String version, String apkUrl, String log) {
        synchronized (server.data) {
            JSONObject update = update(server.data);
            update.put("update", "Yes");
            update.put("new_version", version);
            update.put("apk_file_url", apkUrl);
            update.put("update_log", log);
            update.put("target_size", "12M");
            update.put("new_md5", "");
            update.put("constraint", false);
        }
    }

    /** The methods of the update JSON's requests so far, in order. */
    public static List<String> updateRequests(ErpServer server) {
        synchronized (server.data) {
            List<String> out = new ArrayList<>();
            for (Object method : ErpData.list(server.data.root, "appUpdateRequests")) out.add(String.valueOf(method));
            return out;
        }
    }

    /** Makes an unread message for a user of a tenant; returns its id. */
    public static String message(ErpServer server, String tenantId, String userId, String type, String billNo, String title) {
        synchronized (server.data) {
            JSONArray messages = ErpData.list(server.data.tenant(tenantId), "messages");
            JSONObject message = new JSONObject(true);
            message.put("id", String.valueOf(ErpData.nextId(messages, 0)));
            message.put("userId", userId);
            message.put("type", type);
            message.put("billNo", billNo);
            message.put("title", title);
            message.put("status", 0);
            message.put("createDate", System.currentTimeMillis());
            messages.add(message);
            return message.getString("id");
        }
    }

    /** A message's status (0 unread, 1 read), or -1 if there is none with this id. */
    public static int status(ErpServer server, String tenantId, String id) {
        synchronized (server.data) {
            for (Object o : ErpData.list(server.data.tenant(tenantId), "messages")) {
                JSONObject message = (JSONObject) o;
                if (message.getString("id").equals(id)) return message.getIntValue("status");
            }
            return -1;
        }
    }
}
