/*
 * Callbacks the address header uses for tab changes, actions and distance.
 */
package com.valvanor.fjjhclient.ui.confirm.widget

interface GroupConfirmTopListener {
    fun onTabChange(position:Int,title:String)
    fun onTopAction(actionType:Int)
    fun getDistance():Double
}
