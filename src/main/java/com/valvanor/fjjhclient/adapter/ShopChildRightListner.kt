/*
 * Lets the host supply each goods item's displayed quantity and receive taps from
 * ShopChildRightAdapter as type-coded cart entries.
 */
package com.valvanor.fjjhclient.adapter

import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.fjjhclient.data.ShopBtRightData

interface ShopChildRightListner
{
    /**
     * 返回当前显示的角标数量
     * @param goodsInfo ShopBtRightData?
    */
    fun getShowCount(goodsInfo: ShopBtRightData): Int
    fun onActionClick(type: Int, position: Int, goods: CardGoodsData)
}
