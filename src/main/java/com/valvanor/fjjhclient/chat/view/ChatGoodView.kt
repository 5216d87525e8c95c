/*
 * Shows a goods card, with an image, a name and a price, inside a chat item. All three
 * constructors inflate the layout and look up its views once. setInfos then fills those views from
 * a JSON string with goodsName, goodsImg and goodsPrice keys.
 */
package com.valvanor.fjjhclient.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.untils.PriceUntil
import com.valvanor.fjjhclient.views.AppImageView

import org.json.JSONObject

class ChatGoodView : LinearLayout {

    private var mView: View?=null
    private var img: AppImageView?=null
    private var name: TextView?=null
    private var price: TextView?=null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    private fun initView(context: Context?) {
        // attachToRoot is true, so the layout's content becomes children of this LinearLayout and
        // the lookups below search within it.
        mView = LayoutInflater.from(context).inflate(R.layout.chat_goods_layout, this, true)
        img = mView?.findViewById(R.id.chat_goods_show_img)
        name = mView?.findViewById(R.id.chat_goods_show_name)
        price = mView?.findViewById(R.id.chat_goods_show_price)
    }

    /**
     * optString returns an empty string for a missing key. A null or unparsable extStr throws
     * inside the try, so no view is updated. The price is shown as given after a ￥ sign, e.g.
     * "19.90" becomes "￥19.90".
     */
    fun setInfos(extStr:String?){
        try {
            val obj =JSONObject(extStr)
            val goodsName = obj.optString("goodsName")
            val goodsImg = obj.optString("goodsImg")
            val goodsPrice =obj.optString("goodsPrice")

            // Passes R.mipmap.default_img to SimpleLoader along with the goodsImg URL.
            SimpleLoader.loadImage(img,goodsImg,R.mipmap.default_img)
            name?.text = goodsName
            price?.text = "￥"+goodsPrice
        }catch (e:Exception){}

    }

    private fun dealPrice(price:String?):String{
        val dPrice = "$price"
        return PriceUntil.douToStr(dPrice)
    }

}
