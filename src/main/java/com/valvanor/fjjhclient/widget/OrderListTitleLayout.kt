/*
 * Builds a title bar for order lists with a back button, two group buttons and a horizontal
 * RecyclerView of five status tabs per group. The chosen group is kept in type, and setTitleCheck
 * rebuilds the tab list whenever the group changes. Each group switch and each checkIndex call is
 * reported to the listener as the pair (type, position). setType(2) hides the group buttons and
 * tabs and shows the plain title name instead. Clicks that happen before setListener are dropped,
 * because every report goes through the nullable listener.
 */
package com.valvanor.fjjhclient.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.OrderListTitleAdapter
import kotlinx.android.synthetic.main.order_list_title_layout.view.*

class OrderListTitleLayout constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
//自定义采购单 0   现场组单 1
    private var type = 0
    // Stays null until setListener is called, and the ?. calls skip reporting while it is null.
    private var listener: OnOrderLiTitleListener? = null
    private var mAdapter: OrderListTitleAdapter? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.order_list_title_layout, this)
        base_title_back.setOnClickListener { this.listener?.onBack() }
        order_list_title_custom.setOnClickListener {
            setTitleCheck(0)
            // Reports position 0 because setTitleCheck resets an existing adapter's selection to
            // the first tab.
            this.listener?.checkIndex(type, 0)
        }
        order_list_title_group.setOnClickListener {
            setTitleCheck(1)
            this.listener?.checkIndex(type, 0)
        }
    }

    fun setListener(listener: OnOrderLiTitleListener) {
        this.listener = listener
    }

    // Any value other than 2 selects that group; for example, setType(1) marks the group button
    // and loads its five tabs.
    fun setType(ty: Int) {
        if (ty != 2) {
            order_list_title_rv.visibility = View.VISIBLE
            order_list_title_custom.visibility = View.VISIBLE
            order_list_title_group.visibility = View.VISIBLE
            base_title_name.visibility = View.GONE
            setTitleCheck(ty)
        } else {
            order_list_title_rv.visibility = View.GONE
            order_list_title_custom.visibility = View.GONE
            order_list_title_group.visibility = View.GONE
            base_title_name.visibility = View.VISIBLE
        }
    }

    // For an id other than 0 or 1, the list stays empty and both buttons keep their selected
    // state, while type still takes the id.
    private fun setTitleCheck(id: Int) {
        type = id
        var list: ArrayList<String> = ArrayList()
        if (id == 0) {
            order_list_title_custom.isSelected = true
            order_list_title_group.isSelected = false
            list = arrayListOf("全部", "待支付", "待收货", "待评价", "退款中")
        } else if (id == 1) {
            order_list_title_custom.isSelected = false
            order_list_title_group.isSelected = true
            list = arrayListOf("待支付", "待分享", "待收货", "已完成", "已取消")
        }
        // The adapter and its layout manager are created on the first call. Later calls reuse the
        // adapter, swap its list, select index 0 and refresh it.
        if (mAdapter == null) {
            mAdapter = OrderListTitleAdapter(context, list, this)
            order_list_title_rv.adapter = (mAdapter)
            order_list_title_rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        } else {
            mAdapter?.setList(list)
            mAdapter?.setCheckIndex(0)
            mAdapter?.notifyDataSetChanged()
        }
    }

    // Adds the current group type to a tab position before passing it on.
    fun checkIndex(checkIndex: Int) {
        this.listener?.checkIndex(type, checkIndex)
    }
}
