// Part of the ERP stand-in (see ErpServer, BillApi): transfers between warehouses (erpTransfer*).
// A bill: warehouseId = out warehouse, warehouse2Id = in warehouse, channelId = the channel whose
// lists show it. billStatus 0 new, 3 shipped (codes out of stock: in transit), 4 received.
// Records: {id, side "TRANS", code, sku, isOut, isIn, inScan, dataType 1}; a shipped record
// (isOut 1) counts as normal (status 0) on the receiving side once it was scanned there (inScan 1).
package erp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TransferBillApi {
    private static final BillApi.Side OUT = BillApi.TRANSFER_OUT;

    private final BillApi bills;
    private final ErpServer server;

    TransferBillApi(BillApi bills) {
        this.bills = bills;
        this.server = bills.server;
    }

    void register() {
        server.route("/erpTransferBill/page", this::page);
        server.route("/erpTransferbilldtl/list", this::lines);
        server.route("/erpTransferbillrecord/findRecordByBillNo", this::recordList);
        server.route("/erpTransferbillrecord/deleteById", this::delete);
        server.route("/erpTransferbillrecord/confirmCodeList", this::confirm);
        server.route("/erpTransferbillrecord/batchSave", this::batchSave);
        server.route("/erpTransferbillrecord/sweepBatchCode", this::scan);
        server.route("/erpTransferBill/sweepOutStock", this::shipOut);
        server.route("/erpTransferBill/sweepInStock", this::receive);
        server.route("/erpTransferBill/save", this::save);
    }

    private static JSONObject bill(Req req, String billNo) {
        return BillApi.bill(req.session.tenant, OUT.bills, billNo);
    }

    /** E39: transfers, jqGrid (filter_EQS_billStatus / filter_INS_billStatus, filter_EQS_channelId), shape B. */
    private Object page(Req req) {
        JSONObject tenant = req.session.tenant;
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ErpData.list(tenant, OUT.bills)) {
            JSONObject bill = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            row.put("billNo", bill.getString("billNo"));
            row.put("billStatus", bill.getIntValue("billStatus"));
            row.put("warehouseId", BillApi.idValue(bill.get("warehouseId")));
            row.put("warehouseName", BillApi.warehouseName(tenant, BillApi.text(bill.get("warehouseId"))));
            row.put("warehouse2Id", BillApi.idValue(bill.get("warehouse2Id")));
            row.put("warehouse2Name", BillApi.warehouseName(tenant, BillApi.text(bill.get("warehouse2Id"))));
            row.put("channelId", BillApi.text(bill.get("channelId")));
            row.put("remark", BillApi.text(bill.get("remark")));
            row.put("createUserName", BillApi.text(bill.get("createUserName")));
            row.put("createDate", bill.getLongValue("createDate"));
            row.put("totQty", BillApi.total(bill, "qty"));
            row.put("totOutQty", BillApi.total(bill, "outQty"));
            row.put("totInQty", BillApi.total(bill, "inQty"));
            rows.add(row);
        }
        rows = req.grid(rows);
        int page = req.intParam("page", 1), size = req.intParam("rows", SaleBillApi.PAGE);
        JSONObject pageList = new JSONObject(true);
        pageList.put("page", Math.max(page, 1));
        pageList.put("total", Req.pages(rows.size(), size));
        pageList.put("totalCount", rows.size());
        pageList.put("records", Req.slice(rows, page, size));
        JSONObject out = new JSONObject(true);
        out.put("pageList", pageList);
        return Req.ok("ok", out);
    }

    /** A record as the app lists it: status 0 normal (out side: in stock in the out warehouse; in side: scanned). */
    private static JSONObject recordRow(JSONObject tenant, InventoryApi.Catalog catalog, JSONObject bill, JSONObject rec) {
        JSONObject row = BillApi.recordRow(OUT, catalog, tenant, bill, rec);
        if (rec.getIntValue("isOut") == 1) {
            boolean scanned = rec.getIntValue("inScan") == 1;
            row.put("status", scanned ? 0 : 1);
            row.put("codeInfo", rec.getIntValue("isIn") == 1 ? "已入库" : scanned ? "正常" : "未扫描");
        }
        row.put("warehouse2Id", BillApi.text(bill.get("warehouse2Id")));
        row.put("warehouse2Name", BillApi.warehouseName(tenant, BillApi.text(bill.get("warehouse2Id"))));
        row.put("channelId", BillApi.text(bill.get("channelId")));
        row.put("remark", "");
        row.put("delFlag", false);
        row.put("updateDate", rec.getLongValue("doneDate") > 0 ? rec.getLongValue("doneDate") : rec.getLongValue("createDate"));
        return row;
    }

    /** E40: ?filter_EQS_billNo=B: the lines as TransInBean, each with the records of its SKU not yet received. */
    private Object lines(Req req) {
        JSONObject tenant = req.session.tenant;
        String billNo = BillApi.billNoOf(req);
        JSONObject bill = bill(req, billNo);
        if (bill == null) return Req.fail("调拨单不存在: " + billNo);
        InventoryApi.Catalog catalog = new InventoryApi.Catalog(tenant);
        JSONArray out = new JSONArray();
        for (Object o : BillApi.lines(bill)) {
            JSONObject line = (JSONObject) o;
            String sku = BillApi.text(line.getString("sku"));
            JSONObject g = BillApi.skuGoods(catalog, sku);
            JSONObject row = new JSONObject(true);
            row.put("id", line.getIntValue("id"));
            row.put("billNo", billNo);
            for (String key : BillApi.GOODS_KEYS) row.put(key, g.getString(key));
            row.put("imgUrl", g.getString("imgUrl"));
            row.put("qty", line.getIntValue("qty"));
            row.put("outQty", line.getIntValue("outQty"));
            row.put("inQty", line.getIntValue("inQty"));
            row.put("codeQty", line.getIntValue("qty"));
            row.put("isUniqueCode", 1);
            double price = line.containsKey("price") ? line.getDoubleValue("price") : g.getDoubleValue("price");
            row.put("price", price);
            row.put("totPrice", price * line.getIntValue("qty"));
            row.put("warehouseId", BillApi.text(bill.get("warehouseId")));
            row.put("warehouse2Id", BillApi.text(bill.get("warehouse2Id")));
            row.put("channelId", BillApi.text(bill.get("channelId")));
            row.put("status", String.valueOf(bill.getIntValue("billStatus")));
            row.put("delFlag", false);
            row.put("tenantId", BillApi.text(tenant.getString("id")));
            row.put("createDate", bill.getLongValue("createDate"));
            row.put("updateDate", bill.containsKey("updateDate") ? bill.getLongValue("updateDate") : bill.getLongValue("createDate"));
            JSONArray list = new JSONArray();
            for (Object r : BillApi.records(bill)) {
                JSONObject rec = (JSONObject) r;
                if (sku.equals(BillApi.text(rec.getString("sku"))) && rec.getIntValue("isIn") == 0)
                    list.add(recordRow(tenant, catalog, bill, rec));
            }
            row.put("recordList", list);
            out.add(row);
        }
        return Req.ok("ok", out);
    }

    /**
     * E41: ?billNo=B with filter_EQS_isOut=0 (to ship) or isOut=1&dataType=1&filter_EQS_isIn=0 (to
     * receive): the bill's records.
     */
    private Object recordList(Req req) {
        JSONObject tenant = req.session.tenant;
        String billNo = BillApi.billNoOf(req);
        JSONObject bill = bill(req, billNo);
        if (bill == null) return Req.fail("调拨单不存在: " + billNo);
        InventoryApi.Catalog catalog = new InventoryApi.Catalog(tenant);
        List<JSONObject> rows = new ArrayList<>();
        for (Object r : BillApi.records(bill)) {
            JSONObject row = recordRow(tenant, catalog, bill, (JSONObject) r);
            boolean keep = true;
            for (String key : new String[]{"isOut", "isIn", "dataType"}) {
                String want = req.query.get(key);
                if (want != null && !want.trim().isEmpty() && !want.trim().equals(BillApi.text(row.get(key)))) keep = false;
            }
            if (keep) rows.add(row);
        }
        return Req.ok("ok", new JSONArray(new ArrayList<Object>(req.grid(rows))));
    }

    /** E42: body = a record ({id}): removes a record not shipped; a shipped one only loses its receipt scan. */
    private Object delete(Req req) {
        JSONObject tenant = req.session.tenant;
        JSONObject[] found = BillApi.record(tenant, OUT.bills, SaleBillApi.idOf(req));
        if (found == null) return Req.fail("记录不存在");
        JSONObject rec = found[1];
        if (rec.getIntValue("isIn") == 1) return Req.fail("已入库的唯一码不能删除");
        if (rec.getIntValue("isOut") == 1) {
            if (rec.getIntValue("inScan") != 1) return Req.fail("该唯一码未扫描");
            rec.put("inScan", 0);
            return Req.ok("删除成功", null);
        }
        BillApi.records(found[0]).remove(rec);
        return Req.ok("删除成功", null);
    }

    /** E43: body = the listed records: data = the codes that appear more than once (the app ignores the answer). */
    private Object confirm(Req req) {
        Set<String> seen = new HashSet<>(), twice = new LinkedHashSet<>();
        String body = req.body == null ? "" : req.body.trim();
        if (body.startsWith("[")) {
            for (Object o : req.jsonArray()) {
                String code = o instanceof JSONObject ? BillApi.text(((JSONObject) o).getString("code")) : BillApi.text(o);
                if (!code.isEmpty() && !seen.add(code)) twice.add(code);
            }
        }
        return Req.ok(twice.isEmpty() ? "唯一码无重复" : "存在重复唯一码", new JSONArray(new ArrayList<Object>(twice)));
    }

    /**
     * The receiving check: singleGoods 1 for a shipped code of the bill not yet scanned, 2 for a
     * repeat or a code already scanned, 0 otherwise; status 0 when the code was shipped on the bill.
     */
    private static JSONArray checkIn(JSONObject tenant, JSONObject bill, List<String> codes) {
        InventoryApi.Catalog catalog = new InventoryApi.Catalog(tenant);
        Map<String, JSONObject> shipped = new LinkedHashMap<>();
        for (Object r : BillApi.records(bill)) {
            JSONObject rec = (JSONObject) r;
            if (rec.getIntValue("isOut") == 1 && rec.getIntValue("isIn") == 0) shipped.put(rec.getString("code"), rec);
        }
        Set<String> seen = new HashSet<>();
        JSONArray out = new JSONArray();
        for (String code : codes) {
            JSONObject g = BillApi.goods(catalog, code);
            JSONObject rec = shipped.get(code);
            int single = !seen.add(code) || rec != null && rec.getIntValue("inScan") == 1 ? 2 : rec != null ? 1 : 0;
            String info = rec != null ? "正常" : BillApi.known(catalog, code) ? "非本单商品" : BillApi.UNKNOWN;
            out.add(BillApi.scanRow(g, single, rec != null ? 0 : 1, info, bill, "stockOprType", "IN_STOCK"));
        }
        return out;
    }

    /** E48: body {billNo, codeList, stockOprType OUT_STOCK|IN_STOCK}: scan rows. */
    private Object scan(Req req) {
        JSONObject body = req.json();
        JSONObject bill = bill(req, BillApi.text(body.getString("billNo")));
        if (bill == null) return Req.fail("调拨单不存在: " + body.getString("billNo"));
        List<String> codes = BillApi.codes(body, "codeList");
        if (codes.isEmpty()) return Req.fail("请添加商品");
        if (isIn(body.getString("stockOprType"), bill)) return Req.ok("ok", checkIn(req.session.tenant, bill, codes));
        return Req.ok("ok", BillApi.check(OUT, req.session.tenant, bill, codes, "stockOprType", "OUT_STOCK"));
    }

    /** The direction named, else the one the bill is at (shipped bills are received). */
    private static boolean isIn(String stockOprType, JSONObject bill) {
        if ("IN_STOCK".equalsIgnoreCase(BillApi.text(stockOprType))) return true;
        if ("OUT_STOCK".equalsIgnoreCase(BillApi.text(stockOprType))) return false;
        return bill.getIntValue("billStatus") == 3;
    }

    /**
     * E44: body [scan rows (billNo, stockOprType in each)]: shipping saves the codes on the bill;
     * receiving marks the shipped codes as scanned. Refused when a code is not on the bill or repeated.
     */
    private Object batchSave(Req req) {
        JSONArray rows = req.jsonArray();
        String billNo = BillApi.billNoOf(req), type = "";
        List<String> codes = new ArrayList<>();
        for (Object o : rows) {
            if (!(o instanceof JSONObject)) continue;
            String code = BillApi.text(((JSONObject) o).getString("code")).toUpperCase();
            if (!code.isEmpty()) codes.add(code);
            if (type.isEmpty()) type = BillApi.text(((JSONObject) o).getString("stockOprType"));
        }
        JSONObject bill = bill(req, billNo);
        if (bill == null) return Req.fail("调拨单不存在: " + billNo);
        if (!isIn(type, bill)) return bills.saveRecords(OUT, req, billNo, codes, "stockOprType", "OUT_STOCK");
        if (codes.isEmpty()) return Req.fail("请添加商品");
        JSONArray checked = checkIn(req.session.tenant, bill, codes);
        for (Object o : checked) {
            JSONObject row = (JSONObject) o;
            if (row.getIntValue("singleGoods") == 2) return Req.fail("存在重复商品，无法保存: " + row.getString("code"));
            if (row.getIntValue("singleGoods") != 1) return Req.fail("存在非本单商品，无法保存: " + row.getString("code"));
        }
        Set<String> set = new HashSet<>(codes);
        for (Object r : BillApi.records(bill)) {
            JSONObject rec = (JSONObject) r;
            if (rec.getIntValue("isOut") == 1 && rec.getIntValue("isIn") == 0 && set.contains(rec.getString("code"))) rec.put("inScan", 1);
        }
        return Req.ok("保存成功", null);
    }

    /**
     * E45: body = the E40 lines: ships the saved codes in stock in the out warehouse (within each
     * line's quantity): out of stock (in transit), records shipped, billStatus 3, a journal record.
     */
    private Object shipOut(Req req) {
        JSONObject tenant = req.session.tenant;
        String billNo = BillApi.billNoOf(req);
        JSONObject bill = bill(req, billNo);
        if (bill == null) return Req.fail("调拨单不存在: " + billNo);
        int status = bill.getIntValue("billStatus");
        if (status != 0 && status != 3 || BillApi.total(bill, "outQty") >= BillApi.total(bill, "qty"))
            return Req.fail("该调拨单无需出库: " + billNo);
        List<String> moved = bills.move(OUT, tenant, bill);
        if (moved.isEmpty()) return Req.fail("没有可出库的唯一码");
        for (Object r : BillApi.records(bill)) if (moved.contains(((JSONObject) r).getString("code"))) ((JSONObject) r).put("inScan", 0);
        bill.put("billStatus", 3);
        bill.put("updateDate", bills.now());
        bills.journal(req, "OUT_STOCK", OUT.tab, billNo, BillApi.text(bill.get("warehouseId")), BillApi.text(bill.get("warehouse2Id")), moved);
        JSONObject out = new JSONObject(true);
        out.put("billNo", billNo);
        out.put("qty", moved.size());
        return Req.ok("出库成功，数量 " + moved.size(), out);
    }

    /**
     * E46: body = the E40 lines with their recordList cut to the codes to receive: the shipped
     * codes among them that were scanned go into stock in the in warehouse; the bill is done
     * (billStatus 4) once every line is received. A journal record.
     */
    private Object receive(Req req) {
        JSONObject tenant = req.session.tenant;
        String billNo = BillApi.billNoOf(req);
        JSONObject bill = bill(req, billNo);
        if (bill == null) return Req.fail("调拨单不存在: " + billNo);
        if (bill.getIntValue("billStatus") != 3) return Req.fail("该调拨单无需入库: " + billNo);
        Set<String> posted = null;
        String body = req.body == null ? "" : req.body.trim();
        if (body.startsWith("[")) {
            for (Object o : req.jsonArray()) {
                JSONArray list = o instanceof JSONObject ? ((JSONObject) o).getJSONArray("recordList") : null;
                if (list == null) continue;
                if (posted == null) posted = new HashSet<>();
                for (Object r : list) if (r instanceof JSONObject) posted.add(BillApi.text(((JSONObject) r).getString("code")));
            }
        }
        String wid2 = BillApi.text(bill.get("warehouse2Id"));
        long now = bills.now();
        List<String> moved = new ArrayList<>();
        for (Object r : BillApi.records(bill)) {
            JSONObject rec = (JSONObject) r;
            String code = rec.getString("code"), sku = BillApi.text(rec.getString("sku"));
            if (rec.getIntValue("isOut") != 1 || rec.getIntValue("isIn") != 0 || rec.getIntValue("inScan") != 1) continue;
            if (posted != null && !posted.contains(code)) continue;
            for (Object o : BillApi.lines(bill)) {
                JSONObject line = (JSONObject) o;
                if (sku.equals(BillApi.text(line.getString("sku"))) && line.getIntValue("inQty") < line.getIntValue("outQty")) {
                    line.put("inQty", line.getIntValue("inQty") + 1);
                    break;
                }
            }
            BillApi.putIn(tenant, code, sku, wid2, now);
            rec.put("isIn", 1);
            rec.put("doneDate", now);
            moved.add(code);
        }
        if (moved.isEmpty()) return Req.fail("没有已扫描的唯一码可入库");
        if (BillApi.total(bill, "inQty") >= BillApi.total(bill, "qty")) bill.put("billStatus", 4);
        bill.put("updateDate", now);
        bills.journal(req, "IN_STOCK", "调拨入库", billNo, BillApi.text(bill.get("warehouseId")), wid2, moved);
        JSONObject out = new JSONObject(true);
        out.put("billNo", billNo);
        out.put("qty", moved.size());
        return Req.ok("入库成功，数量 " + moved.size(), out);
    }

    /**
     * E47: body SaveTrans {warehouseId, warehouse2Id, unitId, unit2Id, remark, dtlList:[{sku, qty,
     * recordList:[{code}]}]}: a new transfer (billStatus 0, the user's channel) with one line per
     * SKU of the codes and one record per code (unknown codes left out). data {billNo}.
     */
    private Object save(Req req) {
        JSONObject tenant = req.session.tenant;
        JSONObject body = req.json();
        String wid = BillApi.text(body.get("warehouseId")), wid2 = BillApi.text(body.get("warehouse2Id"));
        if (BillApi.warehouse(tenant, wid) == null) return Req.fail("请选择调出仓库");
        if (BillApi.warehouse(tenant, wid2) == null) return Req.fail("请选择调入仓库");
        if (wid.equals(wid2)) return Req.fail("调出仓库和调入仓库不能相同");
        InventoryApi.Catalog catalog = new InventoryApi.Catalog(tenant);
        Map<String, String> codes = new LinkedHashMap<>(); // code -> sku
        JSONArray dtl = body.getJSONArray("dtlList");
        if (dtl != null) {
            for (Object o : dtl) {
                if (!(o instanceof JSONObject)) continue;
                for (String code : BillApi.codes((JSONObject) o, "recordList")) {
                    if (BillApi.known(catalog, code) && !codes.containsKey(code)) codes.put(code, BillApi.goods(catalog, code).getString("sku"));
                }
            }
        }
        if (codes.isEmpty()) return Req.fail("请添加商品");
        JSONArray all = ErpData.list(tenant, OUT.bills);
        long now = bills.now();
        JSONObject bill = new JSONObject(true);
        bill.put("billNo", BillApi.newNo("DB", all, "billNo", now));
        bill.put("billStatus", 0);
        bill.put("warehouseId", wid);
        bill.put("warehouse2Id", wid2);
        bill.put("unitId", BillApi.text(body.get("unitId")));
        bill.put("unit2Id", BillApi.text(body.get("unit2Id")));
        bill.put("channelId", BillApi.userChannel(req));
        bill.put("remark", BillApi.text(body.get("remark")));
        bill.put("createUserName", BillApi.nickname(req));
        bill.put("createDate", now);
        JSONArray lines = new JSONArray(), records = new JSONArray();
        Map<String, JSONObject> bySku = new LinkedHashMap<>();
        int lineId = BillApi.nextLineId(tenant);
        for (Map.Entry<String, String> e : codes.entrySet()) {
            JSONObject line = bySku.get(e.getValue());
            if (line == null) {
                line = new JSONObject(true);
                line.put("id", lineId++);
                line.put("sku", e.getValue());
                line.put("qty", 0);
                line.put("outQty", 0);
                line.put("inQty", 0);
                line.put("price", BillApi.skuGoods(catalog, e.getValue()).get("price"));
                bySku.put(e.getValue(), line);
                lines.add(line);
            }
            line.put("qty", line.getIntValue("qty") + 1);
            JSONObject rec = new JSONObject(true);
            rec.put("id", bills.nextRecordId(tenant));
            rec.put("side", OUT.name);
            rec.put("code", e.getKey());
            rec.put("sku", e.getValue());
            rec.put("isOut", 0);
            rec.put("isIn", 0);
            rec.put("inScan", 0);
            rec.put("tmp", 0);
            rec.put("createDate", now);
            records.add(rec);
        }
        bill.put("lines", lines);
        bill.put("records", records);
        all.add(bill);
        JSONObject out = new JSONObject(true);
        out.put("billNo", bill.getString("billNo"));
        out.put("totQty", codes.size());
        return Req.ok("保存成功", out);
    }
}
