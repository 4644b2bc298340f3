// Part of the ERP stand-in (see ErpServer): live selling (server-api-rest.md rows 12-26, §3.6-§3.8)
// and the object storage the app uploads its pictures and videos to.
// Data per tenant:
// - "anchors": {id, tradeareaId, name, phone, stature, weight, imgUrl, status (0 审核中, 1 审核失败,
//   2 已通过), fansNum, liveNum, createDate, photos [{id, anchorId, imgUrl, imgType (0 life photo,
//   1 ID card, 2 video)}] in the order sent}. A new application is status 0 until audited
//   (/pubAnchorInfo/audit, the ERP's back office; the app has no screen for it).
// - "liveTags": the live labels {id, name, tagType (2), tradeareaId}, public within the trade area.
// - "lives": the live announcements {id, tradeareaId, liveType (WX_MALL / PUBMALL), liveName, imgUrl,
//   anchorId, liveTags "1,4", liveProducts "JX2401,JX2403", liveStatus (0 not started, 1 live,
//   3 ended), liveStartDate, liveEndDate, liveRoomId, likesCount, viewCount, createDate}; they are
//   answered expanded with their anchor, tags and products.
// - "liveTimeProducts": the goods shown during a live {id, liveId, styleId, liveTime (s), createDate}.
// - "productSorts": the category tree, flat {id, name, parentId (0 for the root)}.
// - "productStyles": the styles on sale {id, styleId, oneLevel, twoLevel, onSaleOneLevel,
//   onSaleTwoLevel (category ids), brandName, isWxMallOnLine, isSalesOnLine (0/1), onSalePrice,
//   onSaleStyleName, imgUrl, onSaleDate}; their names, colours, sizes, price and stock come from the
//   product master ("products", the SKUs of each style) and "epcStock" (codes in stock).
// Object storage: the app's OSS SDK is pointed at this server (path style: /BUCKET/KEY). A PUT signed
// with the stand-in's access key (OSS header signature, HMAC-SHA1) stores the object in memory; GET
// and HEAD serve it back (an x-oss-process query is ignored: the original is served). The bucket and
// key are the settings erp.oss.bucket, erp.oss.accessKeyId, erp.oss.accessKeySecret.
package erp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LiveApi {
    public static final String BUCKET = System.getProperty("erp.oss.bucket", "jinx-live");
    /** The stand-in's access key (the app's MyOSSUtils uses the same by default). */
    public static final String ACCESS_KEY_ID = System.getProperty("erp.oss.accessKeyId", "LTAI4JinxDemoKey");
    public static final String ACCESS_KEY_SECRET = System.getProperty("erp.oss.accessKeySecret", "JinxDemoSecret2024");

    static final String WX_MALL = "WX_MALL", PUBMALL = "PUBMALL";
    static final int LIVE_LABEL = 2;

    private final ErpServer server;
    private final ErpData data;
    /** The stored objects by key (within BUCKET). */
    private final Map<String, StoredObject> objects = new ConcurrentHashMap<>();
    private long lastDate;

    static class StoredObject {
        final byte[] bytes;
        final String contentType;
        final String etag;

        StoredObject(byte[] bytes, String contentType, String etag) {
            this.bytes = bytes;
            this.contentType = contentType;
            this.etag = etag;
        }
    }

    LiveApi(ErpServer server) {
        this.server = server;
        this.data = server.data;
    }

    void register() {
        server.route("/pubAnchorInfo/page", this::anchorPage);
        server.route("/pubAnchorInfo/getPubAnchorInfoById", this::anchorById);
        server.route("/pubAnchorInfo/saveOrUpdate", this::saveAnchor);
        server.route("/pubAnchorInfo/audit", this::auditAnchor);
        server.route("/pubTagVal/pubMall/anon/listPub", this::labels);
        server.route("/pubLiveInfo/page", this::livePage);
        server.route("/pubLiveInfo/saveOrUpdate", this::saveLive);
        server.route("/pubLiveInfo/deleteById", this::deleteLive);
        server.route("/pubLiveInfo/updateLivsStasus", this::liveStatus);
        server.route("/pubLiveInfo/updateLiveCountInfo", this::liveCount);
        server.route("/pubLivetimeProduct/saveOrUpdate", this::liveTimeProduct);
        server.route("/productStyle/page", this::stylePage);
        server.route("/jxProduct/productStyle/pubMall/anon/pagePub", this::pubStylePage);
        server.route("/productSort/findTreeDataByLevel", this::sortTree);
        server.route("/productSort/pubMall/anon/findTreeDataByLevelPub", this::pubSortTree);
        server.route("/epcstock/getEpcStockByEpc", this::epcStock);
        server.rawRoute("/" + BUCKET + "/", this::storage);
    }

    // ---- small helpers ---------------------------------------------------------------------

    /** Now in epoch ms, strictly later than the last time given out (keeps newest-first order strict). */
    private long now() {
        lastDate = Math.max(System.currentTimeMillis(), lastDate + 1);
        return lastDate;
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    /** An int of a body, or null when missing or not a whole number. */
    private static Integer integer(Object value) {
        BigDecimal n = Req.number(value);
        if (n == null) return null;
        try {
            return n.intValueExact();
        } catch (ArithmeticException e) {
            return null;
        }
    }

    private static JSONObject byId(JSONArray rows, Object id) {
        Integer want = integer(id);
        if (want == null) return null;
        for (Object o : rows) {
            if (((JSONObject) o).getIntValue("id") == want) return (JSONObject) o;
        }
        return null;
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        for (String one : text(list).split(",")) {
            if (!one.trim().isEmpty() && !out.contains(one.trim())) out.add(one.trim());
        }
        return out;
    }

    private static String tradearea(JSONObject tenant) {
        return text(tenant.getString("tradeareaId"));
    }

    // ---- anchors (rows 12-14) ------------------------------------------------------------------

    /** An anchor as the app reads it (Anchor): with its photos, in the order they were sent. */
    private static JSONObject anchorRow(JSONObject a) {
        JSONObject out = new JSONObject(true);
        out.put("id", a.getIntValue("id"));
        for (String key : new String[]{"tradeareaId", "name", "phone", "imgUrl"}) out.put(key, text(a.get(key)));
        for (String key : new String[]{"stature", "weight", "status", "fansNum", "liveNum"}) out.put(key, a.getIntValue(key));
        out.put("createDate", a.getLongValue("createDate"));
        JSONArray photos = new JSONArray();
        for (Object o : ErpData.list(a, "photos")) {
            JSONObject p = (JSONObject) o;
            JSONObject photo = new JSONObject(true);
            photo.put("id", p.getIntValue("id"));
            photo.put("anchorId", a.getIntValue("id"));
            photo.put("imgUrl", text(p.get("imgUrl")));
            photo.put("imgType", p.getIntValue("imgType"));
            photos.add(photo);
        }
        out.put("photos", photos);
        return out;
    }

    /** L1: the tenant's anchors, jqGrid (filter_EQI_status=2 for the approved ones). */
    private Object anchorPage(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ErpData.list(req.session.tenant, "anchors")) rows.add(anchorRow((JSONObject) o));
        return Req.ok("ok", req.pageA(req.grid(rows), 20));
    }

    /** L2: ?id= one anchor of the tenant with its photos. */
    private Object anchorById(Req req) {
        JSONObject a = byId(ErpData.list(req.session.tenant, "anchors"), req.param("id"));
        return a == null ? Req.fail("记录不存在") : Req.ok("ok", anchorRow(a));
    }

    /**
     * L3: body Anchor. Without id an application: name, phone, height and weight (whole numbers),
     * head photo, 3 life photos, the video and both ID card sides are all needed; it is status 0
     * until audited. With id the anchor's changes: the fields sent replace the old ones, photos by
     * their id (else by position); the anchor must still have all its photos afterwards.
     */
    private Object saveAnchor(Req req) {
        JSONObject tenant = req.session.tenant;
        JSONObject body = req.json();
        JSONArray anchors = ErpData.list(tenant, "anchors");
        boolean isNew = body.get("id") == null;
        JSONObject old = isNew ? null : byId(anchors, body.get("id"));
        if (!isNew && old == null) return Req.fail("记录不存在");
        JSONObject a = new JSONObject(true);
        if (old != null) a.putAll(JSON.parseObject(old.toJSONString()));

        for (String key : new String[]{"name", "phone", "imgUrl"}) if (body.containsKey(key)) a.put(key, text(body.get(key)));
        for (String key : new String[]{"stature", "weight"}) {
            if (!body.containsKey(key)) continue;
            Integer n = integer(body.get(key));
            if (n == null) return Req.fail(key.equals("stature") ? "身高请填写整数" : "体重请填写整数");
            a.put(key, n);
        }
        if (text(a.get("name")).isEmpty()) return Req.fail("请填写主播姓名");
        if (!text(a.get("phone")).matches("[0-9+\\- ]{7,20}")) return Req.fail("请填写正确的联系方式");
        Integer stature = integer(a.get("stature")), weight = integer(a.get("weight"));
        if (stature == null || stature < 100 || stature > 250) return Req.fail("身高应在100到250厘米之间");
        if (weight == null || weight < 30 || weight > 200) return Req.fail("体重应在30到200公斤之间");
        if (text(a.get("imgUrl")).isEmpty()) return Req.fail("请上传主播头像");
        for (Object o : anchors) {
            JSONObject other = (JSONObject) o;
            if (other != old && text(other.get("phone")).equals(text(a.get("phone")))) return Req.fail("该手机号已是主播");
        }

        JSONArray photos = ErpData.list(a, "photos");
        JSONArray sent = body.getJSONArray("photos");
        if (sent != null) {
            JSONArray given = new JSONArray();
            List<Object> named = new ArrayList<>();
            for (int i = 0; i < sent.size(); i++) {
                JSONObject s = sent.getJSONObject(i);
                JSONObject p = s.get("id") != null ? byId(photos, s.get("id")) : (!isNew && i < photos.size() ? photos.getJSONObject(i) : null);
                if (s.get("id") != null && p == null) return Req.fail("照片不存在: " + s.get("id"));
                JSONObject photo = new JSONObject(true);
                if (p != null) {
                    photo.putAll(p);
                    named.add(p);
                }
                if (s.containsKey("imgUrl")) photo.put("imgUrl", text(s.get("imgUrl")));
                if (s.get("imgType") != null) photo.put("imgType", integer(s.get("imgType")));
                given.add(photo);
            }
            // Photos the body doesn't name (by id or position) are kept, after the ones sent.
            for (Object o : photos) {
                boolean isNamed = false;
                for (Object n : named) isNamed |= n == o;
                if (!isNamed) given.add(o);
            }
            photos = given;
        }
        int life = 0, cards = 0, videos = 0;
        for (Object o : photos) {
            JSONObject p = (JSONObject) o;
            if (text(p.get("imgUrl")).isEmpty()) continue;
            switch (p.getIntValue("imgType")) {
                case 0: life++; break;
                case 1: cards++; break;
                case 2: videos++; break;
                default: return Req.fail("照片类型不正确: " + p.get("imgType"));
            }
        }
        if (life < 3) return Req.fail("请将生活照上传完整");
        if (videos < 1) return Req.fail("请上传主播认证视频");
        if (cards < 2) return Req.fail("请上传主播身份证正反面");

        long now = now();
        if (isNew) {
            a.put("id", ErpData.nextId(anchors, 0));
            a.put("tradeareaId", text(body.getString("tradeareaId")).isEmpty() ? tradearea(tenant) : text(body.getString("tradeareaId")));
            a.put("status", 0);
            a.put("fansNum", 0);
            a.put("liveNum", 0);
            a.put("createDate", now);
        }
        int nextPhoto = 0;
        for (Object o : anchors) for (Object p : ErpData.list((JSONObject) o, "photos")) nextPhoto = Math.max(nextPhoto, ((JSONObject) p).getIntValue("id"));
        for (Object o : photos) {
            JSONObject p = (JSONObject) o;
            if (p.get("id") == null) p.put("id", ++nextPhoto);
            p.put("anchorId", a.getIntValue("id"));
        }
        a.put("photos", photos);
        a.put("updateDate", now);
        if (isNew) anchors.add(a);
        else anchors.set(anchors.indexOf(old), a);
        return Req.ok(isNew ? "申请已提交，请等待审核" : "保存成功", anchorRow(a));
    }

    /** The back office's audit (not called by the app): {id, status: 1 refused / 2 approved}. */
    private Object auditAnchor(Req req) {
        JSONObject a = byId(ErpData.list(req.session.tenant, "anchors"), req.param("id"));
        if (a == null) return Req.fail("记录不存在");
        int status = req.intParam("status", -1);
        if (status != 1 && status != 2) return Req.fail("审核结果只能是1（未通过）或2（通过）");
        a.put("status", status);
        return Req.ok("审核完成", anchorRow(a));
    }

    // ---- labels (row 15) -----------------------------------------------------------------------

    /** The live labels of every tenant as {id, name, tagType, tradeareaId}, one per id. */
    private List<JSONObject> allLabels() {
        List<JSONObject> rows = new ArrayList<>();
        Set<Integer> seen = new LinkedHashSet<>();
        for (Object t : data.tenants()) {
            for (Object o : ErpData.list((JSONObject) t, "liveTags")) {
                JSONObject tag = (JSONObject) o;
                if (!seen.add(tag.getIntValue("id"))) continue;
                JSONObject row = new JSONObject(true);
                row.put("id", tag.getIntValue("id"));
                row.put("name", text(tag.get("name")));
                row.put("tagType", tag.getIntValue("tagType"));
                row.put("tradeareaId", text(tag.get("tradeareaId")));
                rows.add(row);
            }
        }
        return rows;
    }

    /** T1 (no session): the labels, filtered (filter_EQI_tagType=2, filter_EQS_tradeareaId), as a plain array. */
    private Object labels(Req req) {
        return Req.ok("ok", new JSONArray(new ArrayList<Object>(req.grid(dropEmptyFilters(req, allLabels())))));
    }

    /** Drops empty filter values (filter_EQS_tradeareaId= when the app has no trade area). */
    private static List<JSONObject> dropEmptyFilters(Req req, List<JSONObject> rows) {
        req.query.entrySet().removeIf(q -> q.getKey().startsWith("filter_") && q.getValue().trim().isEmpty());
        return rows;
    }

    // ---- goods of the bag (rows 22-26) -----------------------------------------------------------

    /** The category names of the tenant by id. */
    private static Map<Integer, JSONObject> sorts(JSONObject tenant) {
        Map<Integer, JSONObject> out = new LinkedHashMap<>();
        for (Object o : ErpData.list(tenant, "productSorts")) out.put(((JSONObject) o).getIntValue("id"), (JSONObject) o);
        return out;
    }

    /** The styles on sale of a tenant as BagGoods rows (+ the fields filtered on), in seed order. */
    static List<JSONObject> styles(JSONObject tenant) {
        Map<Integer, JSONObject> sorts = sorts(tenant);
        Map<String, List<JSONObject>> skus = new LinkedHashMap<>();
        Map<String, String> styleOfSku = new LinkedHashMap<>();
        for (Object o : ErpData.list(tenant, "products")) {
            JSONObject p = (JSONObject) o;
            skus.computeIfAbsent(text(p.get("styleId")), k -> new ArrayList<>()).add(p);
            styleOfSku.put(text(p.get("sku")), text(p.get("styleId")));
        }
        Map<String, Integer> stock = new LinkedHashMap<>();
        for (Object o : ErpData.list(tenant, "epcStock")) {
            JSONObject e = (JSONObject) o;
            String style = styleOfSku.get(text(e.get("sku")));
            if (style != null && e.getIntValue("inStock") == 1) stock.merge(style, 1, Integer::sum);
        }
        List<JSONObject> out = new ArrayList<>();
        for (Object o : ErpData.list(tenant, "productStyles")) {
            JSONObject s = (JSONObject) o;
            String styleId = text(s.get("styleId"));
            List<JSONObject> own = skus.getOrDefault(styleId, new ArrayList<>());
            Set<String> colors = new LinkedHashSet<>(), sizes = new LinkedHashSet<>();
            BigDecimal price = null;
            long created = 0;
            for (JSONObject p : own) {
                colors.add(text(p.get("colorName")));
                sizes.add(text(p.get("sizeName")));
                BigDecimal one = Req.number(p.get("price"));
                if (one != null && (price == null || one.compareTo(price) > 0)) price = one;
                long date = p.getLongValue("createDate");
                if (date > 0 && (created == 0 || date < created)) created = date;
            }
            JSONObject row = new JSONObject(true);
            row.put("id", s.getIntValue("id"));
            row.put("tenantId", text(tenant.get("id")));
            row.put("tradeareaId", tradearea(tenant));
            row.put("styleId", styleId);
            String name = text(s.get("styleName")).isEmpty() && !own.isEmpty() ? text(own.get(0).get("styleName")) : text(s.get("styleName"));
            row.put("styleName", name);
            row.put("onSaleStyleName", text(s.get("onSaleStyleName")).isEmpty() ? name : text(s.get("onSaleStyleName")));
            String img = text(s.get("imgUrl"));
            if (img.isEmpty() && !own.isEmpty()) img = text(own.get(0).get("imgUrl"));
            row.put("imgUrl", img);
            BigDecimal onSale = Req.number(s.get("onSalePrice"));
            row.put("price", price == null ? 0 : price.doubleValue());
            row.put("onSalePrice", onSale == null ? (price == null ? 0 : price.doubleValue()) : onSale.doubleValue());
            row.put("colorNames", String.join(",", colors));
            row.put("sizeNames", String.join(",", sizes));
            row.put("brandName", text(s.get("brandName")));
            for (String level : new String[]{"oneLevel", "twoLevel", "onSaleOneLevel", "onSaleTwoLevel"}) row.put(level, s.getIntValue(level));
            JSONObject one = sorts.get(s.getIntValue("oneLevel")), two = sorts.get(s.getIntValue("twoLevel"));
            row.put("oneLevelName", one == null ? "" : text(one.get("name")));
            row.put("twoLevelName", two == null ? "" : text(two.get("name")));
            row.put("stockQty", stock.getOrDefault(styleId, 0));
            row.put("isWxMallOnLine", s.getIntValue("isWxMallOnLine"));
            row.put("isSalesOnLine", s.getIntValue("isSalesOnLine"));
            row.put("onSaleDate", s.containsKey("onSaleDate") ? s.getLongValue("onSaleDate") : created);
            row.put("createDate", created);
            out.add(row);
        }
        return out;
    }

    /** G1: the tenant's styles (filter_EQI_isWxMallOnLine=1, category, name/style search), jqGrid, 20 a page. */
    private Object stylePage(Req req) {
        return Req.ok("ok", req.pageA(req.grid(dropEmptyFilters(req, styles(req.session.tenant))), 20));
    }

    /**
     * G2 (no session): the styles of the tenants of a trade area (filter_EQS_isSalesOnLine=1,
     * filter_EQS_tenantId, filter_EQS_tradeareaId, the on-sale categories, the search), 10 a page.
     * The app names the second category filter_EQS_onSaleTwoLeve.
     */
    private Object pubStylePage(Req req) {
        String two = req.query.remove("filter_EQS_onSaleTwoLeve");
        if (two != null) req.query.put("filter_EQS_onSaleTwoLevel", two);
        List<JSONObject> rows = new ArrayList<>();
        for (Object t : data.tenants()) rows.addAll(styles((JSONObject) t));
        return Req.ok("ok", req.pageA(req.grid(dropEmptyFilters(req, rows)), 10));
    }

    /** The category tree under the root (parentId 0), to the given depth: [{id, name, children[...]}]. */
    private static JSONArray tree(List<JSONObject> sorts, int parent, int depth) {
        JSONArray out = new JSONArray();
        if (depth <= 0) return out;
        for (JSONObject s : sorts) {
            if (s.getIntValue("parentId") != parent) continue;
            JSONObject node = new JSONObject(true);
            node.put("id", s.getIntValue("id"));
            node.put("name", text(s.get("name")));
            JSONArray children = tree(sorts, s.getIntValue("id"), depth - 1);
            if (!children.isEmpty()) node.put("children", children);
            out.add(node);
        }
        return out;
    }

    private static List<JSONObject> sortRows(JSONObject tenant) {
        return new ArrayList<>(sorts(tenant).values());
    }

    /** S1: ?level=3: the tenant's category tree (the root, its categories and their subcategories). */
    private Object sortTree(Req req) {
        return Req.ok("ok", tree(sortRows(req.session.tenant), 0, req.intParam("level", 3)));
    }

    /** S2 (no session): the same for the trade area (filter_EQS_tradeareaId): the trees of its tenants. */
    private Object pubSortTree(Req req) {
        String area = text(req.query.get("filter_EQS_tradeareaId"));
        List<JSONObject> rows = new ArrayList<>();
        for (Object t : data.tenants()) {
            JSONObject tenant = (JSONObject) t;
            if (area.isEmpty() || area.equals(tradearea(tenant))) rows.addAll(sortRows(tenant));
        }
        return Req.ok("ok", tree(rows, 0, req.intParam("level", 3)));
    }

    /** E: ?epc=CODE: the unique code's goods {epc, code, sku, styleId, styleName, colorName, sizeName, warehouseId, warehouseName, inStock}. */
    private Object epcStock(Req req) {
        String code = req.param("epc").toUpperCase(Locale.ROOT);
        if (code.isEmpty()) return Req.fail("请扫描条码");
        JSONObject goods = new InventoryApi.Catalog(req.session.tenant).describe(code);
        if (goods == null) return Req.fail("未找到该商品: " + code);
        JSONObject out = new JSONObject(true);
        out.put("epc", code);
        for (String key : new String[]{"code", "sku", "styleId", "styleName", "colorName", "sizeName", "warehouseId", "warehouseName", "inStock"})
            out.put(key, goods.get(key));
        return Req.ok("ok", out);
    }

    // ---- live announcements (rows 16-21) -------------------------------------------------------

    /** A live as the app reads it (Announce): with its anchor, labels and goods (in the order given). */
    private JSONObject liveRow(JSONObject tenant, JSONObject live) {
        JSONObject out = new JSONObject(true);
        out.put("id", live.getIntValue("id"));
        out.put("tenantId", text(tenant.get("id")));
        for (String key : new String[]{"tradeareaId", "liveType", "liveName", "imgUrl", "liveTags", "liveProducts", "liveRoomId"})
            out.put(key, text(live.get(key)));
        out.put("anchorId", live.getIntValue("anchorId"));
        out.put("liveStatus", live.getIntValue("liveStatus"));
        out.put("liveStartDate", live.get("liveStartDate") == null ? null : live.getLong("liveStartDate"));
        out.put("liveEndDate", live.get("liveEndDate") == null ? null : live.getLong("liveEndDate"));
        out.put("likesCount", live.getIntValue("likesCount"));
        out.put("viewCount", live.getIntValue("viewCount"));
        out.put("createDate", live.getLongValue("createDate"));
        JSONObject anchor = byId(ErpData.list(tenant, "anchors"), live.get("anchorId"));
        out.put("anchor", anchor == null ? new JSONObject() : anchorRow(anchor));
        JSONArray tags = new JSONArray();
        Map<Integer, JSONObject> labels = new LinkedHashMap<>();
        for (JSONObject tag : allLabels()) labels.put(tag.getIntValue("id"), tag);
        for (String id : split(live.getString("liveTags"))) {
            JSONObject tag = labels.get(integer(id));
            if (tag == null) continue;
            JSONObject one = new JSONObject(true);
            one.put("id", tag.getIntValue("id"));
            one.put("name", tag.getString("name"));
            tags.add(one);
        }
        out.put("tags", tags);
        out.put("products", products(tenant, live.getString("liveProducts")));
        return out;
    }

    /** The goods of these style ids, in that order (unknown ones left out). */
    private static JSONArray products(JSONObject tenant, String styleIds) {
        Map<String, JSONObject> byStyle = new LinkedHashMap<>();
        for (JSONObject s : styles(tenant)) byStyle.put(s.getString("styleId"), s);
        JSONArray out = new JSONArray();
        for (String id : split(styleIds)) if (byStyle.containsKey(id)) out.add(byStyle.get(id));
        return out;
    }

    /** A1: the tenant's lives (filter_EQS_liveType, filter_EQS_tradeareaId), jqGrid, 10 a page. */
    private Object livePage(Req req) {
        JSONObject tenant = req.session.tenant;
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ErpData.list(tenant, "lives")) rows.add(liveRow(tenant, (JSONObject) o));
        return Req.ok("ok", req.pageA(req.grid(dropEmptyFilters(req, rows)), 10));
    }

    /**
     * A2: body Announce. Without id a new live (not started, counts 0); with id its changes (not
     * after it ended). Only imgUrl, liveName, liveTags, liveProducts, liveStartDate, anchorId,
     * liveType and tradeareaId are taken. Needs a cover, a title, 1 to 3 known labels and an
     * approved anchor of the tenant; goods that are not on sale are left out. Answers the live expanded.
     */
    private Object saveLive(Req req) {
        JSONObject tenant = req.session.tenant;
        JSONObject body = req.json();
        JSONArray lives = ErpData.list(tenant, "lives");
        boolean isNew = body.get("id") == null;
        JSONObject old = isNew ? null : byId(lives, body.get("id"));
        if (!isNew && old == null) return Req.fail("记录不存在");
        if (old != null && old.getIntValue("liveStatus") == 3) return Req.fail("直播已结束，无法修改");
        JSONObject live = new JSONObject(true);
        if (old != null) live.putAll(old);

        for (String key : new String[]{"imgUrl", "liveName", "liveType", "tradeareaId"}) if (body.containsKey(key)) live.put(key, text(body.get(key)));
        if (!WX_MALL.equals(live.getString("liveType")) && !PUBMALL.equals(live.getString("liveType"))) return Req.fail("直播类型不正确");
        if (text(live.get("imgUrl")).isEmpty()) return Req.fail("请上传直播封面");
        if (text(live.get("liveName")).isEmpty()) return Req.fail("请填写直播间标题");
        if (text(live.get("tradeareaId")).isEmpty()) live.put("tradeareaId", tradearea(tenant));

        if (body.containsKey("liveTags") || isNew) {
            List<String> tags = split(body.getString("liveTags"));
            if (tags.isEmpty()) return Req.fail("请选择直播标签");
            if (tags.size() > 3) return Req.fail("最多选择3个标签");
            Set<Integer> known = new LinkedHashSet<>();
            for (JSONObject tag : allLabels())
                if (tag.getIntValue("tagType") == LIVE_LABEL && tag.getString("tradeareaId").equals(text(live.get("tradeareaId")))) known.add(tag.getIntValue("id"));
            for (String tag : tags) if (!known.contains(integer(tag))) return Req.fail("标签不存在: " + tag);
            live.put("liveTags", String.join(",", tags));
        }
        if (body.containsKey("anchorId") || isNew) {
            JSONObject anchor = byId(ErpData.list(tenant, "anchors"), body.get("anchorId"));
            if (anchor == null) return Req.fail("请选择主播");
            if (anchor.getIntValue("status") != 2) return Req.fail("该主播未通过审核");
            live.put("anchorId", anchor.getIntValue("id"));
        }
        if (body.containsKey("liveProducts") || isNew) {
            List<String> kept = new ArrayList<>();
            for (Object o : products(tenant, body.getString("liveProducts"))) kept.add(((JSONObject) o).getString("styleId"));
            live.put("liveProducts", String.join(",", kept));
        }
        if (body.containsKey("liveStartDate")) live.put("liveStartDate", Req.date(body.get("liveStartDate")));

        if (isNew) {
            live.put("id", ErpData.nextId(lives, 0));
            live.put("liveStatus", 0);
            live.put("likesCount", 0);
            live.put("viewCount", 0);
            live.put("liveRoomId", "");
            live.put("createDate", now());
            lives.add(live);
        } else {
            lives.set(lives.indexOf(old), live);
        }
        return Req.ok("保存成功", liveRow(tenant, live));
    }

    /** A3: {id}: removes a live of the tenant that is not on air. */
    private Object deleteLive(Req req) {
        JSONArray lives = ErpData.list(req.session.tenant, "lives");
        JSONObject live = byId(lives, req.param("id"));
        if (live == null) return Req.fail("记录不存在");
        if (live.getIntValue("liveStatus") == 1) return Req.fail("直播中，无法删除");
        lives.remove(live);
        return Req.ok("删除成功", null);
    }

    /**
     * A4: {id, liveStatus, liveStartDate, liveEndDate, liveRoomId, viewCount, likesCount}: the fields
     * sent. 1 starts the live (not once ended; the anchor's live count goes up at its first start;
     * room tenantId+anchorId+id unless sent), 3 ends it (only a live that started; end date now
     * unless sent).
     */
    private Object liveStatus(Req req) {
        JSONObject tenant = req.session.tenant;
        JSONObject body = req.json();
        JSONObject live = byId(ErpData.list(tenant, "lives"), body.get("id"));
        if (live == null) return Req.fail("记录不存在");
        int was = live.getIntValue("liveStatus");
        Integer status = integer(body.get("liveStatus"));
        if (body.get("liveStatus") != null && (status == null || (status != 0 && status != 1 && status != 3)))
            return Req.fail("直播状态不正确");
        if (status != null && status == 1) {
            if (was == 3) return Req.fail("直播已结束，请重新发布直播通告");
            if (was == 0) {
                JSONObject anchor = byId(ErpData.list(tenant, "anchors"), live.get("anchorId"));
                if (anchor != null) anchor.put("liveNum", anchor.getIntValue("liveNum") + 1);
            }
            Long start = body.get("liveStartDate") == null ? null : Req.date(body.get("liveStartDate"));
            live.put("liveStartDate", start != null ? start : was == 1 && live.get("liveStartDate") != null ? live.getLong("liveStartDate") : now());
            String room = text(body.get("liveRoomId"));
            live.put("liveRoomId", !room.isEmpty() ? room : text(tenant.get("id")) + live.getIntValue("anchorId") + live.getIntValue("id"));
        } else if (status != null && status == 3) {
            if (was == 0) return Req.fail("直播尚未开始");
            Long end = body.get("liveEndDate") == null ? null : Req.date(body.get("liveEndDate"));
            live.put("liveEndDate", end != null ? end : now());
        } else if (status != null && status == 0 && was != 0) {
            return Req.fail("直播已开始，无法改回未开播");
        }
        if (status != null) live.put("liveStatus", status);
        Object counts = counts(live, body);
        if (counts != null) return counts;
        return Req.ok(status != null && status == 3 ? "直播已关闭" : "ok", liveRow(tenant, live));
    }

    /** Sets viewCount and likesCount from the body when sent; a refusal, or null. */
    private static Object counts(JSONObject live, JSONObject body) {
        for (String key : new String[]{"viewCount", "likesCount"}) {
            if (body.get(key) == null) continue;
            Integer n = integer(body.get(key));
            if (n == null || n < 0) return Req.fail("统计数据不正确: " + key);
            live.put(key, n);
        }
        return null;
    }

    /** A5: {id, anchorId, liveRoomId, likesCount, viewCount}: the counts of a live on air. */
    private Object liveCount(Req req) {
        JSONObject body = req.json();
        JSONObject live = byId(ErpData.list(req.session.tenant, "lives"), body.get("id"));
        if (live == null) return Req.fail("记录不存在");
        if (live.getIntValue("liveStatus") != 1) return Req.fail("直播未在进行中");
        Object refused = counts(live, body);
        return refused != null ? refused : Req.ok("ok", liveRow(req.session.tenant, live));
    }

    /** A6: {styleId, liveId, liveTime (s)}: a good shown at that second of a live of the tenant. */
    private Object liveTimeProduct(Req req) {
        JSONObject tenant = req.session.tenant;
        JSONObject body = req.json();
        JSONObject live = byId(ErpData.list(tenant, "lives"), body.get("liveId"));
        if (live == null) return Req.fail("直播不存在");
        String styleId = text(body.get("styleId"));
        if (products(tenant, styleId).isEmpty()) return Req.fail("商品不存在: " + styleId);
        Integer time = integer(body.get("liveTime"));
        if (time == null || time < 0) return Req.fail("直播时间不正确");
        JSONArray rows = ErpData.list(tenant, "liveTimeProducts");
        JSONObject row = body.get("id") == null ? null : byId(rows, body.get("id"));
        if (row == null) {
            row = new JSONObject(true);
            row.put("id", ErpData.nextId(rows, 0));
            rows.add(row);
        }
        row.put("liveId", live.getIntValue("id"));
        row.put("styleId", styleId);
        row.put("liveTime", time);
        row.put("createDate", now());
        return Req.ok("ok", row);
    }

    // ---- object storage ------------------------------------------------------------------------

    /** The objects stored, by key (tests). */
    public byte[] object(String key) {
        StoredObject o = objects.get(key);
        return o == null ? null : o.bytes;
    }

    private void storage(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String key = path.substring(("/" + BUCKET + "/").length());
            String method = ex.getRequestMethod();
            if (key.isEmpty()) {
                error(ex, 400, "InvalidObjectName", "没有对象名");
            } else if (method.equals("PUT")) {
                byte[] body = read(ex.getRequestBody());
                String refused = checkSignature(ex, "/" + BUCKET + "/" + key);
                if (refused != null) {
                    error(ex, 403, refused.startsWith("InvalidAccessKeyId") ? "InvalidAccessKeyId" : "SignatureDoesNotMatch", refused);
                    return;
                }
                String md5 = ex.getRequestHeaders().getFirst("Content-MD5");
                byte[] digest = MessageDigest.getInstance("MD5").digest(body);
                if (md5 != null && !md5.trim().isEmpty() && !md5.trim().equals(Base64.getEncoder().encodeToString(digest))) {
                    error(ex, 400, "InvalidDigest", "Content-MD5 不符");
                    return;
                }
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) hex.append(String.format("%02X", b));
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                StoredObject stored = new StoredObject(body, type == null ? "application/octet-stream" : type, "\"" + hex + "\"");
                objects.put(key, stored);
                ex.getResponseHeaders().set("ETag", stored.etag);
                ex.getResponseHeaders().set("x-oss-request-id", requestId());
                ex.sendResponseHeaders(200, -1);
            } else if (method.equals("GET") || method.equals("HEAD")) {
                StoredObject stored = objects.get(key);
                if (stored == null) {
                    error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                    return;
                }
                ex.getResponseHeaders().set("Content-Type", stored.contentType);
                ex.getResponseHeaders().set("ETag", stored.etag);
                ex.getResponseHeaders().set("x-oss-request-id", requestId());
                if (method.equals("HEAD")) {
                    ex.getResponseHeaders().set("Content-Length", String.valueOf(stored.bytes.length));
                    ex.sendResponseHeaders(200, -1);
                } else {
                    ex.sendResponseHeaders(200, stored.bytes.length);
                    try (OutputStream os = ex.getResponseBody()) {
                        os.write(stored.bytes);
                    }
                }
            } else {
                error(ex, 405, "MethodNotAllowed", "不支持的方法 " + method);
            }
        } catch (Exception e) {
            error(ex, 500, "InternalError", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /**
     * The request's OSS header signature checked: "Authorization: OSS id:base64(HMAC-SHA1(secret,
     * VERB\nContent-MD5\nContent-Type\nDate\n + x-oss-* headers (lower case, sorted, name:value\n) +
     * /bucket/key))". Null when right, else why not.
     */
    private static String checkSignature(HttpExchange ex, String resource) throws Exception {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) return "SignatureDoesNotMatch: 请求没有签名";
        String id = auth.substring(4, auth.lastIndexOf(':')).trim(), signature = auth.substring(auth.lastIndexOf(':') + 1).trim();
        if (!id.equals(ACCESS_KEY_ID)) return "InvalidAccessKeyId: " + id;
        StringBuilder text = new StringBuilder();
        text.append(ex.getRequestMethod()).append('\n');
        text.append(header(ex, "Content-MD5")).append('\n');
        text.append(header(ex, "Content-Type")).append('\n');
        text.append(header(ex, "Date")).append('\n');
        TreeMap<String, String> oss = new TreeMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            String name = h.getKey().toLowerCase(Locale.ROOT);
            if (name.startsWith("x-oss-")) oss.put(name, String.join(",", h.getValue()).trim());
        }
        for (Map.Entry<String, String> h : oss.entrySet()) text.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        text.append(resource);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(ACCESS_KEY_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
        return expected.equals(signature) ? null : "SignatureDoesNotMatch: 签名不符";
    }

    private static String header(HttpExchange ex, String name) {
        String value = ex.getRequestHeaders().getFirst(name);
        return value == null ? "" : value.trim();
    }

    private static String requestId() {
        return Long.toHexString(System.nanoTime()).toUpperCase(Locale.ROOT);
    }

    /** An OSS-style XML error. */
    private static void error(HttpExchange ex, int status, String code, String message) {
        try {
            byte[] body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>"
                    + message.replace("&", "&amp;").replace("<", "&lt;") + "</Message>\n  <RequestId>" + requestId()
                    + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/xml");
            ex.getResponseHeaders().set("x-oss-request-id", requestId());
            if (ex.getRequestMethod().equals("HEAD")) {
                ex.sendResponseHeaders(status, -1);
            } else {
                ex.sendResponseHeaders(status, body.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(body);
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }
}
