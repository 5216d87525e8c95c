/*
 * Pairs a list of special-section goods with a count.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class HomeSpesData : Serializable {
    var list: MutableList<HomeSpeGoodsData>? = null
    var count: Int? = 0
}
