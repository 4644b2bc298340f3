/*
 * Holds one record of a stock-transfer save as a mutable JavaBean: product identity (task, code,
 * SKU, style, color, size, image), several price levels, two warehouse levels, staff and audit
 * fields, EPC flags and free-text task details. It has no logic of its own: each getter returns
 * the field as last stored and each setter overwrites it without checks, so any validation or
 * conversion happens in the callers. No constructor is declared, so only the implicit no-arg one
 * exists and every field starts at its Java default (null, 0, 0.0 or false) until a setter runs.
 * It does not override equals or hashCode, so two instances with the same id are still different
 * objects.
 */
package com.it.jinx.demo.inventory.newbill.trans;

public class TransSaveBean {
    /**
     * The task identifier and tab are plain strings; nothing here ties them to each other or to
     * id, so a caller can set one without the others.
     */
    private String taskId;
    private String taskTab;
    private String code;
    /**
     * sku, style and styleId, and the color and size id/name pairs, are independent fields:
     * setting an id never updates the matching name, so callers keep each pair in step themselves.
     */
    private String sku;
    private String style;
    private String styleId;
    private String styleName;
    private String colorId;
    private String colorName;
    private String sizeId;
    private String sizeName;
    /**
     * The image location is kept as text only; nothing in this class loads or checks it.
     */
    private String imgUrl;

    private String countCode;// 盘点单号
    /**
     * All price fields are double, so decimal amounts are stored as binary approximations. For
     * example 0.1 + 0.2 gives 0.30000000000000004, so two prices that look equal can still compare
     * unequal with ==.
     */
    private double purchasePrice;// 进货价
    private double price;// 零售价
    private double smallBatchPrice;// 小批价
    private double largeBatchPrice;// 大批价
    private String breakCode;// 中断码
    private String realSize;// 实际尺码
    private String shouldSize;// 应该尺码
    private String floorAllocation;// 楼层规划
    private String floorRack;
    private String floorArea;
    /**
     * The explicit 0 matches the default a double field gets anyway, so a bean whose setter was
     * never called reports 0.0 rather than an absent value.
     */
    private double bargainPrice = 0;// 成交价

    private String objectName;// 店仓名（二级名称）

    /**
     * Two location levels sit side by side: warehouseId/warehouseName for the first level and
     * warehouse2Id/warehouse2Name for the second. objectName is a separate field and is not
     * derived from either name.
     */
    private String warehouseId;// 仓库（一级）id
    private String warehouseName;
    private String warehouse2Id;// 店仓（二级）id
    private String warehouse2Name;

    private String ownerId;// 业务员
    private String owner2Id;// 第二业务员

    private String updateId;
    private String updateUser;
    /**
     * Create and update dates are stored as long values with no unit or time-zone conversion in
     * this class; an unset date reads back as 0.
     */
    private long updateDate;
    private String createId;
    private String createUser;
    private long createDate;
    private String id;
    private String transferBillInformBillNo;// 移仓单据单号
    private String inStoreType;// 入库类型
    /**
     * The flag-like ints (inStock, isTmpEpc, isUniqueCode) accept any int through their setters,
     * so values other than 0 and 1 pass through unchanged.
     */
    private int inStock;// 是否修改过库存
    /**
     * This is a real boolean, unlike the int flags, so it holds only true or false and defaults to
     * false.
     */
    private boolean delFlag;// 是否删除
    private String epc;
    private int isTmpEpc;// 是否临时epc
    private int isUniqueCode;// 是否是唯一码(0不是1是)
    /**
     * The explicit 0 is also the int default; the setter stores any value, with no check against
     * valid task states.
     */
    private int status = 0;// 任务状态
    private String tenantId;
    private String progress;// 任务进度
    private String version;
    private String channelId;

    private String remark;// 任务备注
    private String firstTime;// 首次盘店完成的时间
    /**
     * Both cost fields are text even though they describe amounts, so nothing here parses them. A
     * caller needing a number must convert the text and handle null or non-numeric values.
     */
    private String purStockCost;// 盘点商品的该吊牌价在该仓库的移动加权平均成本价
    private String priceStockCost;// 盘点商品的吊牌价在该仓库的移动加权平均成本价
    private String transferMsg;// 移仓单据的提示消息；

    /**
     * With no initializer, this field starts at 0.0 like the other doubles.
     */
    private double stockPrice;

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public double getStockPrice() {
        return stockPrice;
    }

