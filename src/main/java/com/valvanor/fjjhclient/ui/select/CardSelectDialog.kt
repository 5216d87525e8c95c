/*
 * Coupon version of the select dialog: once the base class has registered its observer, it
 * requests the coupon list. It then splits each delivered list into usable and unusable coupons,
 * showing the counts on the tab labels and giving each list to its pager page.
 */
package com.valvanor.fjjhclient.ui.select

import android.os.Bundle

import com.valvanor.fjjhclient.data.CommitCouponData
import com.valvanor.fjjhclient.data.CouponItemData

class CardSelectDialog : BaseSelectDialog() {


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getCardList()
    }


    override fun setCardList(data: List<CommitCouponData>?) {
        val canUse = java.util.ArrayList<CouponItemData>()
        val noUse = java.util.ArrayList<CouponItemData>()
        for (item in data!!) {
            val couponItem = CouponItemData(item)
            // Any other flag value, including null, puts the coupon in the unusable list.
            if ( item.flag == "Y") {
                canUse.add(couponItem)
            } else {
                noUse.add(couponItem)
            }
        }

        setTabText(canUse.size, noUse.size)

        mAdapter?.getItemByPosition(0)?.setData(canUse)
        mAdapter?.getItemByPosition(1)?.setData(noUse)

    }

}
