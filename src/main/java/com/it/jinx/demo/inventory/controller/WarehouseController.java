/*
 * Fetches warehouse and EPC stock data on behalf of screens, dispatching by numeric request mode.
 * handleMessage runs the matching finder and passes its result to the listener under the next mode
 * up: 9→10, 11→12, 75→76, 13→14. Any other mode gets no reply. The HTTP finders post an empty JSON
 * body with the session token, unwrap the data string of a BaseResponse and map its rows to
 * models. findEpcs also replaces the local EpcStock table, while findWarehouseId only reads the
 * local Warehouse table.
 */
package com.it.jinx.demo.inventory.controller;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.base.BaseController;
import com.it.jinx.demo.constant.BaseResponse;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.model.EpcStock;
import com.it.jinx.demo.model.Warehouse;
import com.it.jinx.demo.utils.HttpUtil;
import com.it.jinx.demo.utils.JXUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仓库业务数据处理类
 *
 */

public class WarehouseController extends BaseController {

    @Override
    protected void handleMessage(int mode, Object... args) {

        // Each finder runs to completion inside this call before the listener is invoked. The
        // result may be empty, or null for modes 12 and 14.
        switch (mode) {
            case 9:
                List<Warehouse> warehouses = findWarehouses();
                mListener.onModeChanged(
                        10,
                        warehouses);
                break;
            case 11:
                String wareId = findWarehouseId(args[0].toString());
                mListener.onModeChanged(
                        12,
                        wareId);
                break;
            case 75:
                List<Warehouse> warehouses1 = findWarehouses(args[0].toString());
                mListener.onModeChanged(
                        76,
                        warehouses1);
                break;
            case 13:
                List<EpcStock> epcStocks = findEpcs(args[0].toString());
                mListener.onModeChanged(
                        14,
                        epcStocks);
                break;

        }
    }

    /**
     * 根据名字获取id
     *
     * @param name
     * @return
     */
    private String findWarehouseId(String name) {
        // escape single quotes so the name cannot break out of the SQL literal
        String safeName = name.replace("'", "''");
        // Matches the exact name within the current tenant and returns the first matching row's
        // id, or null when nothing matches.
        List<Warehouse> listwarehouse = db.findAllByWhere(Warehouse.class, " wareHouseName = '" + safeName + "' and " + "tenantId = '" + NetworkConst.BASE_TENANTID + "'");

        if (listwarehouse != null && listwarehouse.size() > 0) {
            return listwarehouse.get(0).getWareHouseId();
        } else return null;
    }

    /**
     * 获取当前仓库下所有EPC
     *
     * @param id
     * @return 出错时返回null
     */
    private List<EpcStock> findEpcs(String id) {
        List<EpcStock> list = new ArrayList<>();

        // The id goes into the query string as given, and only EPCs with inStock=1 are requested.
        String url = Net.BASE_URL + "/epcstock/getEpcStokcList" + "?filter_EQS_warehouseId=" + id + "&filter_EQS_inStock=1";

        JSONObject json = new JSONObject();
        List<EpcStock> found = null;
        try {
            String result = HttpUtil.executePostMethodLongTime(url, NetworkConst.TOKEN, json, 600000);
            BaseResponse br = JSON.parseObject(result, BaseResponse.class);
            // A null response becomes "", which JSONArray rejects with a JSONException, so the
            // method returns null. An empty array instead yields an empty list.
            result = br != null ? br.getData() : "";
            JSONArray ja = new JSONArray(result);
            for (int i = 0; i < ja.length(); i++) {
                JSONObject job = ja.getJSONObject(i);
                EpcStock info = new EpcStock();
                // getString throws when a key is missing, so a single incomplete row aborts the
                // whole parse: the method returns null and nothing is saved.
                info.setCode(job.getString("code"));
                info.setStyleId(job.getString("styleId"));
                info.setStyleName(job.getString("styleName"));
                info.setColorId(job.getString("colorId"));
                info.setColorName(job.getString("colorName"));
                info.setSizeId(job.getString("sizeId"));
                info.setSizeName(job.getString("sizeName"));
                info.setWarehouseId(job.getString("warehouseId"));
                info.setWarehouseName(job.getString("warehouseName"));
                info.setSku(job.getString("sku"));
                info.setChannelId(job.getString("channelId"));
                info.setOwnerId(job.getString("ownerId"));
                info.setCreateId(job.getString("createId"));
                info.setTenantId(job.getString("tenantId"));

                list.add(info);
            }
            // Saved only after every row parsed, so a failed request leaves the local EpcStock
            // table as it was; found is assigned only on this path.
            saveEpcs(list);
            found = list;
        } catch (JSONException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } catch (SocketTimeoutException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        }
        return found;
    }

