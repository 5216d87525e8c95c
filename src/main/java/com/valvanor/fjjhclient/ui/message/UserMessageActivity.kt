/*
 * Hosts UserMessageFragment under a notifications title. toUserMesg builds an explicit intent for
 * this activity and starts it from the given context.
 */
package com.valvanor.fjjhclient.ui.message

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

class UserMessageActivity : CustomActivity() {
    override fun initCreate(bundle: Bundle?) {
        super.initCreate(bundle)
        setTitile("消息通知")
    }

    override fun getFragment(): BaseFragment {
        return UserMessageFragment()
    }

    companion object {
        fun toUserMesg(context: Context?) {
            val intent = Intent(context, UserMessageActivity::class.java)
            context?.startActivity(intent)
        }
    }
}
