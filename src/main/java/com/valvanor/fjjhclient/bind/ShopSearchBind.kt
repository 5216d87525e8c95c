/*
 * Fills one shop search result from SearchShopData: image, name, VIP badge, distance and price
 * text. It then fills two nested lists, the shop's tags in a horizontal row and its coupons in a
 * vertical list. Each nested list is hidden when its data is empty. The shop id is read once and
 * shared by the coupon adapter and the row's click handler.
 */
package com.valvanor.fjjhclient.bind

import androidx.recyclerview.widget.LinearLayoutManager

import com.valvanor.applib.adapter.IItemBind
import com.valvanor.applib.adapter.ItemView
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.view.custlistview.MyRecyclerView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.HomeTagAdapter
import com.valvanor.fjjhclient.adapter.SearchCouAdapter
import com.valvanor.fjjhclient.data.SearchShopData
import com.valvanor.fjjhclient.views.AppImageView
import com.valvanor.fjjhclient.ui.shop.ShopActivity

class ShopSearchBind : IItemBind<SearchShopData> {
    override fun bind(holder: ItemView?, data: SearchShopData?, position: Int, itemCount: Int) {
        SimpleLoader.loadImage(holder?.getView(R.id.shopsearch_item_img) as AppImageView?,data?.image,R.mipmap.default_img)
        holder?.setText(R.id.shopsearch_item_name,data?.name)
        holder?.setVisible(R.id.shopsearch_item_vip,data!!.isVipVisiable)
        holder?.setText(R.id.shopsearch_item_dis,data!!.disStr)
        holder?.setText(R.id.shopsearch_item_pp,data!!.ppStr)

        val tags = data!!.tags
        // The tag list gets a new horizontal layout manager and adapter on each bind, but only
        // when tags exist.
        if (tags.size>0){
            holder?.setVisible(R.id.shopsearch_item_tags,true)
            val tagGridView = holder?.getView(R.id.shopsearch_item_tags) as MyRecyclerView?
            tagGridView?.layoutManager = LinearLayoutManager(holder?.context,LinearLayoutManager.HORIZONTAL,false)
            val tagsAdapter = HomeTagAdapter(holder!!.context,tags)
            tagGridView?.adapter = tagsAdapter
        }else{
            holder?.setVisible(R.id.shopsearch_item_tags,false)
        }


        val mCoupons = data.coupons
        // id must be non-null; the converted Long is passed to both the coupon adapter and the
        // click target.
        val id:Long = data.id!!.toLong()
        // Coupons are laid out vertically, and the adapter receives the shop id along with the
        // coupon list.
        if (mCoupons.size>0){
            holder?.setVisible(R.id.shopsearch_item_coupon,true)
            val couLV = holder?.getView(R.id.shopsearch_item_coupon) as MyRecyclerView?
            couLV?.layoutManager = LinearLayoutManager(holder?.context)
            val couAdapter = SearchCouAdapter(holder!!.context,id,mCoupons)
            couLV?.adapter = couAdapter
        }else{
            holder?.setVisible(R.id.shopsearch_item_coupon,false)
        }

        holder?.itemView?.setOnClickListener {
            // Opens the shop page for this result, using the id captured above.
            ShopActivity.toShop(holder!!.context,id,1)
        }

    }

}
