package com.it.jinx.demo.inventory.ware

/**
 * 下载仓库库存：页码，仓库ID
 */
class DownloadWare(var page: Int?, var warehouseId: Int?) {

}
