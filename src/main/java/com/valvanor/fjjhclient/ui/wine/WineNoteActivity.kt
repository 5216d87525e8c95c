/*
 * Opens the activity-explanation page, hosting WineNoteFragment under its title. toNote is the
 * static launcher called by the wine library's note button; like the other launchers, it does
 * nothing when given a null context.
 */
package com.valvanor.fjjhclient.ui.wine

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

class WineNoteActivity : CustomActivity() {

    override fun getFragment(): BaseFragment = WineNoteFragment()

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        setTitile("活动说明")
    }

    companion object {
        /**
         * 跳转活动说明
         *
         * @param context
         */
        @JvmStatic
        fun toNote(context: Context?) {
            val intent = Intent(context, WineNoteActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
