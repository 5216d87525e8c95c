/*
 * Binds banner images and routes taps on them. A tap first records the banner id through the
 * listener. It then opens a page chosen by activityPage, or a shop page when only foreignKey is
 * set. The adapter starts with an empty list, and data is supplied later through the banner
 * library.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.BannerData
import com.valvanor.fjjhclient.ui.activity.HomeActInfoActivity
import com.valvanor.fjjhclient.ui.activity.HomeSpecialActivity
import com.valvanor.fjjhclient.ui.activity.MainActInfoActivity
import com.valvanor.fjjhclient.ui.driving.DrivingHomeActivity
import com.valvanor.fjjhclient.ui.shop.ShopActivity
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder

class HomeBannerAdapter(listener: BannerListener) :
    BannerImageAdapter<BannerData>(ArrayList<BannerData>()) {
    private val listener: BannerListener?

    init {
        this.listener = listener
    }

    override fun onBindView(
        holder: BannerImageHolder?,
        item: BannerData?,
        position: Int,
        size: Int
    ) {
        SimpleLoader.loadImage(holder?.imageView, item?.img, R.mipmap.default_img)
        // The listener is replaced on every bind, so it always captures the item currently shown
        // at that position.
        holder?.imageView?.setOnClickListener {
            openBanner(holder?.imageView?.context, item)
        }
    }

    private fun openBanner(context: Context?, item: BannerData?) {
        if (null == item) return
        // Recording happens only for a non-empty id. It runs before any navigation and does not
        // depend on whether a page opens.
        if (item.id != null && item.id?.length!! > 0) listener?.recordImageNumber(item.id!!)
        if (null != item.activityPage) {
            val num = item.activityPage ?: 0
            // Values 1 to 10 pick the listener's home function item by zero-based index, so 3 asks
            // for index 2. Nothing opens if that returns null. 11 and 14 open the special page
            // with type 1 and 2, 12 opens activity info, 13 opens driving home, and other values
            // do nothing.
            if (1 <= num && 10 >= num) {
                val funItem = listener?.getHomeFunItem(num - 1)
                if (null != funItem) MainActInfoActivity.toMainAct(context, funItem)
            } else if (11 == num) {
                HomeSpecialActivity.toHomeSpec(context, 1)
            } else if (12 == num) {
                HomeActInfoActivity.toHomeActInfo(context)
            } else if (13 == num) {
                DrivingHomeActivity.toDrivingHome(context)
            } else if (14 == num) {
                HomeSpecialActivity.toHomeSpec(context, 2)
            }
        } else if (null != item.foreignKey) {
            // foreignKey is used only when activityPage is null. It is parsed with toLong, which
            // throws NumberFormatException for non-numeric text.
            val shopid = item.foreignKey
            if (shopid != null && shopid.length > 0) ShopActivity.toShop(context, shopid.toLong(), 1)
        }
    }
}
