/*
 * Serves inventory and warehouse-bill requests: handleMessage turns each integer request code into
 * a call and reports the result to mListener.onModeChanged under that code plus one. Local work
 * syncs the product catalogue into the database, stores scanned EPCs under locally numbered
 * inventory tasks and classifies scanned codes against a cached stock list. Remote work posts to
 * or fetches JSON from endpoints under Net.BASE_URL for inventory tasks and for sale, purchase,
 * pick, transfer and storage bills. handleMessage writes the static fields warehouseId, page,
 * epcStocks and taskId before the helper that reads them runs, so every instance shares them.
 */
package com.it.jinx.demo.inventory.controller;

import android.database.DatabaseUtils;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.it.jinx.demo.base.BaseController;
import com.it.jinx.demo.constant.BaseResponse;
import com.it.jinx.demo.constant.Net;
import com.it.jinx.demo.constant.NetworkConst;
import com.it.jinx.demo.inventory.FragmentInventoryNewList;
import com.it.jinx.demo.model.EpcStock;
import com.it.jinx.demo.model.InventoryDetail;
import com.it.jinx.demo.model.InventoryEpc;
import com.it.jinx.demo.model.InventorySku;
import com.it.jinx.demo.model.InventoryTask;
import com.it.jinx.demo.model.Product;
import com.it.jinx.demo.model.RResult;
import com.it.jinx.demo.model.UpCode;
import com.it.jinx.demo.model.UploadEpc;
import com.it.jinx.demo.utils.EpcSecretUtil;
import com.it.jinx.demo.utils.HttpUtil;
import com.it.jinx.demo.utils.JXUtils;
import com.it.jinx.demo.utils.TagUtil;
import com.it.jinx.demo.utils.Util;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * mListener and db are not declared here; they are used as members inherited through
 * BaseController. Some methods use NetworkConst.kjdb instead of db for the same entity classes.
 */
public class InventoryController extends BaseController {
    /**
     * Holds the EPC list of the latest upload request (codes 21 and 23); each such call replaces
     * it.
     */
    private List<InventoryEpc> epcs;

    public static String code;
    public static String warehouseId;
    public static List<EpcStock> epcStocks;
    public static String taskId;
    public static String sku;
    public static int page;
    private int rows = 10;

    /**
     * Each case reads its arguments by position and casts them, so callers must pass exactly the
     * types shown. A wrong type throws ClassCastException, a missing argument throws
     * ArrayIndexOutOfBoundsException, and a null where an int or boolean is expected fails on
     * unboxing. Every reply goes out under what + 1; for example, 63 is answered as 64. Codes with
     * no case are ignored and get no callback. The database and HTTP helpers are called directly
     * on the calling thread.
     */
    @Override
    protected void handleMessage(int what, Object... args) {
        switch (what) {
            //获取基础商品数据
            case 17:
                // An empty or null token sends no reply at all, so the caller gets no code 18 in
                // that case.
                String mToken = (String) args[0];
                if (!TextUtils.isEmpty(mToken))
                    mListener.onModeChanged(18, getBaseProducts(mToken));
                break;
            //上传盘点数据
            case 21:
                // Passing a task id here lets uploadSaveEpcs delete that local task and its EPCs
                // after a successful upload.
                taskId = (String) args[0];
                warehouseId = (String) args[1];
                epcs = (List<InventoryEpc>) args[2];
                mListener.onModeChanged(22, uploadSaveEpcs(taskId, epcs));
                break;
            //                盘点任务列表
            case 5:
                page = (int) args[0];
                mListener.onModeChanged(6, findTasks());
                break;
            //更新Epc详情
            case 15:
                String mCode = (String) args[0];
                String mwarehouseId = (String) args[1];
                List<EpcStock> mEpcStocks = (List<EpcStock>) args[2];
                // The caller's stock list becomes the shared cache before decoding. An empty or
                // null list makes getEpcStocks reload from the database.
                code = mCode;
                warehouseId = mwarehouseId;
                epcStocks = mEpcStocks;
                mListener.onModeChanged(16, findEpcDetail(mCode));
                break;
            case 7:
                String mTaskId = (String) args[0];
                String mSku = (String) args[1];
                int mPage = (int) args[2];
                // findSkuDetail's remote branch builds its URL from the static page, so the page
                // must be set first.
                taskId = mTaskId;
                sku = mSku;
                page = mPage;
                mListener.onModeChanged(8, findSkuDetail(mTaskId, mSku));
                break;
            case 19:
                // Argument order for code 19 differs from the other codes: the EPC list comes
                // first, then the warehouse id, then the task id. An empty task id makes
                // checkTaskId create a new local task.
                String mWarehouseId2 = (String) args[1];
                warehouseId = mWarehouseId2;
                List<InventoryEpc> mEpcs2 = (List<InventoryEpc>) args[0];
                String mTaskId3 = (String) args[2];
                taskId = mTaskId3;
                mListener.onModeChanged(20, checkTaskId(mTaskId3, mEpcs2));
                break;
            //                提交,要单货码
            case 23:
                String mWarehouseId3 = (String) args[1];
                warehouseId = mWarehouseId3;
                epcs = (List<InventoryEpc>) args[0];
                // An empty or null list sends no code 24 reply. The upload passes a null task id,
                // so no local task rows are deleted afterwards.
                if (epcs != null && epcs.size() > 0)
                    mListener.onModeChanged(24, uploadSaveEpcs(null, epcs));
                break;
            case 25:
                // findTempTasks computes its offset from the static page, so it is set first;
                // codes 25 and 29 both rely on this.
                page = (int) args[0];
                mListener.onModeChanged(26, findTempTasks());
                break;
            case 27:
                String mCode4 = (String) args[0];
                String mwarehouseId4 = (String) args[1];
                code = mCode4;
                warehouseId = mwarehouseId4;
                mListener.onModeChanged(28, findBarcodeEpcDetail(mCode4));
                break;
            case 29:
                int mPage5 = (int) args[0];
                String startTime5 = (String) args[1];
                String endTime5 = (String) args[2];
                page = mPage5;
                mListener.onModeChanged(30, findTempTasks(startTime5, endTime5));

                break;
            case 31:
                int mPage3 = (int) args[0];
                String startTime3 = (String) args[1];
                String endTime3 = (String) args[2];
                page = mPage3;
                mListener.onModeChanged(32, findTasks(startTime3, endTime3));

                break;
            //出库单列表
            case 55:
                // The three arguments land in getOutBillList's type, page and starTime parameters,
                // in that order. The third, when non-empty, becomes the bill-number-or-remark
                // search.
                String key = (String) args[0];
                String starTime55 = (String) args[1];
                String endTime55 = (String) args[2];
                mListener.onModeChanged(56, getOutBillList(key, starTime55, endTime55));
                break;
            //出库单详情
            case 57:
                String key57 = (String) args[0];
                String starTime57 = (String) args[1];
                mListener.onModeChanged(58, getBillDetail(key57, starTime57));
                break;
            //销售单扫码提交
            case 59:
                String key59 = (String) args[0];
                List<String> codeList59 = (List<String>) args[1];
                String starTime59 = (String) args[2];
                String warehouseId59 = (String) args[3];
                mListener.onModeChanged(60, codeToAdd(key59, codeList59, starTime59, warehouseId59));
                break;

            //                入库单列表
            case 63:
                String key63 = (String) args[0];
                String starTime63 = (String) args[1];
                String endTime63 = (String) args[2];
                mListener.onModeChanged(64, getInBillList(key63, starTime63, endTime63));
                break;
            //                采购拣货列表
            case 65:
                // These map to getPickList's flag, startPage and key parameters. The flag picks
                // purchase-order bills when true and pick-out bills when false.
                boolean flag65 = (boolean) args[0];
                String key65 = (String) args[1];
                String endTime65 = (String) args[2];
                mListener.onModeChanged(66, getPickList(flag65, key65, endTime65));
                break;
            //                采购拣货详情
            case 67:
                String key67 = (String) args[0];
                boolean flag67 = (boolean) args[1];
                mListener.onModeChanged(68, getPickDetail(key67, flag67));
                break;
            //                采购拣货详情页扫单
            case 69:
                String key69 = (String) args[0];
                List<String> codeList69 = (List<String>) args[1];
                String endTime69 = (String) args[2];
                String wareID = (String) args[3];
                boolean flag69 = (boolean) args[4];
                mListener.onModeChanged(70, pickCodeToAdd(key69, codeList69, endTime69, wareID, flag69));
                break;

            //                采购拣货入库详情
            case 71:
                String key71 = (String) args[0];
                mListener.onModeChanged(72, getPickInDetail(key71));
                break;
            //            调拨单列表
            case 73:
                // Passed to getTransList as startPage, mPath, flag and key. The second argument is
                // appended raw after the page number, and the fourth is the search text.
                String key73 = (String) args[0];
                String endTime73 = (String) args[1];
                boolean flag73 = (boolean) args[2];
                String wareID73 = (String) args[3];
                mListener.onModeChanged(74, getTransList(key73, endTime73, flag73, wareID73));
                break;
            //                调拨出入库详情
            case 77:
                String key77 = (String) args[0];
                mListener.onModeChanged(78, getTranDetail(key77));
                break;
            //                调拨单扫码提交
            case 79:
                String key79 = (String) args[0];
                List<String> codeList79 = (List<String>) args[1];
                String endTime79 = (String) args[2];
                boolean flag79 = (boolean) args[3];
                mListener.onModeChanged(80, transCodeToAdd(key79, codeList79, endTime79, flag79));
                break;
            //                出入库列表
            case 81:
                boolean flag81 = (boolean) args[0];
                String key81 = (String) args[1];
                mListener.onModeChanged(82, getBillList(flag81, key81));
                break;
            //                出入库详情
            case 83:
                // The second argument becomes the page number and the third the task id in the
                // storage detail query.
                boolean flag83 = (boolean) args[0];
                String key83 = (String) args[1];
                String hw83 = (String) args[2];
                mListener.onModeChanged(84, getBillDetail(flag83, key83, hw83));
                break;
        }
    }

