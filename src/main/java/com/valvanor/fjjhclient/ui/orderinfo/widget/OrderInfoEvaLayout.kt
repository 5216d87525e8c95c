/*
 * Shows one order comment: its score as both a rating bar and a number, the text, the goods line
 * and an optional photo grid, plus a delete control shown only when the comment allows it.
 * setCommentInfo fills the views and stores the comment, and a tap on delete reads that stored
 * comment and passes its id to the EvaActionListener set through setOnclickListener.
 */
package com.valvanor.fjjhclient.ui.orderinfo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valvanor.applib.view.custlistview.MyGridView
import com.valvanor.applib.view.ratingbar.MaterialRatingBar
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.OrderinfoEvaPicAdapter
import com.valvanor.fjjhclient.data.OrderInfoCommentData
import com.valvanor.fjjhclient.untils.AppUntil

class OrderInfoEvaLayout constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {
    private var commentInfo: OrderInfoCommentData? = null
    private var actionListener: EvaActionListener? = null
    /**
     * The delete handler reads commentInfo at tap time, so it always acts on the comment from the
     * latest setCommentInfo call.
     */
    private fun initLayout() {

        findViewById<LinearLayout>(R.id.order_info_eva_delete).setOnClickListener {
            ///删除点评
            if (!AppUntil.isStrNull(commentInfo?.id)) {
                actionListener?.onDeleteEvaAction(commentInfo?.id!!)
            }

        }
    }

    @SuppressLint("SetTextI18n")
    fun setCommentInfo(commentInfo: OrderInfoCommentData) {
        this.commentInfo = commentInfo
        if (commentInfo.isCanDelete) {
            findViewById<LinearLayout>(R.id.order_info_eva_delete).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.order_info_eva_delete).visibility = View.GONE
        }
        findViewById<MaterialRatingBar>(R.id.order_info_eva_rating).rating = commentInfo.score
        // String concatenation turns the numeric score into its default Kotlin text form.
        findViewById<TextView>(R.id.order_info_eva_score).text = "" + commentInfo.score
        findViewById<TextView>(R.id.order_info_eva_content).text = commentInfo.commentContent
        findViewById<TextView>(R.id.order_info_eva_info).text = commentInfo.commentGoods
        val picList = commentInfo.commPicList
        // Each call builds a new OrderinfoEvaPicAdapter from the list; an empty list hides the
        // grid instead.
        if (picList.isNotEmpty()) {
            findViewById<MyGridView>(R.id.order_info_eva_gv)?.visibility = View.VISIBLE
            findViewById<MyGridView>(R.id.order_info_eva_gv)?.adapter =
                OrderinfoEvaPicAdapter(context, picList)
        } else {
            findViewById<MyGridView>(R.id.order_info_eva_gv)?.visibility = View.GONE
        }
    }


    fun setOnclickListener(actionListener: EvaActionListener) {
        this.actionListener = actionListener
    }

    /**
     * Inflates before initLayout so the delete view exists when its click listener is attached.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.order_info_eva_linear, this)
        initLayout()
    }

}
