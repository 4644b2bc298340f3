// Part of the ERP stand-in (see ErpServer): warehouses, the product master, the EPC (unique-code)
// stock and the stock-take (inventory) tasks, as the app's inventory screens call them.
// Data per tenant: "warehouses", "products" (one row per SKU; "code" = the 6-character prefix of
// its unique codes), "epcStock" ({code, sku, warehouseId, inStock 0/1, createDate}) and
// "inventoryTasks" (made by insertInventoryTaskWithCodes).
package erp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class InventoryApi {
    /** Rows per page of /epcstock/listEpcStock (its request names no page size). */
    static final int STOCK_PAGE = 50;
    /** SKU lines per page of /erpInventoryTaskDtl/listDtlWithTaskId. */
    static final int DTL_PAGE = 20;

    private static final String[] PRODUCT_KEYS = {"code", "sku", "styleId", "styleName", "colorId", "colorName",
            "sizeId", "sizeName", "price", "imgUrl", "createDate"};

    private final ErpServer server;
    private long lastTaskDate;

    InventoryApi(ErpServer server) {
        this.server = server;
    }

    void register() {
        server.route("/sysWarehouse/page", this::warehousePage);
        server.route("/product/page", this::productPage);
        server.route("/product/getProductListsByDate", this::productsByDate);
        server.route("/epcstock/listEpcStock", this::listEpcStock);
        server.route("/epcstock/getEpcStokcList", this::epcStockList);
        server.route("/erpInventoryTask/insertInventoryTaskWithCodes", this::insertTask);
        server.route("/erpInventoryTask/page", this::taskPage);
        server.route("/erpInventoryTaskDtl/listDtlWithTaskId", this::taskDetail);
        server.route("/erpInventoryTask/addInventoryPcWithCodes", this::describeExtra);
    }

    /**
     * What the tenant knows about unique codes: the product master by code prefix and by SKU, and
     * the EPC stock by code. Built per request; bill endpoints may use it too.
     */
    static class Catalog {
        final JSONObject tenant;
        final Map<String, JSONObject> byPrefix = new HashMap<>();
        final Map<String, JSONObject> bySku = new HashMap<>();
        final Map<String, JSONObject> stock = new HashMap<>();

        Catalog(JSONObject tenant) {
            this.tenant = tenant;
            for (Object o : ErpData.list(tenant, "products")) {
                JSONObject p = (JSONObject) o;
                byPrefix.put(p.getString("code"), p);
                bySku.put(p.getString("sku"), p);
            }
            for (Object o : ErpData.list(tenant, "epcStock")) stock.put(((JSONObject) o).getString("code"), (JSONObject) o);
        }

        /** The product of a unique code: the SKU it was stocked with, else its first 6 characters; or null. */
        JSONObject product(String code) {
            JSONObject row = stock.get(code);
            JSONObject p = row == null ? null : bySku.get(row.getString("sku"));
            return p != null || code.length() < 6 ? p : byPrefix.get(code.substring(0, 6));
        }

        /**
         * The code with its goods and where it is stocked: code, the product keys, warehouseId,
         * warehouseName ("" if never stocked), inStock (0/1). Null for a code nobody knows.
         */
        JSONObject describe(String code) {
            JSONObject row = stock.get(code);
            JSONObject p = product(code);
            if (row == null && p == null) return null;
            JSONObject out = productRow(p == null ? new JSONObject() : p);
            out.put("code", code);
            if (p == null) out.put("sku", row.getString("sku"));
            String wid = row == null ? "" : text(row.getString("warehouseId"));
            out.put("warehouseId", wid);
            out.put("warehouseName", warehouseName(tenant, wid));
            out.put("inStock", row == null ? 0 : row.getIntValue("inStock"));
            return out;
        }
    }

    /** A product row with every key the app reads ("" for a missing text). */
    static JSONObject productRow(JSONObject p) {
        JSONObject out = new JSONObject(true);
        for (String key : PRODUCT_KEYS) {
            Object value = p.get(key);
            out.put(key, value != null ? value : key.equals("price") || key.equals("createDate") ? 0 : "");
        }
        return out;
    }

    static JSONObject warehouse(JSONObject tenant, String id) {
        for (Object o : ErpData.list(tenant, "warehouses")) {
            if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        }
        return null;
    }

    static String warehouseName(JSONObject tenant, String id) {
        JSONObject ware = warehouse(tenant, id);
        return ware == null ? "" : text(ware.getString("name"));
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    /** E1: the tenant's warehouses, jqGrid (filter_EQI_locked, filter_EQS_shopId, ...). */
    private Object warehousePage(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ErpData.list(req.session.tenant, "warehouses")) {
            JSONObject row = new JSONObject(true);
            row.putAll((JSONObject) o);
            if (!row.containsKey("locked")) row.put("locked", 0);
            if (!row.containsKey("shopId")) row.put("shopId", "");
            rows.add(row);
        }
        return Req.ok("ok", req.pageA(req.grid(rows), 20));
    }

    /** E5: the product master, one row per SKU, jqGrid. */
    private Object productPage(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ErpData.list(req.session.tenant, "products")) rows.add(productRow((JSONObject) o));
        return Req.ok("ok", req.pageA(req.grid(rows), 20));
    }

    /** E56: products created or changed since upDateTime (all when empty), with stockNum in stock. */
    private Object productsByDate(Req req) {
        Long since = Req.date(req.param("upDateTime"));
        Map<String, Integer> inStock = new HashMap<>();
        for (Object o : ErpData.list(req.session.tenant, "epcStock")) {
            JSONObject row = (JSONObject) o;
            if (row.getIntValue("inStock") == 1) inStock.merge(row.getString("sku"), 1, Integer::sum);
        }
        JSONArray out = new JSONArray();
        for (Object o : ErpData.list(req.session.tenant, "products")) {
            JSONObject p = (JSONObject) o;
            long changed = p.containsKey("updateDate") ? p.getLongValue("updateDate") : p.getLongValue("createDate");
            if (since != null && changed < since) continue;
            JSONObject row = productRow(p);
            row.put("stockNum", inStock.getOrDefault(p.getString("sku"), 0));
            out.add(row);
        }
        return Req.ok("ok", out);
    }

    /** E6: body {page, warehouseId}: that warehouse's codes in stock, by code, STOCK_PAGE a page. */
    private Object listEpcStock(Req req) {
        String wid = req.param("warehouseId");
        if (wid.isEmpty()) return Req.fail("请选择仓库");
        Catalog catalog = new Catalog(req.session.tenant);
        TreeMap<String, JSONObject> rows = new TreeMap<>();
        for (JSONObject row : catalog.stock.values()) {
            if (row.getIntValue("inStock") == 1 && wid.equals(text(row.getString("warehouseId"))))
                rows.put(row.getString("code"), catalog.describe(row.getString("code")));
        }
        int size = req.intParam("rows", req.intParam("pageSize", STOCK_PAGE));
        return Req.ok("ok", Req.pageA(new ArrayList<>(rows.values()), req.intParam("page", 1), size));
    }

    /** E55: EPC stock rows matching the query filters (filter_EQS_warehouseId, filter_EQS_inStock), all keys as text. */
    private Object epcStockList(Req req) {
        JSONObject tenant = req.session.tenant;
        Catalog catalog = new Catalog(tenant);
        JSONArray out = new JSONArray();
        for (JSONObject row : req.grid(ErpData.list(tenant, "epcStock"))) {
            JSONObject goods = catalog.describe(row.getString("code"));
            JSONObject ware = warehouse(tenant, goods.getString("warehouseId"));
            JSONObject shop = null;
            for (Object s : ErpData.list(tenant, "shops")) {
                if (ware != null && ((JSONObject) s).getString("id").equals(ware.getString("shopId"))) shop = (JSONObject) s;
            }
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"code", "styleId", "styleName", "colorId", "colorName", "sizeId", "sizeName",
                    "warehouseId", "warehouseName", "sku"}) item.put(key, text(goods.get(key)));
            item.put("channelId", shop == null ? "" : text(shop.getString("channelId")));
            item.put("ownerId", ware == null ? "" : text(ware.getString("shopId")));
            item.put("createId", "");
            item.put("tenantId", text(tenant.getString("id")));
            out.add(item);
        }
        return Req.ok("ok", out);
    }

    /**
     * E8: body [{code, codeStatus, warehouse2Id}]: one new task of these codes (repeats counted
     * once), with its lines by SKU. Stock is left as it is.
     */
    private Object insertTask(Req req) {
        JSONObject tenant = req.session.tenant;
        Map<String, JSONObject> codes = new LinkedHashMap<>();
        for (Object o : req.jsonArray()) {
            if (!(o instanceof JSONObject)) continue;
            String code = text(((JSONObject) o).getString("code")).toUpperCase();
            if (code.isEmpty() || codes.containsKey(code)) continue;
            JSONObject item = new JSONObject(true);
            item.put("code", code);
            item.put("codeStatus", text(((JSONObject) o).getString("codeStatus")));
            item.put("warehouse2Id", text(((JSONObject) o).getString("warehouse2Id")));
            codes.put(code, item);
        }
        if (codes.isEmpty()) return Req.fail("没有需要上传的唯一码");
        String wid = codes.values().iterator().next().getString("warehouse2Id");
        if (warehouse(tenant, wid) == null) return Req.fail("仓库不存在: " + wid);

        Catalog catalog = new Catalog(tenant);
        TreeMap<String, JSONObject> lines = new TreeMap<>();
        Set<String> styles = new HashSet<>();
        for (String code : codes.keySet()) {
            JSONObject goods = catalog.describe(code);
            if (goods == null) continue; // unknown codes count in the task, but in no line
            JSONObject line = lines.get(goods.getString("sku"));
            if (line == null) {
                line = new JSONObject(true);
                for (String key : new String[]{"sku", "styleId", "styleName", "colorId", "colorName", "sizeId", "sizeName"})
                    line.put(key, goods.get(key));
                line.put("qty", 0);
                lines.put(goods.getString("sku"), line);
            }
            line.put("qty", line.getIntValue("qty") + 1);
            styles.add(goods.getString("styleId"));
        }

        JSONArray tasks = ErpData.list(tenant, "inventoryTasks");
        long now = Math.max(System.currentTimeMillis(), lastTaskDate + 1); // keeps newest-first order strict
        lastTaskDate = now;
        JSONObject task = new JSONObject(true);
        task.put("taskId", "PD" + new SimpleDateFormat("yyyyMMdd").format(new Date(now)) + String.format("%04d", tasks.size() + 1));
        task.put("countTask", codes.size());
        task.put("countSku", lines.size());
        task.put("countStyle", styles.size());
        task.put("flag", false);
        task.put("warehouseId", wid);
        task.put("warehouseName", warehouseName(tenant, wid));
        task.put("remark", "");
        task.put("createUserId", req.session.user.getIntValue("id"));
        task.put("createUserName", text(req.session.user.getString("nickname")));
        task.put("createDate", now);
        task.put("codes", new JSONArray(new ArrayList<Object>(codes.values())));
        task.put("dtlList", new JSONArray(new ArrayList<Object>(lines.values())));
        tasks.add(task);
        JSONObject out = new JSONObject(true);
        out.put("taskId", task.getString("taskId"));
        out.put("countTask", codes.size());
        return Req.ok("上传成功", out);
    }

    /** E9: the tenant's tasks, jqGrid (filter_EQI_flag=0 = not finished), newest first by default. */
    private Object taskPage(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ErpData.list(req.session.tenant, "inventoryTasks")) {
            JSONObject task = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            for (String key : new String[]{"taskId", "countTask", "countSku", "countStyle", "flag", "createDate",
                    "warehouseId", "warehouseName", "remark", "createUserName"}) row.put(key, task.get(key));
            rows.add(0, row); // newest first when no sidx
        }
        return Req.ok("ok", req.pageA(req.grid(rows), 20));
    }

    /** E10: ?page=&taskId=&sku= (or the body {taskId, sku}): task summary and its SKU lines, DTL_PAGE a page. */
    private Object taskDetail(Req req) {
        String taskId = req.param("taskId"), sku = req.param("sku").toLowerCase();
        JSONObject task = null;
        for (Object o : ErpData.list(req.session.tenant, "inventoryTasks")) {
            if (((JSONObject) o).getString("taskId").equals(taskId)) task = (JSONObject) o;
        }
        if (task == null) return Req.fail("盘点任务不存在: " + taskId);
        JSONObject top = new JSONObject(true);
        top.put("taskId", taskId);
        top.put("countQty", task.getIntValue("countTask"));
        top.put("countSku", task.getIntValue("countSku"));
        top.put("countStyle", task.getIntValue("countStyle"));
        top.put("remark", text(task.getString("remark")));
        top.put("createDate", task.getLongValue("createDate"));
        top.put("warehouseId", task.getString("warehouseId"));
        top.put("warehouseName", task.getString("warehouseName"));
        JSONObject user = new JSONObject(true);
        user.put("id", task.getIntValue("createUserId"));
        user.put("name", task.getString("createUserName"));
        top.put("createUser", user);
        List<JSONObject> lines = new ArrayList<>();
        for (Object o : task.getJSONArray("dtlList")) {
            if (((JSONObject) o).getString("sku").toLowerCase().contains(sku)) lines.add((JSONObject) o);
        }
        int page = req.intParam("page", 1), size = req.intParam("rows", DTL_PAGE);
        JSONObject out = new JSONObject(true);
        out.put("top", top);
        out.put("page", Math.max(page, 1));
        out.put("total", Req.pages(lines.size(), size));
        out.put("records", lines.size());
        out.put("dtlList", Req.slice(lines, page, size));
        return Req.ok("ok", out);
    }

    /** E11: body ["code", ...]: the codes the tenant can describe, as ExtraCode rows (where stocked, or ""). */
    private Object describeExtra(Req req) {
        Catalog catalog = new Catalog(req.session.tenant);
        Set<String> seen = new HashSet<>();
        JSONArray out = new JSONArray();
        for (Object o : req.jsonArray()) {
            String code = text(o instanceof JSONObject ? ((JSONObject) o).getString("code") : o).toUpperCase();
            if (code.isEmpty() || !seen.add(code)) continue;
            JSONObject goods = catalog.describe(code);
            if (goods == null) continue;
            JSONObject row = new JSONObject(true);
            for (String key : new String[]{"code", "sku", "styleId", "styleName", "colorName", "sizeName"}) row.put(key, goods.get(key));
            row.put("warehouseName", goods.getIntValue("inStock") == 1 ? goods.getString("warehouseName") : "");
            out.add(row);
        }
        return Req.ok("ok", out);
    }
}
