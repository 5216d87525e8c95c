/*
 * A destination search screen: every edit of the text field and every keyboard search action sends
 * the typed text to getGdSearchList on DrivingViewModel. Each list the view model posts under
 * "searchResult" is handed to SelectEndAddAdapter and the list view is redrawn. When the adapter
 * reports a choice through onSelect, the screen sets RESULT_OK on the host activity with the
 * address under "endAddress" and closes. initData builds the input and the list before it
 * subscribes to results, so the adapter exists when the first result arrives.
 */
package com.valvanor.fjjhclient.ui.driving

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.OnAddressSelectListener
import com.valvanor.fjjhclient.adapter.SelectEndAddAdapter
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.GdSearchItem
import com.valvanor.fjjhclient.untils.AppUntil
import kotlinx.android.synthetic.main.fragment_select_end.*

class SelectEndAddFragment : CustomFragment(), TextWatcher, TextView.OnEditorActionListener,
    OnAddressSelectListener {

    private var viewModel: DrivingViewModel? = null
    // Created in initPage. The searchResult observer gives it each new list and then redraws every
    // row.
    private var mAdapter: SelectEndAddAdapter? = null

    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, DrivingViewModel::class.java)
        super.initView()
    }

    override fun initData(arguments: Bundle?) {
        super.initData(arguments)
        // Builds the adapter before upDataUi subscribes. Otherwise a result delivered on
        // subscription would be skipped by the mAdapter?. calls.
        initViews()
        upDataUi()
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel)
        // Observed with this fragment as lifecycle owner, so updates arrive only while the
        // fragment is active.
        viewModel?.get<List<GdSearchItem>>("searchResult")?.observe(this, Observer<List<GdSearchItem>> {
            mAdapter?.setList(it)
            mAdapter?.notifyDataSetChanged()
        })
    }

    private fun initViews() {
        initAction()
        initPage()

    }

    private fun initPage() {
        mAdapter = SelectEndAddAdapter(context!!, this)
        val linearLayoutManager = LinearLayoutManager(context)
        select_end_rv.layoutManager = linearLayoutManager
        select_end_rv.adapter = mAdapter
    }

    private fun initAction() {
        select_end_ed.addTextChangedListener(this)
        // A search action on single-line text makes the keyboard show a search key, which is
        // delivered to onEditorAction.
        select_end_ed.imeOptions = EditorInfo.IME_ACTION_SEARCH
        select_end_ed.inputType = InputType.TYPE_CLASS_TEXT
        select_end_ed.maxLines = 1
        select_end_ed.setOnEditorActionListener(this)

        // Cancel closes the host screen without setting a result.
        select_end_cancel.setOnClickListener { root()?.finish() }

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    // Runs after every edit, including one that empties the field. The cancel label is lighter
    // grey when the field is empty and darker otherwise, and a search is sent either way, even for
    // empty text.
    override fun afterTextChanged(s: Editable?) {
        val toString = s.toString()
        if (toString.isEmpty()) {
            select_end_cancel.setTextColor(Color.parseColor("#888888"))
        } else {
            select_end_cancel.setTextColor(Color.parseColor("#333333"))
        }

        searchAddress()
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // The search key and Enter both qualify, but only the key-down event runs the search, so
        // Enter does not search twice; the keyboard's search action comes with a null event.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                //处理事件
                hideSoftInput()
                searchAddress()
                // Returning true consumes the action so the editor does no default handling of it.
                return true
            }
        }
        // Other actions, and the key-up half of Enter, are left to the editor's default handling.
        return false
    }

    private fun searchAddress() {
        // Reads the field itself rather than the Editable argument, so typing and the search key
        // both query the same current text.
        val searchText = select_end_ed.text.toString()
        // The keyboard stays open while typing; only the search key closes it.
        viewModel?.getGdSearchList(searchText)
    }

    override fun isCanShowStutus(): Boolean {
        return false
    }

    override fun getContentId(): Int {
        return R.layout.fragment_select_end
    }

    // The keyboard is hidden and the watcher detached before base teardown, so text changes made
    // while the view is destroyed cannot start searches.
    override fun onDestroyView() {
        hideSoftInput()
        select_end_ed.removeTextChangedListener(this)
        super.onDestroyView()
    }

    // Called by the adapter with the chosen address. The intent is only handed back as result data
    // to whatever started this screen; it does not start DrivingHomeActivity.
    override fun onSelect(address: String) {
        val intent = Intent(context, DrivingHomeActivity::class.java)
        intent.putExtra("endAddress", address)
        _mActivity?.setResult(Activity.RESULT_OK, intent)
        root().finish()
    }

    override fun isNeedRefload(): Boolean {
        return false
    }

}
