/*
 * Shows one group-buy detail screen. It reads groupBuyId, activityId and isShare from the
 * arguments and loads the detail through PurchasesViewModel. When the detail arrives it fills the
 * top layout and places a new PurchasesInfoBtFragment in the frame. The tab layout's sort, type
 * and brand choices are relayed to that child, and the child's brand list comes back to fill the
 * pop layout. onAction picks the next screen from the loaded order and group status. childFragment
 * is null until the first detail arrives, so relayed calls made before then do nothing.
 */
package com.valvanor.fjjhclient.ui.purchase

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.ConfirmExtraData
import com.valvanor.fjjhclient.data.PurchasesBrandData
import com.valvanor.fjjhclient.data.PurchasesInfoData
import com.valvanor.fjjhclient.ui.confirm.ConfirmOrderActivity
import com.valvanor.fjjhclient.ui.main.MainActivity
import com.valvanor.fjjhclient.ui.orderinfo.OrderInfoActivity
import com.valvanor.fjjhclient.ui.purchase.widget.PurchaseListener
import com.valvanor.fjjhclient.ui.purchase.widget.PurchasesInfoPopLayout
import com.valvanor.fjjhclient.ui.purchase.widget.PurchasesInfoTabLayout
import com.valvanor.fjjhclient.ui.purchase.widget.PurchasesInfoTopLayout
import com.valvanor.fjjhclient.ui.purchase.widget.PurchasesPopListener
import com.valvanor.fjjhclient.ui.purchase.widget.PurchasesTabListener
import com.valvanor.fjjhclient.untils.AppUntil

