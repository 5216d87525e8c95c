/*
 * Third pager page whose underlined phone text calls getPerssionAction from the base class when
 * tapped. The permissions come from getPersionArray, and toSelectAction dials a fixed number only
 * when isAll is true.
 */
package com.valvanor.fjjhclient.ui.join

import android.graphics.Paint
import android.os.Bundle
import android.widget.TextView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.constance.PermConstance
import com.valvanor.fjjhclient.untils.AppUntil

class JoinThreeFragment:CustomFragment() {
    override fun getPersionArray(): Array<String> {
        return PermConstance.callpersion
    }

    override fun getContentId(): Int  = R.layout.fragment_join_three
    /**
     * When isAll is false, nothing is done, so the tap has no visible effect.
     */
    override fun toSelectAction(type: Int, isAll: Boolean) {
        if(isAll) {
            AppUntil.callPhone(context,"4000000000")
        }
    }

    override fun isCanShowStutus(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        requireView().findViewById<TextView>(R.id.join_three_tel).paint.flags  = Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.join_three_tel).setOnClickListener {
            getPerssionAction()
        }
    }
}
