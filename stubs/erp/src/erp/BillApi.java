// Part of the ERP stand-in (see ErpServer): the bills that move EPC (unique-code) stock, and what
// they share. This file holds the shared model (bills, their SKU lines and their code records,
// the scan check, posting, the journal) and the smaller endpoints: warehouses for location adjust
// and new transfers, the code check of a new transfer, stock adjust, locations and location
// adjust, the journal (taskBusiness). SaleBillApi serves sale bills, purchase orders and purchase
// returns; TransferBillApi serves transfers.
//
// Data per tenant (all kept in memory, seeded from data.json):
//   saleBills, purchaseBills, pickoutBills, transferBills: {billNo, billStatus (0 new, 3 partly
//     done / transfer shipped, 4 done), warehouseId (transfer: out), [warehouse2Id (transfer: in),
//     channelId], names, remark, createDate, lines:[{id, sku, planned and done qty}],
//     records:[{id, side, code, sku, isOut, isIn, tmp, [inScan], createDate}]}
//   stockModifyBills, locations, locationAdjusts, journal.
// A record's status is judged when asked, from the EPC stock as it is then (see check()); only a
// shipped transfer record keeps a status of its own (inScan: scanned on receipt).
package erp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class BillApi {
    /** One direction of a bill kind: where its bills are, which line quantities it fills, how codes are judged. */
    static final class Side {
        final String bills;   // tenant key of the bills
        final String name;    // records' "side"
        final String plan;    // line key of the planned quantity
        final String done;    // line key of the quantity done
        final String flag;    // record key set to 1 when done: isOut / isIn
        final boolean out;    // takes codes out of stock (else puts them in)
        final int normal;     // status of a normal code
        final String tab;     // journal name

        Side(String bills, String name, String plan, String done, String flag, boolean out, int normal, String tab) {
            this.bills = bills;
            this.name = name;
            this.plan = plan;
            this.done = done;
            this.flag = flag;
            this.out = out;
            this.normal = normal;
            this.tab = tab;
        }
    }

    static final Side SALE_OUT = new Side("saleBills", "SALE_OUT", "saleOutQty", "outQty", "isOut", true, 0, "销售出库");
    static final Side SALE_IN = new Side("saleBills", "SALE_IN", "saleInQty", "inQty", "isIn", false, 2, "销售退货入库");
    static final Side PURCHASE_IN = new Side("purchaseBills", "IN_STOCK", "qty", "inQty", "isIn", false, 0, "采购入库");
    static final Side PICKOUT_OUT = new Side("pickoutBills", "OUT_STOCK", "qty", "outQty", "isOut", true, 0, "采购退货出库");
    static final Side TRANSFER_OUT = new Side("transferBills", "TRANS", "qty", "outQty", "isOut", true, 0, "调拨出库");

    static final String[] BILL_KEYS = {"saleBills", "purchaseBills", "pickoutBills", "transferBills"};
    static final String[] GOODS_KEYS = {"sku", "styleId", "styleName", "colorId", "colorName", "sizeId", "sizeName"};
    static final String UNKNOWN = "无法识别的唯一码";
    static final String TEMP = "临时唯一码";

    final ErpServer server;
    private long lastDate;

    BillApi(ErpServer server) {
        this.server = server;
    }

    void register() {
        server.route("/sysWarehouse/list", this::warehouseList);
        server.route("/sysWarehouse/listByChannelType", this::warehousesByChannel);
        server.route("/epcstock/findInventoryInfo", this::findInventoryInfo);
        server.route("/erpTransferbillrecord/adjustCode", this::adjustCode);
        server.route("/erpLocationManagement/page", this::locationPage);
        server.route("/stockModifyBill/scanBatchCode", this::adjustScan);
        server.route("/stockModifyBill/saveOrUpdate", this::adjustSave);
        server.route("/locationAdjust/sweepBatchCode", this::locationScan);
        server.route("/locationAdjust/saveOrUpdate", this::locationSave);
        server.route("/locationAdjust/customPage", this::locationAdjustPage);
        server.route("/locationAdjustDtl/list", this::locationAdjustLines);
        server.route("/taskBusiness/listInStorageBillForInto", req -> journalPage(req, "IN_STOCK"));
        server.route("/taskBusiness/listOutStorageBillForInto", req -> journalPage(req, "OUT_STOCK"));
        server.route("/taskBusiness/listStorageDtlForInto", this::journalLines);
        new SaleBillApi(this).register();
        new TransferBillApi(this).register();
    }

    // ---- small helpers ---------------------------------------------------------------------

    /** Now in epoch ms, strictly later than the last time given out (keeps newest-first order strict). */
    long now() {
        lastDate = Math.max(System.currentTimeMillis(), lastDate + 1);
        return lastDate;
    }

    static String text(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    static int toInt(Object value) {
        try {
            return value == null ? 0 : new java.math.BigDecimal(value.toString().trim()).intValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A numeric id as a JSON int when it is one, else the text. */
    static Object idValue(Object id) {
        String t = text(id);
        return t.matches("-?\\d{1,9}") ? (Object) Integer.parseInt(t) : t;
    }

    static JSONObject copy(JSONObject from, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String key : keys) out.put(key, from.get(key));
        return out;
    }

    /** The unique codes of a body field (a list of texts), trimmed, upper-cased, blanks dropped, in order. */
    static List<String> codes(JSONObject body, String key) {
        List<String> out = new ArrayList<>();
        JSONArray list = body.getJSONArray(key);
        if (list == null) return out;
        for (Object o : list) {
            String code = text(o instanceof JSONObject ? ((JSONObject) o).getString("code") : o).toUpperCase();
            if (!code.isEmpty()) out.add(code);
        }
        return out;
    }

    /** The bill number of a request: ?billNo=, else the body's billNo (an object, or the first row of an array). */
    static String billNoOf(Req req) {
        String no = req.query.containsKey("billNo") ? req.query.get("billNo") : req.query.get("filter_EQS_billNo");
        if (no != null && !no.trim().isEmpty()) return no.trim();
        String body = req.body == null ? "" : req.body.trim();
        if (body.startsWith("{")) return text(req.json().getString("billNo"));
        if (body.startsWith("[")) {
            for (Object o : req.jsonArray()) {
                if (o instanceof JSONObject && !text(((JSONObject) o).getString("billNo")).isEmpty())
                    return text(((JSONObject) o).getString("billNo"));
            }
        }
        return "";
    }

    static JSONObject bill(JSONObject tenant, String key, String billNo) {
        for (Object o : ErpData.list(tenant, key)) {
            if (text(((JSONObject) o).getString("billNo")).equals(billNo)) return (JSONObject) o;
        }
        return null;
    }

    static JSONArray lines(JSONObject bill) {
        return ErpData.list(bill, "lines");
    }

    static JSONArray records(JSONObject bill) {
        return ErpData.list(bill, "records");
    }

    /** The record with this id among the bills under key, as {bill, record}; or null. */
    static JSONObject[] record(JSONObject tenant, String key, int id) {
        for (Object b : ErpData.list(tenant, key)) {
            for (Object r : records((JSONObject) b)) {
                if (((JSONObject) r).getIntValue("id") == id) return new JSONObject[]{(JSONObject) b, (JSONObject) r};
            }
        }
        return null;
    }

    /** Record ids handed out per tenant, so an id is never used twice (not even after a delete). */
    private final Map<String, Integer> lastRecordId = new HashMap<>();

    /** Takes the next free record id of the tenant (ids are unique across all bill kinds). */
    int nextRecordId(JSONObject tenant) {
        int max = lastRecordId.getOrDefault(text(tenant.getString("id")), 0);
        for (String key : BILL_KEYS) {
            for (Object b : ErpData.list(tenant, key)) max = Math.max(max, ErpData.nextId(records((JSONObject) b), 0) - 1);
        }
        lastRecordId.put(text(tenant.getString("id")), max + 1);
        return max + 1;
    }

    static int nextLineId(JSONObject tenant) {
        int max = 0;
        for (String key : BILL_KEYS) {
            for (Object b : ErpData.list(tenant, key)) max = Math.max(max, ErpData.nextId(lines((JSONObject) b), 0) - 1);
        }
        return max + 1;
    }

    /** A new number prefix + yyyyMMdd + 4 digits, unused among the rows' key. */
    static String newNo(String prefix, JSONArray rows, String key, long now) {
        Set<String> used = new HashSet<>();
        for (Object o : rows) used.add(text(((JSONObject) o).getString(key)));
        String head = prefix + new SimpleDateFormat("yyyyMMdd").format(new Date(now));
        int n = 1;
        while (used.contains(head + String.format("%04d", n))) n++;
        return head + String.format("%04d", n);
    }

    static JSONObject warehouse(JSONObject tenant, String id) {
        return InventoryApi.warehouse(tenant, id);
    }

    static String warehouseName(JSONObject tenant, String id) {
        return InventoryApi.warehouseName(tenant, id);
    }

    static JSONObject shop(JSONObject tenant, String id) {
        for (Object o : ErpData.list(tenant, "shops")) {
            if (text(((JSONObject) o).getString("id")).equals(id)) return (JSONObject) o;
        }
        return null;
    }

    /** The channel of the logged-in user's shop ("" if none). */
    static String userChannel(Req req) {
        JSONObject shop = shop(req.session.tenant, text(req.session.user.getString("shopId")));
        if (shop == null && !ErpData.list(req.session.tenant, "shops").isEmpty())
            shop = ErpData.list(req.session.tenant, "shops").getJSONObject(0);
        return shop == null ? "" : text(shop.getString("channelId"));
    }

    static String nickname(Req req) {
        return text(req.session.user.getString("nickname"));
    }

    // ---- goods and stock ---------------------------------------------------------------------

    /** Catalog.describe(code), or for an unknown code a row with empty goods (warehouseId "", inStock 0). */
    static JSONObject goods(InventoryApi.Catalog catalog, String code) {
        JSONObject g = catalog.describe(code);
        if (g != null) return g;
        g = InventoryApi.productRow(new JSONObject());
        g.put("code", code);
        g.put("warehouseId", "");
        g.put("warehouseName", "");
        g.put("inStock", 0);
        return g;
    }

    static boolean known(InventoryApi.Catalog catalog, String code) {
        return catalog.product(code) != null;
    }

    /** The product keys of a SKU ("" when not in the master). */
    static JSONObject skuGoods(InventoryApi.Catalog catalog, String sku) {
        JSONObject p = catalog.bySku.get(sku);
        JSONObject out = InventoryApi.productRow(p == null ? new JSONObject() : p);
        out.put("sku", sku);
        return out;
    }

    static JSONObject stockRow(JSONObject tenant, String code) {
        for (Object o : ErpData.list(tenant, "epcStock")) {
            if (text(((JSONObject) o).getString("code")).equals(code)) return (JSONObject) o;
        }
        return null;
    }

    /** Puts a code in stock in a warehouse (its row made if new; its location cleared if it changes warehouse). */
    static void putIn(JSONObject tenant, String code, String sku, String wid, long now) {
        JSONObject row = stockRow(tenant, code);
        if (row == null) {
            row = new JSONObject(true);
            row.put("code", code);
            row.put("sku", sku);
            row.put("warehouseId", wid);
            row.put("inStock", 1);
            row.put("createDate", now);
            ErpData.list(tenant, "epcStock").add(row);
        }
        if (!wid.equals(text(row.getString("warehouseId")))) {
            row.remove("locationId");
            row.remove("locationName");
        }
        if (text(row.getString("sku")).isEmpty()) row.put("sku", sku);
        row.put("warehouseId", wid);
        row.put("inStock", 1);
        row.put("updateDate", now);
    }

    /** Takes a code out of stock (it keeps the warehouse it was last in). */
    static void takeOut(JSONObject tenant, String code, long now) {
        JSONObject row = stockRow(tenant, code);
        if (row == null) return;
        row.put("inStock", 0);
        row.put("updateDate", now);
    }

    /** Marks a code as known but out of stock (made with the bill warehouse if new). */
    static void markOut(JSONObject tenant, String code, String sku, String wid, long now) {
        JSONObject row = stockRow(tenant, code);
        if (row == null) {
            putIn(tenant, code, sku, wid, now);
            row = stockRow(tenant, code);
        }
        row.put("inStock", 0);
        row.put("updateDate", now);
    }

    // ---- the scan check and the records of one-warehouse bills -------------------------------

    /** How a code stands for a side of a bill whose stock warehouse is wid: {status, codeInfo}. */
    static Object[] judge(Side side, InventoryApi.Catalog catalog, JSONObject g, String wid) {
        boolean isKnown = known(catalog, g.getString("code"));
        if (!isKnown) return new Object[]{1, UNKNOWN};
        boolean inStock = g.getIntValue("inStock") == 1;
        String where = g.getString("warehouseName");
        if (side.out) {
            if (inStock && wid.equals(g.getString("warehouseId"))) return new Object[]{0, "正常"};
            return inStock ? new Object[]{1, "在其他仓库：" + where} : new Object[]{1, "不在库"};
        }
        if (side == SALE_IN) {
            if (!inStock && !g.getString("warehouseId").isEmpty()) return new Object[]{2, "正常"};
            return inStock ? new Object[]{1, "在库：" + where} : new Object[]{1, "未出库的唯一码"};
        }
        return inStock ? new Object[]{1, "已在库：" + where} : new Object[]{0, "正常"};
    }

    /** Planned minus done per SKU, and (pending=true) minus the codes already saved and not done. */
    static Map<String, Integer> remaining(Side side, JSONObject bill, boolean pending) {
        Map<String, Integer> rest = new HashMap<>();
        for (Object o : lines(bill)) {
            JSONObject line = (JSONObject) o;
            rest.merge(text(line.getString("sku")), line.getIntValue(side.plan) - line.getIntValue(side.done), Integer::sum);
        }
        if (pending) {
            for (JSONObject rec : open(side, bill)) rest.merge(text(rec.getString("sku")), -1, Integer::sum);
        }
        return rest;
    }

    /** The bill's records of this side not yet done and with a code. */
    static List<JSONObject> open(Side side, JSONObject bill) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : records(bill)) {
            JSONObject rec = (JSONObject) o;
            if (side.name.equals(rec.getString("side")) && rec.getIntValue(side.flag) == 0
                    && !text(rec.getString("code")).isEmpty()) out.add(rec);
        }
        return out;
    }

    /**
     * The scan check of codes against a bill's side: one row per code with the goods, where it is
     * stocked, singleGoods (2 repeated in the request or already saved on the bill and not done;
     * 1 its SKU still has room on the bill; 0 otherwise, unknown codes included) and status
     * (judge()). typeKey/typeValue (saleType or stockOprType) and billNo are added to each row.
     */
    static JSONArray check(Side side, JSONObject tenant, JSONObject bill, List<String> codes, String typeKey, String typeValue) {
        InventoryApi.Catalog catalog = new InventoryApi.Catalog(tenant);
        Map<String, Integer> rest = remaining(side, bill, true);
        Set<String> saved = new HashSet<>();
        for (JSONObject rec : open(side, bill)) saved.add(rec.getString("code"));
        Set<String> seen = new HashSet<>();
        String wid = text(bill.getString("warehouseId"));
        JSONArray out = new JSONArray();
        for (String code : codes) {
            JSONObject g = goods(catalog, code);
            int single;
            if (!seen.add(code) || saved.contains(code)) single = 2;
            else if (known(catalog, code) && rest.getOrDefault(g.getString("sku"), 0) > 0) {
                single = 1;
                rest.merge(g.getString("sku"), -1, Integer::sum);
            } else single = 0;
            Object[] how = judge(side, catalog, g, wid);
            String info = (String) how[1];
            if (single == 0 && known(catalog, code)) info = rest.containsKey(g.getString("sku")) ? "超出单据数量" : "非本单商品";
            out.add(scanRow(g, single, (Integer) how[0], info, bill, typeKey, typeValue));
        }
        return out;
    }

    static JSONObject scanRow(JSONObject g, int single, int status, String info, JSONObject bill, String typeKey, String typeValue) {
        JSONObject row = new JSONObject(true);
        row.put("code", g.getString("code"));
        row.put("codeInfo", info);
        row.put("colorName", g.getString("colorName"));
        row.put("sizeName", g.getString("sizeName"));
        row.put("styleId", g.getString("styleId"));
        row.put("styleName", g.getString("styleName"));
        row.put("warehouseName", g.getString("warehouseName"));
        row.put("singleGoods", single);
        row.put("status", status);
        row.put("colorId", g.getString("colorId"));
        row.put("sizeId", g.getString("sizeId"));
        row.put("sku", g.getString("sku"));
        row.put("warehouseId", g.getString("warehouseId"));
        row.put("inStock", g.getIntValue("inStock"));
        row.put("billNo", bill.getString("billNo"));
        row.put(typeKey, typeValue);
        return row;
    }

    /** Saves checked codes onto the bill as records; refused when any code is not on the bill or repeated. */
    Object saveRecords(Side side, Req req, String billNo, List<String> codes, String typeKey, String typeValue) {
        JSONObject tenant = req.session.tenant;
        JSONObject bill = bill(tenant, side.bills, billNo);
        if (bill == null) return Req.fail("单据不存在: " + billNo);
        if (codes.isEmpty()) return Req.fail("请添加商品");
        JSONArray rows = check(side, tenant, bill, codes, typeKey, typeValue);
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            if (row.getIntValue("singleGoods") == 2) return Req.fail("存在重复商品，无法保存: " + row.getString("code"));
            if (row.getIntValue("singleGoods") != 1) return Req.fail("存在非本单商品，无法保存: " + row.getString("code"));
        }
        long now = now();
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            JSONObject rec = new JSONObject(true);
            rec.put("id", nextRecordId(tenant));
            rec.put("side", side.name);
            rec.put("code", row.getString("code"));
            rec.put("sku", row.getString("sku"));
            rec.put("isOut", 0);
            rec.put("isIn", 0);
            rec.put("tmp", 0);
            rec.put("createDate", now);
            records(bill).add(rec);
        }
        return Req.ok("保存成功", null);
    }

    /** A record as the app lists it, its status judged now. */
    static JSONObject recordRow(Side side, InventoryApi.Catalog catalog, JSONObject tenant, JSONObject bill, JSONObject rec) {
        String code = text(rec.getString("code"));
        JSONObject g = code.isEmpty() || !known(catalog, code) ? skuGoods(catalog, text(rec.getString("sku"))) : goods(catalog, code);
        if (code.isEmpty() || !known(catalog, code)) {
            g.put("warehouseId", "");
            g.put("warehouseName", "");
            g.put("inStock", 0);
        }
        g.put("code", code);
        Object[] how = code.isEmpty() ? new Object[]{side.normal, ""} : judge(side, catalog, g, text(bill.getString("warehouseId")));
        if (rec.getIntValue("tmp") == 1 && (Integer) how[0] == side.normal) how[1] = TEMP;
        JSONObject row = new JSONObject(true);
        row.put("id", rec.getIntValue("id"));
        row.put("billNo", bill.getString("billNo"));
        row.put("code", code);
        row.put("codeInfo", how[1]);
        row.put("status", how[0]);
        for (String key : GOODS_KEYS) row.put(key, g.getString(key));
        row.put("warehouseId", g.getString("warehouseId"));
        row.put("warehouseName", g.getString("warehouseName"));
        row.put("stockWarehouseName", g.getString("warehouseName"));
        row.put("isOut", rec.getIntValue("isOut"));
        row.put("isIn", rec.getIntValue("isIn"));
        row.put("dataType", 1);
        row.put("saleType", side == SALE_OUT || side == SALE_IN ? side.name : "");
        row.put("createDate", rec.getLongValue("createDate"));
        return row;
    }

    /** The records of one side of all bills under side.bills, as rows. */
    static List<JSONObject> recordRows(Side side, JSONObject tenant) {
        InventoryApi.Catalog catalog = new InventoryApi.Catalog(tenant);
        List<JSONObject> rows = new ArrayList<>();
        for (Object b : ErpData.list(tenant, side.bills)) {
            for (Object r : records((JSONObject) b)) {
                if (side.name.equals(((JSONObject) r).getString("side")))
                    rows.add(recordRow(side, catalog, tenant, (JSONObject) b, (JSONObject) r));
            }
        }
        return rows;
    }

    /** Removes a record not yet done (by id) from the bills under key. */
    static Object deleteRecord(JSONObject tenant, String key, int id) {
        JSONObject[] found = record(tenant, key, id);
        if (found == null) return Req.fail("记录不存在: " + id);
        if (found[1].getIntValue("isOut") == 1 || found[1].getIntValue("isIn") == 1)
            return Req.fail("已完成的唯一码不能删除");
        records(found[0]).remove(found[1]);
        return Req.ok("删除成功", null);
    }

    /**
     * Posts a one-warehouse bill side: its saved normal codes (within the room left on each SKU)
     * go out of stock, or into stock in the bill warehouse; records done, line quantities counted.
     * Returns the codes moved (empty when none could be).
     */
    List<String> move(Side side, JSONObject tenant, JSONObject bill) {
        InventoryApi.Catalog catalog = new InventoryApi.Catalog(tenant);
        Map<String, Integer> rest = remaining(side, bill, false);
        String wid = text(bill.getString("warehouseId"));
        long now = now();
        List<String> moved = new ArrayList<>();
        for (JSONObject rec : open(side, bill)) {
            String code = rec.getString("code"), sku = text(rec.getString("sku"));
            if ((Integer) judge(side, catalog, goods(catalog, code), wid)[0] != side.normal) continue;
            if (rest.getOrDefault(sku, 0) <= 0) continue;
            for (Object o : lines(bill)) {
                JSONObject line = (JSONObject) o;
                if (sku.equals(text(line.getString("sku"))) && line.getIntValue(side.done) < line.getIntValue(side.plan)) {
                    line.put(side.done, line.getIntValue(side.done) + 1);
                    break;
                }
            }
            rest.merge(sku, -1, Integer::sum);
            if (side.out) takeOut(tenant, code, now);
            else putIn(tenant, code, sku, wid, now);
            rec.put(side.flag, 1);
            rec.put("doneDate", now);
            moved.add(code);
        }
        return moved;
    }

    static int total(JSONObject bill, String key) {
        int sum = 0;
        for (Object o : lines(bill)) sum += ((JSONObject) o).getIntValue(key);
        return sum;
    }

    // ---- journal -------------------------------------------------------------------------------

    /** Writes one journal record (type IN_STOCK/OUT_STOCK) with a line per code; returns its taskId. */
    String journal(Req req, String type, String tab, String billNo, String wid, String wid2, List<String> codes) {
        JSONObject tenant = req.session.tenant;
        InventoryApi.Catalog catalog = new InventoryApi.Catalog(tenant);
        JSONArray journal = ErpData.list(tenant, "journal");
        long now = now();
        JSONObject rec = new JSONObject(true);
        rec.put("taskId", newNo("RW", journal, "taskId", now));
        rec.put("billNo", billNo);
        rec.put("type", type);
        rec.put("taskTabName", tab);
        rec.put("warehouseId", wid);
        rec.put("warehouseName", warehouseName(tenant, wid));
        rec.put("warehouse2Id", wid2);
        rec.put("warehouse2Name", wid2.isEmpty() ? "" : warehouseName(tenant, wid2));
        rec.put("qty", codes.size());
        rec.put("nickname", nickname(req));
        rec.put("createDate", now);
        rec.put("updateDate", now);
        JSONArray lines = new JSONArray();
        for (String code : codes) {
            JSONObject g = goods(catalog, code);
            JSONObject line = new JSONObject(true);
            line.put("code", code);
            for (String key : GOODS_KEYS) line.put(key, g.getString(key));
            line.put("qty", 1);
            lines.add(line);
        }
        rec.put("lines", lines);
        journal.add(rec);
        return rec.getString("taskId");
    }

    /** E57: the journal records of one type, jqGrid (newest first by default), 10 a page. */
    private Object journalPage(Req req, String type) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ErpData.list(req.session.tenant, "journal")) {
            JSONObject rec = (JSONObject) o;
            if (!type.equals(rec.getString("type"))) continue;
            JSONObject row = copy(rec, "taskId", "billNo", "type", "taskTabName", "warehouseId", "warehouseName",
                    "warehouse2Id", "warehouse2Name", "qty", "nickname", "updateDate", "createDate");
            rows.add(0, row);
        }
        return Req.ok("ok", req.pageA(req.grid(rows), 10));
    }

    /** E58: ?taskId=T&filter_EQS_type=IN_STOCK|OUT_STOCK: the lines of one journal record, 10 a page. */
    private Object journalLines(Req req) {
        String taskId = req.param("taskId");
        for (Object o : ErpData.list(req.session.tenant, "journal")) {
            JSONObject rec = (JSONObject) o;
            if (!taskId.equals(rec.getString("taskId"))) continue;
            List<JSONObject> rows = new ArrayList<>();
            for (Object l : rec.getJSONArray("lines")) {
                JSONObject line = new JSONObject(true);
                line.putAll((JSONObject) l);
                line.put("taskId", taskId);
                line.put("billNo", rec.getString("billNo"));
                line.put("type", rec.getString("type"));
                rows.add(line);
            }
            return Req.ok("ok", req.pageA(req.grid(rows), 10));
        }
        return Req.fail("单据记录不存在: " + taskId);
    }

    // ---- warehouses -----------------------------------------------------------------------------

    /** E2: ?filter_EQS_locked=0&filter_EQS_lockedLocation=0: [{id:int, name, shopId, locked, lockedLocation}]. */
    private Object warehouseList(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ErpData.list(req.session.tenant, "warehouses")) {
            JSONObject ware = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            row.put("id", idValue(ware.get("id")));
            row.put("name", text(ware.getString("name")));
            row.put("shopId", text(ware.getString("shopId")));
            row.put("locked", ware.containsKey("locked") ? ware.getIntValue("locked") : 0);
            row.put("lockedLocation", ware.containsKey("lockedLocation") ? ware.getIntValue("lockedLocation") : 0);
            rows.add(row);
        }
        return Req.ok("ok", new JSONArray(new ArrayList<Object>(req.grid(rows))));
    }

    /**
     * E3: body {channelType:[…]}: the unlocked warehouses whose channel type (the warehouse's
     * channelType, else its shop's, else "HEAD") is listed (all when none is), [{id, name, shopId}].
     */
    private Object warehousesByChannel(Req req) {
        JSONObject tenant = req.session.tenant;
        JSONArray wanted = req.json().getJSONArray("channelType");
        JSONArray out = new JSONArray();
        for (Object o : ErpData.list(tenant, "warehouses")) {
            JSONObject ware = (JSONObject) o;
            if (ware.getIntValue("locked") == 1) continue;
            JSONObject shop = shop(tenant, text(ware.getString("shopId")));
            String type = text(ware.getString("channelType"));
            if (type.isEmpty() && shop != null) type = text(shop.getString("channelType"));
            if (type.isEmpty()) type = "HEAD";
            if (wanted != null && !wanted.isEmpty() && !wanted.contains(type)) continue;
            JSONObject row = new JSONObject(true);
            row.put("id", idValue(ware.get("id")));
            row.put("name", text(ware.getString("name")));
            row.put("shopId", idValue(ware.get("shopId")));
            row.put("channelType", type);
            out.add(row);
        }
        return Req.ok("ok", out);
    }

    /**
     * E7: body {codeList, stockOprType, warehouseId}: rightEpc = codes in stock in that warehouse,
     * errorEpc = the rest (unknown, out of stock, elsewhere), as TransSaveBean rows; remark says why.
     */
    private Object findInventoryInfo(Req req) {
        JSONObject tenant = req.session.tenant;
        JSONObject body = req.json();
        String wid = text(body.getString("warehouseId"));
        if (warehouse(tenant, wid) == null) return Req.fail("请选择调出仓库");
        List<String> codes = new ArrayList<>(new LinkedHashSet<>(codes(body, "codeList")));
        if (codes.isEmpty()) return Req.fail("请添加商品");
        InventoryApi.Catalog catalog = new InventoryApi.Catalog(tenant);
        JSONArray right = new JSONArray(), error = new JSONArray();
        String channel = userChannel(req);
        for (String code : codes) {
            JSONObject g = goods(catalog, code);
            Object[] how = judge(TRANSFER_OUT, catalog, g, wid);
            JSONObject row = new JSONObject(true);
            row.put("code", code);
            row.put("epc", "");
            for (String key : GOODS_KEYS) row.put(key, g.getString(key));
            row.put("style", g.getString("styleId"));
            row.put("imgUrl", g.getString("imgUrl"));
            row.put("price", g.get("price"));
            row.put("warehouseId", g.getString("warehouseId"));
            row.put("warehouseName", g.getString("warehouseName"));
            row.put("inStock", g.getIntValue("inStock"));
            row.put("status", 0);
            row.put("isUniqueCode", 1);
            row.put("isTmpEpc", 0);
            row.put("delFlag", false);
            row.put("remark", (Integer) how[0] == 0 ? "" : how[1]);
            row.put("tenantId", text(tenant.getString("id")));
            row.put("channelId", channel);
            (((Integer) how[0]) == 0 ? right : error).add(row);
        }
        JSONObject out = new JSONObject(true);
        out.put("rightEpc", right);
        out.put("errorEpc", error);
        return Req.ok("ok", out);
    }

    /**
     * E38: body {billNo, warehouseId, billType, stockOprType, codeList}: makes the listed abnormal
     * codes of a purchase order, purchase return or transfer valid. Purchase return and transfer
     * (not shipped): the code is put in stock in the bill's (out) warehouse. Purchase order: the
     * code is taken out of stock so it can be received. Shipped transfer: the code counts as
     * scanned on receipt.
     */
    private Object adjustCode(Req req) {
        JSONObject tenant = req.session.tenant;
        JSONObject body = req.json();
        String billNo = text(body.getString("billNo"));
        List<String> codes = codes(body, "codeList");
        if (codes.isEmpty()) return Req.fail("暂无异常码");
        Side[] sides = {PICKOUT_OUT, PURCHASE_IN, TRANSFER_OUT};
        for (Side side : sides) {
            JSONObject bill = bill(tenant, side.bills, billNo);
            if (bill == null) continue;
            long now = now();
            int fixed = 0;
            for (Object o : records(bill)) {
                JSONObject rec = (JSONObject) o;
                if (!side.name.equals(rec.getString("side")) || !codes.contains(text(rec.getString("code"))) || rec.getIntValue("isIn") == 1)
                    continue;
                String code = rec.getString("code"), sku = text(rec.getString("sku"));
                if (side == TRANSFER_OUT && rec.getIntValue("isOut") == 1) rec.put("inScan", 1);
                else if (rec.getIntValue("isOut") == 1) continue;
                else if (side == PURCHASE_IN) markOut(tenant, code, sku, text(bill.getString("warehouseId")), now);
                else putIn(tenant, code, sku, text(bill.getString("warehouseId")), now);
                fixed++;
            }
            return fixed == 0 ? Req.fail("没有可调整的异常码") : Req.ok("调整成功", null);
        }
        return Req.fail("单据不存在: " + billNo);
    }

    // ---- stock adjust ---------------------------------------------------------------------------

    /** Adjust rows: in (warehouseId given) is abnormal when the code is in stock; out when it is not. */
    private JSONArray adjustRows(JSONObject tenant, List<String> codes, boolean in) {
        InventoryApi.Catalog catalog = new InventoryApi.Catalog(tenant);
        JSONArray out = new JSONArray();
        Set<String> seen = new HashSet<>();
        for (String code : codes) {
            if (!seen.add(code)) continue;
            JSONObject g = goods(catalog, code);
            boolean isKnown = known(catalog, code);
            int inStock = isKnown ? g.getIntValue("inStock") : (in ? 1 : 0); // unknown codes are abnormal both ways
            String remark;
            if (!isKnown) remark = UNKNOWN;
            else if (in) remark = inStock == 1 ? "已在库：" + g.getString("warehouseName") : "正常";
            else remark = inStock == 1 ? "正常" : "不在库";
            JSONObject row = new JSONObject(true);
            row.put("code", code);
            row.put("remark", remark);
            for (String key : GOODS_KEYS) row.put(key, g.getString(key));
            row.put("warehouseId", g.getString("warehouseId"));
            row.put("warehouseName", g.getString("warehouseName"));
            row.put("inStock", inStock);
            out.add(row);
        }
        return out;
    }

    /** E50: body {codes, warehouseId (adjust-in only)}: rows with remark and inStock. */
    private Object adjustScan(Req req) {
        JSONObject body = req.json();
        List<String> codes = codes(body, "codes");
        if (codes.isEmpty()) codes = codes(body, "codeList");
        if (codes.isEmpty()) return Req.fail("请添加商品");
        String wid = text(body.getString("warehouseId"));
        if (!wid.isEmpty() && warehouse(req.session.tenant, wid) == null) return Req.fail("仓库不存在: " + wid);
        return Req.ok("ok", adjustRows(req.session.tenant, codes, !wid.isEmpty()));
    }

    /**
     * E49: body {codes, warehouseId (in only)}: adjust-in puts every code in stock in the warehouse,
     * adjust-out takes every code out of stock. Refused while any code is abnormal. data {billNo}.
     */
    private Object adjustSave(Req req) {
        JSONObject tenant = req.session.tenant;
        JSONObject body = req.json();
        List<String> codes = new ArrayList<>(new LinkedHashSet<>(codes(body, "codes")));
        if (codes.isEmpty()) return Req.fail("请添加商品");
        String wid = text(body.getString("warehouseId"));
        boolean in = !wid.isEmpty();
        if (in && warehouse(tenant, wid) == null) return Req.fail("仓库不存在: " + wid);
        JSONArray rows = adjustRows(tenant, codes, in);
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            if (row.getIntValue("inStock") == (in ? 1 : 0)) return Req.fail("存在异常码，无法调整: " + row.getString("code") + " " + row.getString("remark"));
        }
        long now = now();
        Map<String, List<String>> byWarehouse = new TreeMap<>();
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            String code = row.getString("code");
            if (in) putIn(tenant, code, row.getString("sku"), wid, now);
            else takeOut(tenant, code, now);
            byWarehouse.computeIfAbsent(in ? wid : row.getString("warehouseId"), k -> new ArrayList<>()).add(code);
        }
        JSONArray bills = ErpData.list(tenant, "stockModifyBills");
        JSONObject bill = new JSONObject(true);
        bill.put("billNo", newNo("TZ", bills, "billNo", now));
        bill.put("type", in ? "IN_STOCK" : "OUT_STOCK");
        bill.put("warehouseId", in ? wid : String.join(",", byWarehouse.keySet()));
        bill.put("qty", codes.size());
        bill.put("codes", new JSONArray(new ArrayList<Object>(codes)));
        bill.put("remark", text(body.getString("remark")));
        bill.put("createName", nickname(req));
        bill.put("createDate", now);
        bills.add(bill);
        for (Map.Entry<String, List<String>> e : byWarehouse.entrySet())
            journal(req, in ? "IN_STOCK" : "OUT_STOCK", in ? "库存调整入库" : "库存调整出库", bill.getString("billNo"), e.getKey(), "", e.getValue());
        JSONObject out = new JSONObject(true);
        out.put("billNo", bill.getString("billNo"));
        out.put("qty", codes.size());
        return Req.ok("调整成功", out);
    }

    // ---- locations and location adjust ------------------------------------------------------------

    static JSONObject location(JSONObject tenant, Object id) {
        for (Object o : ErpData.list(tenant, "locations")) {
            if (text(((JSONObject) o).get("id")).equals(text(id))) return (JSONObject) o;
        }
        return null;
    }

    /** E4: the tenant's locations, jqGrid (filter_EQS_locked, filter_EQS_warehouseId, filter_LIKES_locationName). */
    private Object locationPage(Req req) {
        JSONObject tenant = req.session.tenant;
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ErpData.list(tenant, "locations")) {
            JSONObject loc = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            row.put("id", loc.getIntValue("id"));
            row.put("locationName", text(loc.getString("locationName")));
            row.put("warehouseId", idValue(loc.get("warehouseId")));
            row.put("warehouseName", warehouseName(tenant, text(loc.get("warehouseId"))));
            row.put("locked", loc.getIntValue("locked"));
            row.put("createDate", loc.getLongValue("createDate"));
            rows.add(row);
        }
        return Req.ok("ok", req.pageA(req.grid(rows), 100));
    }

    /** A StoreGood row: the code's goods, where it is (warehouseId int, 0 if never stocked), its location, and the target. */
    private static JSONObject storeGood(JSONObject tenant, InventoryApi.Catalog catalog, String code, JSONObject target) {
        JSONObject g = goods(catalog, code);
        JSONObject stock = stockRow(tenant, code);
        JSONObject row = new JSONObject(true);
        row.put("code", code);
        for (String key : GOODS_KEYS) row.put(key, g.getString(key));
        boolean isKnown = known(catalog, code);
        row.put("inStock", isKnown ? g.getIntValue("inStock") : 0);
        Object wid = idValue(g.getString("warehouseId"));
        row.put("warehouseId", wid instanceof Integer ? wid : 0);
        row.put("warehouseName", g.getString("warehouseName"));
        row.put("locationId", stock == null || stock.get("locationId") == null ? 0 : stock.getIntValue("locationId"));
        row.put("locationName", stock == null ? "" : text(stock.getString("locationName")));
        row.put("adjustAfterId", target == null ? null : target.getIntValue("id"));
        row.put("adjustAfterName", target == null ? "" : text(target.getString("locationName")));
        String remark = !isKnown ? UNKNOWN : g.getIntValue("inStock") != 1 ? "不在库"
                : target != null && !text(target.get("warehouseId")).equals(g.getString("warehouseId")) ? "在其他仓库：" + g.getString("warehouseName") : "正常";
        row.put("remark", remark);
        return row;
    }

    /** E54: body {codeList, warehouseId, locationId}: StoreGood rows (abnormal: inStock 0 or another warehouse). */
    private Object locationScan(Req req) {
        JSONObject tenant = req.session.tenant;
        JSONObject body = req.json();
        List<String> codes = new ArrayList<>(new LinkedHashSet<>(codes(body, "codeList")));
        if (codes.isEmpty()) return Req.fail("请添加商品");
        JSONObject target = location(tenant, body.get("locationId"));
        if (target == null) return Req.fail("请选择库位");
        String wid = text(body.getString("warehouseId"));
        if (!wid.isEmpty() && !wid.equals(text(target.get("warehouseId")))) return Req.fail("库位不属于该仓库");
        InventoryApi.Catalog catalog = new InventoryApi.Catalog(tenant);
        JSONArray out = new JSONArray();
        for (String code : codes) out.add(storeGood(tenant, catalog, code, target));
        return Req.ok("ok", out);
    }

    /**
     * E53: body {list:[StoreGood + adjustAfterId/Name], remark}: moves the codes to their target
     * location; every code must be in stock in that location's warehouse. data {billNo}.
     */
    private Object locationSave(Req req) {
        JSONObject tenant = req.session.tenant;
        JSONObject body = req.json();
        JSONArray list = body.getJSONArray("list");
        if (list == null || list.isEmpty()) return Req.fail("请添加商品");
        InventoryApi.Catalog catalog = new InventoryApi.Catalog(tenant);
        List<JSONObject> rows = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        JSONObject first = null;
        for (Object o : list) {
            JSONObject item = (JSONObject) o;
            String code = text(item.getString("code")).toUpperCase();
            if (code.isEmpty() || !seen.add(code)) continue;
            JSONObject target = location(tenant, item.get("adjustAfterId"));
            if (target == null) return Req.fail("请选择库位");
            if (target.getIntValue("locked") == 1) return Req.fail("库位已锁定: " + target.getString("locationName"));
            if (first == null) first = target;
            JSONObject row = storeGood(tenant, catalog, code, target);
            if (!"正常".equals(row.getString("remark"))) return Req.fail("存在异常码，无法调整: " + code + " " + row.getString("remark"));
            rows.add(row);
        }
        if (rows.isEmpty()) return Req.fail("请添加商品");
        long now = now();
        for (JSONObject row : rows) {
            JSONObject stock = stockRow(tenant, row.getString("code"));
            stock.put("locationId", row.getIntValue("adjustAfterId"));
            stock.put("locationName", row.getString("adjustAfterName"));
            stock.put("updateDate", now);
            row.put("adjustBeforeId", row.getIntValue("locationId"));
            row.put("adjustBeforeName", row.getString("locationName"));
            row.put("locationId", row.getIntValue("adjustAfterId"));
            row.put("locationName", row.getString("adjustAfterName"));
        }
        String wid = text(first.get("warehouseId"));
        JSONArray bills = ErpData.list(tenant, "locationAdjusts");
        JSONObject bill = new JSONObject(true);
        bill.put("billNo", newNo("KW", bills, "billNo", now));
        bill.put("warehouseId", wid);
        bill.put("warehouseName", warehouseName(tenant, wid));
        bill.put("adjustAfterId", first.getIntValue("id"));
        bill.put("adjustAfterName", text(first.getString("locationName")));
        bill.put("adjustQty", rows.size());
        bill.put("remark", text(body.getString("remark")));
        bill.put("createName", nickname(req));
        bill.put("createDate", now);
        bill.put("lines", new JSONArray(new ArrayList<Object>(rows)));
        bills.add(bill);
        List<String> codes = new ArrayList<>();
        for (JSONObject row : rows) codes.add(row.getString("code"));
        journal(req, "IN_STOCK", "库位调整（" + bill.getString("adjustAfterName") + "）", bill.getString("billNo"), wid, "", codes);
        JSONObject out = new JSONObject(true);
        out.put("billNo", bill.getString("billNo"));
        return Req.ok("调整成功", out);
    }

    /** E51: body {page, pageSize, billNo?}: shape C {pages, records[], total, current, size}, newest first. */
    private Object locationAdjustPage(Req req) {
        JSONObject body = req.json();
        String no = text(body.getString("billNo")).toLowerCase();
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ErpData.list(req.session.tenant, "locationAdjusts")) {
            JSONObject bill = (JSONObject) o;
            if (!text(bill.getString("billNo")).toLowerCase().contains(no)) continue;
            rows.add(0, copy(bill, "billNo", "adjustQty", "createName", "warehouseId", "warehouseName", "adjustAfterId",
                    "adjustAfterName", "remark", "createDate"));
        }
        int page = Math.max(1, body.getIntValue("page")), size = body.getIntValue("pageSize") > 0 ? body.getIntValue("pageSize") : 20;
        JSONObject out = new JSONObject(true);
        out.put("pages", Req.pages(rows.size(), size));
        out.put("records", Req.slice(rows, page, size));
        out.put("total", rows.size());
        out.put("current", page);
        out.put("size", size);
        return Req.ok("ok", out);
    }

    /** E52: ?billNo=B: the StoreGood lines of one location-adjust bill. */
    private Object locationAdjustLines(Req req) {
        String billNo = req.param("billNo");
        JSONObject bill = bill(req.session.tenant, "locationAdjusts", billNo);
        if (bill == null) return Req.fail("单据不存在: " + billNo);
        return Req.ok("ok", lines(bill));
    }
}
