/*
 * Implementers give an integer id and get called with page index and count.
 */
package com.valvanor.fjjhclient.views

/**
 * 刷新 加载更多 事件监听
 */
interface RefreshLoadListener {

    fun getContentId(): Int

    fun onRefreshLoad(pageIndex: Int, pagerCount: Int)
}
