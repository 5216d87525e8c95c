/*
 * Backs the shop screen. It fetches shop details, goods categories, brands, paged goods and coupon
 * claims over the network, and keeps a local cart through CardHelper. Each result is posted to
 * liveDatas under a string key, such as "shopInfo" or "shopGoods", which observers match on.
 * Network calls are chained: the URL, then the response type, then a GET with a string map of
 * parameters, then the callbacks.
 */
package com.valvanor.fjjhclient.ui.shop

import android.app.Application

import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.applib.greendao.bean.CardShopData
import com.valvanor.applib.greendao.bean.CardUserData
import com.valvanor.applib.greendao.manager.CardHelper
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.AllBrandData
import com.valvanor.fjjhclient.data.ShopBtLeftData
import com.valvanor.fjjhclient.data.ShopBtRightData
import com.valvanor.fjjhclient.data.ShopGoodsData
import com.valvanor.fjjhclient.data.ShopInfoData
import com.valvanor.fjjhclient.data.ShopTypeData
import com.valvanor.fjjhclient.net.BaseViewModel
import com.valvanor.fjjhclient.untils.AppUntil

class ShopViewModel(context: Application):BaseViewModel(context) {

    fun getShopInfo(shopId:String){
        val token = SpUtils.decodeString("token", "")
        // A stored token that is not empty selects the logged-in endpoint. Otherwise the guest
        // endpoint is used for the same vendorId query.
        val msgUrl = if (!AppUntil.isStrNull(token)) Constance.SHOP_LOGIN_INFO_URL else Constance.SHOP_NOTLOGIN_INFO_URL
        val requestData = hashMapOf("vendorId" to shopId)
        request(msgUrl)
            .bean(ShopInfoData::class.java)
            .get(requestData)
            .onSuccess {
                liveDatas?.post("shopInfo",it.data)
            }
    }
    /**
     * Records a visit to the shop. The success and failure callbacks are both empty, so the caller
     * gets no result.
     */
    fun recordShopCount(shopId:String){
        val requestData = hashMapOf("Id" to shopId)
        request(Constance.RECORD_SHOP_URL)
            .bean(String::class.java)
            .get(requestData)
            .onSuccess {  }
            .onFail {  }
    }

    fun  getShopAllType(shopId:String){
        val requestData = hashMapOf("vendorId" to shopId)
        request(Constance.SHOP_ALL_TYPE_URL)
            .list(ShopTypeData::class.java)
            .get(requestData)
            .onSuccess {
                liveDatas?.post("shopTypeList",it.data)
            }
            .onFail {
                // On failure an empty list is posted, so observers still receive a value and can
                // clear the type list.
                liveDatas?.post("shopTypeList", arrayListOf<ShopTypeData>())
            }
    }
    fun getChildBrandInfo( shopId: String, goodsTypeId: String,itemTabPosition: Int){
        val requestData = hashMapOf("vendorId" to shopId,"brandGoodsType" to goodsTypeId)
        request(Constance.SHOP_BRAND_URL)
            .list(ShopBtLeftData::class.java)
            .get(requestData)
            .onSuccess {
                // The tab position is bundled with the brand list so the observer can tell which
                // tab the response belongs to.
                val data = AllBrandData(itemTabPosition, it.data)
                liveDatas?.post("shopBrand",data)
            }
    }

    fun getChildGoodsList(shopId: String, typeId: String, brandId: String,itemTabPosition: Int, pageIndex: Int,pageSize:Int){
        // Paging numbers are sent as strings, and "source" is always "1".
        val requestData = hashMapOf("vendorId" to shopId,"brandId" to brandId,"source" to "1","pageIndex" to "$pageIndex","pageSize" to "$pageSize")
        request(Constance.SHOP_GOODS_URL)
            .list(ShopBtRightData::class.java)
            .get(requestData)
            .onSuccess{
                // The success flag travels with the tab position and the full response, so one
                // observer handles both outcomes for the right tab.
                val data = ShopGoodsData(true,itemTabPosition,it)
                liveDatas?.post("shopGoods",data)
            }
            .onFail {
                val data = ShopGoodsData(false,itemTabPosition,it)
                liveDatas?.post("shopGoods",data)
            }

    }

    fun upGoodsInfo(user:CardUserData,shop: CardShopData,goods: CardGoodsData){
        // The stock and purchase-limit checks apply only when activityType is above zero. For
        // example, with goodsCount 3 and buyLimit 2, a toast is shown and nothing is saved.
        if (goods.activityType>0){
            if (goods.goodsCount>goods.stock){
                toast("商品库存不足~")
                return
            }
            if (goods.buyLimit>0 && goods.goodsCount>goods.buyLimit){
                toast("该商品单次限购${goods.buyLimit}件~")
                return
            }
        }
        // A count of zero or less removes the cart row instead of saving it.
        if (goods.goodsCount<=0){
            if (CardHelper.getInstance().deleteGoods(goods)){
                liveDatas?.post("upDataGoods",1)
            }else{
                toast("更新数据失败")
            }
        }else{
            // The user and shop are saved before the goods, and their results go unchecked. Only
            // the goods save decides between the update signal and the error toast.
            CardHelper.getInstance().saveUser(user)
            CardHelper.getInstance().saveShop(shop)
            if (CardHelper.getInstance().saveGood(goods)){
                shop.resetGoodsList()
                user.resetShopList()
                liveDatas?.post("upDataGoods",1)
            }else{
                toast("更新数据失败")
            }
        }
    }

    fun getShopCardInfo(uId:Long,shopId:Long){
        val goodsList = CardHelper.getInstance().getShopGoodsList(uId, shopId)
        // When this shop has no cart goods left, its shop and user records are deleted. The empty
        // list is still posted.
        if (goodsList.size==0){
            CardHelper.getInstance().deleteShop(shopId)
            CardHelper.getInstance().deleteUser(uId)
        }
        liveDatas?.post("shopCardGoodsList",goodsList)
    }

    fun getCoupon(ids:String){
        val requestData = hashMapOf("Id" to ids)
        request(Constance.SHOP_GET_COUPON_URL)
            .list(String::class.java)
            .get(requestData)
            .onSuccess {
                // Posts the ids that were sent, not the response body.
                liveDatas?.post("couponResult",ids)
            }
    }

}
