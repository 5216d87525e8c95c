/*
 * A bottom-anchored two-column time picker: the left list shows the TimeItem entries and the right
 * list shows the strings in the rightList of whichever left entry is being browsed. Three indices
 * share the state: left_po and right_po are the committed choice, while selectLeft_po is the left
 * row being browsed. Tapping a left row only changes selectLeft_po and refills the right list.
 * Tapping a right row commits both indices, reports them through TimeCallBackListener.timeBack and
 * dismisses the dialog. onCreate builds the adapters before filling them, so setParams only works
 * once the dialog has been created.
 */
package com.valvanor.fjjhclient.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.applib.view.custlistview.MyListView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.TimeItem
import com.valvanor.fjjhclient.views.onNoDoubleClick

class ConfirmTimeDialog : Dialog, View.OnClickListener {

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?)
            : super(context, cancelable, cancelListener)

    private var mContext: Context? = null
    private lateinit var confirmtime_date: MyListView
    private lateinit var confirmtime_time: ListView
    private lateinit var leftAdapter: BaselistAdapter<TimeItem>
    internal lateinit var rightAdapter: BaselistAdapter<String>
    /**
     * Committed index into the right list of times[left_po]; when it does not match a row's
     * position, no time row is highlighted.
     */
    internal var right_po = -1
    //记录选中日期的下标
    internal var left_po = 0
    /**
     * Left row currently browsed; it can differ from left_po until a right row is tapped.
     */
    internal var selectLeft_po = 0

    internal lateinit var times: List<TimeItem>
    private lateinit var backListener: TimeCallBackListener

    /**
     * leftSele must be a valid index into a non-empty times, because getList reads times[left_po]
     * to fill the right column.
     */
    constructor(context: Context, leftSele: Int, rightSele: Int, times: List<TimeItem>, backListener: TimeCallBackListener) : super(context, R.style.dataselectstyle) {
        this.mContext = context
        this.left_po = leftSele
        this.right_po = rightSele
        this.selectLeft_po = left_po
        this.times = times
        this.backListener = backListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.confirmtime_dailog)
        initviews()
        val window = window
        window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Reassigning the attributes object pushes the edited width and height to the window;
        // editing the fields alone does not apply them.
        window.attributes = window.attributes
        window.setGravity(Gravity.BOTTOM)
        // Must run after initviews, since getList uses the lateinit adapters that initAdapter
        // creates.
        getList()
    }

    private fun getList() {
        leftAdapter.setList(times)
        leftAdapter.notifyDataSetChanged()
        // With an empty list the right column is left unfilled, which avoids indexing
        // times[left_po] out of range.
        if (times.size > 0) {
            rightAdapter.setList(times[left_po].rightList)
            rightAdapter.notifyDataSetChanged()
        }

    }

    private fun initviews() {
        val confirmtime_cancel = findViewById<View>(R.id.confirmtime_cancel) as ImageView
        confirmtime_cancel.setOnClickListener(this)
        val confirmtime_title = findViewById<View>(R.id.confirmtime_title) as TextView
        confirmtime_title.text = "期望时间"
        confirmtime_date = findViewById<View>(R.id.confirmtime_date) as MyListView
        confirmtime_time = findViewById<View>(R.id.confirmtime_time) as ListView

        initAdapter()
    }

    fun initAdapter() {
        leftAdapter = object : BaselistAdapter<TimeItem>(context, R.layout.confirm_time_left) {
            override fun convert(viewHolder: BHelper?, item: TimeItem?, position: Int, itemCount: Int) {
                // The browsed row gets the white background and every other row gets the grey one,
                // so only one row stands out.
                if (selectLeft_po == position) {
                    viewHolder!!.setBackgroundColor(R.id.confirm_time_left_linear, context.resources.getColor(R.color.app_main_white))
                } else {
                    viewHolder!!.setBackgroundColor(R.id.confirm_time_left_linear, Color.parseColor("#F2F4F8"))
                }
                if (left_po == position) {
                    viewHolder.setVisible(R.id.confirm_time_left_stat, false)
                } else {
                    viewHolder.setVisible(R.id.confirm_time_left_stat, false)
                }
                viewHolder.setText(R.id.confirm_time_left_tv, item!!.leftShowStr)
                // The click handler is bound again on each convert, so it always captures the
                // row's current position.
                onNoDoubleClick(viewHolder.itemView) {
                    // Tapping the row already being browsed is ignored; otherwise the left list
                    // redraws its highlight and the right list is refilled from the new entry.
                    if (selectLeft_po != position) {
                        selectLeft_po = position
                        notifyDataSetChanged()
                        rightAdapter.setList(times[selectLeft_po].rightList)
                        rightAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
        rightAdapter = object : BaselistAdapter<String>(context, R.layout.confirm_time_right) {
            override fun convert(viewHolder: BHelper?, showStr: String?, position: Int, itemCount: Int) {
                viewHolder!!.setText(R.id.confirm_time_right_tv, showStr)
                // The check mark shows only while the browsed date is the committed one: with
                // left_po 1 and right_po 2, browsing row 0 highlights nothing, and going back to
                // row 1 marks time row 2 again.
                if (right_po == position && left_po == selectLeft_po) {
                    viewHolder.setVisible(R.id.confirm_time_right_stat, true)
                    viewHolder.setTextColorRes(R.id.confirm_time_right_tv, R.color.app_main_blue)
                } else {
                    viewHolder.setVisible(R.id.confirm_time_right_stat, false)
                    viewHolder.setTextColorRes(R.id.confirm_time_right_tv, R.color.app_main_title)
                }
                onNoDoubleClick(viewHolder.itemView) {
                    // Stored before setBackClick so that the callback receives the tapped
                    // position.
                    right_po = position
                    setBackClick(showStr!!)
                }
            }
        }
        confirmtime_date.setAdapter(leftAdapter)
        confirmtime_time.setAdapter(rightAdapter)

    }

    /**
     * Commits the browsed date, reports code 1 with both indices, the TimeItem and the chosen
     * string, and then closes the dialog.
     */
    internal fun setBackClick(item: String) {
        left_po = selectLeft_po
        val leftItem = times[left_po]
        backListener.timeBack(1, left_po, right_po,leftItem,item)
        dismiss()
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.confirmtime_cancel -> dismiss()
            else -> {
            }
        }

    }


    interface TimeCallBackListener {
        fun timeBack(code: Long, left: Int, right: Int, value1: Any, value2: Any)

    }

    /**
     * Reuses the dialog, shown before, with a new selection and refills both lists from it.
     */
    fun setParams(leftSele: Int, rightSele: Int, times: List<TimeItem>) {
        this.left_po = leftSele
        this.right_po = rightSele
        this.selectLeft_po = left_po
        this.times = times
        getList()
    }

}
