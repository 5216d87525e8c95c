/*
 * Central table of server endpoints. Each URL is one base URL from string resources with a path
 * appended, and the table also holds object-storage settings and a reassignable payment app id.
 * baseUrl is read from the application's resources when this object is first initialised, so
 * nothing here may be touched before AppAppliction.appliction is available. Every URL is a val
 * computed once from baseUrl, so all of them stay fixed for the life of the process. Code that
 * needs a new endpoint adds a path to baseUrl here, so that every request keeps following the
 * single configured host.
 */
package com.valvanor.fjjhclient.constance

import com.valvanor.applib.AppAppliction
import com.valvanor.fjjhclient.R

/**
 * 接口地址：全部由 res/values/config.xml 的 base_url 一处设定
 */
object Constance {
    /**
     * With base_url set to B, LOGIN_SMSLOGIN_URL becomes B/api/login/sms. base_url therefore needs
     * no trailing slash, or every path gains a double slash.
     */
    val baseUrl: String = AppAppliction.appliction.getString(R.string.base_url)

    //阿里云OSS：对象按 path-style 写到 endPoint/bucketName/<key>，再从 imageUrl/<key> 读回
    val endPoint = baseUrl
    /**
     * A const, unlike the URLs, because it does not depend on resources.
     */
    const val bucketName = "fjjh-shop"
    val tokenUrl = "$baseUrl/api/oss/sts"
    /**
     * A stored object with key k is read back from B/fjjh-shop/k.
     */
    val imageUrl = "$baseUrl/$bucketName"

    //微信支付时由支付参数的 appid 覆盖
    var WX_APPID = "YOUR_WECHAT_APP_ID"

    //登录 / IM
    val LOGIN_SEND_URL = "$baseUrl/api/login/sms-code"
    val LOGIN_SMSLOGIN_URL = "$baseUrl/api/login/sms"
    val IM_SIGN_URL = "$baseUrl/api/im/sign"

    //区域 / 首页
    val HOME_ADDRESS_URL = "$baseUrl/api/area/locate"
    /**
     * The area lookups (counts, cities, counties and free-text search) share the /api/area prefix.
     */
    val HOME_AREA_COUNT_URL = "$baseUrl/api/area/count"
    val CITY_LIST_URL = "$baseUrl/api/area/cities"
    val QUERY_CITY_URL = "$baseUrl/api/area/counties"
    val QUERY_CITY_BYINPUT_URL = "$baseUrl/api/area/search"
    /**
     * The home screen entries all sit under /api/home, one path per section.
     */
    val HOME_BANNER_URL = "$baseUrl/api/home/banner"
    val HOME_IMAGE_CLICK_URL = "$baseUrl/api/home/banner-click"
    val HOME_FUNCTION_URL = "$baseUrl/api/home/functions"
    val HOME_COUPON_URL = "$baseUrl/api/home/coupon"
    val HOME_ACT_URL = "$baseUrl/api/home/special-entry"
    val HOME_SPECAIL_URL = "$baseUrl/api/home/special-goods"
    val HOME_BOTTOM_LIST_URL = "$baseUrl/api/home/shops"

    //促销 / 活动 / 专题
    val MAIN_ACT_LIST_URL = "$baseUrl/api/promotion/list"
    /**
     * Promotions, activities and specials each have their own prefix, and info lookups are
     * separate from list or receive calls.
     */
    val MAIN_ACT_CLICK_URL = "$baseUrl/api/promotion/click"
    val HOME_ACT_INFO_URL = "$baseUrl/api/activity/info"
    val HOME_ACT_GET_URL = "$baseUrl/api/activity/receive"
    val HOME_SPEC_GET_URL = "$baseUrl/api/special/info"
    val HOME_SPEC_GOODS_LIST_URL = "$baseUrl/api/special/goods"
    val MESSAGE_GOODS_URL = "$baseUrl/api/message/goods"

