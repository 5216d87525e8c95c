/*
 * Shows a centered confirmation dialog whose message and two button labels are given by the
 * caller. The dialog takes its size from the layout unless both w and h are set before it is
 * shown. Each button first dismisses the dialog and then reports 1 or 2 to the listener. Nothing
 * here turns off cancelling, so the back key or an outside touch can close the dialog without
 * calling the listener.
 */
package com.valvanor.fjjhclient.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.valvanor.fjjhclient.R

class BackDialog : Dialog, View.OnClickListener {
    private var content: String = ""
    private var cancel: String? = null
    private var ok: String? = null
    private var mytoast_dialog_linear: LinearLayout? = null
    private var mContext: Context? = null
    private lateinit var mytoast_dialog_cancel: TextView
    private lateinit var mytoast_dialog_ok: TextView
    private lateinit var mytoast_dialog_content: TextView
    private var backListener: BackListener? = null
    /**
     * The size in pixels is read only in onCreate, so it must be set before the first show. If
     * either w or h is 0, both fall back to WRAP_CONTENT; for example, w=600 with h=0 still wraps.
     */
    var h: Int = 0
    var w: Int = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    /**
     * This is the only constructor that sets mContext, and onCreate requires it.
     */
    constructor(context: Context, listener: BackListener?, content: String, cancel: String, ok: String) : super(context, R.style.dataselectstyle) {
        mContext = context
        backListener = listener
        this.content = content
        this.cancel = cancel
        this.ok = ok
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.back_dailog)
        val wm = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val window = this.window
        val lp = window!!.attributes
        // Both values must be non-zero for the fixed size to take effect.
        if (w == 0 || h == 0) {
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
        } else {
            lp.width = w
            lp.height = h
        }
        window.attributes = lp
        window.setGravity(Gravity.CENTER)
        mytoast_dialog_cancel = findViewById(R.id.mytoast_dialog_cancel)
        mytoast_dialog_ok = findViewById(R.id.mytoast_dialog_ok)
        mytoast_dialog_content = findViewById(R.id.mytoast_dialog_content)
        mytoast_dialog_linear = findViewById(R.id.mytoast_dialog_linear)
        // With any other constructor cancel and ok stay null, and the labels are then shown empty.
        mytoast_dialog_cancel.text = cancel
        mytoast_dialog_ok.text = ok
        mytoast_dialog_content.text = content
        mytoast_dialog_ok.setOnClickListener(this)
        mytoast_dialog_cancel.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.mytoast_dialog_cancel) {
            // 取消
            dismiss()
            // The dialog is already dismissed when the listener runs.
            backListener?.back(1)
        } else if (v.id == R.id.mytoast_dialog_ok) {
            // 确定
            dismiss()
            // Same order as cancel: the dialog is dismissed first, then the listener gets code 2.
            backListener?.back(2)
        }

    }

    /**
     * As a fun interface, it can be passed as a Kotlin lambda.
     */
    fun interface BackListener {
        fun back(type: Int)
    }
}
