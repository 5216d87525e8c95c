/*
 * Shows a three-tab screen in which each tab switches a non-swipeable pager between three
 * fragments, and a button opens a full-screen preview of the image at codeUrl. Each tab is a text
 * label plus an indicator view. initData sets the title bar and loads two local images. It then
 * gathers the labels and indicators into parallel arrays, marks tab 0 selected, builds the pager
 * and wires the clicks. The arrays must be filled before any tab click reaches showFragment.
 * codeUrl is public so JoinTwoFragment can read it from its host.
 */
package com.valvanor.fjjhclient.ui.join

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.view.viewpager.NoScrollViewPager
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.CustomPagerAdapter
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.ui.pre.PhotoPreActivity

class JoinActivity:CustomActivity(), View.OnClickListener {

    /**
     * Entry i of tvs and of vws belongs to tab i and pager page i; showFragment assumes both hold
     * exactly three entries.
     */
    private var tvs:Array<TextView>?= null
    private var vws:Array<View>?= null
    private var mCurrentPage = 0

    /**
     * Read both by the join button and by JoinTwoFragment through a cast of its host activity.
     */
    var codeUrl = "http://app-oss.example/qrcode/common.png"

    override fun getLayoutId(): Int = R.layout.activity_join

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.base_title_name).text = "申请入驻"
        findViewById<ImageView>(R.id.base_title_back).setOnClickListener {
            back()
        }
        SimpleLoader.loadLocalImage(findViewById(R.id.join_top_bg),R.mipmap.join_us,R.mipmap.default_img)
        SimpleLoader.loadLocalImage(findViewById(R.id.join_title),R.mipmap.joinup_title,R.mipmap.default_img)

        vws= arrayOf(
            findViewById(R.id.join_tab_one_vw)  ,
            findViewById(R.id.join_tab_two_vw) ,
            findViewById(R.id.join_tab_three_vw)
        )
        tvs= arrayOf(
            findViewById(R.id.join_tab_one_tv)  ,
            findViewById(R.id.join_tab_two_tv) ,
            findViewById(R.id.join_tab_three_tv)
        )
        // Tab 0 starts selected to match pager item 0, which initPager sets.
        tvs!![0].isSelected=true
        vws!![0].isSelected=true
        initPager()
        initAction()
    }
    private fun initPager() {
        // The count of 3 matches the three tabs; any position other than 0 or 1 yields
        // JoinThreeFragment.
        val adapter = object : CustomPagerAdapter(supportFragmentManager,3){
            override fun getNewFragment(position: Int): Fragment {
                return when(position){
                    0->JoinOneFragment()
                    1->JoinTwoFragment()
                    else->JoinThreeFragment()
                }
            }
        }
        findViewById<NoScrollViewPager>(R.id.join_pager).adapter=adapter
        mCurrentPage = 0
        // With swiping off, the page only changes through tab clicks, so the highlighted tab
        // cannot drift from the shown page.
        findViewById<NoScrollViewPager>(R.id.join_pager).setNoScroll(true)
        findViewById<NoScrollViewPager>(R.id.join_pager).currentItem = mCurrentPage
        // A limit of 3 keeps all three fragments attached once created.
        findViewById<NoScrollViewPager>(R.id.join_pager).offscreenPageLimit=3
    }
    private fun initAction() {
        findViewById<RelativeLayout>(R.id.join_tab_one).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.join_tab_two).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.join_tab_three).setOnClickListener(this)

        findViewById<Button>(R.id.join_bnt).setOnClickListener {
            PhotoPreActivity.previewPhoto(this@JoinActivity,codeUrl,0)
        }
    }
    /**
     * Only the three tab containers map to pages 0, 1 and 2; any other view id is ignored.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.join_tab_one->{
                showFragment(0)
            }
            R.id.join_tab_two->{
                showFragment(1)
            }
            R.id.join_tab_three->{
                showFragment(2)
            }
        }
    }
    /**
     * For posit = 2, tvs[2] and vws[2] become selected while entries 0 and 1 are cleared, and the
     * pager jumps straight to page 2 without a smooth scroll.
     */
    private fun showFragment(posit:Int) {
        mCurrentPage=posit
        for(i in 0 until 3){
            if(i==posit){
                tvs!![i].isSelected=true
                vws!![i].isSelected=true
            }else{
                tvs!![i].isSelected=false
                vws!![i].isSelected=false
            }
        }
        findViewById<NoScrollViewPager>(R.id.join_pager).setCurrentItem(posit,false)
    }
}
