/*
 * Shows a shop header card with image, name, optional attribute text, address and a coupon strip.
 * Its buttons delegate to the ShopFragment given through setInfoView. The layout registers itself
 * as the strip's ViewVfClick, so a tap on the strip and a tap on its count label both reach the
 * fragment's toShowCard. Until setInfoView is called, clicks do nothing because each call goes
 * through the nullable fragment.
 */
package com.valvanor.fjjhclient.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.ShopInfoData
import com.valvanor.fjjhclient.ui.shop.ShopFragment
import kotlinx.android.synthetic.main.shop_content_layout.view.*

class ShopContentLayout constructor(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), ShopCardVFLayout.ViewVfClick {
    var newShopFg: ShopFragment? = null
    var isBeverage = 0


    init {
        LayoutInflater.from(context).inflate(R.layout.shop_content_layout, this)
        initLayout()
    }

    override fun itemClick() {
        toShowCard()
    }

    private fun toShowCard() {
        this.newShopFg?.toShowCard()
    }

    private fun initLayout() {
        // Registers this layout for the strip's count-label taps, while the next listener handles
        // taps on the strip itself.
        shop_content_vf.setClickListener(this)
        shop_content_vf.setOnClickListener {
            toShowCard()
        }
        shop_content_buy.setOnClickListener {
            this.newShopFg?.toFacePay()
        }
        shop_content_address.setOnClickListener {
            this.newShopFg?.toDaohang()
        }
        shop_content_call.setOnClickListener {
            this.newShopFg?.toCall()
        }
    }

    // Must run before any click can reach the fragment, because newShopFg starts as null.
    fun setInfoView(isBeverage: Int, listener: ShopFragment) {
        this.newShopFg = listener
        this.isBeverage = isBeverage
    }

    fun setShopInfo(shopInfo: ShopInfoData) {
        // Loads the shop image through SimpleLoader with R.mipmap.default_img as the fallback
        // resource.
        SimpleLoader.loadImage(shop_content_head, shopInfo.image, R.mipmap.default_img)
        shop_content_name.text = shopInfo.name
        val attrStr = shopInfo.attrStr
        if (attrStr != "") {
            shop_content_attr.visibility = View.VISIBLE
            shop_content_attr.text = attrStr
        } else {
            shop_content_attr.visibility = View.GONE
        }
        shop_content_address.text = shopInfo.address
        val couponList = shopInfo.couponList
        // With no coupons, both the strip and its divider are hidden, so setAcListData only ever
        // receives a non-empty list here.
        if (couponList.size > 0) {
            shop_content_vf.visibility = View.VISIBLE
            shop_content_vf.setAcListData(couponList)
            shop_content_vf_line.visibility = View.VISIBLE
        } else {
            shop_content_vf.visibility = View.GONE
            shop_content_vf_line.visibility = View.GONE
        }
    }


    fun setCoupon(acList: List<Map<String, Any>>) {

    }
}
