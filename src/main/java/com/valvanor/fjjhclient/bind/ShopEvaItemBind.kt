/*
 * Fills one shop review row from a ShopEvaItem: avatar, name, time, star score and text. It then
 * shows or hides three optional parts, the picture grid, the shop's reply and the goods-name line,
 * according to the item's data. Each optional part sets its visibility in both branches, so the
 * row's state depends only on the current item.
 */
package com.valvanor.fjjhclient.bind

import android.view.View

import com.valvanor.applib.adapter.IItemBind
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.view.custlistview.MyGridView
import com.valvanor.applib.view.ratingbar.MaterialRatingBar
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.ShopEvaPicAdapter
import com.valvanor.fjjhclient.data.ShopEvaItem
import com.valvanor.fjjhclient.views.AppImageView

class ShopEvaItemBind : IItemBind<ShopEvaItem> {
    override fun bind(holder: ItemView?, data: ShopEvaItem?, position: Int, itemCount: Int) {
        SimpleLoader.loadImage(holder?.getView(R.id.shop_introeva_item_head) as AppImageView?, data?.headImage, R.mipmap.default_head)
        holder?.setText(R.id.shop_introeva_item_name,data!!.nameStr)
        holder?.setText(R.id.shop_introeva_item_time,data!!.commonTime)
        val rating = holder?.getView(R.id.shop_introeva_item_rating) as MaterialRatingBar?
        rating?.setRating(data?.score ?: 0f)
        holder?.setText(R.id.shop_introeva_item_content,data?.comonContentStr)

        val gv = holder?.getView(R.id.shop_introeva_item_gv) as MyGridView?
        val imgs = data!!.commPicList
        // The grid is shown, with a fresh picture adapter, only when the review has at least one
        // picture.
        if (imgs.size>0){
            gv?.visibility = View.VISIBLE
            gv?.adapter = ShopEvaPicAdapter(holder!!.context,imgs)
        }else{
            gv?.visibility = View.GONE
        }

        val mess = data.backConStr
        // The reply row appears only when backConStr is not empty.
        if (mess!=""){
            holder?.setVisible(R.id.shop_introeva_item_mess,true)
            holder?.setText(R.id.shop_introeva_item_mess,mess)
        }else{
            holder?.setVisible(R.id.shop_introeva_item_mess,false)
        }

        // The goods line is keyed on goodsNameSize rather than on the text itself.
        if (data.goodsNameSize>0){
            holder?.setText(R.id.shop_introeva_item_info,data.goodsNameStr)
            holder?.setVisible(R.id.shop_introeva_item_info,true)
        }else{
            holder?.setVisible(R.id.shop_introeva_item_info,false)
        }

    }

}
