/*
 * Hosts the goods search screen, where a title-bar text field and its right button pass a search
 * string into the hosted GoodsSearchFragment through setSearStr. toGoodsSearch starts the screen
 * with the extras "edStr" and "shopId", and initCreate copies "edStr" into the field. setInput
 * makes the field single-line text with a search keyboard action and sends editor actions to
 * onEditorAction. Both the button path and the keyboard path cast frag to GoodsSearchFragment,
 * which matches what getFragment returns.
 */
package com.valvanor.fjjhclient.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.untils.AppUntil
import kotlinx.android.synthetic.main.activity_search.*

class GoodsSearchActiivty : CustomActivity(), TextView.OnEditorActionListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun getFragment(): BaseFragment {
        return GoodsSearchFragment()
    }

    override fun initCreate(bundle: Bundle?) {
        super.initCreate(bundle)
        setInput()

        base_title_right_tv.setOnClickListener {


            // The button trims the text and shows a toast for blank input. The keyboard path below
            // uses the text as typed.
            val ed = base_title_ed.text.toString().trim()
            if (!TextUtils.isEmpty(ed)) {
                (frag as GoodsSearchFragment).setSearStr(ed)

            } else {

                AppUntil.toast(this, "请输入搜索内容")
            }
        }

        // Prefilling the field does not start a search, because only the button and onEditorAction
        // call setSearStr.
        val stringExtra = intent.getStringExtra("edStr")
        base_title_ed.setText(stringExtra)

    }

    private fun setInput() {
        base_title_ed.imeOptions = EditorInfo.IME_ACTION_SEARCH
        base_title_ed.inputType = InputType.TYPE_CLASS_TEXT
        base_title_ed.maxLines = 1
        base_title_ed.setOnEditorActionListener(this)
    }

    // A search runs on a key-down event, or on the keyboard's search action, which comes with a
    // null event.
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // Of an Enter press, only the key-down passes this check, so one press gives one
            // search.
            if (null == event || event.action == KeyEvent.ACTION_DOWN) {
                val ed = base_title_ed.text.toString()
                if (!AppUntil.isStrNull(ed)) {
                    (frag as GoodsSearchFragment).setSearStr(ed)
                }
                // The action is consumed even when the text is empty, so the keyboard's default
                // handling does not run.
                return true
            }
        }
        return false
    }
    companion object {
        /**
         * With a null context no activity is started; shopId travels as a Long extra.
         */
        fun toGoodsSearch(context: Context?, edStr: String, shopId: Long) {
            val intent = Intent(context, GoodsSearchActiivty::class.java)
            intent.putExtra("edStr", edStr)
            intent.putExtra("shopId", shopId)
            context?.startActivity(intent)
        }
    }
}
