/*
 * Carries a flat record of ids, names, quantities, prices, flags and audit values as plain data.
 * Every field is private with a getter and setter that store or return the value unchanged, with
 * no validation, defaults or derived values. Primitive fields start at zero or false and reference
 * fields at null until a setter runs. The nested RecordListBean type holds per-record data, and
 * the outer bean keeps a list of those records in recordList. Several fields, such as sku, billNo,
 * the warehouse ids and the colour ids, appear in both types, but nothing keeps the two copies in
 * step.
 */
package com.it.jinx.demo.inventory.transin;

import java.util.List;

public class TransInBean {

    /**
     * Stored as an int, so it reads 0 on any bean whose setter was never called, and 0 cannot be
     * told apart from an unset id.
     */
    private int id;
    private String styleId;
    private String sizeId;
    private String colorId;
    /**
     * A flag kept as an int rather than a boolean; the setter accepts any int, so no range is
     * enforced and callers must agree on the values they use.
     */
    private int isUniqueCode;
    /**
     * Independent of qty, inQty and outQty; no setter updates another count, so each total stays
     * as its caller set it.
     */
    private int codeQty;
    private String warehouse2Id;
    private String warehouseId;
    /**
     * inQty and outQty are separate counters, and nothing here derives one from qty or from the
     * other. For example, qty 5 with inQty 3 does not set outQty to 2.
     */
    private int inQty;
    private int outQty;
    private String imgUrl;
    private String unitId;
    private String unit2Id;
    private int qty;
    /**
     * The four price fields are independent doubles. Setting price 10 and qty 3 leaves totPrice at
     * whatever it was last set to, not 30, and no rounding is applied to any of them.
     */
    private double price;
    private double totPrice;
    private double actPrice;
    private double totActPrice;
    /**
     * A boolean field with the is-prefixed accessor isDelFlag rather than getDelFlag, following
     * JavaBeans naming for booleans.
     */
    private boolean delFlag;
    private String updateId;
    private String createId;
    /**
     * Both dates are raw long values; the bean neither fills them in on creation nor converts
     * them.
     */
    private long updateDate;
    private long createDate;
    private String tenantId;
    private String sku;
    private String styleName;
    private String sizeName;
    private String colorName;
    /**
     * Held as text, unlike the int quantity fields, so these can be null and are never parsed
     * here.
     */
    private String inVal;
    private String outVal;
    private String stockVal;
    private String channelId;
    private String inStatus;
    private String outStatus;

    /**
     * A String here, while RecordListBean.status is an int, so copying a status between the two
     * types needs a conversion.
     */
    private String status;
    private String billNo;
    private String ownerId;

    /**
     * Null until setRecordList is called; the getter hands back the same list object, so changes a
     * caller makes to it are seen through this bean.
     */
    private List<RecordListBean> recordList;

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getUnit2Id() {
        return unit2Id;
    }

