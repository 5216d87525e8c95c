/*
 * Base activity that builds a shared title bar, can host one fragment supplied by a subclass, and
 * can fetch share data. initData wires the back and right title buttons. If getFragment returns a
 * fragment, initData passes it the intent extras, calls initCreate and starts it in the container
 * from getFragId. The right button opens the share dialog when isShare is true and otherwise calls
 * toRightOtherAction. Share data is requested through a lazily created ShareService, which
 * onDestroy releases.
 */
package com.valvanor.fjjhclient.base

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.valvanor.applib.fragment.ISupport
import com.valvanor.applib.until.NoDoubleClickListener
import com.valvanor.applib.vo.BaseActivity
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.ShareData
import com.valvanor.fjjhclient.ui.dialog.ShareDialog
import com.valvanor.fjjhclient.ui.dialog.SharesListener
import com.valvanor.fjjhclient.untils.ShareSerListener
import com.valvanor.fjjhclient.untils.ShareService
import com.valvanor.fjjhclient.untils.ShareWebData
import com.valvanor.fjjhclient.views.onNoDoubleClick

/**
 * 标题栏初始化，分享数据获取
 */
abstract class CustomActivity : BaseActivity(), SharesListener, ShareSerListener {

    var frag: BaseFragment? = null

    private var shareService: ShareService? = null

    protected var shareDialog: ShareDialog? = null

    /**
     * Order matters: extras are set as the fragment's arguments before start, and initCreate runs
     * in between so a subclass can prepare or drop the fragment.
     */
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        defaultSetting()
        frag = getFragment()
        if (frag != null) {
            var bundle: Bundle? = intent.extras
            if (bundle != null) frag?.arguments = bundle
            initCreate(savedInstanceState)
            // Rechecked because initCreate may set frag to null.
            if (frag != null) start(getFragId(), frag as ISupport.ISupportFragment)
        }
    }

    open fun defaultSetting() {
        findViewById<View>(R.id.base_title_back)?.onNoDoubleClick { back() }
        findViewById<View>(R.id.base_title_right)?.onNoDoubleClick {
            if (isShare()) toShareAction()
            else toRightOtherAction()
        }
    }

    /**
     * Does nothing unless isNeedWedShare is overridden to return true; the service is created once
     * and reused for later requests.
     */
    open fun getShareInfo( type: Int, params: Map<String, String>) {
        if (!isNeedWedShare()) return
        if (shareService == null) shareService = ShareService(this)
        shareService?.getShareCommon( type, params)
    }

    override fun setShareData( data: ShareWebData?) {
    }

    override fun shareBack( stat: Int,type: Int, info: String) {
    }

    open fun toShareAction() {
        // The dialog gets the possibly null ShareData from getShareParams and reports back to this
        // activity as its listener.
        shareDialog = ShareDialog(this, getShareParams(), this)
        // Cleared on dismiss, so shareDialog is non-null only while a dialog is open.
        shareDialog?.setOnDismissListener { shareDialog = null }
        shareDialog?.show()
    }

    open fun toRightOtherAction() {
    }

    open fun setBarLineVis(v: Int) {
        findViewById<View>(R.id.base_title_line)?.visibility = v
    }

    open fun setTitile(title: String) {
        findViewById<TextView>(R.id.base_title_title)?.text = title
    }

    /**
     * color is a color resource id resolved through ContextCompat, not an ARGB value; the same
     * holds for setRightTvColor and the Int overload of setBarBgColor.
     */
    open fun setTitileColor(color: Int) {
        findViewById<TextView>(R.id.base_title_title)?.setTextColor(ContextCompat.getColor(this, color))
    }

    open fun setBack(listener: NoDoubleClickListener) {
        findViewById<View>(R.id.base_title_back)?.setOnClickListener(listener)
    }

    open fun setRightTvColor(color: Int) {
        findViewById<TextView>(R.id.base_title_right_text)?.setTextColor(ContextCompat.getColor(this, color))
    }

    open fun setRightTvText(text: String) {
        findViewById<TextView>(R.id.base_title_right_text)?.text = text
    }

    open fun setRightTvVis(v: Int) {
        findViewById<View>(R.id.base_title_right_text)?.visibility = v
    }

    open fun setRightVis(v: Int) {
        findViewById<View>(R.id.base_title_right)?.visibility = v
    }

    open fun setRightRes(res: Int) {
        findViewById<ImageView>(R.id.base_title_right)?.setImageResource(res)
    }

    open fun setBackRes(res: Int) {
        findViewById<ImageView>(R.id.base_title_back)?.setImageResource(res)
    }

    open fun setBarBgColor(res: Int) {
        findViewById<View>(R.id.base_title_bar)?.setBackgroundColor(ContextCompat.getColor(this, res))
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the string is not a recognised color
     * such as #RRGGBB.
     */
    open fun setBarBgColor(res: String) {
        findViewById<View>(R.id.base_title_bar)?.setBackgroundColor(Color.parseColor(res))
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key's result comes from back(); the default returns false after finishing, so
        // the event is reported as not consumed.
        return if (keyCode == KeyEvent.KEYCODE_BACK) back()
        else super.onKeyDown(keyCode, event)
    }

    open fun back(): Boolean {
        finish()
        return false
    }

    /**
     * The share service is released and dropped before the superclass teardown.
     */
    override fun onDestroy() {
        shareService?.onDestroy()
        shareService = null
        hideSoftKeyBoard()
        super.onDestroy()
    }

    /** 初始化创建 */
    open fun initCreate(savedInstanceState: Bundle?) {

    }

    /** 需要分享标记 */
    open fun isShare(): Boolean {
        return false
    }

    /** 页面是否需要获取分享数据 */
    open fun isNeedWedShare(): Boolean {
        return false
    }

    /** 获取分享数据 */
    open fun getShareParams(): ShareData? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_base
    }

    /** 加载的 Fragment */
    open fun getFragment(): BaseFragment? {
        return null
    }

    /** 填充的那个FL */
    open fun getFragId(): Int {
        return R.id.base_fragment
    }
}
