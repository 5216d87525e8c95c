/*
 * Shows the app version and a link to the protocol page, with a back button. toAbout opens this
 * screen from any context.
 */
package com.valvanor.fjjhclient.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.valvanor.applib.until.ToolUntil
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.ui.protocol.ProtocolActivity

class AboutActivity : CustomActivity(){
    override fun getLayoutId(): Int {
        return R.layout.actiivty_about
    }

    override fun initData(bundle: Bundle?) {
        val versionStr= ToolUntil.getVersionName(this)
        // The version name from ToolUntil is shown with a "v" prefix.
        findViewById<TextView>(R.id.about_version).text="v"+versionStr
        setTitile("关于示例商城")
        // The title bar's back arrow runs back().
        findViewById<ImageView>(R.id.base_title_back).setOnClickListener({ back() })

        findViewById<LinearLayout>(R.id.about_protocol).setOnClickListener {
            // Tapping the protocol row opens ProtocolActivity.
            ProtocolActivity.toProtocol(this)
        }

    }

    companion object {
        fun toAbout(context: Context){
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }



}
