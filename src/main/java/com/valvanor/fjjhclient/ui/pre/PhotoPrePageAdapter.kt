/*
 * Gives a ViewPager one zoomable PhotoView per image path, created only when the pager asks for
 * that page. Each view is added to the container and returned as its own page key. That is why
 * isViewFromObject compares identity and destroyItem removes the same view. A null list gives zero
 * pages.
 */
package com.valvanor.fjjhclient.ui.pre

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.luck.picture.lib.photoview.PhotoView

class PhotoPrePageAdapter(
    private val mPreviewPhotos: ArrayList<String>?
) : PagerAdapter() {


    override fun getCount(): Int {
        if (mPreviewPhotos != null) {
            return mPreviewPhotos.size
        }
        return 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val photoView = PhotoView(container.context)
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        photoView.scaleType = ImageView.ScaleType.FIT_CENTER
        // The !! holds because the pager only asks for positions below getCount, which is 0 for a
        // null list. R.mipmap.default_img is passed as the default image.
        SimpleLoader.loadImageDefault(photoView, mPreviewPhotos!![position], R.mipmap.default_img)
        return photoView
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }


    /**
     * Returns "" for a null list. An index outside the list still throws.
     */
    fun getItem(position: Int): String {
        mPreviewPhotos?.let {
            return it[position] ?: ""
        }
        return ""
    }

}
