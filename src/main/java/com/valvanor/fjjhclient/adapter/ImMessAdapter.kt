/*
 * Binds chat conversation rows with an avatar, title, last-message date, a message summary, an
 * unread badge and a swipe-to-delete layout. Taps on the row and on its delete button go to
 * OnMessageListener. One preLayout field is shared by all rows and remembers which row opened
 * last, so that starting to open a row can close the previous one.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.view.View
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.Apps
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.chat.bean.ConversationInfo
import com.valvanor.fjjhclient.views.AppImageView
import com.valvanor.fjjhclient.views.SwipeItemLayout
import com.tencent.imsdk.v2.V2TIMMessage
import java.text.SimpleDateFormat
import java.util.Calendar

class ImMessAdapter(context: Context, li: List<ConversationInfo>,private var listener:OnMessageListener) :
    BaseRvAdapter<ConversationInfo>(context, li, R.layout.chat_message_item) {

    private var preLayout: SwipeItemLayout?=null

    /**
     * The timestamp is in seconds and is multiplied by 1000 to get milliseconds. A value of 0
     * means no message and gives an empty string. The pattern puts the localized year and month
     * strings between the year, month and day digits.
     */
    private fun getTime(timeStamp:Long):String{
        if(timeStamp==0L) return ""
        val cal = Calendar.getInstance()
        cal.timeInMillis=timeStamp*1000
        val date = cal.time
        val sdf = SimpleDateFormat("yyyy"+ Apps.get().getResources().getString(R.string.time_year)+"MM"+ Apps.get().getResources().getString(R.string.time_month)+"dd")
        return sdf.format(date)
    }
    interface OnMessageListener{
        fun onItemClick(items: ConversationInfo)
        fun onDelete(index: Int,items: ConversationInfo)
    }
    override fun convert(
        holder: ItemView?,
        items: ConversationInfo?,
        position: Int,
        itemCount: Int
    ) {
        var icon = holder?.getView<AppImageView>(R.id.chat_message_item_icon)
        // A null or empty iconUrlList falls back to an empty URL and the default head.
        SimpleLoader.loadImage(icon, ""+(items?.iconUrlList?.getOrNull(0)?:""), R.mipmap.default_head)
        holder?.setText(R.id.chat_message_item_name,items?.title)
        var time=getTime(items?.lastMessageTime?:0L)
        holder?.setText(R.id.chat_message_item_time,time)
        val lasMessage=items?.lastMessage
        // 275: message revoked
        if(lasMessage?.status==275){
            // The recall notice is written into the message object's extra field, so the bound
            // data itself changes and the notice becomes the summary text below.
            if(lasMessage?.isSelf?:false){
                lasMessage?.extra="您撤回了一条消息"
            }else{
                lasMessage?.extra="对方撤回了一条消息"
            }
        }
        // A missing message or extra shows as empty text.
        var msg=(lasMessage?.extra?:"").toString()
        val messa=lasMessage?.getTimMessage()
        // Custom-element messages always show this fixed placeholder, whatever their extra text
        // holds.
        if(messa!=null&&messa?.elemType==V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) msg="[自定义消息]"
        holder?.setText(R.id.chat_message_item_content,msg)
        val unRead=items?.unRead?:0
        var unReadString = unRead.toString()
        var vi=View.VISIBLE
        // Counts above 99 show as "99+", for example 150 becomes "99+", while a count of 0 or less
        // hides the badge.
        if (unRead > 0) {
            if (unRead > 99) unReadString = "99+"
        }else vi=View.GONE
        holder?.setText(R.id.chat_message_item_stat, unReadString)
        holder?.setVisible(R.id.chat_message_item_stat,vi)

        var zf=holder?.getView<SwipeItemLayout>(R.id.chat_message_item_swipe)
        zf?.setOnSwipeChangeListener(object : SwipeItemLayout.OnSwipeChangeListener {
            override fun onSwiping(layout: SwipeItemLayout?) {
            }

            override fun onOpen(v: SwipeItemLayout?) {
                // The opened row is remembered here so the next row that starts opening can close
                // it.
                preLayout=v
            }

            override fun onStartOpen(v: SwipeItemLayout?) {
                // Starting to open any row first closes the row that opened last.
                preLayout?.close()
            }

            override fun onStartClose(v: SwipeItemLayout?) {
            }

            override fun onClose(v: SwipeItemLayout?) {
            }
        })
        holder?.setOnClickListener(R.id.chat_message_item_delete, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The position passed here is the one captured when this row was bound.
                listener?.onDelete(position,items!!)
            }
        })
        holder?.setOnClickListener(R.id.chat_message_item_click,object :View.OnClickListener{
            override fun onClick(v: View?) {
                listener?.onItemClick(items!!)
            }
        })
    }
}
