/*
 * Binds user message records into list rows, showing a time header, the title and the content.
 * Order messages also show a divider and a "look" view, and tapping them opens order details. For
 * each row, convert reads the previous item through getItem to decide whether the header is
 * visible, then formats the row's timestamp with formatDate.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.until.TimeUntil
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.UserMessData
import com.valvanor.fjjhclient.ui.orderinfo.OrderInfoActivity
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderTypes
import com.valvanor.fjjhclient.untils.AppUntil
import java.util.Calendar

class UserMessageAdapter(context: Context) : BaseRvAdapter<UserMessData>(context, R.layout.usermess_item) {
    override fun convert(holder: ItemView?, item: UserMessData?, position: Int, itemCount: Int) {
        // Shows the time header only when this item's date differs from the previous item's; the
        // first item always shows it.
        if (position > 0) {
            // Compares the raw date strings, so any difference, including in the time part, shows
            // the header.
            if (item?.date != getItem(position - 1).date) {
                holder?.setVisible(R.id.usermess_item_time, true)
            } else {
                holder?.setVisible(R.id.usermess_item_time, false)
            }
        } else {
            holder?.setVisible(R.id.usermess_item_time, true)
        }

        // Requires a non-null item and date; the !! operators throw if either is null.
        val cTime = formatDate(item!!.date!!)
        holder?.setText(R.id.usermess_item_time, cTime)
        holder?.setText(R.id.usermess_item_title, item.subjectTitle)
        holder?.setText(R.id.usermess_item_content, item.subjectContent)

        if (item.subjectGenre == "order_message") {
            holder?.setVisible(R.id.usermess_item_line, true)
            holder?.setVisible(R.id.usermess_item_look, true)
        } else {
            holder?.setVisible(R.id.usermess_item_line, false)
            holder?.setVisible(R.id.usermess_item_look, false)
        }

        // Each bind replaces the recycled view's previous listener; tapping acts only for order
        // messages with a non-empty detailedId.
        holder?.itemView?.setOnClickListener {
            if (item.subjectGenre?.trim() == "order_message") {
                if (item.detailedId != null && item.detailedId!!.isNotEmpty()) {
                    OrderInfoActivity.toOrderInfo(holder?.context, OrderTypes.CUSTOM_TYPE, item.detailedId
                            ?:"")
                }
            }
        }
    }

    // Today: time only; yesterday: "昨天" + time; otherwise the full date
    private fun formatDate(date: String): String {
        var cDate = date
        if (AppUntil.isNow(cDate)) {
            // Assumes "yyyy-MM-dd HH:mm:ss": index 11 starts the hour and dropping the last three
            // characters removes ":ss", leaving "HH:mm".
            return cDate.substring(11, cDate.length - 3)
        } else if (AppUntil.isPreDay(cDate)) {
            return "昨天" + cDate.substring(11, cDate.length - 3)
        } else {
            var c = Calendar.getInstance()
            c.time = TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss", cDate)
            // Calendar.MONTH counts from zero, so one is added for the displayed month.
            return c.get(Calendar.YEAR).toString() + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日"
        }
    }
}
