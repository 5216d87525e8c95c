/*
 * Binds one chat row: setItemData shows or hides the time header, loads the sender avatar, asks
 * the overridable getMesgContent for the body view, puts that body into the right panel for the
 * user's own messages or the left panel otherwise, and then writes the read label. Subclasses
 * override only getMesgContent, so every message type gets the same time, avatar and status
 * handling. The row's view can be bound again for another message, so each bind sets both panels'
 * visibility, clears the old body and rewrites the status text and color.
 */
package com.valvanor.fjjhclient.chat.message

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.chat.bean.ImMessageInfo
import com.valvanor.fjjhclient.chat.view.MsgActionClickListener
import com.valvanor.fjjhclient.views.AppImageView
import java.util.Calendar
import java.util.Date

/**
 * 聊天界面的父类
 * 任务：配置基本的数据
 */
open class MessageBaseHolder(view: View) : ItemView(view) {
    private var listener: MsgActionClickListener? = null

    /**
     * 设置消息的数据
     * @param position  数据的index
     * @param shopUrl   商家提供的头像
     * @param last      前一条消息数据(主要比对时间)
     * @param itemInfo  数据对象
     */
    open fun setItemData(position: Int,
                         shopUrl: String,
                         last: ImMessageInfo?,
                         itemInfo: ImMessageInfo) {
        //1. 设置时间
        showTime(position, last, itemInfo)
        //2. 设置头像
        showHeadName(itemInfo)
        // The body view is created new on every bind by the subclass override and is added below
        // to whichever panel matches the sender.
        val mesgContent = getMesgContent(position, itemInfo)

        val leftLayout =
            getView<View>(R.id.chat_item_layout_leftpanel) as ConstraintLayout
        val rightLayout =
            getView<View>(R.id.chat_item_layout_rightpanel) as ConstraintLayout

        if (itemInfo.isSelf) {//自己消息
            leftLayout.visibility = View.GONE
            rightLayout.visibility = View.VISIBLE

            val panel = getView<View>(R.id.chat_item_layout_rightmessage) as LinearLayout
            // Clearing first keeps the body from an earlier bind of this view from staying next to
            // the new one.
            panel.removeAllViews()
            panel.addView(mesgContent)
            val rightIcon =
                getView<View>(R.id.chat_item_layout_rightic) as AppImageView

            // Type 128, the custom type in MesgHolderFactory, keeps the white bubble and white
            // arrow even on the user's own side; all other own messages get the blue bubble and
            // arrow.
            if (itemInfo.msgType == 128) {//自定义消息
                panel.setBackgroundResource(R.drawable.chat_white_bg)
                rightIcon.setImageResource(R.mipmap.chat_white_icon)
            } else {
                panel.setBackgroundResource(R.drawable.chat_blue_bg)//聊天背景
                rightIcon.setImageResource(R.mipmap.chat_blue_to_icon)//聊天的箭头
            }
        } else {
            leftLayout.visibility = View.VISIBLE
            rightLayout.visibility = View.GONE

            val panel = getView<View>(R.id.chat_item_layout_leftmessage) as LinearLayout
            panel.removeAllViews()
            panel.addView(mesgContent)
            // Incoming messages use the white bubble whatever their type.
            panel.setBackgroundResource(R.drawable.chat_white_bg)
        }

        //3. 设置是否已读
        showStatus(itemInfo)
    }

    /*** 展示已读或者是未读的状态****/
    private fun showStatus(msg: ImMessageInfo) {
        val leftStatus = getView<View>(R.id.chat_item_layout_left_stat) as TextView
        val rightStatus = getView<View>(R.id.chat_item_layout_right_stat) as TextView
        // Only the label on the sender's side is written: grey 已读 when read, red 未读 otherwise.
        if (msg.isRead) {
            if (msg.isSelf) {
                rightStatus.text = "已读"
                rightStatus.setTextColor(Color.parseColor("#999999"))
            } else {
                leftStatus.text = "已读"
                leftStatus.setTextColor(Color.parseColor("#999999"))
            }
        } else {
            if (msg.isSelf) {
                rightStatus.text = "未读"
                rightStatus.setTextColor(Color.parseColor("#FF7979"))
            } else {
                leftStatus.text = "未读"
                leftStatus.setTextColor(Color.parseColor("#FF7979"))
            }
        }
    }

