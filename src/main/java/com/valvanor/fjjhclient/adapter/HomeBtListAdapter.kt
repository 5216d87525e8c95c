/*
 * Binds one shop card of the home list: image, name, main brands, distance, a horizontal tag strip
 * and a grid of goods. Tapping the card, tapping any goods cell, and touches the grid reports
 * through OnTouchInvalidListener all open the same shop page via toShopPage. The nested tag and
 * goods adapters are created anew on every bind, so a recycled card never shows another shop's
 * data.
 */
package com.valvanor.fjjhclient.adapter

import android.content.Context
import android.view.View
import android.widget.AdapterView
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.view.custlistview.MyGridView
import com.valvanor.applib.view.custlistview.MyRecyclerView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.HomeBtItemData
import com.valvanor.fjjhclient.ui.shop.ShopActivity
import com.valvanor.fjjhclient.views.AppImageView

class HomeBtListAdapter(context: Context) : BaseRvAdapter<HomeBtItemData>(context, R.layout.home_btlist_item) {
    override fun convert(holder: ItemView?, item: HomeBtItemData?, position: Int, itemCount: Int) {
        SimpleLoader.loadImage(
            holder?.getView(R.id.home_btlist_item_img) as AppImageView?,
            item?.image,
            R.mipmap.default_shop
        )
        holder?.setText(R.id.home_btlist_item_name, item?.name)
        holder?.setOnClickListener(R.id.home_btlist_item_click) {}
        val strpp = item?.ppStr
        // Brand text follows a fixed label, and a null ppStr is rendered as the text null by the
        // string template.
        holder?.setText(R.id.home_btlist_item_pp, "主营品牌：$strpp")
        val strStm = item?.distance
        holder?.setText(R.id.home_btlist_item_dis, strStm)
        val tags = item!!.tags
        // The tag strip is shown only for a non-empty list. The strip gets a fresh horizontal
        // LinearLayoutManager and HomeTagAdapter each time, and is hidden otherwise.
        if (tags.size > 0) {
            holder?.setVisible(R.id.home_btlist_item_tags, true)
            val listView = holder?.getView(R.id.home_btlist_item_tags) as MyRecyclerView?
            listView?.setLayoutManager(
                LinearLayoutManager(
                    holder?.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            )
            val tagadp = HomeTagAdapter(holder!!.context, tags)
            listView?.adapter = tagadp
        } else {
            holder?.setVisible(R.id.home_btlist_item_tags, false)
        }
        val goods = item.goods
        // The goods grid and the empty-state view are toggled as a pair. Non-empty goods show the
        // grid and hide the empty view, and an empty list does the reverse.
        if (goods.size > 0) {
            holder?.setVisible(R.id.home_btlist_item_goods, true)
            holder?.setVisible(R.id.home_btlist_item_not, false)
            val listView =
                holder?.getView(R.id.home_btlist_item_goods) as MyGridView?
            val adp = HomeGoodsAdapter(holder!!.context, goods)
            listView?.setAdapter(adp)
            // Touches the grid reports as invalid still lead to the shop, not to nothing.
            listView?.setOnTouchInvalidListener(object : MyGridView.OnTouchInvalidListener {
                override fun onTouchInvalid() {
                    // A null shop id falls back to 0L here, as in the other two listeners.
                    toShopPage(holder.context, item.id ?: 0L)
                }
            })
            listView?.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                override fun onItemClick(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The clicked position is ignored, so every goods cell opens the shop rather
                    // than a single goods item.
                    toShopPage(holder.context, item.id ?: 0L)
                }

            })
        } else {
            holder?.setVisible(R.id.home_btlist_item_goods, false)
            holder?.setVisible(R.id.home_btlist_item_not, true)
        }
        // A click on the card itself outside the grid opens the same shop page.
        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toShopPage(holder!!.context, item.id ?: 0L)
            }

        })
    }

    private fun toShopPage(context: Context?, shopid: Long) {
        // Always passes 1 as the third argument, the same value HomeBannerAdapter uses for shop
        // banners.
        ShopActivity.toShop(context, shopid, 1)
    }
}
