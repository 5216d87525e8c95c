/*
 * Binds each CardGoodsData in the cart list to a shop_card_item row, showing image, name, price,
 * status label, sales, parsed attributes, quantity controls and a check mark. The four clickable
 * parts of a row all go through itemAction with a type code: 0 for the row, 1 for decrease, 2 for
 * increase and 3 for the check mark. Each call also carries the count and check state the tap asks
 * for. itemAction never changes the bound item; it builds a new CardGoodsData and hands it to the
 * OnCardClickListener, which applies the change.
 */
package com.valvanor.fjjhclient.ui.cart

import android.content.Context
import android.view.View
import com.alibaba.fastjson.JSON
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.GoodsAttr
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.StringUtil
import com.valvanor.fjjhclient.views.AppImageView

class ShopCardAdapter(context: Context,itemListener: OnCardClickListener): BaselistAdapter<CardGoodsData>(context, R.layout.shop_card_item) {
    private var itemListener: OnCardClickListener?=itemListener
    override fun convert(holder: BHelper?, item: CardGoodsData?, position: Int,itemCount:Int) {
        SimpleLoader.loadImage(holder?.getV<AppImageView>(R.id.shop_card_item_img), item?.goodsImage,R.mipmap.default_img)//进行图片加载
        holder?.setText(R.id.shop_card_item_name,item?.goodsName)//设置名称
        holder?.setText(R.id.shop_card_item_price,item?.goodsPrice)//设置价格
        // Status 0 shows the off-shelf label and every other status hides it; only status 1 shows
        // the quantity controls further down.
        if (item?.goodsStatus==0){//显示已下架
            holder?.setVisible(R.id.shop_card_item_state,true)
        }else{
            holder?.setVisible(R.id.shop_card_item_state,false)
        }
        // A null item throws here. A sales count of 0 still shows the label, and only negative
        // values hide it.
        if (item!!.goodsSales>=0){//显示月销量
            holder?.setVisible(R.id.shop_card_item_stoke,true)
            holder?.setText(R.id.shop_card_item_stoke,"月销" + item.goodsSales + "件")
        }else{
            holder?.setVisible(R.id.shop_card_item_stoke,false)
        }
        // Attributes are kept as a JSON array string, and any exception while parsing or
        // formatting them gives an empty string, which hides the attribute line.
        val attrs=try {
            val attrlist= JSON.parseArray(item.goodsAttr, GoodsAttr::class.java)
            StringUtil.getAttrStr(attrlist)
        } catch (e: Exception) {
            ""
        }
        if (!AppUntil.isStrNull(attrs)){
            holder?.setVisible(R.id.shop_card_item_attr,true)
            holder?.setText(R.id.shop_card_item_attr,attrs)
        }else{
            holder?.setVisible(R.id.shop_card_item_attr,false)
        }
        // Read once at bind time, so the click handlers below work from this value rather than the
        // item's count at tap time.
        var showCount = item.goodsCount
        if (item.goodsStatus==1){//在售
            holder?.setVisible(R.id.shop_card_item_linear,true)
            // A zero or negative count hides the reduce button and the number, leaving only the
            // add control.
            if (showCount>0){//设置数量
                holder?.setVisible(R.id.shop_card_item_reduce,true)
                holder?.setVisible(R.id.shop_card_item_num,true)
                holder?.setText(R.id.shop_card_item_num,"" + showCount)
            }else{
                holder?.setVisible(R.id.shop_card_item_reduce,false)
                holder?.setVisible(R.id.shop_card_item_num,false)
            }
        }else{
            //不在售
            holder?.setVisible(R.id.shop_card_item_linear,false)
        }
        if (item.checkStat){//设置选中状态
            holder?.setImageResource(R.id.shop_card_item_stat,R.mipmap.card_select)
        }else{
            holder?.setImageResource(R.id.shop_card_item_stat,R.mipmap.card_no_select)
        }
        // Type 0 is a row tap that passes the current count and check state unchanged.
        holder?.setOnClickListener(R.id.shop_card_item_root, View.OnClickListener {
            itemAction(0,position,showCount,item.checkStat,item)
        })
        holder?.setOnClickListener(R.id.shop_card_item_reduce, View.OnClickListener {
            // The button is hidden at a count of 0, so no count below 0 is sent.
            itemAction(1,position,showCount-1,item.checkStat,item)
        })
        holder?.setOnClickListener(R.id.shop_card_item_add, View.OnClickListener {
            // The count sent is never below 1: a count of 0 gives 1, and a stored -3 gives -2,
            // which is raised to 1.
            var addCount=showCount+1
            if (addCount<=0){
                addCount=1
            }
            itemAction(2,position,addCount,item.checkStat,item)
        })
        holder?.setOnClickListener(R.id.shop_card_item_stat, View.OnClickListener {
            // Type 3 sends the inverted check state and keeps the count unchanged.
            itemAction(3,position,showCount,!(item.checkStat),item)
        })
        // Only the last row, where position equals itemCount - 1, shows the shop_card_item_line
        // view.
        if (itemCount-1==position){
            holder?.setVisible(R.id.shop_card_item_line,true)
        }else{
            holder?.setVisible(R.id.shop_card_item_line,false)
        }
    }

    /**
     * 执行事项
     */
    private fun itemAction(type:Int,position:Int,goodsCount:Int,checkState:Boolean,info:CardGoodsData){
        // A new object is built so that the listener gets a snapshot and the bound item stays
        // untouched.
        val data = CardGoodsData()
        data.goodsId = info.goodsId
        // A row tap (type 0) fills only goodsId. Every other type copies the whole item, with null
        // strings replaced by empty ones, and applies the requested count and check state.
        if (type != 0) {
            data.vendorId = info.vendorId
            data.goodsName = info.goodsName?:""
            data.goodsImage = info.goodsImage?:""
            data.goodsPrice = info.goodsPrice?:""
            data.goodsMonthlySales = info.goodsMonthlySales?:""
            data.goodsSales = info.goodsSales
            data.goodsStatus = info.goodsStatus
            data.goodsBarcode = info.goodsBarcode?:""
            data.goodsAttr = info.goodsAttr
            data.verifyState = info.verifyState?:""
            data.goodsCount = goodsCount
            data.checkStat = checkState
            data.activityState = info.activityState
            data.stock = info.stock
            data.buyLimit = info.buyLimit
            data.auditState = info.auditState
            data.activityType = info.activityType
            data.activityPrice = info.activityPrice
            // Stamps the snapshot with the current time in milliseconds.
            data.upDataTime=System.currentTimeMillis()
        }
        itemListener?.onActionClick(type,position,data)
    }
}
