/*
 * Shows a list of tag strings whose colors alternate with the row position.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.fjjhclient.R

class HomeTagAdapter(context: Context, data: List<String>) :
    BaseRvAdapter<String>(context, data, R.layout.home_bt_tag_item) {
    override fun convert(holder: ItemView?, item: String?, position: Int, itemCount: Int) {
        var tag=holder?.getView<TextView>(R.id.home_bt_tag_item_tv)
        tag?.setText(item)
        // Even positions get red text and odd positions orange text, so position 0 is red and
        // position 1 is orange. Each background is the same hue with alpha 0x1A, about 10 percent
        // opacity.
        if(position%2==0) {
            tag?.setTextColor(Color.parseColor("#EF4429"))
            tag?.setBackgroundColor(Color.parseColor("#1AEF4429"))
        }else {
            tag?.setTextColor(Color.parseColor("#FC6E05"))
            tag?.setBackgroundColor(Color.parseColor("#1AFC6E05"))
        }
    }
}
