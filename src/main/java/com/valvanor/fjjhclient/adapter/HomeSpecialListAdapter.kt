/*
 * Binds one special-list goods row, and the constructor's type picks the badge for every row. Each
 * bind loads the image, shows a sold-out overlay when stock is missing or zero, and shows the
 * activity price beside a struck-through original price. It then builds the name with a badge
 * image drawn over its label prefix. Tapping a row opens the goods page the same way as the other
 * home adapters.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.HomeSpecialListItemData
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity
import com.valvanor.fjjhclient.views.AppImageView

class HomeSpecialListAdapter(context: Context,private var type:Int) : BaseRvAdapter<HomeSpecialListItemData>(context,R.layout.homespecial_item) {
    override fun convert(
        holder: ItemView?,
        item: HomeSpecialListItemData?,
        position: Int,
        itemCount: Int
    ) {
        Log.i("json",item.toString())
        SimpleLoader.loadImage(holder?.getView<AppImageView>(R.id.homespecial_item_img),item?.goodsImage,R.mipmap.default_img)
        var out=holder?.getView<AppImageView>(R.id.homespecial_item_out)
        // Elvis binds tighter than ==, so this reads (stock ?: 0) == 0: both null and 0 count as
        // sold out, while any other value, even a negative one, hides the overlay.
        if(item?.stock?:0==0){
            out?.setVisibility(View.VISIBLE)
            out?.setImageResource(R.drawable.ic_goods_sell_out)
        }else{
            out?.setVisibility(View.GONE)
            // Clearing the image matters because rows are recycled and a reused view would
            // otherwise keep the sold-out drawable.
            out?.setImageResource(0)
        }
        holder?.setText(R.id.homespecial_item_nprice,item?.activityPrice)
        var op=holder?.getView<TextView>(R.id.homespecial_item_oprice)
        // The strike-through is added to the view's other paint flags, such as anti-aliasing.
        op?.paint?.flags = (op?.paint?.flags ?: 0) or Paint.STRIKE_THRU_TEXT_FLAG
        op?.text="￥"+item?.goodsPrice
        var tv=holder?.getView<TextView>(R.id.homespecial_item_name)
        val name=item?.goodsName?:""
        // Only type 1 gives the brand-sale icon and label; any other type gives the 9.9 ones.
        val local=if (type==1) R.mipmap.icon_sale else R.mipmap.icon_99
        val suffix=if(type==1) "品牌特卖" else "9.9特卖"
        // The label is a placeholder that the ImageSpan hides: for type 1, "品牌特卖" has length 4, so
        // characters 0 to 4 draw as the icon and then come a space and the name.
        val pre="$suffix $name"
        val len=suffix.length
        var ssb=SpannableStringBuilder(pre)
        // The icon bounds come from dimension resources, so the badge has a fixed pixel size no
        // matter how large the drawable's own image is.
        var w=mContext.getResources().getDimension(R.dimen.dimen_51px).toInt()
        var h=mContext.getResources().getDimension(R.dimen.dimen_20px).toInt()
        var dr=ContextCompat.getDrawable(mContext, local)
        dr?.setBounds(0,0,w, h)
        var sp=ImageSpan(dr!!)
        ssb.setSpan(sp, 0,len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv?.setText(ssb)
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                GoodsInfoActivity.toGoods(holder.context,item?.vendorId?:0L, item?.goodsId?:0,1)
            }
        })
    }
}
