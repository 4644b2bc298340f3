package com.it.jinx.demo.model

/**
 *     desc   : 用户信息
 */
class UserInfo {
    var account : String ? = null   //登录名
    var id : Int? = null  //id
    var imageUrl : String?= null    //头像路径
    var name : String?= null      //业务员别名
    var nickname : String?= null//业务员 nickname
    /**
     * permissLists and configMap start as empty collections, not null, so they can be read safely
     * unless set to null later.
     */
    var permissLists :    ArrayList<Int>?= ArrayList()     //权限 列表
    var phone : String?= null  //手机
    var roleId : Int? = null  //角色ID
    var roleType : String?= null     //角色类型
    var roleName : String?= null     //角色名字

    var tenantId : String? = null  //租户ID

    /**
     * Only these have non-null defaults: sex 1, dateCount 31, inventoryLocal 1, and payStatus and
     * online_mall false.
     */
    var sex : Int?= 1//性别
    var shopId : String?= null  //店铺id
    var channelId : String?= null  //渠道id

    var shopName : String?= null       //商店名字
    var unitName : String?= null     //租户名字
    var updateDate : Long?= null      //更新时间
    var vipPoints : Int?= null  //会员积分

    var disabledLogin : Int?= null

    var disabledPrice : Int?= null//价格
    var configMap : Map<String, String>?= HashMap()
    var roleDataLevel : String?= null//角色数据等级
    var checkJump : Boolean?= null // 检测是否跳转
    var sysErpDeploy : String?= null
    var dateCount : Int?= 31 // 时间间隔天数

    var inventoryLocal: Int? = 1  //  库存请求接口
    var payStatus: Boolean? = false  //  支付开关

    var online_mall: Boolean? = false //  商城开关

    var supplier : String?= null
    var supplierName : String?= null
    var checkInitSku : Boolean? = false

    var checkBusiness : Int? = null
}
