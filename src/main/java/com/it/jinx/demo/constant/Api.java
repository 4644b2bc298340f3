/*
 * Holds every server address string the app uses as public static constants, with no logic of its
 * own. Most are relative paths that begin with "/" and carry no host, so a host has to be joined
 * in front of them before use. The few full https and http addresses stand alone. Strings that end
 * in "=" or "&" are templates, finished by appending one value such as a page number or an id. The
 * rest are used as written.
 */
package com.it.jinx.demo.constant;

/**
 * All members are static, so they are read through the class name without an instance.
 */
public class Api {
    /**
     * These first four fields are not final, so any code can reassign them at run time and every
     * later reader sees the new value. Every field from GET_PSW_CODE on is final and a
     * compile-time constant, so using classes get the value inlined and must be recompiled after a
     * change here.
     */
    public static String PROTOCOL = "https://www.vendor.example/indexs/PrivacyPolicy.html";
    public static String AUTHCODE = "/user/authCode";
    public static String LOGIN = "/user/login";
    public static String REGIST = "/user/register";
    public static final String GET_PSW_CODE = "/user/findPasswordCode";//找回密码验证码
    public static final String RESET_PSW = "/user/findPassword";//重置密码

    /**
     * The next four are complete addresses with their own host, so joining a base host in front of
     * them, as the relative paths need, would break them.
     */
    public static final String URL_UPDATE = "https://www.vendor.example/file/apk/app_update.json";
    public static final String BIG_ELM = "http://image.vendor.example/product/survey/1567419586118-jpg.jpg";
    public static final String URL_UPDATE_H5 = "https://www.vendor.example/file/apk/update_mobile.json";
    public static final String URL_ADV_URL = "https://www.vendor.example/file/apk/promotion/advertisement.json";

    public static final String URL_SEARCH = "/productStyle/page";//搜索商品*

    public static final String UPLOAD_EPCS = "/erpInventoryTask/insertInventoryTaskWithCodes";//盘点上传*
    /**
     * The query string already starts here, so any extra parameter a caller adds must begin with
     * "&", not "?".
     */
    public static final String GET_STORE_WARE_LIST = "/sysWarehouse/list?filter_EQS_locked=0&filter_EQS_lockedLocation=0";//盘点类型*
    public static final String GET_TRANS_CODE = "/epcstock/findInventoryInfo";

