/*
 * Opens a screen titled for a business licence, with ShopZzFragment as its content. toZz is the
 * entry point and puts the image address under "businessLicenseImg", the key the fragment reads
 * from its arguments to show the picture.
 */
package com.valvanor.fjjhclient.ui.introduce

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity

/**
 * 营业执照
 * @Package com.valvanor.fjjhclient.ui.introduce
 */
class ShopZzActivity : CustomActivity() {

    override fun getFragment(): BaseFragment {
        return ShopZzFragment()
    }

    override fun initCreate(saveInstanceState: Bundle?) {
        super.initCreate(saveInstanceState)
        setTitile("营业执照")
    }

    companion object {
        fun toZz(context: Context?, businessLicenseImg: String) {
            val intent = Intent(context, ShopZzActivity::class.java)
            intent.putExtra("businessLicenseImg", businessLicenseImg)
            context?.startActivity(intent)
        }
    }
}