    public void setUnit2Id(String unit2Id) {
        this.unit2Id = unit2Id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getInStatus() {
        return inStatus;
    }

    public void setInStatus(String inStatus) {
        this.inStatus = inStatus;
    }

    public String getUpdateId() {
        return updateId;
    }

    public void setUpdateId(String updateId) {
        this.updateId = updateId;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getOutQty() {
        return outQty;
    }

    public void setOutQty(int outQty) {
        this.outQty = outQty;
    }

    public double getTotPrice() {
        return totPrice;
    }

    public void setTotPrice(double totPrice) {
        this.totPrice = totPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public int getIsUniqueCode() {
        return isUniqueCode;
    }

    public void setIsUniqueCode(int isUniqueCode) {
        this.isUniqueCode = isUniqueCode;
    }

    public String getStockVal() {
        return stockVal;
    }

    public void setStockVal(String stockVal) {
        this.stockVal = stockVal;
    }

    public int getCodeQty() {
        return codeQty;
    }

    public void setCodeQty(int codeQty) {
        this.codeQty = codeQty;
    }

    public int getInQty() {
        return inQty;
    }

    public void setInQty(int inQty) {
        this.inQty = inQty;
    }

    public String getWarehouse2Id() {
        return warehouse2Id;
    }

    public void setWarehouse2Id(String warehouse2Id) {
        this.warehouse2Id = warehouse2Id;
    }

    public String getWarehouseId() {
        return warehouseId;
    }

    public void setWarehouseId(String warehouseId) {
        this.warehouseId = warehouseId;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getActPrice() {
        return actPrice;
    }

    public void setActPrice(double actPrice) {
        this.actPrice = actPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public String getColorId() {
        return colorId;
    }

    public void setColorId(String colorId) {
        this.colorId = colorId;
    }

    public String getInVal() {
        return inVal;
    }

    public void setInVal(String inVal) {
        this.inVal = inVal;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public boolean isDelFlag() {
        return delFlag;
    }

    public void setDelFlag(boolean delFlag) {
        this.delFlag = delFlag;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getOutVal() {
        return outVal;
    }

    public void setOutVal(String outVal) {
        this.outVal = outVal;
    }

    public double getTotActPrice() {
        return totActPrice;
    }

    public void setTotActPrice(double totActPrice) {
        this.totActPrice = totActPrice;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getOutStatus() {
        return outStatus;
    }

    public void setOutStatus(String outStatus) {
        this.outStatus = outStatus;
    }

    public List<RecordListBean> getRecordList() {
        return recordList;
    }

    /**
     * Stores the reference passed in, so later changes the caller makes to that list show up here;
     * passing null clears it.
     */
    public void setRecordList(List<RecordListBean> recordList) {
        this.recordList = recordList;
    }

    /**
     * A static nested type, so its instances carry no reference to an outer TransInBean and can be
     * built and filled on their own. It repeats many outer fields and adds per-record ones such as
     * code, dataType, isIn, isOut, remark and the warehouse names.
     */
    public static class RecordListBean {

        private int id;
        private String billNo;
        /**
         * An int here, unlike the String status of the outer bean.
         */
        private int status;
        private String sku;
        private String code;
        /**
         * dataType, isOut and isIn are plain ints, and their setters enforce no allowed range.
         */
        private int dataType;
        private int isOut;
        private int isIn;
        private String remark;
        private String warehouseId;
        private String warehouse2Id;
        private String updateId;
        private String createId;
        private long updateDate;
        private long createDate;
        private String tenantId;
        private String channelId;
        /**
         * The name fields exist only on the nested type; the outer bean has warehouse ids but no
         * warehouse names.
         */
        private String warehouseName;
        private String warehouse2Name;
        /**
         * Defaults to false like the outer delFlag, but the two flags are separate values.
         */
        private boolean delFlag;
        private String sizeName;
        private String styleId;
        private String styleName;
        private String colorId;
        private String colorName;
        private String sizeId;
        private String unitId;
        private String unit2Id;
        private String ownerId;

        public String getColorName() {
            return colorName;
        }

        public void setColorName(String colorName) {
            this.colorName = colorName;
        }

        public String getUnit2Id() {
            return unit2Id;
        }

        public void setUnit2Id(String unit2Id) {
            this.unit2Id = unit2Id;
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

        public String getStyleId() {
            return styleId;
        }

        public void setStyleId(String styleId) {
            this.styleId = styleId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getBillNo() {
            return billNo;
        }

        public void setBillNo(String billNo) {
            this.billNo = billNo;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public String getWarehouse2Id() {
            return warehouse2Id;
        }

        public void setWarehouse2Id(String warehouse2Id) {
            this.warehouse2Id = warehouse2Id;
        }

        public String getWarehouseId() {
            return warehouseId;
        }

        public void setWarehouseId(String warehouseId) {
            this.warehouseId = warehouseId;
        }

        public String getCreateId() {
            return createId;
        }

        public void setCreateId(String createId) {
            this.createId = createId;
        }

        public int getIsOut() {
            return isOut;
        }

        public void setIsOut(int isOut) {
            this.isOut = isOut;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getSizeId() {
            return sizeId;
        }

        public void setSizeId(String sizeId) {
            this.sizeId = sizeId;
        }

        public long getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(long updateDate) {
            this.updateDate = updateDate;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getColorId() {
            return colorId;
        }

        public void setColorId(String colorId) {
            this.colorId = colorId;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getStyleName() {
            return styleName;
        }

        public void setStyleName(String styleName) {
            this.styleName = styleName;
        }

        public boolean isDelFlag() {
            return delFlag;
        }

        public void setDelFlag(boolean delFlag) {
            this.delFlag = delFlag;
        }

        public String getWarehouseName() {
            return warehouseName;
        }

        public void setWarehouseName(String warehouseName) {
            this.warehouseName = warehouseName;
        }

        public String getWarehouse2Name() {
            return warehouse2Name;
        }

        public void setWarehouse2Name(String warehouse2Name) {
            this.warehouse2Name = warehouse2Name;
        }

        public String getSizeName() {
            return sizeName;
        }

        public void setSizeName(String sizeName) {
            this.sizeName = sizeName;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public int getIsIn() {
            return isIn;
        }

        public void setIsIn(int isIn) {
            this.isIn = isIn;
        }

        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public String getTenantId() {
            return tenantId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }
    }
}
