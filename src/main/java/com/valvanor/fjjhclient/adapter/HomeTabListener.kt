/*
 * Holds the selected tab index and receives a tab's position and sortId.
 */
package com.valvanor.fjjhclient.adapter

interface HomeTabListener {
    val selectPosition:Int
    fun setSelectPosison(position:Int,sortId:String)
}
