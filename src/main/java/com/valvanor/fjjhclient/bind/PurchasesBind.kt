/*
 * Fills one group-buy purchase row from a PurchaseInfoData: image, names, distance, a sales
 * progress bar, counts and prices. The remaining-count label clamps negatives to zero. Tapping the
 * row opens the goods page for that group buy.
 */
package com.valvanor.fjjhclient.bind

import android.graphics.Paint
import android.widget.ProgressBar
import android.widget.TextView

import com.valvanor.applib.adapter.IItemBind
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.PurchaseInfoData
import com.valvanor.fjjhclient.views.AppImageView
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity

class PurchasesBind : IItemBind<PurchaseInfoData> {
    override fun bind(holder: ItemView?, data: PurchaseInfoData?, position: Int, itemCount: Int) {
        SimpleLoader.loadImage(holder?.getView(R.id.purchases_item_img) as AppImageView?,data?.goodsImage,R.mipmap.default_img)
        holder?.setText(R.id.purchases_item_name,data?.goodsName)
        holder?.setText(R.id.purchases_item_shop,data?.vendorName)
        holder?.setText(R.id.purchases_item_dis,data?.distance+"米")
        val progress = holder?.getView(R.id.purchases_item_pro) as ProgressBar?
        progress?.max = (data?.inventoryNum ?: 0)+(data?.vendorSales ?: 0)
        progress?.progress = data?.vendorSales ?: 0
        holder?.setText(R.id.purchases_item_count,"已拼"+data?.vendorSales+"瓶")
        // inventoryNum must be non-null here; the result feeds only the remaining-count label.
        var num = data?.inventoryNum!!
        // A negative stock, such as -3, is shown as 0 rather than as a negative count.
        if (num<0){
            num = 0
        }
        holder?.setText(R.id.purchases_item_num,"还剩"+num+"瓶")
        val oprice = holder?.getView(R.id.purchases_item_oprice) as TextView?
        oprice?.text = "¥"+data?.orPriceStr
        // Draws the original price struck through, next to the group price set below.
        oprice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        holder?.setText(R.id.purchases_item_price,"¥"+data?.groupPriceStr)
        holder?.setText(R.id.purchases_item_ts,""+data?.personLimit+"人团")
        holder?.itemView?.setOnClickListener {
            // A null groupBuyId falls back to 0L before the goods page is opened.
            GoodsInfoActivity.toGoods(holder!!.context,0L,data!!.groupBuyId ?: 0L,2)
        }
    }

}
