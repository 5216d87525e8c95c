/*
 * A centred coupon list dialog that reads its CouponData once from
 * CouponCardListener.getCouponList when it is created and shows the list through
 * CouponDialogAdapter. Each pick the adapter reports through getOneCoupon is passed on to the
 * listener as getCoupon(id). The listener constructor is the one that supplies both the data and
 * the pick handling. notifyData only redraws the rows already held and does not call the listener
 * again.
 */
package com.valvanor.fjjhclient.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.CouponDialogAdapter
import com.valvanor.fjjhclient.data.CouponData

/**
 * 优惠券弹窗
 */

class CouponDialog : Dialog, View.OnClickListener, CouponDialogAdapter.CouponDialogListener {

    /**
     * Stays null until onCreate, so a notifyData call made before the dialog is shown does
     * nothing.
     */
    private var adapter: CouponDialogAdapter? = null

    private var coupon_close: ImageView? = null
    private var coupon_linear: LinearLayout? = null
    private var coupon_lv: ListView? = null
    private var listener: CouponCardListener? = null
    private var mContext: Context? = null

    constructor(context: Context,listener: CouponCardListener) : super(context, R.style.dataselectstyle) {
        mContext = context
        this.listener = listener
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?)
            : super(context, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.coupon_dailog)
        coupon_close = findViewById<View>(R.id.coupon_dialog_close) as ImageView?
        coupon_linear = findViewById<View>(R.id.coupon_dialog_linear) as LinearLayout?
        coupon_lv = findViewById<View>(R.id.coupon_dialog_lv) as ListView?


        coupon_close?.setOnClickListener(this)

        // Needs coupon_lv to be looked up first, because initInfo attaches the adapter to it.
        initInfo()

        val window = window
        window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = window.attributes
        window.setGravity(Gravity.CENTER)
    }

    /**
     * Callback from CouponDialogAdapter for a single coupon; the dialog stays open, so any list
     * update goes through notifyData.
     */
    override fun getOneCoupon(id: String) {
        listener?.getCoupon(id)
    }


    interface CouponCardListener{
        fun getCoupon(ids: String)
        fun getCouponList():MutableList<CouponData>
    }

    private fun initInfo() {
        adapter = CouponDialogAdapter(this.context,this)
        coupon_lv!!.adapter = adapter

        // Read only here, during onCreate.
        val data: MutableList<CouponData> = listener!!.getCouponList()

        adapter?.setList(data)
        adapter?.notifyDataSetChanged()
    }

    fun notifyData()
    {
        adapter?.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.coupon_dialog_close -> dismiss()
            else -> {
            }
        }

    }

}
