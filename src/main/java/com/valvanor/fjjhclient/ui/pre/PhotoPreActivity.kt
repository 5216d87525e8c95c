/*
 * Shows a swipeable preview of one or more photo paths sent in through an Intent, with a "current
 * / total" counter. Either companion launcher puts the path list and a start index into extras.
 * initData reads them, builds a PhotoPrePageAdapter over the list, points the ViewPager at the
 * start item and draws the counter. A page-change listener redraws the counter after every swipe,
 * always reading the pager's currentItem and the adapter's count.
 */
package com.valvanor.fjjhclient.ui.pre

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomActivity
import kotlinx.android.synthetic.main.activity_photopre.*

class PhotoPreActivity : CustomActivity() {

    companion object {
        private const val PRE_PHOTOS = "EXTRA_PREVIEW_PHOTOS"
        private const val CURRENT_POSITION = "EXTRA_CURRENT_POSITION"

        /**
         * Wraps the single path in a one-element list, so the activity treats it as a single
         * preview and resets the start index to 0.
         */
        fun previewPhoto(context: Context?, photoPath: String, currentPosition: Int) {
            val intent = Intent(context, PhotoPreActivity::class.java)
            intent.putStringArrayListExtra(PRE_PHOTOS, ArrayList(listOf(photoPath)))
            intent.putExtra(CURRENT_POSITION, currentPosition)
            // With a null context the intent is built but no activity starts.
            context?.startActivity(intent)
        }

        /**
         * The list goes in unchanged and currentPosition becomes the pager's first shown item.
         */
        fun previewPhotos(
            context: Context?,
            previewPhotos: ArrayList<String>,
            currentPosition: Int
        ) {
            val intent = Intent(context, PhotoPreActivity::class.java)
            intent.putStringArrayListExtra(PRE_PHOTOS, previewPhotos)
            intent.putExtra(CURRENT_POSITION, currentPosition)
            context?.startActivity(intent)
        }
    }

    private var mPhotoPageAdapter: PhotoPrePageAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_photopre
    }

    // True only when exactly one photo was passed; its one use is forcing the start index to 0.
    private var mIsSinglePreview = false

    override fun initData(bundle: Bundle?) {
        pre_back.setOnClickListener { finish() }
        // onPageSelected redraws the counter so it follows each swipe.
        hvp_photo_preview_content.addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                renderTitleTv()
            }
        })

        var currentPosition = 0

        // Both launchers always supply this list, so initData expects it to be present.
        val previewPhotos = intent.getStringArrayListExtra(PRE_PHOTOS)
        currentPosition = intent.getIntExtra(CURRENT_POSITION, 0)
        mIsSinglePreview = previewPhotos.size == 1
        // A single photo always starts at the first page
        if (mIsSinglePreview) {
            currentPosition = 0
        }
        mPhotoPageAdapter = PhotoPrePageAdapter(previewPhotos)
        hvp_photo_preview_content.adapter = mPhotoPageAdapter
        // Set after the adapter is attached, because the pager needs items before it can move to
        // an index.
        hvp_photo_preview_content.currentItem = currentPosition
        // Called directly because opening at an item that is already current, such as index 0,
        // fires no page change.
        renderTitleTv()
    }


    // Shows the 1-based page and the total, so the third of five photos reads "3" and "5".
    private fun renderTitleTv() {
        if (txt_photo_preview_count != null && mPhotoPageAdapter != null) {
            val currentPosition: String = "${hvp_photo_preview_content.currentItem + 1}"
            txt_current_image_position.text = "$currentPosition"
            txt_photo_preview_count.text = "${mPhotoPageAdapter!!.count}"
        }

    }

}
