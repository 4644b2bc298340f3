package com.it.jinx.demo.model

/**
 * One stock-take code as sent to the server.
 */
class UploadEpc {
    var code: String? = null  //唯一码
    var codeStatus: String? = null  //1 正常，-1 盘盈
    var warehouse2Id: String? = null  //仓库id
}
