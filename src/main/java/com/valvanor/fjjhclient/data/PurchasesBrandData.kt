/*
 * Names a brand with its goods count and id; the companion invoke builds one in a single call, as
 * in PurchasesBrandData(name, 3, 7).
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class PurchasesBrandData : Serializable {
    var brandName: String? = null
    var goodsCount: Int? = 0
    var brandId: Int? = 0

    companion object { operator fun invoke(brandName: String?, goodsCount: Int?, brandId: Int?) = PurchasesBrandData().apply {
        this.brandName = brandName
        this.goodsCount = goodsCount
        this.brandId = brandId
    } }
}