    /**
     * The warehouse id is appended after "filter_EQS_warehouseId=", so with id 7 the path ends
     * "...sidx=createDate&filter_EQS_warehouseId=7". Page 1, rows=100 and the sort are fixed in
     * the string, so only the warehouse id varies between calls.
     */
    public static final String GET_STORE_LOCATION_LIST = "/erpLocationManagement/page?filter_EQS_locked=0&page=1&rows=100&sord=desc&sidx=createDate&filter_EQS_warehouseId=";
    public static final String LOGIN_OUT_URL = "/user/loginOut";//登出*
    /**
     * Paging templates like this end in "page=", so the caller appends the page number; for page 2
     * the path ends "...&sord=desc&page=2". Row count and sort order are fixed and change only by
     * editing the constant.
     */
    public static final String GET_BAG_GOODS = "/productStyle/pubMall/anon/pagePub?rows=20&sidx=createDate&sord=desc&page=";//吊牌商品
    public static final String GET_PUBLIC_GOODS = "/jxProduct/productStyle/pubMall/anon/pagePub?sidx=createDate&sord=desc&rows=10&filter_EQS_isSalesOnLine=1&page=";//公有云商品
    public static final String GET_PRIVATE_GOODS = "/productStyle/page?filter_EQI_isWxMallOnLine=1&sidx=onSaleDate&sord=desc&rows=20&page=";//私有云商品
    public static final String GET_PUBLIC_SORT = "/productSort/pubMall/anon/findTreeDataByLevelPub?level=3";//公有云分类
    public static final String GET_PRIVATE_SORT = "/productSort/findTreeDataByLevel?level=3";//私有云分类
    /**
     * This is a different field from GET_LIVE_ANCHOR further down, since Java names are
     * case-sensitive. This one fixes page 1 and a status filter, while that one expects the page
     * number appended.
     */
    public static final String GET_LIVE_Anchor = "/pubAnchorInfo/page?page=1&rows=100&filter_EQI_status=2";//主播*
    public static final String GET_LIVE_LABEL = "/pubTagVal/pubMall/anon/listPub?filter_EQI_tagType=2";//主播标签*
    public static final String GET_SYS_AREA = "/sysTradearea/getSysTradeareaByTenantId";//地区*
    public static final String RECORD_GOOD_TIME = "/pubLivetimeProduct/saveOrUpdate";//上传时间*
    public static final String GET_LIVE_SAVE = "/pubLiveInfo/saveOrUpdate";//保存*
    public static final String GET_ANCHOR_INFO = "/pubAnchorInfo/getPubAnchorInfoById?id=";//获取主播*
    public static final String APPLY_LIVE_ANCHOR = "/pubAnchorInfo/saveOrUpdate";//申请主播
    public static final String GET_STORE_LIST = "/locationAdjust/customPage";//库位调整列表
    public static final String GET_LIVE_ANCHOR = "/pubAnchorInfo/page?rows=20&sord=desc&sidx=createDate&page=";
    public static final String GET_LIVE_ANNOUNCE = "/pubLiveInfo/page?rows=10&sord=desc&sidx=createDate&page="; //页面公告*
    public static final String DEL_LIVE_ANNOUNCE = "/pubLiveInfo/deleteById"; //删除公告*
    public static final String LIVE_STATUS = "/pubLiveInfo/updateLivsStasus"; //改变状态*
    public static final String UP_LIVE_COUNT = "/pubLiveInfo/updateLiveCountInfo"; //更新直播统计
    /**
     * The live id goes after "filter_EQL_id=", so for id 15 the path ends
     * "...&page=1&filter_EQL_id=15".
     */
    public static final String GET_ANNOUNCE_BYID = "/pubLiveInfo/page?rows=10&page=1&filter_EQL_id="; //直播ID获得公告*
    public static final String GET_PRODUCTS = "/product/getProductListsByDate";
    public static final String GET_EPCS = "/epcstock/getEpcStokcList";
    public static final String GET_DEFAULT_WARE = "/sys/shop/getCurrentShop";
    public static final String GET_WAREHOUSES = "/sysWarehouse/page";
    public static final String GET_BILL_WARE = "/sysWarehouse/page?page=1&rows=1000";//单据仓库
    public static final String SAVE_UPDATE = "/stockModifyBill/saveOrUpdate";
    public static final String SCAN_EPC_GOOD = "/epcstock/getEpcStockByEpc?epc=";//扫码得到商品信息*
    public static final String SCAN_BATCH_CODE = "/stockModifyBill/scanBatchCode";//扫码*
    public static final String GET_PRODUCTS_PAGE = "/product/page?sidx=createDate&sord=desc&rows=1000&page=";
    public static final String DOWNLOAD_WARE_EPC = "/epcstock/listEpcStock";
    /**
     * Shares its path with GET_INVENTORY_TASK below. This variant fixes rows, sort and
     * filter_EQI_flag=0 and expects the page number appended, while the plain one has no query
     * string of its own.
     */
    public static final String GET_INVENTORY_TASK_NEW = "/erpInventoryTask/page?rows=20&sord=desc&sidx=createDate&filter_EQI_flag=0&page=";//盘点任务*
    public static final String GET_INVENTORY_TASK = "/erpInventoryTask/page";
    public static final String GET_EXTRA_CODE = "/erpInventoryTask/addInventoryPcWithCodes?warehouse2Id=";//读取盘差*
    public static final String GET_INDEX_BANNER_SUM = "/customerFlowByShop/getSumInfo";//客流
    public static final String GET_INDEX_BANNER_SALE = "/saleReport/salesInfo";//零售&货品
    public static final String GET_INDEX_BANNER_TAG = "/kpi/userTarget/getByUserAndTime";//导购
    public static final String GET_MIRROR_GOOD = "/tagEpc/getTagEpcByEpc?epc=";//镜子商品
    public static final String GET_MIRROR_BANNER = "/cfgDevicePhoto/getDevicePhotos?device=";//镜子滚动图
    public static final String GET_CUSTOM_FIELD = "/sysCustomField/getCustomFieldMap";//字段
    public static final String SET_PUSH_READ = "/sysMessageInfo/updateStatusById";//消息已读
    public static final String LIST_RECORD = "/erpSaleBill/listRecord";//零售单据*
    public static final String INSERT_MIRROR = "/erpSaleBill/insertForMagicMirror";//上传结果
    public static final String GET_STORE_DETAIL = "/locationAdjustDtl/list?billNo=";//库位调整
    public static final String LOCATION_ADJUST = "/locationAdjust/sweepBatchCode";//库调上传
    public static final String SAVE_LOACATION = "/locationAdjust/saveOrUpdate";//保存库调
    public static final String IN_SWEEP_CODE = "/erpPurorderBill/mateBatchByCode";//入库上传
    public static final String OUT_SWEEP_CODE = "/erpPickoutbilldtlrecord/outSweepBatchCode";//出库上传
    public static final String PICK_IN_DETAIL = "/erpPurorderbilldtl/listAndRecord?billNo=";//调拨入库详情
    public static final String PICK_IN_LIST_RECORD  = "/erpPurorderRecord/list?filter_EQS_isIn=0&filter_EQS_billNo=";//二次入库
    public static final String PICK_LIST_RECORD  = "/erpPickoutbilldtlrecord/list?filter_EQS_isOut=0&filter_EQS_billNo="; //二次出库
    /**
     * Unlike the page templates, this and LIST_OUT end in "&" rather than "page=", so the caller
     * appends a whole "name=value" pair. For example, "page=1" gives "...&rows=10&page=1".
     */
    public static final String LIST_IN = "/erpSaleBill/page?filter_GTI_totSaleInQty-totInQty=0&sord=desc&sidx=createDate&rows=10&";//零售入库单据
    public static final String LIST_OUT = "/erpSaleBill/page?filter_GTI_totSaleOutQty-totOutQty=0&sord=desc&sidx=createDate&rows=10&";//零售出库单据
    public static final String SALE_IN = "/erpSaleBill/inbound";//零售入库
    public static final String SALE_OUT = "/erpSaleBill/outbound";//零售出库
    public static final String CREATE_CODE = "/erpSaleBill/generateTagEpcTmp";//生成临时标签
    public static final String CODE_TO_ADD = "/erpSaleBill/scanCodesToOprStock";//生成临时标签单据(入库)
    public static final String CLEAN_YC = "/erpSaleBill/deleteAbnormalCode";//清空异常单据
    public static final String CLEAN_LS = "/erpSaleBill/deleteAllCode";//清空临时单据
    public static final String DEL_CODE = "/erpSaleBill/deleteCode";//删除单品
    public static final String SAVE_TO_RECORD = "/erpSaleBill/saveIntoRecordDetails";//保存批次
    public static final String MODITY_YC = "/erpSaleBill/modifyAbnormalCodes";//批量修改异常
    public static final String BILL_DETAIL = "/erpSaleBill/getResponseByBillNoAndSaleType?billNo=";//单据详情
    public static final String BATCH_IN_SAVE = "/erpPurorderRecord/batchSave";//保存入库
    public static final String BATCH_OUT_SAVE = "/erpPickoutbilldtlrecord/batchSave";
    public static final String DEL_PICK_IN = "/erpPurorderRecord/deleteById";
    public static final String DEL_PICK_OUT = "/erpPickoutbilldtlrecord/deleteById";
    public static final String PICK_IN = "/erpPurorderRecord/sweepInbound"; //调入入库
    public static final String PICK_IN_LIST = "/erpPurorderBill/page?filter_INS_billStatus=(0,3)&rows=10&sidx=createDate&sord=desc&page="; //调入入库单据*
    public static final String PICK_OUT = "/erpPickoutBill/sweepOutStock"; //调拨出库
    public static final String PICK_OUT_DETAIL= "/erpPickoutbilldtl/list?filter_EQS_billNo="; //调拨出库列表
    public static final String PICK_OUT_LIST = "/erpPickoutBill/page?filter_INS_billStatus=(0,3)&rows=10&sidx=createDate&sord=desc&page="; //调拨出库单据*
    public static final String IN_BILL = "/taskBusiness/listInStorageBillForInto?rows=10&sord=desc&sidx=createDate&page=";
    public static final String OUT_BILL = "/taskBusiness/listOutStorageBillForInto?rows=10&sord=desc&sidx=createDate&page=";
    /**
     * Only the page number is left open at the end; any further filter must be added after it as
     * "&name=value".
     */
    public static final String GET_BILL_DETAIL = "/taskBusiness/listStorageDtlForInto?rows=10&page=";

