/*
 * Binds one goods row: image with a default placeholder, name, price, a state label, sales text,
 * attribute text and a quantity stepper. The displayed quantity comes from the listener's
 * getShowCount, so the listener holds the cart state and the adapter only reflects it. Each tap
 * goes through itemAction, which builds a CardGoodsData and returns it via onActionClick with a
 * type code: 0 row, 1 reduce, 2 add.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.ShopBtRightData
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.views.AppImageView

class ShopChildRightAdapter(context: Context?, private var rightClick: ShopChildRightListner?) : BaseRvAdapter<ShopBtRightData>(context, R.layout.shopchild_right_item) {
    override fun convert(holder: ItemView?, item: ShopBtRightData?, position: Int, itemCount: Int) {
        SimpleLoader.loadImage(holder?.getView<AppImageView>(R.id.shopchild_right_item_img), item?.goodsImage, R.mipmap.default_img)
        holder?.setText(R.id.shopchild_right_item_name, item?.goodsName)
        holder?.setText(R.id.shopchild_right_item_price, item?.goodsPrice)

        if (item?.goodsStatus == 0) {
            holder?.setVisible(R.id.shopchild_right_item_state, true)
        } else {
            holder?.setVisible(R.id.shopchild_right_item_state, false)
        }
        // Any count of zero or more shows the sales text, so 0 still appears; only a negative
        // count hides it.
        if (item!!.goodsSales!! >= 0) {
            holder?.setVisible(R.id.shopchild_right_item_stoke, true)
            holder?.setText(R.id.shopchild_right_item_stoke, "销量" + item.goodsSales + "件")
        } else {
            holder?.setVisible(R.id.shopchild_right_item_stoke, false)
        }

        val attrStr = item.attrStr
        if (!AppUntil.isStrNull(attrStr)) {
            holder?.setVisible(R.id.shopchild_right_item_attr, true)
            holder?.setText(R.id.shopchild_right_item_attr, attrStr)
        } else {
            holder?.setVisible(R.id.shopchild_right_item_attr, false)
        }

        // -1 为默认值
        var showCount = rightClick?.getShowCount(item) ?: -1
        // The stepper shows only when goodsDPrice is positive and goodsStatus is 1; inside it,
        // reduce and the number appear only for a count above zero.
        if (item.goodsDPrice > 0 && item.goodsStatus == 1) {
            holder?.setVisible(R.id.shopchild_right_item_linear, true)
            if (showCount > 0) {
                holder?.setVisible(R.id.shopchild_right_item_reduce, true)
                holder?.setVisible(R.id.shopchild_right_item_num, true)
                holder?.setText(R.id.shopchild_right_item_num, "" + showCount)
            } else {
                holder?.setVisible(R.id.shopchild_right_item_reduce, false)
                holder?.setVisible(R.id.shopchild_right_item_num, false)
            }
        } else {
            holder?.setVisible(R.id.shopchild_right_item_linear, false)
        }

        // The counts below are captured at bind time, so they reflect showCount as of the last
        // redraw.
        holder?.setOnClickListener(R.id.shopchild_right_item_root) {
            itemAction(0, position, showCount, item)
        }
        holder?.setOnClickListener(R.id.shopchild_right_item_reduce) {
            itemAction(1, position, showCount - 1, item)
        }
        holder?.setOnClickListener(R.id.shopchild_right_item_add) {
            // Add never sends less than 1: from the fallback -1, -1 + 1 = 0 becomes 1; from 3 it
            // sends 4.
            var count = showCount + 1
            if (count <= 0) {
                count = 1
            }
            itemAction(2, position, count, item)
        }

        // Hides the divider under the last row only, judged by the itemCount passed in.
        if (itemCount - 1 == position) {
            //到最后一条
            holder?.setVisible(R.id.shopchild_right_item_line, false)
        } else {
            holder?.setVisible(R.id.shopchild_right_item_line, true)
        }
    }

    /**
     * For type 0 only goodsId is filled, 0 when absent; other types copy the cart fields with
     * defaults for nulls, mark the entry checked and stamp upDataTime with the current time in
     * milliseconds.
     */
    private fun itemAction(type: Int, position: Int, count: Int, info: ShopBtRightData) {
        val data = CardGoodsData()
        data.goodsId = info.goodsId ?: 0;
        if (type != 0) {
            //其它操作
            data.vendorId = info.vendorId ?: 0;
            data.goodsName = info.goodsName ?: "";
            data.goodsImage = info.goodsImage ?: "";
            data.goodsPrice = info.goodsPrice ?: "";
            data.goodsMonthlySales = info.goodsMonthlySales ?: "";
            data.goodsSales = info.goodsSales ?: 0;
            data.goodsStatus = info.goodsStatus ?: 0;
            data.goodsBarcode = info.goodsBarcode ?: "";
            data.goodsAttr = info.goodsAttrJson;
            data.verifyState = info.verifyState ?: "";
            data.goodsCount = count;
            data.checkStat = true;//加入购物车时有
            data.activityState = info.activityState;
            data.stock = info.stock ?: 0;
            data.buyLimit = info.buyLimit ?: 0;
            data.auditState = info.auditState ?: 0;
            data.activityType = info.activityType ?: 0;
            data.activityPrice = info.activityPrice ?: "0";
            data.upDataTime = System.currentTimeMillis()
        }
        rightClick?.onActionClick(type, position, data)
    }
}
