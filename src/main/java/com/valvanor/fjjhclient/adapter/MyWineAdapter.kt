/*
 * Recycler adapter for mywine_rv_item rows of MyWineItemData. It keeps a non-null
 * MyWineActionListener and declares no convert override of its own.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.MyWineItemData

class MyWineAdapter(context:Context,listener:MyWineActionListener): BaseRvAdapter<MyWineItemData>(context, R.layout.mywine_rv_item) {
    private var listener: MyWineActionListener = listener

}