    //盘点
    public static final String GET_INVENTORY_DETAIL = "/erpInventoryTaskDtl/listDtlWithTaskId";//盘点详情
    public static final String GET_INVENTORY_DETAIL_EPC = "/erpInventoryTaskRecord/amountCodeWithTaskId";//盘点详情EPC

    //调拨
    public static final String TRANS_IN_LIST = "/erpTransferBill/page?rows=10&sidx=createDate&sord=desc&filter_EQS_billStatus=3";//调拨入库单据
    public static final String TRANS_IN = "/erpTransferBill/sweepInStock";//调拨入库
    public static final String TRANS_LIST = "/erpTransferBill/page?rows=10&sidx=createDate&sord=desc&filter_INS_billStatus=(0,3)";//调拨出库单据
    public static final String TRANS_OUT = "/erpTransferBill/sweepOutStock"; //调拨出库
    public static final String TRANS_DETAIL = "/erpTransferbilldtl/list?filter_EQS_billNo=";//调拨详情
    public static final String SAVE_TRANS = "/erpTransferBill/save";//保存调拨

    /**
     * Both record lookups end in "billNo=", so the bill number is appended. The
     * TRANS_LIST_IN_RECORD variant sets isOut, dataType and isIn filters ahead of it.
     */
    public static final String TRANS_LIST_OUT_RECORD = "/erpTransferbillrecord/findRecordByBillNo?filter_EQS_isOut=0&billNo=";//调拨出库单据
    public static final String DEL_TRANS_LIST_OUT_RECORD = "/erpTransferbillrecord/deleteById";//删除调拨出库条码

    public static final String TRANS_LIST_IN_RECORD = "/erpTransferbillrecord/findRecordByBillNo?isOut=1&dataType=1&filter_EQS_isIn=0&billNo=";
    public static final String ADJUST_CODE = "/erpTransferbillrecord/adjustCode";
    /**
     * Holds the same path as ADJUST_CODE just above. They are separate constants, so editing one
     * leaves the other at the old path.
     */
    public static final String ADJ_TRANS_LIST_OUT_RECORD = "/erpTransferbillrecord/adjustCode";//调拨出库条码更改
    public static final String COM_CODE_LIST = "/erpTransferbillrecord/confirmCodeList";//扫码出库&入库
    public static final String TRANS_ADD_CODE = "/erpTransferbillrecord/sweepBatchCode";//扫码出库
    public static final String TRAN_SAVE_CODE = "/erpTransferbillrecord/batchSave";//保存条码
    public static final String GET_WARE_CHANNEL = "/sysWarehouse/listByChannelType";//按渠道类型查询仓库

}
