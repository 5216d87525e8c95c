/*
 * Shows the top section of a group-buy goods page and routes its buttons to purchase dialogs, the
 * shop, a phone call and order confirmation. setPageInfo stores the PurchaseInfoData and fills the
 * banner, texts, progress bar and group list from it. Every button handler reads that stored data,
 * so clicks before it arrives only show a toast. Buy clicks open a PurchasesInfoDialog, or the
 * login screen when not logged in, and the dialog reports back through purBack, which opens
 * ConfirmOrderActivity. Button clicks in group-list rows come back through onBntClick and open the
 * same dialog for joining that group.
 */
package com.valvanor.fjjhclient.ui.purchase

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.valvanor.applib.view.custlistview.MyRecyclerView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.PurchaseListener
import com.valvanor.fjjhclient.adapter.PurchasesListAdapter
import com.valvanor.fjjhclient.constance.PermConstance
import com.valvanor.fjjhclient.data.ConfirmExtraData
import com.valvanor.fjjhclient.data.PurchaseActData
import com.valvanor.fjjhclient.data.PurchaseInfoData
import com.valvanor.fjjhclient.ui.confirm.ConfirmOrderActivity
import com.valvanor.fjjhclient.ui.dialog.PurchasesInfoDialog
import com.valvanor.fjjhclient.ui.goods.BaseGoodsInfoFragment
import com.valvanor.fjjhclient.ui.login.LoginActivity
import com.valvanor.fjjhclient.ui.shop.ShopActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.youth.banner.Banner

