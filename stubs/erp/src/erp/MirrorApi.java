// Part of the ERP stand-in (see ErpServer): the magic-mirror kiosk (MirrorBannerActivity,
// MirrorShopActivity through MirrorController): the banner pictures of a device, the goods of a
// unique code, and the retail sale bill of a checkout.
// Data per tenant: "devicePhotos" ({id, device (MAC), url, showTime (seconds), sort}); a checkout
// adds a shipped bill to "saleBills" (BillApi's model) and entries to "journal". The codes and their
// goods come from InventoryApi.Catalog ("products", "epcStock"); a sold code leaves stock (inStock 0).
package erp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

class MirrorApi {
    /** The goods' sale type on the kiosk: sold out of stock. */
    static final String SALE_TYPE = "SALE_OUT";

    /** The remark of the kiosk's sale bills. */
    static final String REMARK = "魔镜自助购物";

    private final ErpServer server;
    /** The shared bill helpers (clock, record ids, journal); its endpoints are registered by ErpServer. */
    private final BillApi bills;

    MirrorApi(ErpServer server) {
        this.server = server;
        this.bills = new BillApi(server);
    }

    void register() {
        server.route("/cfgDevicePhoto/getDevicePhotos", this::devicePhotos);
        server.route("/tagEpc/getTagEpcByEpc", this::goodsByCode);
        server.route("/erpSaleBill/insertForMagicMirror", this::insertForMagicMirror);
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    /**
     * M1: ?device=MAC (or the body {device}): the device's pictures [{id, device, url, showTime,
     * sort}] by sort; an empty list when the device has none (the app then asks for pictures).
     */
    private Object devicePhotos(Req req) {
        String device = req.param("device");
        List<JSONObject> rows = new ArrayList<>();
        for (Object o : ErpData.list(req.session.tenant, "devicePhotos")) {
            JSONObject photo = (JSONObject) o;
            if (!device.isEmpty() && device.equalsIgnoreCase(text(photo.getString("device")))) {
                JSONObject row = new JSONObject(true);
                row.put("id", photo.getIntValue("id"));
                row.put("device", text(photo.getString("device")));
                row.put("url", text(photo.getString("url")));
                row.put("showTime", photo.containsKey("showTime") ? photo.getIntValue("showTime") : 5);
                row.put("sort", photo.getIntValue("sort"));
                rows.add(row);
            }
        }
        rows.sort((a, b) -> Integer.compare(a.getIntValue("sort"), b.getIntValue("sort")));
        if (rows.isEmpty()) System.out.println("[ERP stand-in] no banner pictures for device " + device);
        return Req.ok("ok", new JSONArray(new ArrayList<Object>(rows)));
    }

    /**
     * M2: ?epc=CODE (or the body {epc}; the app sends the 13-character unique code): the goods of
     * a code in stock, as MirrorGood {id, tenantId, epc, code, sku, styleId, styleName, colorId,
     * colorName, sizeId, sizeName, price, imgUrl, saleType} (+ warehouseId, warehouseName).
     * Unknown codes and codes not in stock (sold) are refused.
     */
    private Object goodsByCode(Req req) {
        String code = req.param("epc").toUpperCase(Locale.ROOT);
        if (code.isEmpty()) return Req.fail("请输入唯一码");
        JSONObject tenant = req.session.tenant;
        JSONObject goods = new InventoryApi.Catalog(tenant).describe(code);
        if (goods == null) return Req.fail("未找到该商品: " + code);
        if (goods.getIntValue("inStock") != 1) return Req.fail("该商品已售出或不在库存中: " + code);
        return Req.ok("ok", mirrorGood(tenant, goods));
    }

    static JSONObject mirrorGood(JSONObject tenant, JSONObject goods) {
        JSONObject out = new JSONObject(true);
        out.put("id", goods.getString("code"));
        out.put("tenantId", text(tenant.getString("id")));
        out.put("epc", goods.getString("code"));
        out.put("code", goods.getString("code"));
        for (String key : new String[]{"sku", "styleId", "styleName", "colorId", "colorName", "sizeId", "sizeName"})
            out.put(key, text(goods.get(key)));
        out.put("price", price(goods));
        out.put("imgUrl", text(goods.get("imgUrl")));
        out.put("saleType", SALE_TYPE);
        out.put("warehouseId", goods.getString("warehouseId"));
        out.put("warehouseName", goods.getString("warehouseName"));
        return out;
    }

    private static double price(JSONObject goods) {
        BigDecimal price = Req.number(goods.get("price"));
        return price == null ? 0 : price.doubleValue();
    }

    /**
     * M3: body [InsertMirror {sku, code, colorId, sizeId, styleId, saleType}] (or one such object,
     * or an object holding the list): a retail sale bill of these codes (repeats once) in the
     * shared sale-bill model (BillApi: "saleBills" with lines by SKU and a record per code), already
     * shipped (billStatus 4, every record isOut 1): the codes leave stock, and the journal gets an
     * OUT_STOCK entry per warehouse they left. All or nothing: a code unknown or not in stock
     * refuses the whole order. Answers the bill number as data.
     */
    private Object insertForMagicMirror(Req req) {
        JSONObject tenant = req.session.tenant;
        List<String> codes = new ArrayList<>();
        for (JSONObject row : rows(req)) {
            String code = text(row.containsKey("code") ? row.getString("code") : row.getString("epc")).toUpperCase(Locale.ROOT);
            if (!code.isEmpty() && !codes.contains(code)) codes.add(code);
        }
        if (codes.isEmpty()) return Req.fail("请先添加商品");

        InventoryApi.Catalog catalog = new InventoryApi.Catalog(tenant);
        List<JSONObject> sold = new ArrayList<>();
        for (String code : codes) {
            JSONObject goods = catalog.describe(code);
            if (goods == null) return Req.fail("未找到该商品: " + code);
            if (goods.getIntValue("inStock") != 1) return Req.fail("该商品已售出或不在库存中: " + code);
            sold.add(goods);
        }

        long now = bills.now();
        JSONArray saleBills = ErpData.list(tenant, "saleBills");
        String billNo = BillApi.newNo("XS", saleBills, "billNo", now);
        int lineId = BillApi.nextLineId(tenant);
        Map<String, JSONObject> lines = new LinkedHashMap<>();
        JSONArray records = new JSONArray();
        Map<String, List<String>> byWarehouse = new TreeMap<>();
        for (JSONObject goods : sold) {
            String code = goods.getString("code"), sku = goods.getString("sku");
            JSONObject line = lines.get(sku);
            if (line == null) {
                line = new JSONObject(true);
                line.put("id", lineId++);
                line.put("sku", sku);
                line.put("saleOutQty", 0);
                line.put("outQty", 0);
                line.put("saleInQty", 0);
                line.put("inQty", 0);
                line.put("price", price(goods));
                lines.put(sku, line);
            }
            line.put("saleOutQty", line.getIntValue("saleOutQty") + 1);
            line.put("outQty", line.getIntValue("outQty") + 1);

            JSONObject record = new JSONObject(true);
            record.put("id", bills.nextRecordId(tenant));
            record.put("side", BillApi.SALE_OUT.name);
            record.put("code", code);
            record.put("sku", sku);
            record.put("isOut", 1);
            record.put("isIn", 0);
            record.put("tmp", 0);
            record.put("createDate", now);
            record.put("doneDate", now);
            records.add(record);
            BillApi.takeOut(tenant, code, now);
            byWarehouse.computeIfAbsent(goods.getString("warehouseId"), k -> new ArrayList<>()).add(code);
        }

        JSONObject shop = BillApi.shop(tenant, text(req.session.user.getString("shopId")));
        JSONObject bill = new JSONObject(true);
        bill.put("billNo", billNo);
        bill.put("billType", "ERP_SALE");
        bill.put("billStatus", 4);
        bill.put("customerName", "零售客户");
        bill.put("businessName", BillApi.nickname(req));
        bill.put("shopName", shop == null ? "" : text(shop.getString("shopName")));
        bill.put("warehouseId", sold.get(0).getString("warehouseId"));
        bill.put("remark", REMARK);
        bill.put("createDate", now);
        bill.put("updateDate", now);
        bill.put("lines", new JSONArray(new ArrayList<Object>(lines.values())));
        bill.put("records", records);
        saleBills.add(bill);
        for (Map.Entry<String, List<String>> e : byWarehouse.entrySet())
            bills.journal(req, "OUT_STOCK", BillApi.SALE_OUT.tab, billNo, e.getKey(), "", e.getValue());
        return Req.ok("下单成功", billNo);
    }

    /** The order's rows: a bare array, one object, or an object holding the array. */
    private static List<JSONObject> rows(Req req) {
        List<JSONObject> out = new ArrayList<>();
        String body = req.body == null ? "" : req.body.trim();
        Object parsed = body.isEmpty() ? null : JSON.parse(body);
        if (parsed instanceof String) parsed = JSON.parse((String) parsed); // a JSON text sent as a string
        if (parsed instanceof JSONObject) {
            JSONObject object = (JSONObject) parsed;
            Object list = null;
            for (String key : new String[]{"list", "rows", "data", "goods", "insertMirrors", "codeList"}) {
                if (object.get(key) instanceof JSONArray) list = object.get(key);
            }
            parsed = list != null ? list : object;
        }
        if (parsed instanceof JSONArray) {
            for (Object o : (JSONArray) parsed) {
                if (o instanceof JSONObject) out.add((JSONObject) o);
                else if (o instanceof String) out.add(new JSONObject(singleCode((String) o)));
            }
        } else if (parsed instanceof JSONObject) {
            out.add((JSONObject) parsed);
        }
        return out;
    }

    private static Map<String, Object> singleCode(String code) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("code", code);
        return row;
    }
}
