/*
 * Shows a centered notice with a title, a message and a single button, which the back key and
 * outside touches cannot close. Pressing the button dismisses the dialog and then calls close(1)
 * on the listener. The listener constructor fills in a default title and message by delegating to
 * the four-argument constructor. As in the other dialogs, a fixed size applies only when both w
 * and h are non-zero before showing.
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

class CloseBusinessDialog : Dialog, View.OnClickListener {
    private var mContext: Context? = null

    private lateinit var closebusiness_title: TextView
    private lateinit var closebusiness_content: TextView
    private lateinit var closebusiness_bnt: TextView
    private var backListener: CloseBusinessListener? = null
    var h: Int = 0
    var w: Int = 0
    /**
     * Public and read once in onCreate, so changes after the first show have no effect on the
     * displayed text.
     */
    var title :String? = ""
    var content :String? = ""

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    /**
     * Delegates with a fixed default title and message, so both constructors end up setting the
     * context and listener.
     */
    constructor(context: Context, listener: CloseBusinessListener?) : this(context,"暂停营业中","门店暂停营业，如有疑问请与店家联系咨询",listener)
    constructor(context: Context, title :String,content:String,listener: CloseBusinessListener?) : super(context, R.style.dataselectstyle) {
        mContext = context
        backListener = listener
        this.content = content
        this.title = title
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.closebusiness_dailog)
        // Needs mContext, which only the listener-taking constructors set.
        val wm = mContext!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val window = this.window
        val lp = window!!.attributes
        // Both sizes must be non-zero; otherwise the window wraps its content.
        if (w == 0 || h == 0) {
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
        } else {
            lp.width = w
            lp.height = h
        }
        window.attributes = lp
        window.setGravity(Gravity.CENTER)
        closebusiness_title = findViewById(R.id.closebusiness_title)
        closebusiness_content = findViewById(R.id.closebusiness_content)
        closebusiness_bnt = findViewById(R.id.closebusiness_bnt)
        closebusiness_bnt.setOnClickListener(this)
        closebusiness_title.text = title
        closebusiness_content.text = content
        // The single button is the only way out of the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.closebusiness_bnt) {
            // 关闭
            dismiss()
            // Code 1 is the only value this dialog ever sends.
            backListener?.close(1)
        }
    }

    /**
     * Called after the dialog has been dismissed.
     */
    interface CloseBusinessListener {
        fun close(type: Int)
    }
}
