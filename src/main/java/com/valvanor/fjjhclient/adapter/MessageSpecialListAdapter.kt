/*
 * Binds MesgSpecialItem entries into homespecial_item rows. Each row gets the goods image, a
 * sold-out badge that depends on stock, the activity price, and the original price struck through.
 * The name can be prefixed with an inline icon chosen by activityType. A tap opens the goods
 * detail screen for that vendor and goods id.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.MesgSpecialItem
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity
import com.valvanor.fjjhclient.views.AppImageView

class MessageSpecialListAdapter(context: Context) : BaseRvAdapter<MesgSpecialItem>(context, R.layout.homespecial_item) {

    override fun convert(holder: ItemView?, item: MesgSpecialItem?, position: Int, itemCount: Int) {
        SimpleLoader.loadImage(holder?.getView(R.id.homespecial_item_img) as AppImageView?, item?.goodsImage, R.mipmap.default_img)
        val out = holder?.getView(R.id.homespecial_item_out) as AppImageView?
        if (item?.stock ?: 0 == 0) {
            // A null item or a null stock counts as 0, so the sold-out badge is shown.
            out?.visibility = View.VISIBLE
            out?.setImageResource(R.drawable.ic_goods_sell_out)
        } else {
            out?.visibility = View.GONE
            // Clearing the image with resource 0 keeps a recycled row from showing a stale badge.
            out?.setImageResource(0)
        }

        holder?.setText(R.id.homespecial_item_nprice, item?.activityPrice)
        val preprice = holder?.getView(R.id.homespecial_item_oprice) as TextView?
        preprice?.paint?.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        // The original price gets a ¥ prefix and is drawn with the strike-through flag set just
        // above.
        preprice?.text = "￥" + item?.goodsPrice
        val tv: TextView? = holder?.getView(R.id.homespecial_item_name) as TextView?
        val gname = item?.goodsName ?: ""
        var word = ""
        var imgId: Int = 0
        // activityType 1 selects the sale icon and 2 selects the 99 icon. Any other value leaves
        // word empty, so only the plain name is shown.
        if (item!!.activityType == 1) {
            imgId = R.mipmap.icon_sale
            word = "品牌特卖"
        } else if (item.activityType == 2) {
            imgId = R.mipmap.icon_99
            word = "9.9特卖"
        }

        if (word.isNotEmpty()){
            // The label text is kept in the string only so the image span has characters to cover.
            // For example, with "品牌特卖", len is 4 and the span replaces indices 0 to 4, leaving the
            // space and the name visible.
            val content = "$word $gname"
            val spec: SpannableStringBuilder = SpannableStringBuilder(content)
            val len = word.length

            // The icon size comes from dimension resources. ImageSpan draws the drawable within
            // its bounds, so setBounds must be called before the span is created.
            val wd = mContext.resources.getDimension(R.dimen.dimen_51px).toInt()
            val ht = mContext.resources.getDimension(R.dimen.dimen_20px).toInt()
            val drawable = ContextCompat.getDrawable(mContext, imgId)
            // 在ImageSpan上设置Drawable图片的大小
            drawable?.setBounds(0, 0, wd, ht)
            // This throws if the drawable resource cannot be loaded.
            val span = ImageSpan(drawable!!)

            spec.setSpan(span,0,len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv?.text = spec
        }else{
            tv?.text = gname
        }

        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A null vendorId or goodsId is passed as 0. The trailing 1 is forwarded to
                // toGoods unchanged.
                GoodsInfoActivity.toGoods(holder?.context, item.vendorId ?: 0, item.goodsId ?: 0, 1)
            }
        })
    }

}
