/*
 * Hosts the order list screen, picking a fragment from the "type" Intent extra and wiring the
 * title bar to that choice. getFragment() reads the extra and stores it in type, and initCreate()
 * passes type to the title layout. Tab clicks come back through checkIndex(), and the back action
 * closes the screen.
 */
package com.valvanor.fjjhclient.ui.orderlist

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.widget.OnOrderLiTitleListener
import com.valvanor.fjjhclient.widget.OrderListTitleLayout

class OrderListActivity : CustomActivity(), OnOrderLiTitleListener {

    /**
     * Holds the Intent's "type" extra once getFragment() has run, and is 0 until then.
     */
    private var type = 0



    /**
     * setType(type) shows whatever getFragment() has stored by this point, or the default 0 if it
     * has not yet been called.
     */
    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)

        findViewById<OrderListTitleLayout>(R.id.orderlist_title).setType(type)
        findViewById<OrderListTitleLayout>(R.id.orderlist_title).setListener(this)
    }

    override fun getFragment(): BaseFragment {

        type = intent.getIntExtra("type",0)

        // Types 0 and 1 share the custom-order fragment, and any other value, such as 2, gets the
        // driving-order fragment.
        return when (type) {
            0, 1 -> {
                CustomOrderFragment()
            }
            else -> {
                DrivingOrderFragment()
            }
        }
    }

    /**
     * Passes the title bar's selection on to the custom-order fragment so it can switch its page.
     */
    override fun checkIndex(type: Int, position: Int) {
        (frag as CustomOrderFragment).setPagePosition(type,position)
    }

    override fun onBack() {
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_orderlist
    }

    companion object{
        /**
         * A null context makes the safe call skip startActivity, so nothing opens.
         */
        fun toOrderList(context: Context?,type:Int,curPosition:Int = 0){
            val intent = Intent(context,OrderListActivity::class.java)
            intent.putExtra("type",type)
            intent.putExtra("curPosition",curPosition)
            context?.startActivity(intent)
        }
    }



}
