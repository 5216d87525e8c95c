/*
 * Static first pager page that only supplies its layout and returns false from isCanShowStutus.
 */
package com.valvanor.fjjhclient.ui.join

import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment

class JoinOneFragment:CustomFragment() {
    override fun getContentId(): Int  = R.layout.fragment_join_one

    override fun isCanShowStutus(): Boolean = false
}
