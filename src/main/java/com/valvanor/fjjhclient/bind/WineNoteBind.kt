/*
 * Fills a wine note row with a question as the title and its answer as the content. It also shows
 * up to two extra lines, item1 and item2, each only when non-null.
 */
package com.valvanor.fjjhclient.bind

import com.valvanor.applib.adapter.IItemBind
import com.valvanor.applib.adapter.ItemView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.ui.wine.WineNoteItem

class WineNoteBind : IItemBind<WineNoteItem> {
    override fun bind(holder: ItemView?, data: WineNoteItem?, position: Int, itemCount: Int) {
        holder?.setText(R.id.wine_note_item_title,data?.quest)
        holder?.setText(R.id.wine_note_item_content,data?.awans)
        // A null item1 hides its view, so an absent line leaves no empty gap.
        if (data?.item1!=null){
            holder?.setText(R.id.wine_note_item_item1,data.item1)
            holder?.setVisible(R.id.wine_note_item_item1,true)
        }else{
            holder?.setVisible(R.id.wine_note_item_item1,false)
        }

        // item2 follows the same rule on its own, so either line can appear without the other.
        if (data?.item2!=null){
            holder?.setText(R.id.wine_note_item_item2,data.item2)
            holder?.setVisible(R.id.wine_note_item_item2,true)
        }else{
            holder?.setVisible(R.id.wine_note_item_item2,false)
        }
    }

}
