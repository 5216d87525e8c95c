/*
 * Hosts a WrapFragment with the base title bar hidden and, about a second after creation, shows an
 * agreement dialog unless the stored "isShowAgreeDialog" flag is already true. The dialog's
 * callback either quits the app, records consent, opens the protocol screen or just closes. The
 * back key goes to the fragment first.
 */
package com.valvanor.fjjhclient.ui.wrap

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import com.valvanor.applib.AppManager
import com.valvanor.applib.until.SpUtils
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.ui.dialog.AgreementDialog
import com.valvanor.fjjhclient.ui.protocol.ProtocolActivity

class WrapActivity : CustomActivity() {
    private var agreeDialog: AgreementDialog? = null
    /**
     * Kept as a single instance so onDestroy can remove exactly the callback that initCreate
     * posted.
     */
    private val agreeTask = Runnable { showAgreeDialog() }

    override fun getFragment(): BaseFragment {
        return WrapFragment()
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        findViewById<LinearLayout>(R.id.base_title_bar).setVisibility(View.GONE)
        // The title bar is hidden; the dialog is posted on it one second later, so it opens after
        // the first layout instead of during creation, and dropped if the activity is destroyed
        // first.
        findViewById<LinearLayout>(R.id.base_title_bar).postDelayed(agreeTask, 1000)
    }

    override fun onDestroy() {
        findViewById<LinearLayout>(R.id.base_title_bar).removeCallbacks(agreeTask)
        super.onDestroy()
    }

    private fun showAgreeDialog() {
        if (!SpUtils.decodeBoolean("isShowAgreeDialog", false)) {
            agreeDialog = AgreementDialog(this, object : AgreementDialog.BackListener {
                override fun back(type: Int) {
                    // Type 2 is the only branch that stores the flag; closing by any other type
                    // leaves it false, so the dialog appears again on the next launch.
                    when (type) {
                        1 -> {
                            exitDialog()
                            // Type 1 finishes every activity the manager tracks, then ends the
                            // process so nothing keeps running without consent.
                            AppManager.get().finishAllActivity()
                            android.os.Process.killProcess(android.os.Process.myPid())
                            System.exit(0)
                        }
                        2 -> {
                            exitDialog()
                            SpUtils.encode("isShowAgreeDialog", true)
                        }
                        3 -> {
                            // The dialog is not dismissed here, so the user returns to it after
                            // leaving the protocol screen.
                            ProtocolActivity.toProtocol(this@WrapActivity)
                        }
                        else -> exitDialog()
                    }
                }
            })
            agreeDialog?.show()
        }
    }

    private fun exitDialog() {
        if (agreeDialog != null)
            if (agreeDialog?.isShowing!!) {
                agreeDialog?.dismiss()
                agreeDialog = null
            }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed while the fragment reports it can go back; otherwise the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && (frag as WrapFragment).canGoBack()) {
            (frag as WrapFragment).back()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
