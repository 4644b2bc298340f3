// Part of the ERP stand-in (see ErpServer, BillApi): sale bills and sale returns (erpSaleBill),
// purchase orders received into stock (erpPurorder*), purchase returns shipped out of stock
// (erpPickout*). Each bill has one warehouse; codes are checked, saved as records, then posted.
package erp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class SaleBillApi {
    /** Rows per page when a list request names none. */
    static final int PAGE = 10;

    private final BillApi bills;
    private final ErpServer server;

    SaleBillApi(BillApi bills) {
        this.bills = bills;
        this.server = bills.server;
    }

    void register() {
        // sale bills and returns (E12-E23)
        server.route("/erpSaleBill/page", this::salePage);
        server.route("/erpSaleBill/getResponseByBillNoAndSaleType", this::saleDetail);
        server.route("/erpSaleBill/listRecord", req -> Req.ok("ok", saleRecords(req, saleSide(req.param("saleType")), BillApi.billNoOf(req))));
        server.route("/erpSaleBill/deleteCode", req -> BillApi.deleteRecord(req.session.tenant, "saleBills", req.intParam("recordId", -1)));
        server.route("/erpSaleBill/generateTagEpcTmp", this::tempCode);
        server.route("/erpSaleBill/deleteAbnormalCode", req -> abnormal(req, false));
        server.route("/erpSaleBill/modifyAbnormalCodes", req -> abnormal(req, true));
        server.route("/erpSaleBill/deleteAllCode", this::deleteAll);
        server.route("/erpSaleBill/saveIntoRecordDetails", this::saleSave);
        server.route("/erpSaleBill/outbound", req -> post(req, BillApi.SALE_OUT));
        server.route("/erpSaleBill/inbound", req -> post(req, BillApi.SALE_IN));
        server.route("/erpSaleBill/scanCodesToOprStock", this::saleScan);
        // purchase orders (E24-E30)
        server.route("/erpPurorderBill/page", this::purchasePage);
        server.route("/erpPurorderbilldtl/listAndRecord", req -> lines(req, BillApi.PURCHASE_IN, true));
        server.route("/erpPurorderRecord/list", req -> recordList(req, BillApi.PURCHASE_IN));
        server.route("/erpPurorderRecord/deleteById", req -> BillApi.deleteRecord(req.session.tenant, "purchaseBills", idOf(req)));
        server.route("/erpPurorderRecord/batchSave", req -> batchSave(req, BillApi.PURCHASE_IN));
        server.route("/erpPurorderRecord/sweepInbound", req -> post(req, BillApi.PURCHASE_IN));
        server.route("/erpPurorderBill/mateBatchByCode", req -> scan(req, BillApi.PURCHASE_IN));
        // purchase returns (E31-E37)
        server.route("/erpPickoutBill/page", this::pickoutPage);
        server.route("/erpPickoutbilldtl/list", req -> lines(req, BillApi.PICKOUT_OUT, false));
        server.route("/erpPickoutbilldtlrecord/list", req -> recordList(req, BillApi.PICKOUT_OUT));
        server.route("/erpPickoutbilldtlrecord/deleteById", req -> BillApi.deleteRecord(req.session.tenant, "pickoutBills", idOf(req)));
        server.route("/erpPickoutbilldtlrecord/batchSave", req -> batchSave(req, BillApi.PICKOUT_OUT));
        server.route("/erpPickoutBill/sweepOutStock", req -> post(req, BillApi.PICKOUT_OUT));
        server.route("/erpPickoutbilldtlrecord/outSweepBatchCode", req -> scan(req, BillApi.PICKOUT_OUT));
    }

    static BillApi.Side saleSide(String saleType) {
        return "SALE_IN".equalsIgnoreCase(saleType) ? BillApi.SALE_IN : BillApi.SALE_OUT;
    }

    /** The record id of a body that is one record object ({id, ...}), or ?id=. */
    static int idOf(Req req) {
        String body = req.body == null ? "" : req.body.trim();
        if (body.startsWith("{")) return req.json().getIntValue("id");
        return req.intParam("id", -1);
    }

    /** A bill header as the lists show it: its keys, warehouse name, and totals from its lines. */
    private static JSONObject header(JSONObject tenant, JSONObject bill, String... totals) {
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"billNo", "billType", "billStatus", "customerName", "providerName", "businessName",
                "shopName", "remark"}) {
            if (bill.containsKey(key)) row.put(key, key.equals("billStatus") ? (Object) bill.getIntValue(key) : BillApi.text(bill.get(key)));
        }
        row.put("warehouseId", BillApi.idValue(bill.get("warehouseId")));
        row.put("warehouseName", BillApi.warehouseName(tenant, BillApi.text(bill.get("warehouseId"))));
        row.put("createDate", bill.getLongValue("createDate"));
        for (int i = 0; i < totals.length; i += 2) row.put(totals[i], BillApi.total(bill, totals[i + 1]));
        return row;
    }

    // ---- sale bills --------------------------------------------------------------------------

    /** E12: sale bills and returns, jqGrid (the app filters on totSaleOutQty-totOutQty etc.), shape A. */
    private Object salePage(Req req) {
        JSONObject tenant = req.session.tenant;
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ErpData.list(tenant, "saleBills")) {
            rows.add(header(tenant, (JSONObject) o, "totSaleOutQty", "saleOutQty", "totOutQty", "outQty",
                    "totSaleInQty", "saleInQty", "totInQty", "inQty"));
        }
        return Req.ok("ok", req.pageA(req.grid(rows), PAGE));
    }

    /** E13: ?billNo=&saleType=: the bill and its lines (also the body the app posts back to E21/E22). */
    private Object saleDetail(Req req) {
        JSONObject tenant = req.session.tenant;
        String billNo = req.param("billNo");
        JSONObject bill = BillApi.bill(tenant, "saleBills", billNo);
        if (bill == null) return Req.fail("销售单不存在: " + billNo);
        JSONObject out = header(tenant, bill);
        out.put("saleType", saleSide(req.param("saleType")).name);
        out.put("warehouseId", BillApi.text(bill.get("warehouseId")));
        out.put("dtlList", lineRows(tenant, bill));
        return Req.ok("ok", out);
    }

    /** E14: the records of one side of a sale bill not yet done. */
    private static JSONArray saleRecords(Req req, BillApi.Side side, String billNo) {
        JSONArray out = new JSONArray();
        for (JSONObject row : BillApi.recordRows(side, req.session.tenant)) {
            if (row.getString("billNo").equals(billNo) && row.getIntValue(side.flag) == 0) out.add(row);
        }
        return out;
    }

    /** E23: body {billNo, codeList, saleType, warehouseId}: scan rows. */
    private Object saleScan(Req req) {
        JSONObject body = req.json();
        BillApi.Side side = saleSide(body.getString("saleType"));
        JSONObject bill = BillApi.bill(req.session.tenant, "saleBills", BillApi.text(body.getString("billNo")));
        if (bill == null) return Req.fail("销售单不存在: " + body.getString("billNo"));
        List<String> codes = BillApi.codes(body, "codeList");
        if (codes.isEmpty()) return Req.fail("请添加商品");
        return Req.ok("ok", BillApi.check(side, req.session.tenant, bill, codes, "saleType", side.name));
    }

    /** E20: body {billNo, recordFormList:[scan rows], saleType, warehouseId}: saves the codes on the bill. */
    private Object saleSave(Req req) {
        JSONObject body = req.json();
        BillApi.Side side = saleSide(body.getString("saleType"));
        return bills.saveRecords(side, req, BillApi.text(body.getString("billNo")), BillApi.codes(body, "recordFormList"), "saleType", side.name);
    }

    /** E16: ?recordId=: gives an uncoded record a temporary code of its SKU (stocked as the side needs). */
    private Object tempCode(Req req) {
        JSONObject tenant = req.session.tenant;
        JSONObject[] found = BillApi.record(tenant, "saleBills", req.intParam("recordId", -1));
        if (found == null) return Req.fail("记录不存在");
        JSONObject bill = found[0], rec = found[1];
        if (!BillApi.text(rec.getString("code")).isEmpty()) return Req.fail("该记录已有唯一码");
        InventoryApi.Catalog catalog = new InventoryApi.Catalog(tenant);
        JSONObject product = catalog.bySku.get(BillApi.text(rec.getString("sku")));
        if (product == null) return Req.fail("商品不存在: " + rec.getString("sku"));
        String code = null;
        for (int n = 1; code == null; n++) {
            String c = product.getString("code") + "T" + String.format("%04X", n) + "FF";
            if (BillApi.stockRow(tenant, c) == null) code = c;
        }
        long now = bills.now();
        String wid = BillApi.text(bill.get("warehouseId"));
        if (BillApi.SALE_IN.name.equals(rec.getString("side"))) BillApi.markOut(tenant, code, rec.getString("sku"), wid, now);
        else BillApi.putIn(tenant, code, rec.getString("sku"), wid, now);
        BillApi.stockRow(tenant, code).put("isTmp", 1);
        rec.put("code", code);
        rec.put("tmp", 1);
        return Req.ok("已生成临时唯一码: " + code, null);
    }

    /**
     * E17 (fix=false): removes the listed abnormal records. E18 (fix=true): makes them normal:
     * SALE_OUT puts the code in stock in the bill warehouse, SALE_IN marks it out of stock.
     * Body {billNo, saleType, warehouseId, recordFormList:[{id, code, ...}]}.
     */
    private Object abnormal(Req req, boolean fix) {
        JSONObject tenant = req.session.tenant;
        JSONObject body = req.json();
        BillApi.Side side = saleSide(body.getString("saleType"));
        JSONObject bill = BillApi.bill(tenant, "saleBills", BillApi.text(body.getString("billNo")));
        if (bill == null) return Req.fail("销售单不存在: " + body.getString("billNo"));
        Set<Integer> ids = new HashSet<>();
        Set<String> codes = new HashSet<>(BillApi.codes(body, "recordFormList"));
        JSONArray list = body.getJSONArray("recordFormList");
        if (list != null) for (Object o : list) if (o instanceof JSONObject && ((JSONObject) o).get("id") != null) ids.add(((JSONObject) o).getIntValue("id"));
        InventoryApi.Catalog catalog = new InventoryApi.Catalog(tenant);
        String wid = BillApi.text(bill.get("warehouseId"));
        long now = bills.now();
        int count = 0;
        for (JSONObject rec : BillApi.open(side, bill)) {
            if (!ids.contains(rec.getIntValue("id")) && !codes.contains(rec.getString("code"))) continue;
            String code = rec.getString("code");
            if ((Integer) BillApi.judge(side, catalog, BillApi.goods(catalog, code), wid)[0] == side.normal) continue;
            if (!fix) BillApi.records(bill).remove(rec);
            else if (!BillApi.known(catalog, code)) continue;
            else if (side.out) BillApi.putIn(tenant, code, BillApi.text(rec.getString("sku")), wid, now);
            else BillApi.markOut(tenant, code, BillApi.text(rec.getString("sku")), wid, now);
            count++;
        }
        if (count == 0) return Req.fail("暂无异常码");
        return Req.ok(fix ? "调整成功" : "清空成功", null);
    }

    /** E19: ?billNo=&saleType=[&onlyTempCode=true]: removes the side's records not yet done (only temporary ones). */
    private Object deleteAll(Req req) {
        BillApi.Side side = saleSide(req.param("saleType"));
        JSONObject bill = BillApi.bill(req.session.tenant, "saleBills", req.param("billNo"));
        if (bill == null) return Req.fail("销售单不存在: " + req.param("billNo"));
        boolean onlyTemp = "true".equalsIgnoreCase(req.param("onlyTempCode"));
        int count = 0;
        for (Object o : new ArrayList<Object>(BillApi.records(bill))) {
            JSONObject rec = (JSONObject) o;
            if (!side.name.equals(rec.getString("side")) || rec.getIntValue(side.flag) == 1) continue;
            if (onlyTemp && rec.getIntValue("tmp") != 1) continue;
            BillApi.records(bill).remove(rec);
            count++;
        }
        return Req.ok(onlyTemp ? "已清空临时码" + count + "个" : "已清空唯一码" + count + "个", null);
    }

    // ---- purchase orders and purchase returns ---------------------------------------------------

    /** E24: purchase orders, jqGrid, shape B {pageList:{total (pages), records[], page, totalCount}}. */
    private Object purchasePage(Req req) {
        JSONObject tenant = req.session.tenant;
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ErpData.list(tenant, "purchaseBills")) rows.add(header(tenant, (JSONObject) o, "totQty", "qty", "totInQty", "inQty"));
        rows = req.grid(rows);
        int page = req.intParam("page", 1), size = req.intParam("rows", PAGE);
        JSONObject pageList = new JSONObject(true);
        pageList.put("page", Math.max(page, 1));
        pageList.put("total", Req.pages(rows.size(), size));
        pageList.put("totalCount", rows.size());
        pageList.put("records", Req.slice(rows, page, size));
        JSONObject out = new JSONObject(true);
        out.put("pageList", pageList);
        return Req.ok("ok", out);
    }

    /** E31: purchase returns, jqGrid, shape A. */
    private Object pickoutPage(Req req) {
        JSONObject tenant = req.session.tenant;
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ErpData.list(tenant, "pickoutBills")) rows.add(header(tenant, (JSONObject) o, "totQty", "qty", "totOutQty", "outQty"));
        return Req.ok("ok", req.pageA(req.grid(rows), PAGE));
    }

    /** A bill's lines with the goods of their SKU. */
    static JSONArray lineRows(JSONObject tenant, JSONObject bill) {
        InventoryApi.Catalog catalog = new InventoryApi.Catalog(tenant);
        JSONArray out = new JSONArray();
        for (Object o : BillApi.lines(bill)) {
            JSONObject line = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            row.put("id", line.getIntValue("id"));
            row.put("billNo", bill.getString("billNo"));
            JSONObject g = BillApi.skuGoods(catalog, BillApi.text(line.getString("sku")));
            for (String key : BillApi.GOODS_KEYS) row.put(key, g.getString(key));
            row.put("imgUrl", g.getString("imgUrl"));
            for (String key : new String[]{"qty", "inQty", "outQty", "saleOutQty", "saleInQty"}) {
                if (line.containsKey(key)) row.put(key, line.getIntValue(key));
            }
            row.put("price", line.containsKey("price") ? line.get("price") : g.get("price"));
            row.put("warehouseId", BillApi.text(bill.get("warehouseId")));
            out.add(row);
        }
        return out;
    }

    /** E25 (?billNo=, with the codes saved per line) and E32 (?filter_EQS_billNo=): the lines. */
    private Object lines(Req req, BillApi.Side side, boolean withRecords) {
        JSONObject tenant = req.session.tenant;
        String billNo = BillApi.billNoOf(req);
        JSONObject bill = BillApi.bill(tenant, side.bills, billNo);
        if (bill == null) return Req.fail("单据不存在: " + billNo);
        JSONArray rows = lineRows(tenant, bill);
        if (withRecords) {
            List<JSONObject> recs = BillApi.recordRows(side, tenant);
            for (Object o : rows) {
                JSONObject row = (JSONObject) o;
                JSONArray list = new JSONArray();
                for (JSONObject rec : recs) {
                    if (rec.getString("billNo").equals(billNo) && rec.getString("sku").equals(row.getString("sku"))
                            && rec.getIntValue(side.flag) == 0) list.add(rec);
                }
                row.put("recordList", list);
            }
        }
        return Req.ok("ok", rows);
    }

    /** E26, E33: the records of the side, filtered by the query (filter_EQS_billNo, filter_EQS_isIn/isOut). */
    private Object recordList(Req req, BillApi.Side side) {
        return Req.ok("ok", new JSONArray(new ArrayList<Object>(req.grid(BillApi.recordRows(side, req.session.tenant)))));
    }

    /** E30, E37: body {billNo, codeList, stockOprType, warehouseId}: scan rows. */
    private Object scan(Req req, BillApi.Side side) {
        JSONObject body = req.json();
        JSONObject bill = BillApi.bill(req.session.tenant, side.bills, BillApi.text(body.getString("billNo")));
        if (bill == null) return Req.fail("单据不存在: " + body.getString("billNo"));
        List<String> codes = BillApi.codes(body, "codeList");
        if (codes.isEmpty()) return Req.fail("请添加商品");
        return Req.ok("ok", BillApi.check(side, req.session.tenant, bill, codes, "stockOprType", side.out ? "OUT_STOCK" : "IN_STOCK"));
    }

    /** E28, E35: body [scan rows as the check gave them (billNo in each)]: saves the codes on the bill. */
    private Object batchSave(Req req, BillApi.Side side) {
        JSONArray rows = req.jsonArray();
        List<String> codes = new ArrayList<>();
        for (Object o : rows) {
            String code = o instanceof JSONObject ? BillApi.text(((JSONObject) o).getString("code")).toUpperCase() : "";
            if (!code.isEmpty()) codes.add(code);
        }
        return bills.saveRecords(side, req, BillApi.billNoOf(req), codes, "stockOprType", side.out ? "OUT_STOCK" : "IN_STOCK");
    }

    // ---- posting ----------------------------------------------------------------------------------

    /**
     * E21, E22, E29, E36: posts the bill named in the body (its detail or lines, as the app got
     * them): the saved normal codes move, the bill is done (billStatus 4) once every line is, else
     * partly done (3), and the journal gets a record. Fails when no code could move.
     */
    private Object post(Req req, BillApi.Side side) {
        JSONObject tenant = req.session.tenant;
        String billNo = BillApi.billNoOf(req);
        JSONObject bill = BillApi.bill(tenant, side.bills, billNo);
        if (bill == null) return Req.fail("单据不存在: " + billNo);
        if (bill.getIntValue("billStatus") == 4 || BillApi.total(bill, side.plan) <= BillApi.total(bill, side.done))
            return Req.fail("单据已完成: " + billNo);
        List<String> moved = bills.move(side, tenant, bill);
        if (moved.isEmpty()) return Req.fail(side.out ? "没有可出库的唯一码" : "没有可入库的唯一码");
        bill.put("billStatus", BillApi.total(bill, side.done) >= BillApi.total(bill, side.plan) ? 4 : 3);
        bill.put("updateDate", bills.now());
        bills.journal(req, side.out ? "OUT_STOCK" : "IN_STOCK", side.tab, billNo, BillApi.text(bill.get("warehouseId")), "", moved);
        JSONObject out = new JSONObject(true);
        out.put("billNo", billNo);
        out.put("qty", moved.size());
        return Req.ok((side.out ? "出库成功，数量 " : "入库成功，数量 ") + moved.size(), out);
    }
}