    //店铺 / 商品 / 搜索
    val SHOP_LOGIN_INFO_URL = "$baseUrl/api/shop/info-user"
    /**
     * There are two shop-info paths, info-user and info.
     */
    val SHOP_NOTLOGIN_INFO_URL = "$baseUrl/api/shop/info"
    val RECORD_SHOP_URL = "$baseUrl/api/shop/visit"
    val SHOP_ALL_TYPE_URL = "$baseUrl/api/shop/types"
    val SHOP_BRAND_URL = "$baseUrl/api/shop/brands"
    val SHOP_GOODS_URL = "$baseUrl/api/shop/goods"
    val SHOP_INTRO_PHOTO_URL = "$baseUrl/api/shop/photos"
    val SHOP_INTRO_EVA_URL = "$baseUrl/api/shop/comments"
    val SHOP_GET_COUPON_URL = "$baseUrl/api/coupon/claim"
    val GOODS_INFO_URL = "$baseUrl/api/goods/info"
    val SEARCH_GOODS_URL = "$baseUrl/api/search/goods"
    val SEARCH_SHOP_URL = "$baseUrl/api/search/shops"

    //拼团
    val PURCHASE_BRAND_URL = "$baseUrl/api/group/brands"
    val PURCHASE_LIST_URL = "$baseUrl/api/group/list"
    val PURCHASES_GOODS_INFO_URL = "$baseUrl/api/group/info"
    val PURCHASES_INFO_URL = "$baseUrl/api/group/activity"

    //下单 / 支付
    val COMMIT_TIME_URL = "$baseUrl/api/order/times"
    val DEFALT_ADDRESS_URL = "$baseUrl/api/order/address-coupons"
    val FACE_COUPON_URL = "$baseUrl/api/order/face-coupons"
    val CUSTOME_ORDER_URL = "$baseUrl/api/order/create"
    val FACE_ORDER_URL = "$baseUrl/api/order/face"
    /**
     * Group orders use their own /api/group-order prefix for create, list and info, apart from
     * ordinary orders under /api/order.
     */
    val GROUP_ORDER_URL = "$baseUrl/api/group-order/create"
    val CUSTOM_PAY_URL = "$baseUrl/api/pay/order"
    /**
     * The driving payment path is separate from the order payment path.
     */
    val DJ_PAY_URL = "$baseUrl/api/pay/driving"

    //订单
    val CUSTOM_ORDER_LIST_URL = "$baseUrl/api/order/list"
    val CUSTOM_ORDER_INFO_URL = "$baseUrl/api/order/info"
    val GROUP_ORDER_LIST_URL = "$baseUrl/api/group-order/list"
    val GROUP_ORDER_INFO_URL = "$baseUrl/api/group-order/info"
    val CANCEL_CUSTOM_ORDER_URL = "$baseUrl/api/order/cancel"
    val ADD_REFUND_URL = "$baseUrl/api/order/refund"
    val CANCEL_REFUND_CUSTOM_ORDER_URL = "$baseUrl/api/order/refund-cancel"
    /**
     * evaluate, comment and comment-delete are three distinct paths under /api/order.
     */
    val SAVE_EVA_URL = "$baseUrl/api/order/evaluate"
    val CUSTOM_ORDER_COMMENt_URL = "$baseUrl/api/order/comment"
    val DELTE_ORDER_EVA_URL = "$baseUrl/api/order/comment-delete"
    val SAVE_REPORT_URL = "$baseUrl/api/order/complaint"
    val GET_REPORT_INFO_URL = "$baseUrl/api/order/complaint-info"

    //代驾
    val DJ_SUBMIT_URL = "$baseUrl/api/driving/create"
    val DRIVING_ORDER_LIST_URL = "$baseUrl/api/driving/list"
    val DRIVING_ORDER_CANCEL_URL = "$baseUrl/api/driving/cancel"

    //优惠券 / 酒券 / 消息 / 地址
    val MY_COUPON_URL = "$baseUrl/api/coupon/mine"
    val NOT_COUPON_URL = "$baseUrl/api/coupon/spent"
    val MY_WINE_LIST_URL = "$baseUrl/api/wine/list"
    val WEB_MESSAGE_URL = "$baseUrl/api/message/summary"
    val UPDATE_UNREAD_URL = "$baseUrl/api/message/read"
    val USER_MESSAGE_LIST_URL = "$baseUrl/api/message/list"
    val SAVE_ADDRESS_URL = "$baseUrl/api/address/save"

    //高德 Web 服务（输入提示、逆地理编码）
    val GD_SEARCH_LIST_URL = "$baseUrl/v3/assistant/inputtips"
    /**
     * These two sit on the same host but under /v3 rather than /api.
     */
    val GD_REGEO_URL = "$baseUrl/v3/geocode/regeo"
}