    /******展示消息发送人的头像******/
    private fun showHeadName(itemInfo: ImMessageInfo) {
        // faceUrl stays null when the message has no underlying SDK message, and the loader is
        // then given R.mipmap.default_head as its fallback image.
        var faceUrl: String? = null
        val timMessage = itemInfo.timMessage
        //从V2TIMMessage获取头像
        if (timMessage != null) {
            faceUrl = timMessage.faceUrl
        }
        if (itemInfo.isSelf) {
            val rightLogUrl = getView<View>(R.id.chat_item_layout_rightavatar) as AppImageView
            SimpleLoader.loadImage(rightLogUrl, faceUrl, R.mipmap.default_head)
        } else {
            val leftLogUrl = getView<View>(R.id.chat_item_layout_leftavatar) as AppImageView
            SimpleLoader.loadImage(leftLogUrl, faceUrl, R.mipmap.default_head)
        }

    }


    /******展示聊天的时间******/
    private fun showTime(position: Int, last: ImMessageInfo?, itemInfo: ImMessageInfo) {
        val time = getView<View>(R.id.chat_item_layout_sys) as TextView
        // Positions 0 and 1 always show the time. Later rows show it only when this message is at
        // least 300 seconds after the previous one, so 1000 then 1299 hides it and 1000 then 1300
        // shows it. With no previous message the visibility is left as it was. msgTime is in
        // seconds, hence the multiplication by 1000.
        if (position > 1) {
            if (last == null) return
            if (itemInfo.msgTime - last.msgTime >= 5 * 60) {
                time.visibility = View.VISIBLE
                time.text = getTimeFormatText(Date(itemInfo.msgTime * 1000))
            } else {
                time.visibility = View.GONE
            }
        } else {
            time.visibility = View.VISIBLE
            time.text = getTimeFormatText(Date(itemInfo.msgTime * 1000))
        }
    }

    /**
     * Builds hour:minute with the minute zero-padded and the hour not padded, so 9:05. The same
     * day shows the time alone, one day earlier shows 昨天 and the time, and an earlier day of the
     * same year shows month, day and time with a trailing space. Anything else, including another
     * year, shows year, month and day followed directly by the time.
     */
    private fun getTimeFormatText(date: Date?): String? {
        var hourText: String
        var timeText = ""
        if (date == null) {
            return null
        }
        val nowTime = Calendar.getInstance()
        // nowDay is reused below to hold the difference in days of the year.
        var nowDay = nowTime.get(Calendar.DAY_OF_YEAR)
        val nowYear = nowTime.get(Calendar.YEAR)
        // The same Calendar now points at the message time, so every field read after this belongs
        // to the message and not to now.
        nowTime.time = date
        val targetYear = nowTime[Calendar.YEAR]
        val targetDay = nowTime[Calendar.DAY_OF_YEAR]
        val targetMinute = nowTime[Calendar.MINUTE]
        hourText = nowTime[Calendar.HOUR_OF_DAY].toString() + ":"
        timeText = if (targetMinute < 10) {
            hourText + "0" + targetMinute
        } else {
            hourText + targetMinute
        }
        val weekday = nowTime[Calendar.DAY_OF_WEEK]
        if (nowDay == targetDay && nowYear == targetYear) {
            return timeText
        }
        // The difference uses only the day of the year, so a message from the last day of a year
        // read on the first day of the next falls to the full-date branch and not to 昨天.
        nowDay -= targetDay
        if (nowDay == 1 && nowYear == targetYear) {
            timeText = "昨天 $timeText"
        } else if (nowDay > 1 && nowYear == targetYear) {
            // Calendar.MONTH counts from 0, hence the +1.
            timeText = (nowTime[Calendar.MONTH] + 1).toString() + "月"+nowTime[Calendar.DATE] + "日 " + timeText + " "
        } else {
            timeText = targetYear.toString() + "年"+(nowTime[Calendar.MONTH] + 1)+"月" + nowTime[Calendar.DATE] + "日" + timeText + " "
        }
        return timeText
    }


    /**
     * 展示消息的内容
     */
    open fun getMesgContent(position: Int, itemInfo: ImMessageInfo): View {
        // An empty View is the body for any type that MesgHolderFactory sends to the base holder.
        return View(context)
    }

    fun setListener(listener: MsgActionClickListener?) {
        this.listener = listener
    }
}
