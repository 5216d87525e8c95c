/*
 * Adapter for the goods on a group-buy confirm screen; it lets the user step each item's quantity
 * and exports order lines and a total. amountType picks original price (0) or group price (any
 * other value) for the row label, the exported price and the total. personLimit decides whether
 * the stepper shows, and inventoryNum caps additions; both are set through their setters. Each
 * change is written into the item and then reported to OnGoodsActionListener with code 1 for
 * reduce or 2 for add.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.view.View
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.untils.PriceUntil
import com.valvanor.fjjhclient.views.AppImageView

class GroupConfirmAdapter(context: Context, amountType: Int, listener: OnGoodsActionListener) : BaselistAdapter<GroupConfirmGoods>(context, R.layout.group_confirm_item) {
    /**
     * 0 selects the original price, and any other value selects the group price.
     */
    private var amountType = 0
    private var listener: OnGoodsActionListener? = null
    /**
     * Stays 0 until setPersonLimit is called, and 0 passes the <= 2 test, so the stepper shows.
     */
    private var personLimit = 0
    /**
     * Upper bound for one item's quantity when adding; it stays 0 until setInventoryNum is called.
     */
    private var inventoryNum = 0
    fun setPersonLimit(personLimit: Int) {
        this.personLimit = personLimit
    }

    fun setInventoryNum(inventoryNum: Int) {
        this.inventoryNum = inventoryNum
    }

    override fun convert(holder: BHelper?, item: GroupConfirmGoods?, position: Int, itemCount: Int) {
        SimpleLoader.loadImage(
                holder?.getV<AppImageView>(R.id.group_confirm_item_img),
                item?.goodsImage,
                R.mipmap.default_img)
        holder?.setText(R.id.group_confirm_item_name, item?.goodsName)
        holder?.setText(R.id.group_confirm_item_attr, item?.attrStr)
        val price: String
        if (amountType == 0) {
            price = "¥" + PriceUntil.douToStr("" + item!!.originalPrice)
        } else {
            // Group mode also shows the remaining count; for example, invenNum 3 appends 还剩3瓶可拼
            // after the formatted group price.
            price = "¥" + PriceUntil.douToStr("" + item!!.groupPrice) + "还剩" + item.invenNum + "瓶可拼"
        }
        holder?.setText(R.id.group_confirm_item_price, price)
        holder?.setText(R.id.group_confirm_item_count, "" + item.amountNumber)
        // The stepper buttons show in original-price mode or when personLimit is 2 or less.
        // Otherwise they are made invisible, not removed, so the row keeps its layout.
        if (amountType == 0 || personLimit <= 2) {
            holder?.setVisible(R.id.group_confirm_item_reduce, View.VISIBLE)
            holder?.setVisible(R.id.group_confirm_item_add, View.VISIBLE)
        } else {
            holder?.setVisible(R.id.group_confirm_item_reduce, View.INVISIBLE)
            holder?.setVisible(R.id.group_confirm_item_add, View.INVISIBLE)
        }
        holder?.setOnClickListener(R.id.group_confirm_item_reduce, object : View.OnClickListener {
            override fun onClick(view: View) {
                // The handler repeats the mode test, so a tap changes nothing when the mode rules
                // out quantity changes.
                if (amountType == 0 || personLimit <= 2) {
                    var amountNumber = item.amountNumber - 1
                    // Quantity never drops below 1: a count of 2 or 1 becomes 1.
                    if (amountNumber <= 1) {
                        amountNumber = 1
                    }
                    item.amountNumber = amountNumber
                    if (listener != null) {
                        // The count text is only set in convert, so the new value appears once the
                        // list is bound again.
                        listener!!.onGoodsAction(1)
                    }
                }
            }
        })
        holder?.setOnClickListener(R.id.group_confirm_item_add, object : View.OnClickListener {
            override fun onClick(view: View) {
                if (amountType == 0 || personLimit <= 2) {
                    val amountNumber = item.amountNumber + 1
                    // Additions are capped at inventoryNum. With an inventory of 5, a count of 5
                    // stays 5, and a count of 7 is pulled down to 5.
                    if (amountNumber > inventoryNum) {
                        item.amountNumber = inventoryNum
                    } else {
                        item.amountNumber = amountNumber
                    }
                    if (listener != null) {
                        listener!!.onGoodsAction(2)
                    }
                }
            }
        })
    }

    /**
     * Builds one map per item holding goodsId (empty when null), sum as the quantity text and
     * goodsPrice chosen by amountType. For example, id A with 2 units at group price 9.9 gives
     * goodsId=A, sum=2, goodsPrice=9.9. An empty list gives an empty result.
     */
    val listGoods: List<Map<String, String>> get() {
        val result: MutableList<Map<String, String>> = ArrayList<Map<String, String>>()
        for (g in list) {
            val map: MutableMap<String, String> = HashMap<String, String>()
            map["goodsId"] = g.goodsId ?: ""
            map["sum"] = "" + g.amountNumber
            if (amountType == 0) {
                map["goodsPrice"] = "" + g.originalPrice
            } else {
                map["goodsPrice"] = "" + g.groupPrice
            }
            result.add(map)
        }
        return result
    }

    /**
     * Adds each item's getAllPrice for the current amountType; an empty list gives 0.0.
     */
    val allShowPrice: Double get() {
        var price = 0.000
        for (g in list) {
            price += g.getAllPrice(amountType)
        }
        return price
    }

    /**
     * Runs after the field initializers, so the constructor values replace the defaults.
     */
    init {
        this.amountType = amountType
        this.listener = listener
    }
}
