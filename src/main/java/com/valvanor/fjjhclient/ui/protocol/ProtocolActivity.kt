/*
 * Hosts ProtocolFragment as the service agreement screen under a fixed title. The two launchers
 * differ in the "type" extra, 2 or 1, and in whether a result is awaited. This class never reads
 * "type" itself.
 */
package com.valvanor.fjjhclient.ui.protocol

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

class ProtocolActivity : CustomActivity() {
    companion object{
        /**
         * The result returns to the fragment's onActivityResult with the given code.
         */
        fun toProtocolForResult(f : Fragment, code : Int) {
            val intent = Intent(f.context, ProtocolActivity::class.java)
            intent.putExtra("type", 2)
            f.startActivityForResult(intent,code)
        }

        fun toProtocol(c : Context) {
            val intent = Intent(c, ProtocolActivity::class.java)
            intent.putExtra("type", 1)
            c.startActivity(intent)
        }
    }
    override fun getFragment(): BaseFragment? {
        return ProtocolFragment()
    }

    override fun initCreate(bundle: Bundle?) {
        super.initCreate(bundle)
        // Runs after super.initCreate, so the title is set once the base setup has run.
        setTitile("附近酒行用户服务协议")

    }

}
