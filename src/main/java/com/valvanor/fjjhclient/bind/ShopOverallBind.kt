/*
 * Fills a shop overview row with just its image, loading img into the image view. The default
 * image is used as a placeholder.
 */
package com.valvanor.fjjhclient.bind

import com.valvanor.applib.adapter.IItemBind
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.ShopOverallData
import com.valvanor.fjjhclient.views.AppImageView

class ShopOverallBind : IItemBind<ShopOverallData> {
    override fun bind(holder: ItemView?, data: ShopOverallData?, position: Int, itemCount: Int) {
        SimpleLoader.loadImage(holder?.getView(R.id.shop_overall_item_img) as AppImageView?,data?.img,R.mipmap.default_img)
    }

}
