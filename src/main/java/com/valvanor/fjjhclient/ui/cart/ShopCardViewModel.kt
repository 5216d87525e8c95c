/*
 * Backs a shop's cart screen by fetching shop info over the network and reading and changing cart
 * goods through CardHelper. Each outcome is posted to liveDatas under a string key ("shopInfo",
 * "upDataGoods", "shopCardGoodsList", "clearCardResult"), and failures are shown as toasts
 * instead.
 */
package com.valvanor.fjjhclient.ui.cart

import android.app.Application

import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.applib.greendao.manager.CardHelper
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.ShopInfoData
import com.valvanor.fjjhclient.net.BaseViewModel
import com.valvanor.fjjhclient.untils.AppUntil

class ShopCardViewModel(context: Application) : BaseViewModel(context) {
    fun getShopInfo(shopId: String) {
        val token = SpUtils.decodeString("token","")
        // Unless AppUntil.isStrNull flags the stored token, the logged-in endpoint is used;
        // otherwise the not-logged-in one.
        val url = if (!AppUntil.isStrNull(token)){
            Constance.SHOP_LOGIN_INFO_URL
        }else {
            Constance.SHOP_NOTLOGIN_INFO_URL
        }
        request(url).apply {
            bean(ShopInfoData::class.java)
        }.get(hashMapOf("vendorId" to shopId))
            .onSuccess {
                liveDatas?.post("shopInfo", it.data)
            }
    }

    fun upGoodsInfo(goods: CardGoodsData) {
        // Stock and limit checks apply only when activityType is above zero; e.g. count 5 with
        // stock 3 is rejected before saving, and buyLimit 0 skips the limit check.
        if (goods.activityType>0) {
            if (goods.goodsCount > goods.stock) {
                toast("商品库存不足~")
                return
            } else if (goods.buyLimit > 0) {
                if (goods.goodsCount > goods.buyLimit) {
                    toast("该商品单次限购" + goods.buyLimit + "件~")
                    return
                }
            }
        }
        // A count of zero or less deletes the item instead of saving it.
        if (goods.goodsCount <= 0) {
            //删除
            if (CardHelper.getInstance().deleteGoods(goods)) {
                liveDatas?.post("upDataGoods", 1)//更新
            } else {
                toast("更新数据失败")
            }
        } else {
            if (CardHelper.getInstance().saveGood(goods)) {
                liveDatas?.post("upDataGoods", 1)//更新
            } else {
                toast("更新数据失败")
            }


        }
    }

    fun upDataAllList(goodsList: List<CardGoodsData>) {
        if (CardHelper.getInstance().saveGoods(goodsList)) {
            // Posts the caller's list only after it is saved.
            liveDatas?.post("shopCardGoodsList", goodsList)
        } else {
            toast("更新数据失败")
        }
    }

    fun getShopCardInfo(uId: Long, shopId: Long) {
        val list = CardHelper.getInstance().getShopGoodsList(uId, shopId)
        // An empty cart also deletes the shop and user records, yet the empty list is still
        // posted.
        if (list.size == 0) {
            CardHelper.getInstance().deleteShop(shopId)
            CardHelper.getInstance().deleteUser(uId)
        }
        liveDatas?.post("shopCardGoodsList", list)
    }

    fun clearCardForCardId(uId: Long, shopId: Long) {
        if (CardHelper.getInstance().deleteGoods(uId, shopId)) {
            // Shop and user records are removed only after deleting the goods succeeds.
            CardHelper.getInstance().deleteShop(shopId)
            CardHelper.getInstance().deleteUser(uId)
            liveDatas?.post("clearCardResult", 1)
        } else {
            toast("清除购物车失败！")
        }
    }
}
