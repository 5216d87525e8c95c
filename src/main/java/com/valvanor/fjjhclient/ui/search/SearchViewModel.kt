/*
 * Runs shop and goods searches, fetches shop info, and edits the locally stored cart through
 * CardHelper. Results are not returned to the caller; each one is posted into liveDatas under a
 * string key ("searchShop", "searchGoods", "shopInfo", "upDataGoods", "shopCardGoodsList") for the
 * screens to observe. Cart edits check the quantity first, then either delete the goods row or
 * save the user, shop and goods together.
 */
package com.valvanor.fjjhclient.ui.search

import android.app.Application

import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.applib.greendao.bean.CardShopData
import com.valvanor.applib.greendao.bean.CardUserData
import com.valvanor.applib.greendao.manager.CardHelper
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.SearchShopData
import com.valvanor.fjjhclient.data.ShopBtRightData
import com.valvanor.fjjhclient.data.ShopInfoData
import com.valvanor.fjjhclient.net.BaseViewModel
import com.valvanor.fjjhclient.untils.AppUntil

class SearchViewModel(context: Application) : BaseViewModel(context) {

    /**
     * 搜索店铺
     */
    fun toSearchShop(param: HashMap<String, String>) {
        // A blank or missing "Name" sends no request and posts nothing, so observers of
        // "searchShop" get no update.
        if (!AppUntil.isStrNull(param["Name"])) {
            request(Constance.SEARCH_SHOP_URL).list(SearchShopData::class.java).post(param).onSuccess {
                liveDatas?.post("searchShop", it)
            }.onFail {
                // Failures are flagged with isShowStat before going to errEd; the goods search
                // below has no failure handler.
                it.isShowStat = true
                errEd(it)
            }
        }
    }

    /**
     * 搜索商品
     */
    fun searcheGoods(keyword: String, vendorId: String, pageIndex: String, pageSize: String) {
        if (!AppUntil.isStrNull(keyword)) {
            val map =
                hashMapOf("goodsName" to keyword, "vendorId" to vendorId, "pageIndex" to pageIndex, "pageSize" to pageSize, "source" to "1")
            request(Constance.SEARCH_GOODS_URL).list(ShopBtRightData::class.java).post(map).onSuccess {
                liveDatas?.post("searchGoods", it)
            }
        }
    }


    /**
     * 获取店铺信息
     */
    fun getShopInfo(shopId: String) {
        val token = SpUtils.decodeString("token", "")
        // A non-empty stored token selects the logged-in shop-info endpoint; otherwise the
        // anonymous one is used.
        val url = if (!AppUntil.isStrNull(token)) Constance.SHOP_LOGIN_INFO_URL else Constance.SHOP_NOTLOGIN_INFO_URL
        val map = hashMapOf("vendorId" to shopId)
        request(url).bean(ShopInfoData::class.java).get(map).onSuccess {
            liveDatas?.post("shopInfo", it.data)
        }
    }

    /**
     * 更新商品信息
     */
    fun upGoodsInfo(user: CardUserData, shop: CardShopData, goods: CardGoodsData) {
        val buylimit = goods.buyLimit
        // Stock and purchase-limit checks apply only when activityType is positive. For example,
        // buyLimit 3 with goodsCount 4 shows the limit toast and saves nothing, while buyLimit 0
        // means no limit.
        if (goods.activityType > 0) {
            // goodsCount is the requested quantity, so going past stock rejects it; with stock 5, a
            // count of 6 is refused.
            if (goods.goodsCount > goods.stock) {
                toast("商品库存不足~")
                return
            } else if (buylimit > 0 && goods.goodsCount > buylimit) {
                toast("该商品单次限购${buylimit}件~")
                return
            }
        }
        // A count of zero or less removes the goods row instead of saving it.
        if (goods.goodsCount <= 0) {
            if (CardHelper.getInstance().deleteGoods(goods)) {
                liveDatas?.post("upDataGoods", 1)
            } else {
                toast("更新数据失败")
            }
        } else {
            // User and shop are saved before the goods, but only the result of saveGood decides
            // between posting success and showing the failure toast.
            CardHelper.getInstance().saveUser(user)
            CardHelper.getInstance().saveShop(shop)
            if (CardHelper.getInstance().saveGood(goods)) {
                shop.resetGoodsList()
                user.resetShopList()
                liveDatas?.post("upDataGoods", 1)
            } else {
                toast("更新数据失败")
            }
        }
    }

    /**
     * 获取店铺购物车商品
     */
    fun getShopCardInfo(uId: Long, shopId: Long) {
        val list = CardHelper.getInstance().getShopGoodsList(uId, shopId)
        // When no goods are left for this shop, the shop and user records are removed too, and the
        // empty list is still posted.
        if (list.size == 0) {
            CardHelper.getInstance().deleteShop(shopId)
            CardHelper.getInstance().deleteUser(uId)
        }
        liveDatas?.post("shopCardGoodsList", list)
    }


}
