/*
 * Callback interface for banners: it records an image by id and looks up a home function item by
 * index, which may be null.
 */
package com.valvanor.fjjhclient.adapter

import com.valvanor.fjjhclient.data.HomeFunctData

interface BannerListener {
    fun recordImageNumber(id: String)
    fun getHomeFunItem(index: Int): HomeFunctData?
}