class PurchasesInfoFragment : CustomFragment(), PurchaseListener, PurchasesTabListener,
    PurchasesPopListener {

    /**
     * A value of 1 enables the full status table in onAction; any other value only allows sharing
     * or returning to the main screen.
     */
    private var isShare: Int = 0
    private var groupBuyId: Long = 0
    private var activityId: String = ""
    /**
     * Sent with getGroupDetail; nothing in this class changes it from 0.
     */
    private var personLimit: Int = 0
    private var infoData: PurchasesInfoData? = null
    private var childFragment: PurchasesInfoBtFragment? = null

    private var viewModel: PurchasesViewModel? = null
    override fun initView() {
        // Missing arguments fall back to 0, an empty string and 0.
        groupBuyId = arguments?.getLong("groupBuyId", 0) ?: 0
        activityId = arguments?.getString("activityId", "") ?: ""
        isShare = arguments?.getInt("isShare", 0) ?: 0
        viewModel = AppUntil.obtainViewModel(this, PurchasesViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        requireView().findViewById<PurchasesInfoTopLayout>(R.id.purchasesinfo_top)
            .setGroupIdOrShare(isShare, groupBuyId)
        requireView().findViewById<PurchasesInfoTopLayout>(R.id.purchasesinfo_top).setListener(this)
        requireView().findViewById<PurchasesInfoTabLayout>(R.id.purchasesinfo_tab).setListener(this)
        upDataUi()
    }

    private fun upDataUi() {
        baseUpdata = viewModel
        viewModel?.get<PurchasesInfoData>("purInfoData")
            ?.observe(this, Observer<PurchasesInfoData> { setData(it) })
    }


    override fun onRefreshLoad(pageIndex: Int, pagerCount: Int) {
        // The group id is sent as a string, for example 42 becomes "42".
        viewModel?.getGroupDetail("" + groupBuyId, activityId, personLimit)
    }

    override fun setPageInfo(data: Any) {
        super.setPageInfo(data)
        // The cast throws if the base class ever passes anything other than PurchasesInfoData.
        infoData = data as PurchasesInfoData
        requireView().findViewById<PurchasesInfoTopLayout>(R.id.purchasesinfo_top)
            .setInfo(infoData!!)
        checkFrag()
    }

    private fun checkFrag() {
        // Each call builds a new child and replaces the old one, so every detail load drops the
        // child's sort, type and brand state. commitAllowingStateLoss still commits after state is
        // saved, but the change may then be lost on restore.
        val beginTransaction = childFragmentManager.beginTransaction()
        childFragment = PurchasesInfoBtFragment()
        beginTransaction.replace(R.id.purchasesinfo_frame, childFragment!!)
        beginTransaction.commitAllowingStateLoss()
    }

    /**
     * Inserts a first entry with brand id 0 into the caller's own list, which the child treats as
     * no brand filter. For example, brands [A, B] become [全部, A, B].
     */
    fun setPopList(it: MutableList<PurchasesBrandData>) {
        when {
            it.size >= 0 -> {
                it.add(0, PurchasesBrandData("全部",0,null))
            }
        }
        requireView().findViewById<PurchasesInfoPopLayout>(R.id.purchasesinfo_pop).setPoPList(it)
    }

    private fun toShare() {
        (activity as PurchasesInfoActivity).toShareAction()
    }

    override fun onAction(actionType: Int) {
        val data = infoData ?: return
        val ownOrderStatus: Int? = data.ownOrderStatus
        val joined: Int? = data.joined
        val groupStatus: Int? = data.groupStatus
        // Branch order matters because later tests are looser. For example, groupStatus 0, joined
        // 1 and ownOrderStatus 3 fail the first two tests and end in toShare. With groupStatus 0
        // and joined not 1, the user goes to confirm the order. Any other groupStatus goes to the
        // main screen.
        if (isShare == 1) {
            when {
                groupStatus == 0 && joined == 1 && ownOrderStatus == 0 -> {
                    // Opens the existing order, passing an empty string when no order number is
                    // known.
                    OrderInfoActivity.toOrderInfo(context, 2, data.ownOrderNo ?: "")
                }
                //立即支付
                groupStatus == 0 && joined == 1 && ownOrderStatus == 5 -> {
                    ConfirmOrderActivity.toOrder(
                        context,
                        3,
                        ConfirmExtraData(
                            data.vendorId ?: 0,
                            groupBuyId.toString() + "",
                            activityId,
                            1,
                            1,
                            2
                        )
                    )
                }
                //我的分享
                groupStatus == 0 && joined == 1 -> {
                    toShare()
                }
                //立即参团
                groupStatus == 0 -> {
                    ConfirmOrderActivity.toOrder(
                        context, 3, ConfirmExtraData(
                            data.vendorId ?: 0,
                            groupBuyId.toString() + "",
                            activityId,
                            1,
                            1,
                            2
                        )
                    )
                }
                //立即开团
                else -> {
                    MainActivity.toMain(context, 1)
                }
            }
        } else {
            if (groupStatus == 0) {
                toShare()
            } else {
                MainActivity.toMain(context, 1)
            }

        }
    }

    override fun onTabAction(type: Int) {
        // Type 1 shows the brand pop, type 2 hides it only if it is visible, and any other type is
        // ignored.
        when (type) {
            1 -> {
                requireView().findViewById<PurchasesInfoPopLayout>(R.id.purchasesinfo_pop)
                    .setVisibility(View.VISIBLE)
            }
            2 -> {
                val pop = requireView().findViewById<PurchasesInfoPopLayout>(R.id.purchasesinfo_pop)
                if (pop.visibility == View.VISIBLE) {
                    pop.setVisibility(View.GONE)
                }
            }
        }
    }

    override fun resetLoad(orderIndex: Int, posi: Int) {
        childFragment?.setTabCheck(orderIndex, posi)
    }

    /**
     * Reads the child's current type; it is null before the child exists.
     */
    override val typeId: String? get() {
        return childFragment?.typeId
    }

    override fun onTypeSelect(typeId: String?) {
        val pop = requireView().findViewById<PurchasesInfoPopLayout>(R.id.purchasesinfo_pop)
        pop.visibility = View.GONE
        // The child resets its brand to 0 and reloads its brands and list for the new type.
        childFragment?.onTypeSelect(typeId)
        requireView().findViewById<PurchasesInfoTabLayout>(R.id.purchasesinfo_tab)
            .setSort4TvStr("品牌排序")
        // Leaves only the all-brands entry in the pop until the child's new brand list arrives
        // through setPopList.
        setPopList(arrayListOf())
    }

    override val brandId: Int? get() {
        return childFragment?.brandId
    }

    override fun setBranId(brandId: Int?, selectBrandStr: String?) {
        // Only the child's filter and this tab label change; the pop layout keeps its list.
        childFragment?.setBranId(brandId)
        requireView().findViewById<PurchasesInfoTabLayout>(R.id.purchasesinfo_tab)
            .setSort4TvStr(selectBrandStr)
    }


    override fun onDestroyView() {
        // Releases the three custom layouts before the base class tears the view down.
        requireView().findViewById<PurchasesInfoTopLayout>(R.id.purchasesinfo_top)?.onDestroy()
        requireView().findViewById<PurchasesInfoTabLayout>(R.id.purchasesinfo_tab).onDestroy()
        requireView().findViewById<PurchasesInfoPopLayout>(R.id.purchasesinfo_pop).onDestroy()
        super.onDestroyView()
    }

    val groupBuyGoodsName: String get() {
        // Empty until the detail has loaded, and also when the detail has no goods name.
        val data = infoData ?: return ""
        return data.goodsName ?: ""
    }

    override fun getContentId(): Int {
        return R.layout.fragment_purchasesinfo
    }
}
