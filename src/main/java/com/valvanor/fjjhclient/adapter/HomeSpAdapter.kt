/*
 * Binds one special-offer goods row: the goods image with a default fallback, the name and the
 * activity price. Tapping the row opens GoodsInfoActivity with the row's vendorId and goodsId,
 * each falling back to 0, plus the fixed value 1.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.view.View
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.HomeSpeGoodsData
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity
import com.valvanor.fjjhclient.views.AppImageView

class HomeSpAdapter(context: Context) :
    BaseRvAdapter<HomeSpeGoodsData>(context, R.layout.home_spgoods_item) {
    override fun convert(holder: ItemView?, item: HomeSpeGoodsData?, position: Int, itemCount: Int) {
        SimpleLoader.loadImage(holder?.getView<AppImageView>(R.id.home_spgoods_item_img),item?.goodsImage,R.mipmap.default_img)
        holder?.setText(R.id.home_spgoods_item_name,item?.goodsName)
        holder?.setText(R.id.home_spgoods_item_price,item?.activityPrice)
        holder?.itemView?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                GoodsInfoActivity.toGoods(holder.context,item?.vendorId?:0L, item?.goodsId?:0,1)
            }
        })
    }
}
