/*
 * Shows group members' avatars in a row, each pulled left by a negative margin so they overlap.
 * For every bind, convert sets the margin from the item's position and then loads the user's head
 * image, with a default head picture as fallback.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.GroupMemberItem
import com.valvanor.fjjhclient.views.AppImageView

class GroupMemberAdapter(context: Context, li: List<GroupMemberItem>) :
    BaseRvAdapter<GroupMemberItem>(context, li, R.layout.group_member_item) {
    /**
     * Negative dimen_15px in whole pixels, resolved once from resources in init.
     */
    private val leftMargin // 负左边距实现重叠效果
            : Int

    init {
        // 设置重叠宽度
        leftMargin = -(context.resources.getDimension(R.dimen.dimen_15px).toInt())
    }

    override fun convert(holder: ItemView?, item: GroupMemberItem?, position: Int, itemCount: Int) {
        // The margin is set again on every bind, so a recycled view does not keep the margin of
        // its previous position.
        setMargins(holder?.getView(R.id.group_member_item_root) as RelativeLayout?, position)
        SimpleLoader.loadImage(
            holder?.getView(R.id.group_member_item_img) as AppImageView?,
            item?.userHeadImage, R.mipmap.default_head
        )
    }

    /**
     * 设置 layout_marginLeft 属性<br></br>
     * 布局参数不是 MarginLayoutParams 时不起作用
     */
    private fun setMargins(v: View?, position: Int) {
        if (v == null) return
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = v.layoutParams as ViewGroup.MarginLayoutParams
            // Position 0 gets 0 so the first avatar is not shifted, and every later position gets
            // the negative value. For example, if the dimension resolves to 15, each avatar
            // overlaps the previous one by 15 pixels. Top, right and bottom margins are forced to
            // 0.
            p.setMargins(
                if (position == 0)
                    0 else leftMargin,
                0, 0, 0
            )
        }
    }
}
