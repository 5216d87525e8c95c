/*
 * A pager adapter over a fixed list of already inflated views, which adds and removes each page
 * view in the ViewPager itself.
 */
package com.valvanor.fjjhclient.ui.splash

import android.view.View
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class GuideAdapter(private val views: List<View>) : PagerAdapter() {
    override fun getCount(): Int {
        return views.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Comparing by identity works because instantiateItem returns the page view itself as its
        // key.
        return view === `object`
    }

    override fun instantiateItem(container: View, position: Int): Any {
        (container as ViewPager).addView(views[position], 0)
        return views[position]
    }

    override fun destroyItem(container: View, position: Int, `object`: Any) {
        (container as ViewPager).removeView(views[position])
    }


}