    /**
     * Overwrites stockPrice with no range check, so negative or NaN values are kept as given.
     */
    public void setStockPrice(double stockPrice) {
        this.stockPrice = stockPrice;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTaskTab() {
        return taskTab;
    }

    public void setTaskTab(String taskTab) {
        this.taskTab = taskTab;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getId() {
        return id;
    }

    /**
     * id is separate from taskId and code; setting it changes neither of them.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public double getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Returns the stored long as is; 0 means the setter was never called or was given 0.
     */
    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public int getIsUniqueCode() {
        return isUniqueCode;
    }

    /**
     * Stores the value as given; the 0/1 meaning in the field note is not enforced here, so 2 or
     * -1 would also be kept.
     */
    public void setIsUniqueCode(int isUniqueCode) {
        this.isUniqueCode = isUniqueCode;
    }

    public double getSmallBatchPrice() {
        return smallBatchPrice;
    }

    public void setSmallBatchPrice(double smallBatchPrice) {
        this.smallBatchPrice = smallBatchPrice;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUpdateId() {
        return updateId;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public int getIsTmpEpc() {
        return isTmpEpc;
    }

    public void setIsTmpEpc(int isTmpEpc) {
        this.isTmpEpc = isTmpEpc;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public int getInStock() {
        return inStock;
    }

    public void setInStock(int inStock) {
        this.inStock = inStock;
    }

    /**
     * The is prefix is the JavaBeans form of a boolean getter, so bean-based tools see this
     * property as delFlag.
     */
    public boolean isDelFlag() {
        return delFlag;

    }

    public void setDelFlag(boolean delFlag) {
        this.delFlag = delFlag;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public double getLargeBatchPrice() {
        return largeBatchPrice;
    }

    public void setLargeBatchPrice(double largeBatchPrice) {
        this.largeBatchPrice = largeBatchPrice;
    }

    public String getBreakCode() {
        return breakCode;
    }

    public void setBreakCode(String breakCode) {
        this.breakCode = breakCode;
    }

    public String getCountCode() {
        return countCode;
    }

    public void setCountCode(String countCode) {
        this.countCode = countCode;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getEpc() {
        return epc;
    }

    public void setEpc(String epc) {
        this.epc = epc;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getFloorAllocation() {
        return floorAllocation;
    }

    public void setFloorAllocation(String floorAllocation) {
        this.floorAllocation = floorAllocation;
    }

    public String getFloorArea() {
        return floorArea;
    }

    public void setFloorArea(String floorArea) {
        this.floorArea = floorArea;
    }

    public String getFloorRack() {
        return floorRack;
    }

    public void setFloorRack(String floorRack) {
        this.floorRack = floorRack;
    }

    public String getInStoreType() {
        return inStoreType;
    }

    public void setInStoreType(String inStoreType) {
        this.inStoreType = inStoreType;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getOwner2Id() {
        return owner2Id;
    }

    public void setOwner2Id(String owner2Id) {
        this.owner2Id = owner2Id;
    }

    public String getPriceStockCost() {
        return priceStockCost;
    }

    public void setPriceStockCost(String priceStockCost) {
        this.priceStockCost = priceStockCost;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getPurStockCost() {
        return purStockCost;
    }

    public void setPurStockCost(String purStockCost) {
        this.purStockCost = purStockCost;
    }

    public String getRealSize() {
        return realSize;
    }

    public void setRealSize(String realSize) {
        this.realSize = realSize;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShouldSize() {
        return shouldSize;
    }

    public void setShouldSize(String shouldSize) {
        this.shouldSize = shouldSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Returns the bill number as stored; this class keeps no link between it and transferMsg.
     */
    public String getTransferBillInformBillNo() {
        return transferBillInformBillNo;
    }

    public void setTransferBillInformBillNo(String transferBillInformBillNo) {
        this.transferBillInformBillNo = transferBillInformBillNo;
    }

    public String getTransferMsg() {
        return transferMsg;
    }

    public void setTransferMsg(String transferMsg) {
        this.transferMsg = transferMsg;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getWarehouse2Id() {
        return warehouse2Id;
    }

    public void setWarehouse2Id(String warehouse2Id) {
        this.warehouse2Id = warehouse2Id;
    }

    public String getWarehouse2Name() {
        return warehouse2Name;
    }

    public void setWarehouse2Name(String warehouse2Name) {
        this.warehouse2Name = warehouse2Name;
    }

    /**
     * Returns the value exactly as set; no rounding or scaling is applied to the transaction
     * price.
     */
    public double getBargainPrice() {
        return bargainPrice;
    }

    /**
     * Stores any double, including negatives, NaN or infinity, because nothing here checks the
     * range.
     */
    public void setBargainPrice(double bargainPrice) {
        this.bargainPrice = bargainPrice;
    }
}
