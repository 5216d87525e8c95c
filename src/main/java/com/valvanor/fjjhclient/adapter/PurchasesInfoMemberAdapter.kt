/*
 * Fills a grid of member avatars followed by empty placeholder slots. The member list from
 * setLiList and the placeholder count from setRemain together set the slot count. Positions inside
 * the list show that member's head image, plus a label for the master. Later positions show the
 * default head with the label hidden.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context

import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.views.AppImageView

/**
 * 拼单头像适配器
 */
class PurchasesInfoMemberAdapter(context: Context) :
    BaselistAdapter<Map<String?, String?>?>(context, R.layout.purinfo_mem_item) {
    private var li: MutableList<Map<String?, String?>>? = ArrayList()
    private var remainNumber = 0
    /**
     * Stores the given list itself; no copy is made.
     */
    fun setLiList(li: MutableList<Map<String?, String?>>) {
        this.li = li
    }

    fun setRemain(remainNumber: Int) {
        this.remainNumber = remainNumber
    }

    override fun getCount(): Int {
        // An empty member list yields zero slots whatever remainNumber is. Otherwise 3 members
        // with 2 remaining give 5 slots, and positions 3 and 4 are placeholders.
        return if (li != null && li!!.size > 0) {
            li!!.size + remainNumber
        } else {
            0
        }
    }

    override fun getItem(position: Int): Map<String?, String?>? {
        return if (position < li!!.size) {
            li!![position]
        } else {
            null
        }
    }

    override fun convert(
        viewHolder: BHelper?,
        item: Map<String?, String?>?,
        position: Int,
        itemCount: Int
    ) {
        val listSize = if (li != null) li!!.size else 0
        val im = viewHolder?.getV<AppImageView>(R.id.purinfo_mem_item_img)
        if (position < listSize) {
            val map = li!![position]
            SimpleLoader.loadImage(im, map["userHeadImage"], R.mipmap.default_head)
            val isMaster = map["isMaster"]
            if ("1" == isMaster) {
                viewHolder?.setVisible(R.id.purinfo_mem_item_tv, true)
            } else {
                viewHolder?.setVisible(R.id.purinfo_mem_item_tv, false)
            }
        } else {
            SimpleLoader.loadLocalImage(
                im, R.mipmap.default_head, R.mipmap.default_head
            )
            viewHolder?.setVisible(R.id.purinfo_mem_item_tv, false)
        }
    }
}
