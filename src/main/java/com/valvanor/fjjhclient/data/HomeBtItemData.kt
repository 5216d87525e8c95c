/*
 * Holds one home list item and formats it for display: brand names joined into one string,
 * distance scaled to m or km, and tag and goods lists created on first read.
 */
package com.valvanor.fjjhclient.data

import com.valvanor.fjjhclient.untils.AppUntil
import java.io.Serializable
import java.text.DecimalFormat

class HomeBtItemData : Serializable {
    var name: String? = null
    var image: String? = null
    var lujin: Int? = 0
    var rate: Float? = 0.0f
    var id: Long? = 0
    var recommendStatus: String? = null
    var couponList: MutableList<Any>? = null
    var lstAdvantage: MutableList<String>? = null
    var goodsList : MutableList<HomeBtGoodsData>? = null
    var ppList: MutableList<String>? = null



    /**
     * A null ppList gives an empty string, but a list that joins to empty text gives the fallback
     * text instead.
     */
    val ppStr: String get() {
        if (ppList == null) {
            return ""
        }
        var str = AppUntil.getStrs(ppList!!)
        if (AppUntil.isStrNull(str)) {
            str = "其他"
        }
        return str
    }

    /**
     * lujin is read as metres: 850 gives "850m", 1234 becomes 1.234 and formats with "#.#" as
     * "1.2km", and null counts as 0, giving "0m".
     */
    val distance: String get() {
        var disd = if (lujin != null) lujin !!.toDouble()  else 0.0
        var unt = "m"
        if (disd >= 1000) {
            disd /= 1000.0
            unt = "km"
        }
        return "${(DecimalFormat("#.#").format(disd))}" + unt
    }

    /**
     * Both tags and goods store their new empty list back into the field, so adds made through
     * them persist.
     */
    val tags: MutableList<String> get() {
        if (lstAdvantage == null) {
            lstAdvantage = ArrayList()
        }
        return lstAdvantage!!
    }

    val goods: MutableList<HomeBtGoodsData> get() {
        if (goodsList == null) {
            goodsList = ArrayList()
        }
        return goodsList!!
    }
}
