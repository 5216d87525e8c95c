/*
 * Loads shop details, goods details and group-buy goods details over the network, and keeps a
 * local shopping cart in step with the goods screen. Each request is built as
 * request(url).bean(type).get or post(params) and then onSuccess/onFail, and every result is
 * posted to liveDatas under a string key for the screen to observe. Both getGoodsinfo and
 * getPurGoodsInfo post to the same "goodsInfo" key, so one observer receives either
 * GoodsInfoData's or PurchaseInfoData's data. The cart methods go through the CardHelper
 * singleton, and a successful cart change is reported as "upDataGoods" 1.
 */
package com.valvanor.fjjhclient.ui.goods

import android.app.Application

import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.applib.greendao.bean.CardShopData
import com.valvanor.applib.greendao.bean.CardUserData
import com.valvanor.applib.greendao.manager.CardHelper
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.GoodsInfoData
import com.valvanor.fjjhclient.data.PurchaseInfoData
import com.valvanor.fjjhclient.data.ShopInfoData
import com.valvanor.fjjhclient.net.BaseViewModel
import com.valvanor.fjjhclient.untils.AppUntil

class GoodsInfoViewModel(context: Application) : BaseViewModel(context) {

    /**
     * 获取店铺信息
     * @param shopId 店铺ID
     */
    fun getShopInfo(shopId: String) {
        // A missing token reads as "" and is only used to choose the endpoint; it is not sent with
        // the parameters.
        val token = SpUtils.decodeString("token", "")

        // The logged-in endpoint is chosen only when AppUntil.isStrNull(token) is false; otherwise
        // the same vendorId query goes to the not-logged-in endpoint.
        val url = if (!AppUntil.isStrNull(token)) Constance.SHOP_LOGIN_INFO_URL else Constance.SHOP_NOTLOGIN_INFO_URL

        val map = hashMapOf("vendorId" to shopId)
        request(url)
                .bean(ShopInfoData::class.java)
                .get(map)
                .onSuccess {
                    liveDatas?.post("shopInfo", it.data)
                }
    }

    /**
     * 获取商品信息
     * @param shopId 店铺ID
     * @param goodsId 商品ID
     */
    fun getGoodsinfo(shopId: String, goodsId: String) {
        // "source" is always sent as the fixed value "1", alongside the shop and goods ids.
        val map = hashMapOf("vendorId" to shopId, "goodsId" to goodsId, "source" to "1")
        request(Constance.GOODS_INFO_URL)
                .bean(GoodsInfoData::class.java)
                .get(map)
                .onSuccess {
                    liveDatas?.post("goodsInfo", it.data)
                }
                .onFail {
                    // 特殊处理
                    if (it.status.toInt() > 0) {
                        // Both branches set isShowStat before calling errEd. Only a positive
                        // status also posts "goodsInfoStatus" 1, so the screen can react beyond
                        // the error message.
                        it.isShowStat = true
                        errEd(it)
                        liveDatas?.post("goodsInfoStatus", 1)
                    } else {
                        it.isShowStat = true
                        errEd(it)
                    }
                }
    }

    /**
     * 获取拼团商品信息
     * @param groupId 团ID
     */
    fun getPurGoodsInfo(groupId: String) {
        // Unlike the goods-info GET, the group-buy details are fetched by POST, keyed only by the
        // group id.
        val map = hashMapOf("groupBuyId" to groupId)
        request(Constance.PURCHASES_GOODS_INFO_URL)
                .bean(PurchaseInfoData::class.java)
                .post(map)
                .onSuccess {
                    liveDatas?.post("goodsInfo", it.data)
                }
                .onFail {
                    // 特殊处理
                    if (it.status.toInt() > 0) {
                        it.isShowStat = true
                        errEd(it)
                        liveDatas?.post("goodsInfoStatus", 1)
                    } else {
                        it.isShowStat = true
                        errEd(it)
                    }
                }
    }

    /**
     * 获取购物车商品信息
     * @param uId 用户id
     * @param shopId 店铺id
     */
    fun getGoodsCardInfo(uId: Long, shopId: Long) {
        // When this user's cart holds no goods for the shop, the shop and user cart records are
        // deleted. The empty list is still posted so the screen can clear its view.
        val list = CardHelper.getInstance().getShopGoodsList(uId, shopId)
        if (list.size == 0) {
            // 购物车的店铺
            CardHelper.getInstance().deleteShop(shopId)
            //删除用戶数据
            CardHelper.getInstance().deleteUser(uId)
        }
        liveDatas?.post("shopCardGoodsList", list)
    }

    /**
     * 更新商品信息
     */
    fun upGoodsInfo(type: Int, user: CardUserData, shop: CardShopData, goods: CardGoodsData) {
        // Stock and purchase limit are checked only for activity goods (activityType > 0). The
        // count compared is the one after this change, so 5 in cart with stock 5 blocks the add.
        if (goods.activityType > 0) {
            if (goods.goodsCount > goods.stock) {
                toast("商品库存不足~")
                return
            }
            // A buyLimit of 0 or less means no limit is checked. With buyLimit 3, raising
            // goodsCount to 4 shows the toast and returns before anything is written.
            if (goods.buyLimit > 0 && goods.goodsCount > goods.buyLimit) {
                toast("该商品单次限购" + goods.buyLimit + "件~")
                return
            }
        }

        // A count of zero or less removes the goods row. A failed delete only shows a toast, and
        // nothing is posted.
        if (goods.goodsCount <= 0) {
            // 删除商品
            if (CardHelper.getInstance().deleteGoods(goods)) {
                liveDatas?.post("upDataGoods", 1)
            } else {
                toast("更新数据失败")
            }
        } else {
            // 保存用户
            CardHelper.getInstance().saveUser(user)
            // 保存店铺
            CardHelper.getInstance().saveShop(shop)
            // 保存商品
            if (CardHelper.getInstance().saveGood(goods)) {
                // The user and shop are saved before the goods. After the goods save succeeds, the
                // cached relation lists on shop and user are reset so the next read reloads them,
                // including this row.
                shop.resetGoodsList()
                user.resetShopList()
                liveDatas?.post("upDataGoods", 1)
            } else {
                toast("更新数据失败")
            }
        }
    }

}
