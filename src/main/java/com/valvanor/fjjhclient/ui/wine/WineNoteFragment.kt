/*
 * Shows a fixed FAQ about wine coupons inside the shared ListFragment layout. After the base
 * initData runs, this class turns the container grey, makes the RecyclerView white with equal
 * margins, and fills the adapter from getList. Nothing is fetched; WineNoteBind renders each item
 * into a wine_note_item row.
 */
package com.valvanor.fjjhclient.ui.wine

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.valvanor.applib.adapter.IItemBind
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.ListFragment
import com.valvanor.fjjhclient.bind.WineNoteBind

class WineNoteFragment : ListFragment<WineNoteItem>() {

    override fun getItemBind(): IItemBind<WineNoteItem> = WineNoteBind()

    override fun getItemLayout(): Int =R.layout.wine_note_item

    override fun isCanShowStutus(): Boolean  = false

    override fun isNeedRefload(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // view!! requires the view to be created, and these ids come from the base list layout, so
        // that layout must keep baselist_rv_linear and baselist_rv.
        view!!.findViewById<LinearLayout>(R.id.baselist_rv_linear).setBackgroundColor(Color.parseColor("#ececec"))
        // One dimension is applied to all four margin sides.
        val margins = resources.getDimension(R.dimen.dimen_20px).toInt()
        (view!!.findViewById<RecyclerView>(R.id.baselist_rv).layoutParams as ViewGroup.MarginLayoutParams)
                .setMargins(margins,margins,margins,margins)
        view!!.findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(Color.parseColor("#ffffff"))
        // If the base class has no adapter yet, ?. skips this step and the list stays empty.
        getMAdapter()?.apply {
            setList(this@WineNoteFragment.getList())
            notifyDataSetChanged()
        }
    }

    /**
     * Builds a new list on each call; only the third entry uses the four-argument constructor for
     * its two extra lines, and the others leave item1 and item2 null.
     */
    private fun getList(): MutableList<WineNoteItem> {
        val lists: MutableList<WineNoteItem> = ArrayList()
        lists.add(WineNoteItem("Q：什么是酒券？","A：酒券是样例商城用户专属小额产品兑换凭证。"))
        lists.add(WineNoteItem("Q：酒券有什么用途？","A：酒券可以用来兑换实物奖品。"))
        lists.add(WineNoteItem("Q：怎么获得酒券？","A：目前获取酒券主要有3种途径：","（1）新用户平台赠送。","（2）样例商城消费满100送1两酒券。"))
        lists.add(WineNoteItem("Q：兑换1次后还能继续收集酒券吗？","A：在活动期间内，已兑换实物产品过后还可以继续累积。只需消费满100即可获得1两。"))
        lists.add(WineNoteItem("Q：酒券只能固定兑换某一个产品","A：酒券兑换的产品是根据多种情况而定，即根据时间、活动类型、库存、区域不同兑换实物有所差异。"))
        lists.add(WineNoteItem("Q：酒券是否可叠加？","A：酒券最小单位为1两，同种产品酒券满1斤即可兑换实物。超过1斤后，获得同产品酒券将再下一次累积。"))
        lists.add(WineNoteItem("Q：酒券有有效期吗？","A：酒券是有有效期的，有效期为得之日起至次年的12月31日，如在2018年6月15日获得1批样例商城积分，则该批酒券失效日期为2019年12月31日。"))
        return lists
    }
}
