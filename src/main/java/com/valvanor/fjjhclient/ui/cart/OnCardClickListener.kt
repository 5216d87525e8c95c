/*
 * Callback through which the cart adapter reports a row action with its type code, position and
 * goods snapshot.
 */
package com.valvanor.fjjhclient.ui.cart

import com.valvanor.applib.greendao.bean.CardGoodsData

interface OnCardClickListener {
    fun onActionClick(type:Int,position:Int,goods:CardGoodsData)
}
