/*
 * Pages between two CardSelectFragment tabs and gives each tab its position and the selectType.
 * All tabs get the same SubSelectItemListener, so one choice is shared across them. Live fragments
 * are kept by position from instantiateItem until destroyItem so getItemByPosition can look them
 * up.
 */
package com.valvanor.fjjhclient.ui.select

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valvanor.fjjhclient.base.CustomFragment

class SelectItemPagerAdapter(
    fm: FragmentManager,private var selectType:Int,private var listener: SubSelectItemListener?
): FragmentPagerAdapter(fm) {

    private var sparseArray:SparseArray<CustomFragment>?= SparseArray()

    override fun getItem(position: Int): Fragment {
        val bundle=Bundle()
        bundle.putInt("cardSelectType",position)
        bundle.putInt("selectType",selectType)
        val fragment=CardSelectFragment()
        fragment.arguments=bundle
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment= super.instantiateItem(container, position)
        // The listener is attached here and not in getItem, because the fragment manager can
        // return an existing fragment without calling getItem.
        if(fragment is CardSelectFragment){
            fragment.setListener(listener)
            sparseArray?.put(position,fragment)
        }
        return  fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        sparseArray?.remove(position)
        super.destroyItem(container, position, `object`)

    }


    fun getItemByPosition(position: Int):CustomFragment? {
        // Returns null when the position is not below the number of stored fragments, or when
        // nothing is stored for it.
        return if((sparseArray?.size()?:0)>position) sparseArray?.get(position) else null
    }

    override fun getCount(): Int {
        // Two tabs, so cardSelectType is only ever 0 or 1.
        return 2
    }

}
