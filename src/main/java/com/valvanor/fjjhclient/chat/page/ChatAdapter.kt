/*
 * Binds a list of ImMessageInfo to RecyclerView rows, using each message's msgType as the view
 * type so that MesgHolderFactory builds a matching holder. The list methods only change data;
 * callers must send the matching notify call themselves, as ChatFragment.upSource does. Each bind
 * gives the holder the click listener, shopUrl and the message before it.
 */
package com.valvanor.fjjhclient.chat.page

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.chat.bean.ImMessageInfo
import com.valvanor.fjjhclient.chat.message.MesgHolderFactory
import com.valvanor.fjjhclient.chat.message.MessageBaseHolder
import com.valvanor.fjjhclient.chat.view.MsgActionClickListener

class ChatAdapter(private var listener: MsgActionClickListener?) :
    RecyclerView.Adapter<MessageBaseHolder>() {

    private var shopUrl: String = ""
    /**
     * Nullable, but getDatas recreates an empty list on demand, so the count and lookups never see
     * null.
     */
    private var mData: MutableList<ImMessageInfo>? = ArrayList()

    fun getDatas():MutableList<ImMessageInfo>{
        if(mData == null){
            mData = ArrayList()
        }
        return mData!!
    }

    /**
     * The adapter keeps the given list itself rather than a copy, so later changes to that list
     * show up here; a null argument keeps the current data.
     */
    fun setList(mList: MutableList<ImMessageInfo>?) {
        if (mList != null) {
            this.mData = mList
        }
    }

    fun addItem(item: ImMessageInfo?) {
        if (item != null) {
            mData?.add(item)
        }
    }

    fun addItem(position: Int, item: ImMessageInfo?) {
        if (item != null) {
            mData?.add(position, item)
        }
    }

    fun addList(mList: List<ImMessageInfo>?) {
        if (mList != null) {
            mData?.addAll(mList)
        }
    }

    fun remove(position: Int) {
        mData?.removeAt(position)
    }

    fun clear() {
        mData?.clear()
    }

    fun setItem(po: Int, item: ImMessageInfo) {
        mData?.set(po, item)
    }

    /**
     * An out-of-range position throws from the list rather than returning null.
     */
    fun getItem(position: Int): ImMessageInfo? {
        return getDatas()[position]
    }
    override fun getItemCount(): Int {
        return getDatas().size
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null message maps to view type 0.
        return item?.msgType ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageBaseHolder {
        return MesgHolderFactory.getMesgHolder(parent, R.layout.chat_item_layout, viewType)
    }

    override fun onBindViewHolder(holder: MessageBaseHolder, position: Int) {
        val item = getItem(position) ?: return
        // Every row but the first gets the message before it.
        val preMesg: ImMessageInfo? = if (position > 0) getItem(position - 1) else null
        holder.setListener(listener)
        holder.setItemData(position, shopUrl, preMesg, item)
    }

}
