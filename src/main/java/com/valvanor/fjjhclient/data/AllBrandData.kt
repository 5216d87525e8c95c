/*
 * Pairs a tab position with the brand list shown under it; the no-argument constructor leaves
 * position 0 and a null list.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class AllBrandData:Serializable {

    var itemtabPosition:Int = 0
    var list:List<ShopBtLeftData>? = null

    constructor(){}

    constructor(itemtabPosition:Int,brandInfo:List<ShopBtLeftData>?){
        this.itemtabPosition = itemtabPosition
        this.list = brandInfo
    }

}
