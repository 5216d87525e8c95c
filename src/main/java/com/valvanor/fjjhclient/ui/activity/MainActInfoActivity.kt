/*
 * Hosts MainActInfoFragment under a default title; toMainAct starts it with a HomeFunctData under
 * the "itemData" key, the same key the fragment reads from its arguments.
 */
package com.valvanor.fjjhclient.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.data.HomeFunctData

class MainActInfoActivity : CustomActivity() {

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        setTitile("活动")
    }

    override fun getFragment(): BaseFragment = MainActInfoFragment()


    companion object{
        // A null context still builds the intent but starts nothing.
        fun toMainAct(con: Context?,itemData: HomeFunctData){
            val intent = Intent(con, MainActInfoActivity::class.java)
            intent.putExtra("itemData",itemData)
            con?.startActivity(intent)
        }
    }
}
