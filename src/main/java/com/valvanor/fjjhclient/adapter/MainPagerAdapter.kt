/*
 * Feeds ViewPager2 with four tab pages and builds a new fragment for a position whenever the pager
 * asks for one.
 */
package com.valvanor.fjjhclient.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valvanor.fjjhclient.ui.home.HomeFragment
import com.valvanor.fjjhclient.ui.me.MeFragment
import com.valvanor.fjjhclient.ui.message.MessageFragment
import com.valvanor.fjjhclient.ui.purchase.PurchasesFragment

class MainPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity){
    override fun getItemCount(): Int {
        return 4 // 设置 tab 的数量
    }

    override fun createFragment(position: Int): Fragment {
        // Positions 0, 1 and 2 map to home, purchases and messages. Any other position, including
        // 3, gives MeFragment, so the count above and this mapping must be changed together.
        return when(position){
            0 -> {HomeFragment()}
            1 -> {PurchasesFragment()}
            2 -> {MessageFragment()}
            else -> {MeFragment()}
        }

    }

}
