/*
 * Shows a centered, content-sized dialog from the one_bnt_dailog layout with a single OK button.
 * The BackListener constructor keeps the context and the listener. onCreate inflates the layout,
 * sizes and centers the window, and wires the OK view to onClick, which closes the dialog and then
 * reports code 2 to the listener.
 */
package com.valvanor.fjjhclient.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.valvanor.fjjhclient.R

class OneBntDialog : Dialog, View.OnClickListener {
    private var mContext: Context? = null
    private var one_bnt_dailog_ok: TextView? = null
    private var one_bnt_dailog_content: TextView? = null
    private var one_bnt_dailog_linear: LinearLayout? = null

    /**
     * onCreate dereferences mContext, and this is the only constructor that sets it, so the other
     * constructors leave it null.
     */
    constructor(context: Context, backListener: BackListener?) : super(context, R.style.dataselectstyle) {
        this.mContext = context;
        this.backListener = backListener;
    }

    constructor(context: Context) : super(context) {}
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}
    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.one_bnt_dailog)
        val windowManager = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val lp: WindowManager.LayoutParams = window!!.attributes
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
        window!!.setGravity(Gravity.CENTER)
        one_bnt_dailog_ok = findViewById(R.id.one_bnt_dailog_ok)
        one_bnt_dailog_content = findViewById(R.id.one_bnt_dailog_content)
        one_bnt_dailog_linear = findViewById(R.id.one_bnt_dailog_linear)
        one_bnt_dailog_ok!!.setOnClickListener(this)
    }

    private var backListener: BackListener? = null

    interface BackListener {
        fun back(type: Int)
    }

    /**
     * The listener is called after dismiss, so back(2) runs with the dialog already closing; with
     * no listener, OK only closes the dialog.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.one_bnt_dailog_ok -> {
                dismiss()
                if (backListener != null) {
                    backListener!!.back(2)
                }
            }
        }
    }


}
