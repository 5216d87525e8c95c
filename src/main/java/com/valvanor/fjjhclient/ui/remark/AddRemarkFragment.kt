/*
 * Lets the user edit an order remark and hands it back to the activity that opened this screen.
 * initData reads any earlier remark from the arguments, fills the field with it and puts the
 * cursor at its end. The fragment then registers itself as the field's TextWatcher, so every edit
 * refreshes the character counter and the submit button's state. A click on the button returns the
 * text as the "mark" extra with RESULT_OK and closes the host activity.
 */
package com.valvanor.fjjhclient.ui.remark

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.ui.confirm.ConfirmOrderActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.views.onNoDoubleClick
import kotlinx.android.synthetic.main.fragment_addremark.*

class AddRemarkFragment : CustomFragment(), TextWatcher {

    override fun getContentId(): Int {
        return R.layout.fragment_addremark
    }

    var twings_type: Int = 0

    private var liuyan = ""

    override fun initData(savedInstanceState: Bundle?) {
        // A missing argument bundle or missing keys fall back to type 0 and an empty remark, so
        // the field starts blank.
        twings_type = arguments?.getInt("twings_type", 0) ?: 0
        liuyan = arguments?.getString("liuyan")?:""

        super.initData(savedInstanceState)

        addremark_ed.setText(liuyan)
        addremark_ed.setSelection(liuyan.length)

        addremark_bnt.onNoDoubleClick {
            getEdToWings()
        }

        // The watcher is attached after the prefill and run once, so the counter and button state
        // match the prefilled remark.
        addremark_ed.addTextChangedListener(this)
        afterTextChanged(addremark_ed.text)

    }

    // Nothing happens when AppUntil.isStrNull reports the text as empty, so the screen stays open.
    private fun getEdToWings() {
        val ed = addremark_ed.text.toString()
        if (!AppUntil.isStrNull(ed)) {
            toWings(ed)
        }
    }

    private fun toWings(contents: String) {
        val intent = Intent(context, ConfirmOrderActivity::class.java)
        intent.putExtra("mark", contents)
        // The result has to be set before finish(), otherwise the caller would not receive the
        // "mark" extra.
        _mActivity!!.setResult(Activity.RESULT_OK, intent)
        root().finish();

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Reads the field directly rather than s; a remark "ab" shows "2/30字".
        val count = addremark_ed.text.toString().length
        addremark_count.text = count.toString() + "/30字"
        setBntCheck()
    }

    private fun setBntCheck() {

        // The button is clickable and shown as selected only while the field holds at least one
        // character.
        val b = !TextUtils.isEmpty(addremark_ed.text.toString())

        addremark_bnt.isClickable = b

        addremark_bnt.isSelected = b
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun isCanShowStutus(): Boolean {
        return false
    }

}
