/*
 * Hosts AddRemarkFragment as its single page and sets the screen title once the base activity has
 * finished its own setup.
 */
package com.valvanor.fjjhclient.ui.remark

import android.os.Bundle
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

class AddRemarkActivity :CustomActivity(){

    override fun getFragment(): BaseFragment {
        return AddRemarkFragment()
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        setTitile("添加备注")
    }

}
