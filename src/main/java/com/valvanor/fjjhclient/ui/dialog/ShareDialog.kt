/*
 * Shows a bottom-anchored share sheet with two share choices and a cancel button, and reports the
 * result through SharesListener. The main constructor stores the share data, the listener and an
 * isShare flag that defaults to true. onCreate wires both choices and cancel to onClick, which
 * sends each choice to toShare with its own stat and type codes.
 */
package com.valvanor.fjjhclient.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.ShareData
import com.valvanor.fjjhclient.untils.AppUntil

class ShareDialog : Dialog, View.OnClickListener {
    private var mContext: Context? = null
    private var listener: SharesListener? = null
    private var shareData: ShareData? = null
    private var isShare = true;

    constructor(context: Context) : super(context) {}
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}

    /**
     * 分享
     */
    constructor(
        context: Context,
        shareData: ShareData?, listener: SharesListener?, isShare: Boolean = true
    ) : super(context, R.style.dataselectstyle) {
        mContext = context
        this.listener = listener
        this.shareData = shareData
        this.isShare = isShare;
    }

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.share_dailog)
        val lp = window!!.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = lp
        window?.setGravity(Gravity.BOTTOM)
        findViewById<LinearLayout>(R.id.share_layout_one).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.share_layout_two).setOnClickListener(this)
        findViewById<TextView>(R.id.share_cancel).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.share_layout_one -> toShare(0, 1)
            R.id.share_layout_two -> toShare(1, 2)
            R.id.share_cancel -> dismiss()
        }
    }

    private fun toShare(stat: Int, type: Int) {
        dismiss()
        // When share data is present and isShare is true, both choices take this branch. The
        // listener first gets shareBack(2, 1, "") and then AppUntil.toShareMini receives the data
        // and the listener, so stat and type go unused.
        if (shareData != null && isShare) {
            if (listener != null) {
                listener!!.shareBack(2, 1, "")
            }
            AppUntil.toShareMini(context, shareData, listener)
        } else if (listener != null) {
            listener!!.shareBack(stat, type, "")
        }
    }
}