    /**
     * 获取当前仓库信息
     *
     * @return
     */
    private List<Warehouse> findWarehouses() {
        List<Warehouse> list = new ArrayList<>();

        // Requests page 1 with rows=1000 and locked=0; no further pages are fetched.
        String url = Net.BASE_URL + "/sysWarehouse/page" + "?page=1&rows=1000" + "&filter_EQI_locked=0";
        JSONObject json = new JSONObject();
        try {
            String result = HttpUtil.executePostMethod(url, NetworkConst.TOKEN,
                    json);
            BaseResponse br = JSON.parseObject(result, BaseResponse.class);
            // Unlike findEpcs, errors here return the list built so far. It is empty if the
            // response or its rows are missing, or holds the rows parsed before a bad one.
            result = br != null ? br.getData() : "";
            JSONObject jo = new JSONObject(result);
            JSONArray ja = jo.getJSONArray("rows");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject job = ja.getJSONObject(i);
                Warehouse warehouse = new Warehouse(job.getString("id"), job.getString("name"));
                list.add(warehouse);
            }
        } catch (JSONException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } catch (SocketTimeoutException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        }

        return list;
    }

    /**
     * 获取当前仓库信息，附加过滤条件
     *
     * @param tag
     * @return
     */
    private List<Warehouse> findWarehouses(String tag) {
        List<Warehouse> list = new ArrayList<>();

        // Same request as findWarehouses() with tag appended verbatim, so tag must begin with "&".
        // WareChooseActivity passes its shop-id filter here.
        String url = Net.BASE_URL + "/sysWarehouse/page" + "?page=1&rows=1000" + "&filter_EQI_locked=0" + tag;
        JSONObject json = new JSONObject();
        try {
            String result = HttpUtil.executePostMethod(url, NetworkConst.TOKEN,
                    json);
            BaseResponse br = JSON.parseObject(result, BaseResponse.class);
            result = br != null ? br.getData() : "";
            JXUtils.mLog("仓库==" + result);
            JSONObject jo = new JSONObject(result);
            JSONArray ja = jo.getJSONArray("rows");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject job = ja.getJSONObject(i);
                Warehouse warehouse = new Warehouse(job.getString("id"), job.getString("name"));
                list.add(warehouse);
            }
        } catch (JSONException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        } catch (SocketTimeoutException e) {
            JXUtils.mLog("Message", "Message :" + e.getMessage());
        }

        return list;
    }

    /**
     * 存储仓库
     *
     * @param warehouse
     */
    private void saveWarehouse(Warehouse warehouse) {
        // Updates when a row with this name already exists in the current tenant, otherwise
        // inserts.
        List<Warehouse> listwarehouse = db.findAllByWhere(Warehouse.class, " wareHouseName = '" + warehouse.getWareHouseName() + "' and " + "tenantId = '" + NetworkConst.BASE_TENANTID + "'");

        if (listwarehouse != null && listwarehouse.size() > 0) {
            db.update(warehouse);
        } else {

            db.save(warehouse);
        }

    }

    /**
     * 存储EPC
     *
     * @param list
     */
    private void saveEpcs(List<EpcStock> list) {
        // The condition is always true, so every stored EpcStock row is deleted before the new
        // list is saved. Only the most recently fetched warehouse's stock remains.
        db.deleteByWhere(EpcStock.class, " 1 = 1 ");
        db.save(list);
    }
}
