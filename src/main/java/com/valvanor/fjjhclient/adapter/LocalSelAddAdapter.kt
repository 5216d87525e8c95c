/*
 * Lists address search results and colors the current search keyword inside each result name. The
 * keyword is read from LocalSelListener on every bind, so a rebind after the keyword changes
 * updates the coloring. A tap, guarded by onNoDoubleClick, goes back to the listener's itemClick.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.GdSearchItem
import com.valvanor.fjjhclient.views.onNoDoubleClick

class LocalSelAddAdapter(context: Context,private var listener:LocalSelListener) :
    BaseRvAdapter<GdSearchItem>(context, R.layout.seletaddforlocal_item) {
    override fun convert(holder: ItemView?, item: GdSearchItem?, position: Int, itemCount: Int) {
        val name=item?.name?:""
        // highlights the search keyword inside the name
        val span =
            ForegroundColorSpan(Color.parseColor("#1351BD"))

        val ssb = SpannableStringBuilder(name)
        val etS=listener.keyWords?:""
        // indexOf is case-sensitive and finds only the first match, so for the name "abcab" and
        // keyword "ab" only characters 0 to 2 are colored.
        val k=name.indexOf(etS)
        val tv=holder?.getView<TextView>(R.id.seletaddforlocal_item_title)
        if(k!=-1){
            ssb.setSpan(
                span,
                k,
                k + etS.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            tv?.setText(ssb)
        }else{
            tv?.setText(name)
        }
        holder?.itemView?.onNoDoubleClick {
            listener?.itemClick(item!!)
        }
    }
}
