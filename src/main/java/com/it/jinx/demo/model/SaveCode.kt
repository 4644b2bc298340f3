package com.it.jinx.demo.model

class SaveCode {
    var code : String?= null  // 编码
    var codeInfo : String?= null  // 编码信息
    var colorName : String?= null  // 颜色名称
    var sizeName : String?= null  // 尺寸名称
    var styleId : String?= null  // 款式id
    var styleName : String?= null  // 款式名称
    var warehouseName : String?= null  // 仓库名称
    /**
     * singleGoods, status, isIn and isOut are Int flags, not Boolean, and start null, which
     * differs from zero.
     */
    var singleGoods : Int?= null  // 是否是单品码
    var status : Int?= null  // 状态
    var billNo : String?= null  // 单据编号
    var colorId : String?= null  // 颜色id
    var saleType : String?= null  // 单据类型
    var sizeId : String?= null  // 尺寸id
    var sku : String?= null  // sku
    var warehouseId : String?= null  // 仓库id
    /**
     * id is an Int, while the other ids here are Strings.
     */
    var id : Int?= null     // 主键
    var isIn : Int?= null  // 入库是否完成
    var isOut : Int?= null //出库是否完成
}
