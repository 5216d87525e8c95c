/*
 * Carries a goods list result together with a tab position and a flag, as one Serializable object.
 */
package com.valvanor.fjjhclient.data

import com.valvanor.fjjhclient.net.Result
import java.io.Serializable

class ShopGoodsData  : Serializable {
    var itemtabPosition: Int  = 0
    var isTrue: Boolean = false
    var data : Result<List<ShopBtRightData>>? = null

    constructor(){}

    constructor(isTrue: Boolean,  itemtabPosition: Int ,  data : Result<List<ShopBtRightData>> ){
        this.itemtabPosition =itemtabPosition
        this.isTrue = isTrue
        this.data = data
    }

}
