/*
 * Shows a bottom sheet for buying one goods item, with its image, name, price and a quantity
 * stepper, then reports the chosen quantity. The full constructor stores the goods info, type,
 * activity id, share flag and listener. onCreate sizes the window to full width, finds the views,
 * makes this class the click handler of those present and calls initPage to fill them. Clicks then
 * change the count field, which the confirm button passes to PurchasesDialogBackListener.purBack
 * along with type, activityId and isShare. The close icon dismisses with no callback.
 */
package com.valvanor.fjjhclient.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.PurchaseInfoData
import com.valvanor.fjjhclient.views.AppImageView

class PurchasesInfoDialog : Dialog, View.OnClickListener {
    private var dialog_cancel: ImageView? = null
    private var dialog_ok: TextView? = null
    private var dialog_img: AppImageView? = null
    private var dialog_name: TextView? = null
    private var dialog_price: TextView? = null
    private var dialog_reduce: TextView? = null
    private var dialog_add: TextView? = null
    private var dialog_count: TextView? = null
    /**
     * Quantity to buy; it starts at 1 and stays at least 1 through both the reduce and the add
     * handlers.
     */
    private var count = 1
    private var activityId = ""

    private var mContext: Context? = null

    constructor(context: Context) : super(context) {}
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}

    private var isShare = 0
    private var goodsInfo: PurchaseInfoData? = null
    private var type = 0
    private var backListener: PurchasesDialogBackListener? = null

    /**
     * 0普通，1拼团
     */
    constructor(
        context: Context, type: Int, activityId: String, isShare: Int,
        goodsInfo: PurchaseInfoData?, backListener: PurchasesDialogBackListener?
    ) : super(context, R.style.dataselectstyle) {
        this.mContext = context
        this.isShare = isShare
        this.goodsInfo = goodsInfo
        this.type = type
        this.activityId = activityId
        this.backListener = backListener
    }

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.purchasesinfo_dailog)
        val lp = window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
        window!!.setGravity(Gravity.BOTTOM)
        dialog_cancel = findViewById(R.id.purchasesinfo_dialog_cancel)
        dialog_img = findViewById(R.id.purchasesinfo_dialog_img)
        dialog_name = findViewById(R.id.purchasesinfo_dialog_name)
        dialog_price = findViewById(R.id.purchasesinfo_dialog_price)
        dialog_reduce = findViewById(R.id.purchasesinfo_dialog_reduce)
        dialog_count = findViewById(R.id.purchasesinfo_dialog_count)
        dialog_add = findViewById(R.id.purchasesinfo_dialog_add)
        dialog_ok = findViewById(R.id.purchasesinfo_dailog_bnt)
        // Each view is null-checked, so a layout lacking one of these ids leaves that control
        // inactive instead of failing.
        if (dialog_ok != null) {
            dialog_ok!!.setOnClickListener(this)
        }
        if (dialog_cancel != null) {
            dialog_cancel!!.setOnClickListener(this)
        }
        if (dialog_reduce != null) {
            dialog_reduce!!.setOnClickListener(this)
        }
        if (dialog_add != null) {
            dialog_add!!.setOnClickListener(this)
        }
        initPage()
    }

    private fun initPage() {
        SimpleLoader.loadImage(dialog_img, goodsInfo?.goodsImage, R.mipmap.default_img);
        if (dialog_name != null) {
            dialog_name!!.text = goodsInfo?.goodsName
        }
        // Type 0 shows the ordinary price orPriceStr; any other type shows groupPriceStr.
        if (type == 0) {
            if (dialog_price != null) {
                dialog_price!!.text = goodsInfo?.orPriceStr
            }
        } else {
            if (dialog_price != null) {
                dialog_price!!.text = goodsInfo?.groupPriceStr
            }
        }
        // The stepper is hidden only for a non-zero type whose personLimit exceeds 2. For example,
        // type 1 with personLimit 3 hides both buttons, so count stays 1. Type 1 with personLimit
        // 2, or with a missing limit read as 0, keeps them visible.
        val pl = goodsInfo?.personLimit ?: 0
        if (type != 0 && pl > 2) {
            if (dialog_reduce != null) {
                dialog_reduce!!.visibility = View.INVISIBLE
            }
            if (dialog_add != null) {
                dialog_add!!.visibility = View.INVISIBLE
            }
        } else {
            if (dialog_reduce != null) {
                dialog_reduce!!.visibility = View.VISIBLE
            }
            if (dialog_add != null) {
                dialog_add!!.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.purchasesinfo_dialog_cancel -> dismiss()
            R.id.purchasesinfo_dailog_bnt -> {
                dismiss()
                if (backListener != null) {
                    // Dismisses first, then reports code 1 with the current count; for example,
                    // after two add clicks with enough stock, count is 3.
                    backListener!!.purBack(1, type, activityId, count, isShare)
                }
            }
            R.id.purchasesinfo_dialog_reduce -> {
                // Floors at 1: with count 1 a reduce click leaves it at 1, and with count 4 it
                // becomes 3.
                if (count <= 1) {
                    count = 1
                } else {
                    count -= 1
                }
                if (dialog_count != null) {
                    dialog_count!!.text = "" + count
                }
            }
            R.id.purchasesinfo_dialog_add -> {
                count += 1
                // Missing stock reads as 0. For example, stock 3 and count 2 give 3, which equals
                // the stock and stays 3; stock 0 makes any add click reset count to 1.
                val inventoryNum = goodsInfo?.inventoryNum ?: 0
                // Caps count at the stock, but never below 1, as reducing does.
                if (count >= inventoryNum) {
                    count = maxOf(inventoryNum, 1)
                }
                if (dialog_count != null) {
                    dialog_count!!.text = "" + count
                }
            }
        }
    }


    interface PurchasesDialogBackListener {
        fun purBack(code: Int, type: Int, activityId: String, count: Int, isShare: Int)
    }
}
