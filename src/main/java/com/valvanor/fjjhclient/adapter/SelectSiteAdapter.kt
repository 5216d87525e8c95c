/*
 * Lists sites grouped under initials and acts as a SectionIndexer. Each group row holds a nested
 * list, built by a fresh SelectSiteTitleAdapter from the fragment and that group's cities.
 * Sections are character codes of the initials rather than indexes into a section array, and
 * getSections supplies no labels.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.widget.SectionIndexer

import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.applib.view.custlistview.MyListView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.SiteItemData
import com.valvanor.fjjhclient.ui.site.SelectSiteFragment

import java.util.Locale

/**
 * 站点选择适配器，按首字母分组
 */
class SelectSiteAdapter(
    context: Context,
    frag: SelectSiteFragment
) : BaselistAdapter<SiteItemData?>(context, R.layout.select_site_item), SectionIndexer {
    private var frag: SelectSiteFragment
    override fun convert(
        viewHolder: BHelper?,
        item: SiteItemData?,
        position: Int,
        itemCount: Int
    ) {
        viewHolder?.setText(R.id.select_site_item_letter, item!!.initial)
        val activity = viewHolder?.mActivity
        val work = viewHolder?.getV<MyListView?>(R.id.select_site_item_title)
        work?.adapter = SelectSiteTitleAdapter(activity!!, frag, item!!.listCityInfo!!)
    }

    override fun getSectionForPosition(position: Int): Int {
        return list!![position]?.initial!![0].code
    }

    override fun getPositionForSection(section: Int): Int {
        // Scans rows in order and returns the first whose uppercased initial starts with the given
        // code, so 66 matches an initial starting with B. It returns -1 when no row matches.
        var i = 0
        val s = count
        while (i < s) {
            val sortStr = list!![i]?.initial?.uppercase(Locale.getDefault())
            val firstChar = sortStr!![0]
            if (firstChar.code == section) {
                return i
            }
            i++
        }
        return -1
    }

    override fun getSections(): Array<Any?>? {
        return null
    }

    init {
        this.frag = frag
    }
}
