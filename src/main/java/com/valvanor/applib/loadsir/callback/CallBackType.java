/*
 * States a page can show; SUCCESS shows content, all others the status page.
 */
package com.valvanor.applib.loadsir.callback;

/**
 * 页面状态
 */
public enum CallBackType {
    SUCCESS, LOADING, EMPTY, NOT_NET, NOT_PERMISS, NOT_SHOP_COUNT, NOTlOGIN, NOTLOCATION
}
