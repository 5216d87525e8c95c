/*
 * Callback for an emoticon item action, passing its position and bitmap.
 */
package com.valvanor.fjjhclient.chat.page

import android.graphics.Bitmap

interface EmoticonItemListener {
    fun onItemAction(position: Int, bitmap: Bitmap)
}
