/*
 * Inflates the shop introduction panel, fills its text and rating views from the ShopInfoData
 * given to setShopInfo, and opens detail screens when rows are tapped. The tap handlers read the
 * id and info stored by the last setShopInfo call, so taps before that call open the overall
 * screen with id 0 and the license screen with an empty image string.
 */
package com.valvanor.fjjhclient.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.ShopInfoData
import com.valvanor.fjjhclient.ui.introduce.ShopOverallActivity
import com.valvanor.fjjhclient.ui.introduce.ShopZzActivity
import kotlinx.android.synthetic.main.shop_introduce_layout.view.*

class ShopIntroduceLayout(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private var shopInfo: ShopInfoData? = null

    private var shopId: Long = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.shop_introduce_layout, this)
        initLayout()
    }

    private fun initLayout(){
        shop_introduce_name_linear.setOnClickListener {

            ShopOverallActivity.toOver(context, this.shopId)
        }
        shop_introduce_zz_linear.setOnClickListener {
            ShopZzActivity.toZz(context, shopInfo?.businessLicenseImg?:"")
        }
    }

    fun setShopInfo(shopId: Long, shopInfo: ShopInfoData) {
        this.shopId = shopId
        this.shopInfo = shopInfo
        shop_introduce_name.text = shopInfo.name ?: ""
        shop_introduce_desc.text = shopInfo.label ?: ""
        // A null rate falls back to 5f, so a shop with no rate shows the top value rather than an
        // empty rating.
        shop_introduce_rating.rating = shopInfo.rate ?: 5f
        shop_introduce_count.text = "${shopInfo.visitCount}人"
        shop_introduce_pp.text = shopInfo.ppListStr
        shop_introduce_time.text = shopInfo.showTimeStr
        shop_introduce_tel.text = shopInfo.telStr
    }
}
