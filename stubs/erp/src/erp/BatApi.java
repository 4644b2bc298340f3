// Part of the ERP stand-in (see ErpServer): the submit of a batch capture (job 12, the H5 page's
// toBat: BatCodeActivity, HighBatActivity and MirrorBatActivity post their UploadCode to
// BASE_URL + the url the page gives). Which endpoint the page names is the page's choice; this
// stand-in serves a generic one at PATH, taking a stock operation {codeList, warehouseId,
// stockOprType} or a bill {codeList, warehouseId, billNo, saleType}. Each submit is recorded, as
// received, under the tenant's "batCaptures"; the answer is status 200 with {id, count}.
package erp;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BatApi {
    public static final String PATH = "/batCapture/submitCodes";

    private final ErpServer server;

    BatApi(ErpServer server) {
        this.server = server;
    }

    void register() {
        server.route(PATH, this::submit);
    }

    private Object submit(Req req) {
        JSONObject body = req.json();
        JSONArray codes = body.getJSONArray("codeList");
        if (codes == null || codes.isEmpty()) return Req.fail("没有唯一码");
        String warehouseId = req.text("warehouseId");
        if (InventoryApi.warehouse(req.session.tenant, warehouseId) == null) return Req.fail("仓库不存在: " + warehouseId);
        JSONArray captures = ErpData.list(req.session.tenant, "batCaptures");
        JSONObject capture = new JSONObject(true);
        capture.put("id", ErpData.nextId(captures, 0));
        capture.put("warehouseId", warehouseId);
        for (String key : new String[]{"billNo", "saleType", "stockOprType"}) {
            if (!req.text(key).isEmpty()) capture.put(key, req.text(key));
        }
        capture.put("codeList", codes);
        capture.put("userId", req.session.user.getString("id"));
        capture.put("createDate", System.currentTimeMillis());
        captures.add(capture);
        JSONObject data = new JSONObject(true);
        data.put("id", capture.get("id"));
        data.put("count", codes.size());
        return Req.ok("提交成功", data);
    }

    /**
     * The codes received for this warehouse and bill (billNo null: stock operations), over all
     * submits, in the order received.
     */
    public static List<String> received(ErpServer server, String tenantId, String warehouseId, String billNo) {
        List<String> out = new ArrayList<>();
        synchronized (server.data) {
            for (Object o : ErpData.list(server.data.tenant(tenantId), "batCaptures")) {
                JSONObject capture = (JSONObject) o;
                if (!capture.getString("warehouseId").equals(warehouseId)) continue;
                if (billNo == null ? capture.containsKey("billNo") : !billNo.equals(capture.getString("billNo"))) continue;
                for (Object code : capture.getJSONArray("codeList")) out.add(String.valueOf(code));
            }
        }
        return out;
    }
}
