/*
 * Lets a coupon tab report a choice and read the current one.
 */
package com.valvanor.fjjhclient.ui.select

interface SubSelectItemListener {
    fun onItemSelect(selectId:String,selectMony:String)
    fun getSelectId():String
}
