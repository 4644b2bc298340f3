// Part of the ERP stand-in (see ErpServer): the data, kept in memory as loaded from the JSON file,
// with the logged-in sessions and the SMS codes sent.
package erp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ErpData {
    /** A logged-in user and the tenant (company) the user belongs to. */
    public static class Session {
        public final JSONObject tenant;
        public final JSONObject user;

        Session(JSONObject tenant, JSONObject user) {
            this.tenant = tenant;
            this.user = user;
        }
    }

    /** An SMS code as "sent": for registering or for a new password. */
    static class Code {
        final String code;
        final long expires;
        boolean verified;

        Code(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    static final long CODE_LIFE = 5 * 60 * 1000;

    public final JSONObject root;
    private final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public ErpData(JSONObject root) {
        this.root = root;
    }

    public JSONArray tenants() {
        return root.getJSONArray("tenants");
    }

    public JSONObject tenant(String id) {
        for (int i = 0; i < tenants().size(); i++) {
            if (tenants().getJSONObject(i).getString("id").equals(id)) return tenants().getJSONObject(i);
        }
        return null;
    }

    /** The tenant and user with this phone, or null. */
    public Session userByPhone(String phone) {
        for (int i = 0; i < tenants().size(); i++) {
            JSONObject tenant = tenants().getJSONObject(i);
            JSONArray users = tenant.getJSONArray("users");
            for (int j = 0; j < users.size(); j++) {
                if (users.getJSONObject(j).getString("phone").equals(phone)) return new Session(tenant, users.getJSONObject(j));
            }
        }
        return null;
    }

    public Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    String login(Session who) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, who);
        return token;
    }

    void logout(String token) {
        if (token != null) sessions.remove(token);
    }

    /** Ends every session of this user (after a new password). */
    void logoutAll(JSONObject user) {
        sessions.values().removeIf(s -> s.user == user);
    }

    /** Makes and "sends" a 6-digit code: the SMS gateway is a stand-in that writes it to the log. */
    String sendCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + phone, new Code(code, System.currentTimeMillis() + CODE_LIFE));
        System.out.println("[ERP stand-in] SMS to " + phone + " (" + purpose + "): " + code);
        return code;
    }

    /** The last code sent to this phone for this purpose ("REGISTER" or "RESET"), or null. */
    public String lastCode(String purpose, String phone) {
        Code code = codes.get(purpose + ":" + phone);
        return code == null ? null : code.code;
    }

    /** Checks a code: null when right, else the message to show. */
    String checkCode(String purpose, String phone, String given) {
        Code code = codes.get(purpose + ":" + phone);
        if (code == null || !code.code.equals(given)) return "验证码错误";
        if (System.currentTimeMillis() > code.expires) return "验证码已过期";
        return null;
    }

    /** The array under this key (e.g. a tenant's "products"), made empty and kept if missing. */
    public static JSONArray list(JSONObject owner, String key) {
        JSONArray rows = owner.getJSONArray(key);
        if (rows == null) {
            rows = new JSONArray();
            owner.put(key, rows);
        }
        return rows;
    }

    /** The next free number for a new record among the given ids. */
    static int nextId(JSONArray rows, int from) {
        int max = from;
        for (int i = 0; i < rows.size(); i++) max = Math.max(max, rows.getJSONObject(i).getIntValue("id"));
        return max + 1;
    }
}
