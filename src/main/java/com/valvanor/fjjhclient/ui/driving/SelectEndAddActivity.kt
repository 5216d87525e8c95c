/*
 * Hosts SelectEndAddFragment under a destination-picking title and offers a launcher that opens it
 * for a result.
 */
package com.valvanor.fjjhclient.ui.driving

import android.content.Intent
import android.os.Bundle

import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

class SelectEndAddActivity : CustomActivity() {
    override fun getFragment(): BaseFragment {
        return SelectEndAddFragment();
    }

    companion object {
        /**
         * The fragment starts the activity itself, so the result returns to that fragment's
         * onActivityResult with the same code.
         */
        fun toSelectEnd(f: BaseFragment, code: Int) {
            val intent: Intent = Intent(f.context, SelectEndAddActivity::class.java);
            f.startActivityForResult(intent, code);
        }
    }

    override fun initCreate(bundle: Bundle?) {
        super.initCreate(bundle)
        setTitile("选择地址终点");
    }

}
