/*
 * Shows the business licence image named in the arguments through SimpleLoader, with default_img
 * as the fallback, and opens the photo preview at index 0 when the image is tapped.
 */
package com.valvanor.fjjhclient.ui.introduce

import android.os.Bundle
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.ui.pre.PhotoPreActivity
import kotlinx.android.synthetic.main.fragment_shopzz.*

/**
 * 营业执照
 * @Package com.valvanor.fjjhclient.ui.introduce
 */
class ShopZzFragment : CustomFragment() {

    private var businessLicenseImg = ""

    override fun getContentId(): Int {
        return R.layout.fragment_shopzz
    }

    override fun isCanShowStutus(): Boolean {
        return false
    }

    override fun isNeedRefload(): Boolean {
        return false
    }

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Missing arguments or a missing key leave an empty address, which is still passed to both
        // the loader and the preview.
        businessLicenseImg = arguments?.getString("businessLicenseImg", "") ?: ""
        SimpleLoader.loadImage(shopzz_img, businessLicenseImg, R.mipmap.default_img)
        shopzz_img.setOnClickListener {
            PhotoPreActivity.previewPhoto(context,businessLicenseImg,0)
        }
    }


}
