/*
 * Shows a centered modal agreement dialog that the back key and outside touches cannot close. Its
 * text has one clickable underlined phrase and two buttons. Taps on cancel, accept and the phrase
 * are reported to the listener as codes 1, 2 and 3, and this class never dismisses itself, so the
 * listener has to close it. The listener and context are stored only by the listener constructor,
 * and the views are bound in onCreate, so they exist only once the dialog is shown.
 */
package com.valvanor.fjjhclient.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valvanor.fjjhclient.R

class AgreementDialog : Dialog, View.OnClickListener {
    private lateinit var mContext: Context

    private lateinit var dialog_cancel: TextView
    private lateinit var dialog_ok: TextView
    private lateinit var dialog_content: TextView
    /**
     * Set only by the listener constructor; with any other constructor it stays null and the
     * buttons do nothing.
     */
    private var backListener: BackListener? = null

    /**
     * Uses the fixed style dataselectstyle instead of a caller-supplied theme.
     */
    constructor(context: Context, listener: BackListener?) : super(context, R.style.dataselectstyle) {
        mContext = context
        backListener = listener
    }

    /**
     * A themeResId of 0 makes the platform pick its default dialog theme.
     */
    constructor(context: Context, themeResId: Int = 0) : super(context, themeResId)
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_agreement_dialog)
        val window = this.window
        // The attributes are edited and then assigned back, because changing the fields alone does
        // not apply them to the window.
        val lp = window!!.attributes
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
        window.attributes = lp

        window.setGravity(Gravity.CENTER)
        dialog_cancel = findViewById(R.id.agreement_cancel)
        dialog_ok = findViewById(R.id.agreement_ok)
        dialog_content = findViewById(R.id.agreement_content)
        // Without LinkMovementMethod the ClickableSpan would be drawn but taps on it would never
        // reach its onClick.
        dialog_content.movementMethod = LinkMovementMethod.getInstance()
        dialog_content.text = getContentStr()
        dialog_ok.setOnClickListener(this)
        dialog_cancel.setOnClickListener(this)
        // Together with setCancelable(false), the user can leave only through one of the two
        // buttons.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    /**
     * The index of the linked phrase is searched in str1, and it stays valid in str because str
     * begins with str1. If the phrase starts at index b and has length L, the click span covers
     * [b, b+L) and the content colour covers [0, b) and [b+L, str.length). The phrase must appear
     * verbatim in str1, otherwise indexOf returns -1 and the span ranges are invalid.
     */
    private fun getContentStr(): SpannableString {
        val str1 = "欢迎您与各我方平台经营者并使用我方平台服务！各条款标题仅为帮助您理解该条款表达的主旨之用，不影响或限制本协议条款的含义或解释。为维护您自身权益，建议您仔细阅读各条款具体表述。在你使用附近酒行app服务前，请认真阅读《用户服务协议》（含隐私政策）"
        val str2 = " 全部条款，你同意并接受全部条款后再不影响或限制本协议条款的含义或解释。为维护您自身权益，建议您仔细阅读各条款具体表述。"
        val str: String = str1 + str2
        val content = SpannableString(str)
        val beginPrivacy = str1.indexOf("《用户服务协议》（含隐私政策）")
        val endPrivacy = beginPrivacy + "《用户服务协议》（含隐私政策）".length
        val totalEnd = str.length
        val privacyListener = object : ClickableSpan() {
            override fun onClick(widget: View) {
                backListener!!.back(3)
            }

            // Draws the phrase in app_main_blue with an underline, replacing the TextView's
            // default link colour.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.app_main_blue)
                ds.isUnderlineText = true
            }
        }
        // 设置字体色
        content.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_main_content)), 0, beginPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 设置隐私协议点击事件
        content.setSpan(privacyListener, beginPrivacy, endPrivacy, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 设置字体色
        content.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.app_main_content)), endPrivacy, totalEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The returned text keeps its spans, so onCreate sets it only after assigning the movement
        // method.
        return content
    }

    /**
     * The dialog stays open after either button, because dismissing it is up to the listener.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.agreement_cancel) {
            // 退出
            backListener?.back(1)
        } else if (v.id == R.id.agreement_ok) {
            // 接受
            backListener?.back(2)
        }
    }

    /**
     * Receives 1 for cancel, 2 for accept and 3 for a tap on the linked phrase.
     */
    interface BackListener {
        fun back(type: Int)
    }
}