    /*
   获取基础数据列表并存入数据库
   * @return 是否存储成功
   */
    public boolean getBaseProducts(String token) {
        // upDateTime is sent empty. getProductList parses the returned data string, saveProducts
        // upserts the products, and its boolean becomes the result; an empty product list yields
        // false.
        String mGetUrl = Net.BASE_URL + "/product/getProductListsByDate?upDateTime=";
        JXUtils.mLog("PATH===" + mGetUrl);
        String response = HttpUtil.executeGetMethod(mGetUrl, token);
        BaseResponse baseResponse = JSON.parseObject(response, BaseResponse.class);
        String json = baseResponse.getData();
        List<Product> products = getProductList(json);
        //             存储商品数据
        boolean boo = saveProducts(products);
        return boo;
    }

    /*
   获取商品对象列表
   * @param json 商品数据的json数组
   * @return 商品列表
   */
    protected List<Product> getProductList(String json) {
        // Each element must carry every key read below. org.json getString throws on a missing
        // key, and the catch then returns only the products parsed before the bad element. For
        // example, if the third of five objects lacks sizeName, two products are returned. Text
        // that does not parse as a JSON array gives an empty list.
        List<Product> products = new ArrayList<Product>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Product product = new Product();
                product.setCode(obj.getString("code"));
                product.setColorName(obj.getString("colorName"));
                product.setStyleId(obj.getString("styleId"));
                product.setStyleName(obj.getString("styleName"));

                product.setSizeName(obj.getString("sizeName"));

                product.setSku(obj.getString("sku"));
                product.setPrice(obj.getString("price"));
                String stockNumString = obj.getString("stockNum");
                int stockNum = 0;
                // A stockNum that reads back as the text "null" is stored as zero instead of being
                // passed to getInt.
                if (!"null".equals(stockNumString)) {
                    stockNum = obj.getInt("stockNum");
                }
                product.setStockNum(stockNum);
                // The tenant comes from NetworkConst, not from the payload, so the rows match the
                // tenant filter that saveProducts uses for its lookups.
                product.setTenantId(NetworkConst.BASE_TENANTID);
                products.add(product);
            }
        } catch (JSONException e) {
            Log.e("Message", "商品数据转换异常 :" + e.getMessage());
        }
        return products;
    }

    /**
     * 把商品信息存入数据库
     *
     * @param products 商品列表
     */
    private boolean saveProducts(final List<Product> products) {
        // Upserts by code and tenant: a product whose code already has a row for
        // NetworkConst.BASE_TENANTID is updated, otherwise it is saved. Returns true only when the
        // list is non-empty and no exception escapes. A failure midway returns false, although the
        // earlier products are already written.
        boolean boo = false;
        try {

            if ((null != products) && (products.size() > 0)) {
                for (Product product : products) {
                    // Both values go through sqlLiteral, so a quote inside a product code cannot
                    // break the where clause.
                    List<Product> mProductList = db.findAllByWhere(Product.class, "code = " + sqlLiteral(product.getCode()) + " and tenantId = " + sqlLiteral(NetworkConst.BASE_TENANTID));
                    if (mProductList != null && mProductList.size() >= 1) {
                        db.update(product);
                    } else {
                        db.save(product);
                    }
                }
                List<Product> mBasesList = db.findAll(Product.class);
                // PRODUCT_COUNT is set from every Product row in the table, with no tenant filter.
                NetworkConst.PRODUCT_COUNT = (long) mBasesList.size();
                boo = true;
            }
        } catch (Exception e) {
            Log.i("message", "基础数据数量获取异常");
        }
        return boo;
    }

    /**
     * Uploads EPCs in batches to insertInventoryTaskWithCodes. When taskId is non-null and the
     * upload counts as successful, it deletes that local task and its EPC rows. Only the last
     * batch's response is parsed: a status of "200" gives true, and any other status stores the
     * server message in FragmentInventoryNewList.message. An empty list runs no batch and returns
     * true.
     */
    private boolean uploadSaveEpcs(String taskId, List<InventoryEpc> mEpcs) {
        List<InventoryEpc> totalEpds = new ArrayList<>();
        // The subList views below are taken from this copy. The InventoryEpc objects are the
        // caller's own references, so the code rewrite below also changes the caller's objects.
        totalEpds.addAll(mEpcs);
        boolean mSuccess = true;
        boolean mIsLast = false;
        List<InventoryEpc> inventoryEpcdetailList;
        // Built up front with the task id escaped; it is used only for the deletions after a
        // successful upload.
        String taskId2 = "taskId =" + sqlLiteral(taskId) + " and tenantId = " + sqlLiteral(NetworkConst.BASE_TENANTID);

        //分批上传，每批15000条
        int count = (int) Math.ceil(totalEpds.size() / 15000.0);
        JXUtils.mLog("请求次数==" + count);
        for (int i = 0; i < count; i++) {
            // The last batch runs to the end of the list, so it can be shorter than 15000 but is
            // never empty.
            if (i == count - 1) {
                JXUtils.mLog("最后一次");
                inventoryEpcdetailList = totalEpds.subList(i * 15000, totalEpds.size());
                mIsLast = true;
            } else {
                inventoryEpcdetailList = totalEpds.subList(i * 15000, (i + 1) * 15000);
            }
            JXUtils.mLog("第0次==" + inventoryEpcdetailList.size());
            List<UploadEpc> epcs = new ArrayList<>();
            if (inventoryEpcdetailList != null && inventoryEpcdetailList.size() > 0) {
                for (InventoryEpc epc : inventoryEpcdetailList) {
                    try {

                        // Codes containing a hyphen are left out of the upload. So is any item
                        // whose handling throws: the catch logs it and moves on to the next EPC.
                        if (!epc.getEpc().contains("-")) {

                            // Old-format unique codes are rewritten to the new format with the
                            // tenant id before upload, and the rewrite is stored back on the
                            // InventoryEpc.
                            if (TagUtil.isOldUniqueCode(epc.getEpc())) {
                                epc.setEpc(TagUtil.getNewUniqueCode(epc.getEpc(), NetworkConst.BASE_TENANTID));
                            }

                            UploadEpc upepc = new UploadEpc();
                            upepc.setCode(epc.getEpc());
                            String epcType = String.valueOf(epc.getEpcType());
                            upepc.setCodeStatus(epcType);
                            String mWaId;
                            // The EPC's own warehouse wins. NetworkConst.warehouse is the fallback
                            // when no warehouse was recorded on the EPC.
                            if (epc.getWarehouseId() != null) {
                                mWaId = epc.getWarehouseId();

                            } else {
                                mWaId = NetworkConst.warehouse.getWareHouseId();

                            }
                            upepc.setWarehouse2Id(mWaId);
                            epcs.add(upepc);
                        }
                    } catch (Exception e) {
                        JXUtils.mLog("====" + e.toString());
                    }

                }

                String mUpPath = Net.BASE_URL + "/erpInventoryTask/insertInventoryTaskWithCodes";
                String params;
                try {
                    String result;
                    JSONObject mObject;
                    // Earlier batches are posted but their responses are not inspected; only the
                    // last batch's status is read.
                    if (mIsLast == true) {
                        params = JSON.toJSONString(epcs);
                        result = HttpUtil.executePostMethod(mUpPath, NetworkConst.TOKEN, params);
                        JXUtils.mLog("上传==" + result);

                        mObject = new JSONObject(result);
                        String beas = mObject.getString("status");
                        if ("200".equals(beas)) {
                            mSuccess = true;

                        } else {
                            mSuccess = false;
                            try {
                                FragmentInventoryNewList.message = mObject.getString("message");
                            } catch (Exception e2) {
                                JXUtils.mLog("Exception-----" + e2);
                            }
                        }
                    } else {
                        params = JSON.toJSONString(epcs);
                        result = HttpUtil.executePostMethod(mUpPath, NetworkConst.TOKEN, params);
                    }

                } catch (Exception e) {
                    JXUtils.mLog("Exception :" + e);
                    // An exception during an earlier batch leaves mSuccess unchanged; only a
                    // failing last batch turns the result false.
                    if (mIsLast) {
                        mSuccess = false;
                    }
                }
            }
        }
        // Code 23 passes a null task id, so its uploads never delete local rows.
        if (taskId != null) {
            if (mSuccess) {
                db.deleteByWhere(InventoryEpc.class, taskId2);
                db.deleteByWhere(InventoryTask.class, taskId2);
            }
        }
        return mSuccess;
    }

    /**
     * Stores scanned EPCs for a local task and returns the task id. An empty id creates a new task
     * through saveEpcs. For an existing id, nothing changes when the stored EPC count equals the
     * new list size. Otherwise the task's count, warehouse and date are refreshed, and its EPC
     * rows are replaced by the new list.
     */
    private String checkTaskId(String mTaskId, List<InventoryEpc> mEpds) {
        String mWhereTask = "taskId =" + sqlLiteral(mTaskId) + " and tenantId = " + sqlLiteral(NetworkConst.BASE_TENANTID);
        if (TextUtils.isEmpty(mTaskId)) {
            mTaskId = saveEpcs(mEpds);
        } else {
            List<InventoryEpc> mEpcs = NetworkConst.kjdb.findAllByWhere(InventoryEpc.class, mWhereTask);
            // The comparison is by size only: a list of the same length as the stored rows leaves
            // the database as it is, whatever codes it holds. A null query result also skips the
            // update.
            if (mEpcs != null && mEpcs.size() != mEpds.size()) {
                List<InventoryTask> mTaskList = NetworkConst.kjdb.findAllByWhere(InventoryTask.class, mWhereTask);
                if (mTaskList != null && mTaskList.size() > 0) {
                    InventoryTask mTask = mTaskList.get(0);
                    // The count is taken before the "--" entries are removed below, so it includes
                    // them. For example, 10 scans with 2 "--" entries record a count of 10 and
                    // save 8 EPCs.
                    mTask.setCountTask(mEpds.size());
                    mTask.setWarehouseId(NetworkConst.warehouse.getWareHouseId());
                    mTask.setCreateDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
                    NetworkConst.kjdb.update(mTask);
                }
                // Old rows are deleted before the new ones are saved, so the task keeps only the
                // latest list.
                NetworkConst.kjdb.deleteByWhere(InventoryEpc.class, mWhereTask);
                Iterator<InventoryEpc> iterator = mEpds.iterator();
                while (iterator.hasNext()) {
                    InventoryEpc epc = iterator.next();
                    // "--" entries are removed from the caller's own list through the iterator, so
                    // the caller sees the shortened list afterwards.
                    if (epc.getEpc().equals("--")) {
                        iterator.remove();
                    } else {
                        epc.setTaskId(mTaskId);
                        epc.setWarehouseId(NetworkConst.warehouse.getWareHouseId());
                    }

                }
                NetworkConst.kjdb.save(mEpds);
            }
        }
        return mTaskId;
    }

    /**
     * 存储本地任务数据
     */
    private String saveEpcs(List<InventoryEpc> mEpds) {
        // Creates a local InventoryTask and saves every EPC under its id with the current
        // warehouse and tenant. Returns the new task id. If an exception occurs before the id is
        // generated, it returns null; a later exception still returns the id, although some rows
        // may be missing.
        String mTaNo = null;
        try {
            /**生成本地任务*/
            String mUserId = NetworkConst.BASE_TENANTID;
            InventoryTask mInventoryTask = new InventoryTask();
            mInventoryTask.setCountTask(mEpds.size());
            mInventoryTask.setCreateDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));

            // The sequence number is the count of existing local tasks plus one, counted over all
            // tenants: four stored tasks give 5, and an empty table gives 1.
            List<InventoryTask> mInventoryTasks = NetworkConst.kjdb.findAll(InventoryTask.class);
            int mSn = 1;
            if (mInventoryTasks != null && mInventoryTasks.size() > 0) {
                mSn = mInventoryTasks.size() + 1;
            }
            // The third argument is NetworkConst.TEMP. findSkuDetail reads a task from the local
            // database only when its id contains that value.
            mTaNo = Util.generateBillNo(mSn, mUserId, NetworkConst.TEMP);
            mInventoryTask.setTaskId(mTaNo);
            mInventoryTask.setTenantId(mUserId);
            NetworkConst.kjdb.save(mInventoryTask);

            for (InventoryEpc epc : mEpds) {
                epc.setTaskId(mInventoryTask.getTaskId());
                // NetworkConst.warehouse must be set. If it is null, this call throws and the
                // catch leaves the EPCs unsaved, although the task row is already saved.
                epc.setWarehouseId(NetworkConst.warehouse.getWareHouseId());
                epc.setTenantId(NetworkConst.BASE_TENANTID);
            }
            NetworkConst.kjdb.save(mEpds);

        } catch (Exception e) {
            JXUtils.mLog("Exception :" + e);
        }
        return mTaNo;
    }

    /**
     * 获取当前仓库的库存EPC列表
     */
    private List<EpcStock> getEpcStocks() {
        // Loads stock EPCs for the current warehouse and tenant only when the cache is null or
        // empty. If NetworkConst.warehouse is null at that point, the cache stays as it was and
        // may be returned as null.
        if (epcStocks == null || epcStocks.size() == 0) {
            if (NetworkConst.warehouse != null) {
                epcStocks = db.findAllByWhere(EpcStock.class, " warehouseId=" + sqlLiteral(NetworkConst.warehouse.getWareHouseId()) + " and tenantId = " + sqlLiteral(NetworkConst.BASE_TENANTID));
            }
        }
        return epcStocks;
    }

    /**
     * 设置EPC属性
     */
    private InventoryEpc toDoEpc(String mCode) {
        // Builds an InventoryEpc for a scanned code and sets its type: EPCTYPE_NORMAL when a stock
        // row with the same code is in warehouseId, otherwise EPCTYPE_EXIST. Codes shorter than 13
        // characters return null. Names come from the stock row when it is in that warehouse. They
        // come from the Product matched on the first six characters when there is no stock match,
        // no stock list, or a stock row with a missing name.
        InventoryEpc mInventoryEpc = null;
        if (mCode.length() < 13) {
            return mInventoryEpc;
        } else {
            if (!TextUtils.isEmpty(mCode)) {
                if (TagUtil.isOldUniqueCode(mCode)) {
                    mCode = TagUtil.getNewUniqueCode(mCode, NetworkConst.BASE_TENANTID);
                }
                // The product lookup key is the first six characters of the possibly rewritten
                // code; for a 13-character code ABCDEF1234567 that is ABCDEF.
                String mFlag = " code = " + sqlLiteral(mCode.substring(0, 6)) + " and tenantId = " + sqlLiteral(NetworkConst.BASE_TENANTID);
                List<EpcStock> stockList = getEpcStocks();

                if (stockList != null && stockList.size() > 0) {
                    EpcStock mStock = null;
                    // Linear search over the cached list, matching the full code exactly; the
                    // first match wins.
                    for (EpcStock epcStock : stockList) {
                        if (epcStock.getCode() != null && mCode.equals(epcStock.getCode())) {
                            mStock = epcStock;
                            break;
                        }
                    }
                    mInventoryEpc = new InventoryEpc();
                    mInventoryEpc.setEpc(mCode);
                    mInventoryEpc.setWarehouseId(warehouseId);
                    if (mStock == null) {
                        mInventoryEpc.setEpcType(NetworkConst.EPCTYPE_EXIST);
                        addEpc(mFlag, mInventoryEpc);
                    } else {
                        // The comparison uses the static warehouseId set by the request, not
                        // NetworkConst.warehouse.
                        if (mStock.getWarehouseId().equals(warehouseId)) {
                            mInventoryEpc.setEpcType(NetworkConst.EPCTYPE_NORMAL);
                            mInventoryEpc.setSku(mStock.getSku());

                            mInventoryEpc.setColorId(mStock.getColorId());
                            mInventoryEpc.setSizeId(mStock.getSizeId());
                            mInventoryEpc.setStyleId(mStock.getStyleId());

                            mInventoryEpc.setColorName(mStock.getColorName());
                            mInventoryEpc.setSizeName(mStock.getSizeName());
                            mInventoryEpc.setStyleName(mStock.getStyleName());
                            mInventoryEpc.setTenantId(mStock.getTenantId());
                        } else {
                            /**库存不在当前仓库*/
                            mInventoryEpc.setEpcType(NetworkConst.EPCTYPE_EXIST);
                        }
                        // A name stored as null or as the text "null" triggers product enrichment.
                        // Enrichment overwrites sku, ids, names and tenant whenever a matching
                        // Product exists, including on an EPCTYPE_NORMAL EPC.
                        if (mStock.getSizeName() == null || "null".equals(mStock.getSizeName()) || mStock.getColorName() == null || "null".equals(mStock.getColorName()) || mStock.getStyleName() == null || "null".equals(mStock.getStyleName())) {
                            addEpc(mFlag, mInventoryEpc);
                        }

                    }
                } else {

                    // With no stock list at all, every code is treated as EPCTYPE_EXIST and named
                    // from the product table.
                    mInventoryEpc = new InventoryEpc();
                    mInventoryEpc.setEpc(mCode);
                    mInventoryEpc.setEpcType(NetworkConst.EPCTYPE_EXIST);
                    mInventoryEpc.setWarehouseId(warehouseId);
                    mInventoryEpc.setTenantId(NetworkConst.BASE_TENANTID);
                    addEpc(mFlag, mInventoryEpc);

                }
            }
        }
        return mInventoryEpc;
    }

    /**
     * 用本地商品数据补全EPC属性
     *
     * @param WHERE :条件
     * @param epc   :epc实体类
     */
    private void addEpc(String WHERE, InventoryEpc epc) {
        List<Product> productList = db.findAllByWhere(Product.class, WHERE);
        if (productList != null && productList.size() > 0) {
            Product product = productList.get(0);
            epc.setSku(product.getSku());
            epc.setColorId(product.getColorId());
            epc.setColorName(product.getColorName());
            epc.setSizeId(product.getSizeId());
            epc.setSizeName(product.getSizeName());
            epc.setStyleId(product.getStyleId());
            epc.setStyleName(product.getStyleName());
            epc.setTenantId(NetworkConst.BASE_TENANTID);
        }
    }

    /**
     * 扫码枪扫条码
     */
    private InventoryEpc findBarcodeEpcDetail(String mCode) {
        return toDoEpc(mCode);
    }

    /**
     * 解码EPC唯一码
     */
    private InventoryEpc findEpcDetail(String mCode) {
        String code = "";
        try {
            code = EpcSecretUtil.decodeEpc(mCode);
        } catch (Exception e) {
            JXUtils.mLog("唯一码转换", mCode + "唯一码转换异常" + e);
        }
        return toDoEpc(code);
    }

    /**
     * 查询详情
     */
    private InventoryDetail findSkuDetail(String mTaskId, String mSku) {
        // Local tasks, whose id contains NetworkConst.TEMP, are rebuilt from stored EPC rows;
        // other tasks are fetched from listDtlWithTaskId using the static page. mTaskId must not
        // be null. The returned detail is never null, but after a JSON or timeout failure it holds
        // only the fields set before the error.
        InventoryDetail detail = new InventoryDetail();
        if (mTaskId.indexOf(NetworkConst.TEMP) > -1) {
            String mWhere = "taskId =" + sqlLiteral(mTaskId) + " and tenantId = " + sqlLiteral(NetworkConst.BASE_TENANTID);
            List<InventoryEpc> InventoryEpcs = db.findAllByWhere(InventoryEpc.class, mWhere);
            detail.setTaskId(mTaskId);
            List<InventoryEpc> epds = new ArrayList<>();
            if (InventoryEpcs != null && InventoryEpcs.size() > 0) {
                for (InventoryEpc epc : InventoryEpcs) {
                    epds.add(toDoEpc(epc.getEpc()));
                }
                detail.setCountQty(String.valueOf(InventoryEpcs.size()));
                detail.setCountSku(getSkuCount(epds));
                detail.setCountStyle(getStyleCount(epds));
            } else {
                detail.setCountQty("0");
                detail.setCountSku("0");
                detail.setCountStyle("0");
            }
            detail.setEpcList(epds);
        } else {

            // taskId and sku are sent both in the query string and in the JSON body.
            String mPath = Net.BASE_URL + "/erpInventoryTaskDtl/listDtlWithTaskId?page=" + page + "&taskId=" + mTaskId + "&sku=" + mSku;
            JXUtils.mLog(mPath);
            String result = null;
            JSONObject mObject = new JSONObject();

            try {
                mObject.put("taskId", mTaskId);
                mObject.put("sku", mSku);

                result = HttpUtil.executePostMethod(mPath, NetworkConst.TOKEN, mObject);
                JXUtils.mLog(result);
                JSONObject mJson = new JSONObject(result);
                if ("200".equals(mJson.getString("status"))) {
                    JSONObject mDataObject = mJson.getJSONObject("data");
                    JSONObject mJSON = mDataObject.getJSONObject("top");
                    detail.setTaskId(mTaskId);
                    detail.setCountQty(mJSON.getString("countQty"));
                    detail.setCountSku(mJSON.getString("countSku"));
                    detail.setCountStyle(mJSON.getString("countStyle"));
                    // remark is optional; a missing key falls back to an empty string.
                    String mReamrk = "";
                    try {
                        mReamrk = mJSON.getString("remark");
                    } catch (Exception e) {
                        mReamrk = "";
                    }
                    detail.setRemark(mReamrk);
                    // createDate is epoch milliseconds. A missing or non-numeric value leaves the
                    // date unset without stopping the parse.
                    try {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(Long.parseLong(mJSON.getString("createDate")));
                        detail.setCreateDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime()));
                    } catch (Exception e) {

                    }

                    // createUser.name is required. If it is missing, the JSONException jumps past
                    // the SKU list as well.
                    JSONObject userObject = mJSON.getJSONObject("createUser");
                    detail.setUserName(userObject.getString("name"));

                    // dtlList is optional. Any failure inside, including a qty that does not parse
                    // as an integer, leaves the SKU list unset and keeps the summary fields.
                    try {
                        JSONArray dtlList = mDataObject.getJSONArray("dtlList");
                        List<InventorySku> skuList = new ArrayList<>();
                        JSONObject jsonObject;
                        for (int i = 0; i < dtlList.length(); i++) {
                            jsonObject = dtlList.getJSONObject(i);
                            InventorySku sku = new InventorySku();
                            String styleName = jsonObject.getString("styleName");
                            sku.setStyleName(styleName);
                            String styleId = jsonObject.getString("styleId");
                            sku.setStyleId(styleId);
                            String colorName = jsonObject.getString("colorName");
                            sku.setColorName(colorName);
                            String sizeName = jsonObject.getString("sizeName");
                            sku.setSizeName(sizeName);
                            String sku2 = jsonObject.getString("sku");
                            sku.setSku(sku2);

                            String qty2 = null;
                            int qty = 0;
                            qty2 = jsonObject.getString("qty");
                            if (qty2 != null) {
                                qty = Integer.parseInt(qty2);
                            }
                            sku.setQty(qty);
                            sku.setTenantId(NetworkConst.BASE_TENANTID);
                            skuList.add(sku);
                        }
                        detail.setSkuList(skuList);
                    } catch (Exception e) {
                        JXUtils.mLog("Message", "没有列表数据");

                    }
                }
            } catch (JSONException e) {
                JXUtils.mLog("Message", "json Message :" + e);
            } catch (SocketTimeoutException e) {
                JXUtils.mLog("Message", "timeout Message :" + e);
            }

        }
        return detail;
    }

    /**
     * 获取款式数量
     */
    private String getStyleCount(List<InventoryEpc> epds) {
        // Counts distinct style ids. A null entry throws inside the try and is skipped, and a
        // null style id is not counted: styles A, A, B and null give 2.
        Set<String> totalStyle = new HashSet<>();
        for (InventoryEpc epc : epds) {
            try {
                totalStyle.add(epc.getStyleId());
            } catch (Exception e) {
            }
        }
        totalStyle.remove(null);
        return String.valueOf(totalStyle.size());
    }

    /**
     * 获取SKU数量
     */
    private String getSkuCount(List<InventoryEpc> epds) {
        // Same counting as getStyleCount, keyed by SKU. A null entry is skipped through the catch
        // and a null SKU is removed, so SKUs X, X, Y give 2.
        Set<String> totalSku = new HashSet<>();
        for (InventoryEpc epc : epds) {
            try {
                totalSku.add(epc.getSku());
            } catch (Exception e) {
            }
        }
        totalSku.remove(null);
        return String.valueOf(totalSku.size());
    }

    /**
     * Local tasks for the tenant, newest first, ten per page; page 3 gives offset (3 - 1) * 10 =
     * 20.
     */
    private List<InventoryTask> findTempTasks() {
        String where = "tenantId=" + sqlLiteral(NetworkConst.BASE_TENANTID) + " order by createDate desc limit 10 offset " + (page - 1) * 10;

        List<InventoryTask> tasks = db.findAllByWhere(InventoryTask.class, where);
        return tasks;
    }

    /**
     * A missing bound falls back to the other date, so a single date selects that whole day; with
     * only end set, the range runs from end 00:00:00 to end 24:00:00. createDate is stored as
     * yyyy-MM-dd HH:mm:ss text, so the bounds compare as strings, and 24:00:00 sorts after every
     * time on that day.
     */
    private List<InventoryTask> findTempTasks(String start, String end) {
        String mWhere = "tenantId=" + sqlLiteral(NetworkConst.BASE_TENANTID) + " ";
        if (!TextUtils.isEmpty(start)) {
            mWhere += " and createDate > " + sqlLiteral(start + " 00:00:00");
        } else {
            mWhere += " and createDate > " + sqlLiteral(end + " 00:00:00");
        }
        if (!TextUtils.isEmpty(end)) {
            mWhere += " and createDate < " + sqlLiteral(end + " 24:00:00");
        } else {
            mWhere += " and createDate < " + sqlLiteral(start + " 24:00:00");
        }
        // Paging works as in the no-argument findTempTasks: ten rows from offset (page - 1) * 10.
        mWhere += " order by createDate desc limit 10 offset " + (page - 1) * 10;
        List<InventoryTask> tasks = db.findAllByWhere(InventoryTask.class, mWhere);

        return tasks;
    }

    /**
     * DatabaseUtils.sqlEscapeString wraps the text in single quotes and doubles any embedded
     * quote, so O'Neil becomes 'O''Neil'. A null value first becomes the text null through
     * String.valueOf and is compared as that string.
     */
    private static String sqlLiteral(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Fetches one page of server inventory tasks with flag 0, newest first, optionally bounded by
     * start and end days. A JSON or timeout error returns the tasks gathered so far. An absent
     * parsed response yields the empty string, which fails JSON parsing and gives an empty list.
     */
    private List<InventoryTask> todoTasks(String start, String end) {
        List<InventoryTask> tasks = new ArrayList<>();
        String path = Net.BASE_URL + "/erpInventoryTask/page?page=" + page + "&rows=" + rows + "&sord=desc&sidx=createDate&filter_EQI_flag=0";
        if (!TextUtils.isEmpty(start)) {
            // Dates are appended unencoded, with %20 as the space between day and time.
            path += "&filter_GED_createDate=" + start + "%20" + "00:00:00";
        }
        if (!TextUtils.isEmpty(end)) {
            path += "&filter_LED_createDate=" + end + "%20" + "24:00:00";
        }
        JSONObject object = new JSONObject();
        String result = null;
        try {
            result = HttpUtil.executePostMethod(path, NetworkConst.TOKEN, object);
            BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
            String json = baseResponse != null ? baseResponse.getData() : "";
            JSONObject obj = new JSONObject(json);
            // The static page is replaced by the page the server reports, so later page-based
            // calls use that value.
            page = obj.getInt("page");
            JSONArray array = obj.getJSONArray("rows");

            Calendar cal = Calendar.getInstance();
            InventoryTask task;
            JSONObject jsonObject;
            for (int i = 0; i < array.length(); i++) {
                jsonObject = array.getJSONObject(i);
                task = new InventoryTask();
                task.setTaskId(jsonObject.getString("taskId"));
                String countTask = jsonObject.getString("countTask");
                int count = 0;
                // A countTask that reads as the text "null" is stored as zero.
                if (!"null".equals(countTask)) {
                    count = jsonObject.getInt("countTask");
                }
                task.setCountTask(count);
                task.setFlag(jsonObject.getBoolean("flag"));
                // createDate is epoch milliseconds. A non-numeric value throws
                // NumberFormatException, which neither catch below handles, so it leaves this
                // method.
                cal.setTimeInMillis(Long.parseLong(jsonObject.getString("createDate")));
                task.setCreateDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime()));
                tasks.add(task);
            }

        } catch (JSONException e) {
            JXUtils.mLog("Message", "JSONException :" + e);

        } catch (SocketTimeoutException e) {
            JXUtils.mLog("Message", "SocketTimeoutException :" + e);

        }
        return tasks;
    }

    /**
     * Server tasks within the given day range; either bound may be empty, and an empty bound is
     * simply left out of the URL.
     */
    private List<InventoryTask> findTasks(String start, String end) {
        List<InventoryTask> tasks = todoTasks(start, end);
        return tasks;
    }

    private List<InventoryTask> findTasks() {
        List<InventoryTask> tasks = todoTasks(null, null);
        return tasks;
    }

    /**
     * Fetches one page of sale bills as a raw data string, ten rows, newest first. The first
     * parameter fills filter_NINS_billType and the second the page number; a non-empty third,
     * URL-encoded, searches bill number or remark. A failed request leaves result empty before
     * parsing, and a null parsed response gives an empty string.
     */
    private String getOutBillList(String type, String page, String starTime) {
        String result = "";
        String path = "";
        if (!starTime.equals("")) {
            path = Net.BASE_URL + "/erpSaleBill/page?filter_GTI_totSaleOutQty-totOutQty=0&sord=desc&sidx=createDate&rows=10&page=" + page + "&filter_NINS_billType=" + type + "&filter_LIKES_billNo_OR_remark=" + Uri.encode(starTime);
        } else {
            path = Net.BASE_URL + "/erpSaleBill/page?filter_GTI_totSaleOutQty-totOutQty=0&sord=desc&sidx=createDate&rows=10&page=" + page + "&filter_NINS_billType=" + type;
        }

        JSONObject obj = new JSONObject();
        try {
            result = HttpUtil.executePostMethod(path, NetworkConst.TOKEN, obj);
        } catch (Exception e) {
            JXUtils.mLog("出库单列表" + type + "==" + e.toString());
        }
        BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
        result = baseResponse != null ? baseResponse.getData() : "";
        return result;
    }

    /**
     * Same request shape as getOutBillList, but filtered on the in-quantity columns instead of the
     * out-quantity ones.
     */
    private String getInBillList(String type, String page, String starTime) {
        String result = "";
        String path = "";
        if (!starTime.equals("")) {
            path = Net.BASE_URL + "/erpSaleBill/page?filter_GTI_totSaleInQty-totInQty=0&sord=desc&sidx=createDate&rows=10&page=" + page + "&filter_NINS_billType=" + type + "&filter_LIKES_billNo_OR_remark=" + Uri.encode(starTime);
        } else {
            path = Net.BASE_URL + "/erpSaleBill/page?filter_GTI_totSaleInQty-totInQty=0&sord=desc&sidx=createDate&rows=10&page=" + page + "&filter_NINS_billType=" + type;
        }
        JSONObject obj = new JSONObject();
        try {
            result = HttpUtil.executePostMethod(path, NetworkConst.TOKEN, obj);
            JXUtils.mLog(result);
        } catch (Exception e) {
            JXUtils.mLog("出库单列表" + type + "==" + e.toString());
        }
        BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
        result = baseResponse != null ? baseResponse.getData() : "";
        return result;
    }

    /**
     * Returns the raw response without unwrapping data, unlike getOutBillList. Both bill kinds are
     * filtered to statuses 0 and 3 and sorted newest first, and the key is URL-encoded when
     * non-empty. An exception leaves the empty string.
     */
    private String getPickList(boolean flag, String startPage, String key) {
        String result = "";
        String path = "";
        if (flag) {
            if (!key.equals("")) {
                path = Net.BASE_URL + "/erpPurorderBill/page?filter_INS_billStatus=(0,3)&rows=10&sidx=createDate&sord=desc&page=" + startPage + "&filter_LIKES_billNo_OR_remark=" + Uri.encode(key);
            } else {
                path = Net.BASE_URL + "/erpPurorderBill/page?filter_INS_billStatus=(0,3)&rows=10&sidx=createDate&sord=desc&page=" + startPage;
            }
        } else {
            if (!key.equals("")) {
                path = Net.BASE_URL + "/erpPickoutBill/page?filter_INS_billStatus=(0,3)&rows=10&sidx=createDate&sord=desc&page=" + startPage + "&filter_LIKES_billNo_OR_remark=" + Uri.encode(key);
            } else {
                path = Net.BASE_URL + "/erpPickoutBill/page?filter_INS_billStatus=(0,3)&rows=10&sidx=createDate&sord=desc&page=" + startPage;
            }

        }

        JSONObject obj = new JSONObject();
        try {
            result = HttpUtil.executePostMethod(path, NetworkConst.TOKEN, obj);
        } catch (Exception e) {
            JXUtils.mLog("采购列表==" + e.toString());
        }
        return result;
    }

    /**
     * flag true limits transfer bills to status 3, and false to statuses 0 and 3. mPath is
     * concatenated without encoding right after the page number, so it must begin with & to act as
     * a separate parameter. Returns the raw response, or an empty string after an exception.
     */
    private String getTransList(String startPage, String mPath, boolean flag, String key) {
        String result = "";
        String path = "";
        if (flag) {
            if (!key.equals("")) {
                path = Net.BASE_URL + "/erpTransferBill/page?rows=10&sidx=createDate&sord=desc&filter_EQS_billStatus=3&page=" + startPage + mPath + "&filter_LIKES_billNo_OR_remark=" + Uri.encode(key);
            } else {
                path = Net.BASE_URL + "/erpTransferBill/page?rows=10&sidx=createDate&sord=desc&filter_EQS_billStatus=3&page=" + startPage + mPath;
            }
        } else {

            if (!key.equals("")) {
                path = Net.BASE_URL + "/erpTransferBill/page?rows=10&sidx=createDate&sord=desc&filter_INS_billStatus=(0,3)&page=" + startPage + mPath + "&filter_LIKES_billNo_OR_remark=" + Uri.encode(key);
            } else {
                path = Net.BASE_URL + "/erpTransferBill/page?rows=10&sidx=createDate&sord=desc&filter_INS_billStatus=(0,3)&page=" + startPage + mPath;
            }

        }

        JSONObject obj = new JSONObject();
        try {
            result = HttpUtil.executePostMethod(path, NetworkConst.TOKEN, obj);
        } catch (Exception e) {
            JXUtils.mLog("调拨单列表" + e.toString());
        }
        return result;
    }

    /**
     * GETs the transfer bill lines for billNo, inserted into the URL unencoded, and parses the
     * whole response as RResult. After a failed request, the parse runs on the empty string.
     */
    private RResult getTranDetail(String billNo) {
        String result = "";
        String path = "";

        path = Net.BASE_URL + "/erpTransferbilldtl/list?filter_EQS_billNo=" + billNo;

        try {
            result = HttpUtil.executeGetMethod(path, NetworkConst.TOKEN);
        } catch (Exception e) {
            JXUtils.mLog("调拨详情==" + e.toString());
        }
        RResult allResult = JSON.parseObject(result, RResult.class);
        return allResult;
    }


    /**
     * Same shape as getTranDetail, but for pick-out bill lines; the whole response is parsed as
     * RResult.
     */
    private RResult getPickDetail(String billNo, boolean flag) {
        String result = "";
        String path = "";

        path = Net.BASE_URL + "/erpPickoutbilldtl/list?filter_EQS_billNo=" + billNo;

        try {
            result = HttpUtil.executeGetMethod(path, NetworkConst.TOKEN);

        } catch (Exception e) {
            JXUtils.mLog("采购详情==" + e.toString());
        }

        RResult allResult = JSON.parseObject(result, RResult.class);

        return allResult;
    }


    /**
     * Posts an empty JSON body for the purchase order lines and their records. Returns only the
     * data field of the response, or an empty string when nothing parses.
     */
    private String getPickInDetail(String billNo) {
        String result = "";
        String path = "";

        path = Net.BASE_URL + "/erpPurorderbilldtl/listAndRecord?billNo=" + billNo;
        JSONObject mobject = new JSONObject();
        try {
            result = HttpUtil.executePostMethod(path, NetworkConst.TOKEN, mobject);
        } catch (Exception e) {
            JXUtils.mLog("采购详情==" + e.toString());
        }
        BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
        result = baseResponse != null ? baseResponse.getData() : "";
        return result;
    }

    /**
     * Looks up a sale bill by number and sale type; code 57 passes its second argument as the sale
     * type.
     */
    private RResult getBillDetail(String key2, String type) {
        RResult allResult = null;
        String result = "";
        String path = "";
        path = Net.BASE_URL + "/erpSaleBill/getResponseByBillNoAndSaleType?billNo=" + key2 + "&saleType=" + type;
        JSONObject response = new JSONObject();
        try {
            result = HttpUtil.executePostMethod(path, NetworkConst.TOKEN, response);
        } catch (Exception e) {
            JXUtils.mLog("销售单详情==" + e.toString());
        }
        allResult = JSON.parseObject(result, RResult.class);

        return allResult;
    }

    /**
     * Posts the scanned codes for a sale bill as an UpCode JSON body, with starTime carried as
     * saleType and the warehouse id included, then parses the reply as RResult.
     */
    private RResult codeToAdd(String key2, List<String> data, String starTime, String warehouseId) {
        RResult allResult = null;
        String result = "";
        String path = "";
        path = Net.BASE_URL + "/erpSaleBill/scanCodesToOprStock";

        try {
            UpCode up = new UpCode();
            up.setBillNo(key2);
            up.setCodeList(data);
            up.setSaleType(starTime);
            up.setWarehouseId(warehouseId);
            result = HttpUtil.executePostMethod(path, NetworkConst.TOKEN, JSON.toJSONString(up));
        } catch (Exception e) {
            JXUtils.mLog("销售单扫码提交==" + e.toString());
        }
        allResult = JSON.parseObject(result, RResult.class);


        return allResult;
    }

    /**
     * flag69 true posts to the purchase-order batch-match endpoint, and false to the pick-out
     * sweep endpoint. The third argument travels as stockOprType rather than saleType, and the
     * reply is parsed as RResult.
     */
    private RResult pickCodeToAdd(String key2, List<String> data, String starTime, String warehouseId, boolean flag69) {
        RResult allResult = null;
        String result = "";
        String path = "";
        if (flag69) {
            path = Net.BASE_URL + "/erpPurorderBill/mateBatchByCode";
        } else {
            path = Net.BASE_URL + "/erpPickoutbilldtlrecord/outSweepBatchCode";
        }


        try {
            UpCode up = new UpCode();
            up.setBillNo(key2);
            up.setCodeList(data);
            up.setStockOprType(starTime);
            up.setWarehouseId(warehouseId);

            result = HttpUtil.executePostMethod(path, NetworkConst.TOKEN, JSON.toJSONString(up));
        } catch (Exception e) {
            JXUtils.mLog("销售单扫码提交==" + e.toString());
        }
        allResult = JSON.parseObject(result, RResult.class);


        return allResult;
    }


    /**
     * Like pickCodeToAdd, but for transfer bills and with no warehouse id in the body; starTime is
     * sent as stockOprType.
     */
    private RResult transCodeToAdd(String key2, List<String> data, String starTime, boolean flag69) {
        RResult allResult = null;
        String result = "";
        String path = "";
        path = Net.BASE_URL + "/erpTransferbillrecord/sweepBatchCode";


        try {
            UpCode up = new UpCode();
            up.setBillNo(key2);
            up.setCodeList(data);
            up.setStockOprType(starTime);
            result = HttpUtil.executePostMethod(path, NetworkConst.TOKEN, JSON.toJSONString(up));
        } catch (Exception e) {
            JXUtils.mLog("销售单扫码提交==" + e.toString());
        }
        allResult = JSON.parseObject(result, RResult.class);


        return allResult;
    }

    /**
     * isIn chooses inbound or outbound storage bills. The page string goes into the URL, and the
     * raw response is returned, or an empty string after an exception.
     */
    private String getBillList(boolean isIn, String page) {
        String result = "";
        String path = "";
        if (isIn) {
            path = Net.BASE_URL + "/taskBusiness/listInStorageBillForInto?rows=10&sord=desc&sidx=createDate&page=" + page;
        } else {
            path = Net.BASE_URL + "/taskBusiness/listOutStorageBillForInto?rows=10&sord=desc&sidx=createDate&page=" + page;
        }

        JSONObject mObject = new JSONObject();
        try {
            result = HttpUtil.executePostMethod(path, NetworkConst.TOKEN, mObject);
        } catch (Exception e) {
            JXUtils.mLog("出入库列表==" + e.toString());
        }
        return result;
    }


    /**
     * Storage bill lines for one task, typed IN_STOCK when isIn is true and OUT_STOCK otherwise.
     * taskId and page are concatenated unencoded, and the raw response is returned.
     */
    private String getBillDetail(boolean isIn, String page, String taskId) {
        String result = "";
        String typeUrl = "&filter_EQS_type=";
        String path = "";
        if (isIn) {
            path = Net.BASE_URL + "/taskBusiness/listStorageDtlForInto?rows=10&page=" + page + "&taskId=" + taskId + typeUrl + "IN_STOCK";
        } else {
            path = Net.BASE_URL + "/taskBusiness/listStorageDtlForInto?rows=10&page=" + page + "&taskId=" + taskId + typeUrl + "OUT_STOCK";
        }

        JSONObject mObject = new JSONObject();
        try {
            result = HttpUtil.executePostMethod(path, NetworkConst.TOKEN, mObject);
        } catch (Exception e) {
            JXUtils.mLog("出入库详情==" + e.toString());
        }
        return result;
    }
}
