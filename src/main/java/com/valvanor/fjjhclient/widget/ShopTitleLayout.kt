/*
 * Title bar for the shop screen whose back and share buttons act on the object returned by root()
 * of the ShopFragment given to setFrag. Until setFrag is called, both taps do nothing.
 */
package com.valvanor.fjjhclient.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.ui.shop.ShopActivity
import com.valvanor.fjjhclient.ui.shop.ShopFragment
import com.valvanor.fjjhclient.views.onNoDoubleClick
import kotlinx.android.synthetic.main.shop_title_layout.view.*

class ShopTitleLayout(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private var shopFragment :ShopFragment? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.shop_title_layout,this)
        shop_title_back.onNoDoubleClick {
            shopFragment?.root()?.finish()
        }
        shop_title_share.onNoDoubleClick {
            // The cast assumes root() is a ShopActivity, and any other non-null root type throws
            // ClassCastException.
            if (shopFragment?.root()!=null){
                (shopFragment?.root() as ShopActivity).toShareAction()
            }
        }
    }

    fun setFrag(shopFragment: ShopFragment){
        this.shopFragment = shopFragment
    }
}
