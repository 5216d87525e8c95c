package com.valvanor.fjjhclient.data

import com.alibaba.fastjson.annotation.JSONCreator

import java.io.Serializable

class PurchasesBrandData : Serializable {
    var brandName: String? = null
    var goodsCount: Int? = 0
    var brandId: Int? = 0

    /**
     * Fills every field directly, for building brand entries without parsing JSON.
     */
    constructor(brandName: String?, goodsCount: Int?, brandId: Int?) {
        this.brandName = brandName
        this.goodsCount = goodsCount
        this.brandId = brandId
    }

    /**
     * fastjson builds instances through this constructor.
     */
    @JSONCreator
    constructor()
}