class PurchasesGoodsFragment : BaseGoodsInfoFragment(),PurchasesInfoDialog.PurchasesDialogBackListener,PurchaseListener {
    /**
     * Set only by setPageInfo; null until page data arrives, which every click handler checks
     * before acting.
     */
    private var goodsInfo: PurchaseInfoData? = null
    private var mAdapter:PurchasesListAdapter?= null
    private var purInfoDialog:PurchasesInfoDialog? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initList()
    }

    private fun initList() {
        // Passes this fragment as the PurchaseListener, so button clicks in the list rows reach
        // onBntClick.
        mAdapter = PurchasesListAdapter(context!!,this)
        view!!.findViewById<MyRecyclerView>(R.id.purginfo_top_group_list).adapter = mAdapter
        view!!.findViewById<MyRecyclerView>(R.id.purginfo_top_group_list).layoutManager = LinearLayoutManager(context)
    }

    override fun onResume() {
        dg?.let {
            if (it.isShowing) {
                dg?.upData()
            }
        }
        super.onResume()
    }

    override fun initListener() {
        super.initListener()

        view!!.findViewById<LinearLayout>(R.id.goods_info_pur_single_linear).setOnClickListener {
            // Single-buy uses type 0 with isShare 0 and no activity id; the group-buy button below
            // uses type 1, and joining a listed group uses type 2.
            showInfoDialog(0,0,"")
        }

        view!!.findViewById<LinearLayout>(R.id.goods_info_pur_all_linear).setOnClickListener {
            showInfoDialog(1,0,"")
        }

        view!!.findViewById<LinearLayout>(R.id.goods_info_pur_goshop).setOnClickListener {
            goodsInfo?.let {
                // A missing vendorId falls back to 0.
                ShopActivity.toShop(context,it.vendorId ?: 0L,1)
            }?:toast("没有可操作的数据！")
        }

        view!!.findViewById<LinearLayout>(R.id.goods_info_pur_call).setOnClickListener {
            goodsInfo?.let { getPerssionAction() } ?:toast("没有可操作的数据！")
        }
    }

    override fun getPersionArray(): Array<String> {
        return PermConstance.callpersion
    }

    override fun toSelectAction(type: Int, isAll: Boolean) {
        // Dials the stored vendor phone only when isAll is true; any other call does nothing.
        if (isAll) {
            AppUntil.callPhone(context!!.applicationContext,goodsInfo?.vendorPhone)
        }
    }

    private fun showInfoDialog(type: Int, isShare: Int, activityId:String) {
        if (AppUntil.isLogin()) {
            goodsInfo?.let {
                // The reference is replaced on every click and cleared again on dismiss, so
                // purInfoDialog only points at a dialog while one is shown.
                purInfoDialog = null
                purInfoDialog = PurchasesInfoDialog(context!!, type, activityId,isShare,it, this)
                purInfoDialog?.setOnDismissListener {
                    purInfoDialog = null
                }
                purInfoDialog?.show()
            } ?:toast("没有可操作的数据！")
        }else {
            LoginActivity.toLogin(context,1)
        }
    }

    override fun purBack(code: Int, type: Int, activityId: String, count: Int, isShare:Int) {
        if (code == 1) {
            // Only code 1 leads to the order screen; other codes are ignored. goodsId is sent as a
            // string, and a missing vendorId becomes 0.
            val extraData = ConfirmExtraData(goodsInfo?.vendorId?:0L,""+goodsId,activityId,isShare,count,type)
            ConfirmOrderActivity.toOrder(context,3,extraData)
        }
    }
    override fun setPageInfo(data: Any) {
        super.setPageInfo(data)
        // The unchecked cast throws if data is any other type.
        goodsInfo = data as PurchaseInfoData
        setTopInfo()
    }

    private fun setTopInfo() {
        goodsInfo?.let {
            setBannerInfo(it.imgUrlList,view!!.findViewById<Banner<*, *>>(R.id.purginfo_top_banner),view!!.findViewById<TextView>(R.id.purginfo_top_banner_count))
            view!!.findViewById<TextView>(R.id.purginfo_top_name).text = "【" + it.vaildDays + "天发货】" + it.goodsName
            view!!.findViewById<TextView>(R.id.purginfo_top_group_counts).text = it.personLimit.toString() + "人团"
            view!!.findViewById<ProgressBar>(R.id.purginfo_top_group_pro).let {pro ->
                pro.max = (it.vendorSales ?: 0) + (it.inventoryNum ?: 0)
                pro.progress = it.vendorSales?:0
            }
            view!!.findViewById<TextView>(R.id.purginfo_top_group_count).text = "已拼" + it.buyGoodsCount
            // Null or negative stock is shown as 0.
            view!!.findViewById<TextView>(R.id.purginfo_top_group_num).text = "还剩" + (if ((it.inventoryNum ?: 0) > 0) it.inventoryNum else 0) + "瓶"
            view!!.findViewById<TextView>(R.id.purginfo_top_group_price).text = it.groupPriceStr
            view!!.findViewById<TextView>(R.id.goods_info_pur_single).text = it.orPriceStr
            view!!.findViewById<TextView>(R.id.goods_info_pur_all).text = it.groupPriceStr
            // The group section shows only when there is at least one group and personLimit is 2
            // or less; otherwise the adapter is emptied and the section hidden, so rows from
            // earlier data don't stay visible.
            if (it.getGroupList().size > 0 && it.personLimit!! <= 2) {
                val title = (if (it.joinPersonCount != null) it.joinPersonCount else 0).toString() + "人正在拼单，可直接参与"
                view!!.findViewById<TextView>(R.id.purginfo_top_group_title).text = title
                view!!.findViewById<LinearLayout>(R.id.purginfo_top_group_linear).visibility = View.VISIBLE
                mAdapter?.setList(it.showGroupList)
                mAdapter?.notifyDataSetChanged()
            }else {
                mAdapter?.clear()
                mAdapter?.notifyDataSetChanged()
                view!!.findViewById<LinearLayout>(R.id.purginfo_top_group_linear).visibility = View.GONE
            }
        }
    }

    override fun onBntClick(position: Int, item: PurchaseActData?) {
        // Joins an existing group: type 2, isShare 1, and the row's id as activity id, or an empty
        // string when the item or its id is null.
        showInfoDialog(2,1,item?.id?:"")
    }

    override fun getShareDesc(): String {
        // Returns an empty string when there is no page data or no goods name.
        return goodsInfo?.goodsName?: return ""
    }

    override fun getGoodsInfoTopLayout(): Int {
        return R.layout.fragment_purchase_goods_top
    }
}
