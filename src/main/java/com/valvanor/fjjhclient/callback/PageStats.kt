/*
 * Holds integer codes offset from PAGE_BASE: 100 to 104 for page states and button actions, such
 * as TYPE_LOCAL_ONE = 0 + 103 = 103, and 1 to 8 for page identifiers.
 */
package com.valvanor.fjjhclient.callback

object PageStats {

    val PAGE_BASE = 0

    val TYPE_PAGE = PAGE_BASE + 100

    val TYPE_RETRY = PAGE_BASE + 101

    val TYPE_EMPTY = PAGE_BASE + 102

    val TYPE_LOCAL_ONE = PAGE_BASE + 103

    val TYPE_LOCAL_TWO = PAGE_BASE + 104

    val PAGE_HOME = PAGE_BASE + 1 //首页

    val PAGE_ADDRESS = PAGE_BASE + 2 //地址管理

    val PAGE_COUNPON = PAGE_BASE + 3 //优惠劵

    val PAGE_REDPACKET = PAGE_BASE + 4 //红包

    val PAGE_EVA = PAGE_BASE + 5 //评价

    val PAGE_SEARCH = PAGE_BASE + 6 //搜索

    val PAGE_TRADE = PAGE_BASE + 7 //交易记录

    val PAGE_FAMOUS_ACT = PAGE_BASE + 8 //名人效应活动
}
