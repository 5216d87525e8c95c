/*
 * Hosts ShopSearchFragment under a title bar whose edit text serves as a one-line search box. The
 * field is prefilled from the "edStr" extra that toShopSearch puts in the intent. A search starts
 * only when the user taps the right title button or presses the keyboard search or Enter key, and
 * each of these hands the text to the fragment's setSearStr.
 */
package com.valvanor.fjjhclient.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.valvanor.applib.view.edittext.ClearEditText
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.untils.AppUntil

class ShopSearchActivity : CustomActivity(), TextView.OnEditorActionListener {
    override fun getFragment(): BaseFragment {
        return ShopSearchFragment()
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        // Configures the field before it is prefilled; setText does not fire the editor action, so
        // the prefilled term is not searched automatically.
        setInput()
        findViewById<TextView>(R.id.base_title_right_tv).setOnClickListener {
            // This path trims the text and does not check for emptiness, unlike the keyboard path
            // below.
            val edStr = findViewById<ClearEditText>(R.id.base_title_ed).text.toString().trim()
            (frag as ShopSearchFragment).setSearStr(edStr)
        }
        // 获取搜索关键字
        val edStr = intent.getStringExtra("edStr")
        findViewById<ClearEditText>(R.id.base_title_ed).setText(edStr)
    }

    /**设置输入框可编辑状态*/
    private fun setInput() {
        findViewById<ClearEditText>(R.id.base_title_ed).imeOptions = EditorInfo.IME_ACTION_SEARCH
        findViewById<ClearEditText>(R.id.base_title_ed).inputType = InputType.TYPE_CLASS_TEXT
        findViewById<ClearEditText>(R.id.base_title_ed).maxLines = 1
        findViewById<ClearEditText>(R.id.base_title_ed).setOnEditorActionListener(this)
    }

    /**
     * 搜索软键盘
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // For a hardware Enter key, the ACTION_UP event skips the search and returns false, so one
        // press searches once, on key-down.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            // A key-down event or a bare IME action with no event triggers the search.
            if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                val keyStr = findViewById<ClearEditText>(R.id.base_title_ed).text.toString()
                if (!AppUntil.isStrNull(keyStr)) {
                    (frag as ShopSearchFragment).setSearStr(keyStr)
                }
                // The action is consumed even when the text is blank, so a blank search does
                // nothing rather than passing the key on.
                return true
            }
        }
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    companion object {
        /**
         * With a null context, the safe call skips startActivity and nothing opens.
         */
        fun toShopSearch(context: Context?, edStr: String) {
            val intent = Intent(context, ShopSearchActivity::class.java)
            intent.putExtra("edStr", edStr)
            context?.startActivity(intent)
        }
    }
}
