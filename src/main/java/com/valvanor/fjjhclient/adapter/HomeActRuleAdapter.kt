/*
 * Shows an activity's rule texts as a numbered list.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import com.valvanor.applib.adapter.BHelper
import com.valvanor.applib.adapter.BaselistAdapter
import com.valvanor.fjjhclient.R

class HomeActRuleAdapter(context: Context) :
    BaselistAdapter<String>(context, R.layout.homeact_info_rule_item) {

    override fun convert(holder: BHelper?, item: String?, position: Int, itemCount: Int) {
        // Numbers are 1-based, so position 0 shows "1".
        holder?.setText(R.id.homeact_info_rule_item_num, "" + (position + 1))
        holder?.setText(R.id.homeact_info_rule_item_content, item)
    }
}
