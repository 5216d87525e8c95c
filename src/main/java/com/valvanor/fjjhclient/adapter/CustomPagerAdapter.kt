/*
 * Abstract state pager adapter whose subclasses supply a fragment for each position. It stamps
 * each fragment with its position and keeps a page count that callers can change.
 */
package com.valvanor.fjjhclient.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class CustomPagerAdapter(fm: FragmentManager, count: Int) : FragmentStatePagerAdapter(fm) {
    private var count = 0
    override fun getItem(position: Int): Fragment {
        // This new bundle replaces any arguments the subclass set in getNewFragment, so fragments
        // read their page from the position key.
        val bundle = Bundle()
        bundle.putInt("position", position)
        val fragment = getNewFragment(position)
        fragment.arguments = bundle
        return fragment
    }

    abstract fun getNewFragment(position: Int): Fragment

    override fun getCount(): Int {
        return count
    }

    /**
     * Only stores the count; the caller still has to call notifyDataSetChanged for the pager to
     * see it.
     */
    fun setAllCount(count: Int) {
        this.count = count
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged.
        return POSITION_NONE
    }

    init {
        this.count = count
    }
}
