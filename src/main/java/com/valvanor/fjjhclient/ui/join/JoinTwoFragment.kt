/*
 * Second pager page that loads the image at the host JoinActivity's codeUrl, falling back to
 * default_img. Tapping the image opens a full-screen preview of that same URL.
 */
package com.valvanor.fjjhclient.ui.join

import android.os.Bundle
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.ui.pre.PhotoPreActivity
import com.valvanor.fjjhclient.views.AppImageView

class JoinTwoFragment:CustomFragment() {
    override fun getContentId(): Int  = R.layout.fragment_join_two

    override fun isCanShowStutus(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // The host must be JoinActivity; any other host makes the cast throw, and so does a null
        // activity.
        val codeUrl = (activity as JoinActivity).codeUrl
        SimpleLoader.loadImage(requireView().findViewById(R.id.join_two_code),codeUrl,R.mipmap.default_img)
        requireView().findViewById<AppImageView>(R.id.join_two_code).setOnClickListener {
            PhotoPreActivity.previewPhoto(context,codeUrl,0)
        }
    }
}
