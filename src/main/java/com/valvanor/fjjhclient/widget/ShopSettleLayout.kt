/*
 * Renders the cart's bottom settle bar and turns its three buttons into numbered actions for a
 * SettleListener. The host pushes cart totals in through setNumPrice, which redraws the bar and
 * also stores the counts that the click handlers check later. Every button first requires a
 * logged-in user and otherwise opens the login screen instead. setListener must be called for any
 * action to reach the host, because a null listener drops them.
 */
package com.valvanor.fjjhclient.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.valvanor.applib.until.ToolUntil
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.ui.login.LoginActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.PriceUntil
import com.valvanor.fjjhclient.views.onNoDoubleClick
import kotlinx.android.synthetic.main.shop_settle_layout.view.*

class ShopSettleLayout(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private var listener: SettleListener? = null

    // These are cached from the last setNumPrice call and all start at zero, so before the first
    // call both guarded buttons only show the empty-cart toast.
    private var totalPrice: Long = 0
    private var totalCount: Int = 0
    private var shopAllCount: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.shop_settle_layout, this)
        shop_settle_open.onNoDoubleClick {
            if (AppUntil.isLogin()) {
                // The open button is gated on shopAllCount, while submit below is gated on
                // totalCount, so the two buttons can behave differently when those counts differ.
                if (shopAllCount > 0) {
                    listener?.settleAction(1)
                } else {
                    AppUntil.toast(context, "请先选购商品~")
                }
            } else {
                LoginActivity.toLogin(context, 1)
            }
        }
        shop_settle_submit.onNoDoubleClick {
            if (AppUntil.isLogin()) {
                if (totalCount > 0) {
                    listener?.settleAction(2)
                }else{
                    AppUntil.toast(context, "请先选购商品~")
                }
            } else {
                LoginActivity.toLogin(context, 1)
            }
        }
        // Action 3 needs login but, unlike actions 1 and 2, does not need any items in the cart.
        shop_settle_kf.onNoDoubleClick {
            if (AppUntil.isLogin()) {
                listener?.settleAction(3)
            } else {
                LoginActivity.toLogin(context, 1)
            }

        }
    }

    fun setNumPrice(totalCountT: Int, shopAllCountT: Int, totalPriceT: Long) {

        val priceStr = PriceUntil.douToStr("" + totalPriceT)
        totalCount = totalCountT
        shopAllCount = shopAllCountT
        totalPrice = totalPriceT
        shop_settle_num.text = "" + totalCountT
        // INVISIBLE rather than GONE keeps the badge's space, so the bar does not shift when the
        // count drops to zero.
        if (totalCountT > 0) {
            shop_settle_num.visibility = View.VISIBLE
        } else {
            shop_settle_num.visibility = View.INVISIBLE
        }
        if (totalCountT > 0) {
            shop_settle_card.setImageDrawable(ToolUntil.getDrawable(context, R.mipmap.red_shop_card))
            shop_settle_price.text = "" + priceStr
            shop_settle_price_tag.visibility = View.VISIBLE
            shop_settle_price.setTextColor(Color.parseColor("#f8421d"))
            shop_settle_submit.setBackgroundColor(Color.parseColor("#f8421d"))
        } else {
            shop_settle_price_tag.visibility = View.INVISIBLE
            shop_settle_card.setImageDrawable(ToolUntil.getDrawable(context, R.mipmap.gray_shop_card))
            shop_settle_price.text = "购物车是空的"
            shop_settle_price.setTextColor(Color.parseColor("#999999"))
            shop_settle_submit.setBackgroundColor(Color.parseColor("#999999"))
        }
    }

    fun setListener(listener: SettleListener){
        this.listener = listener
    }
}
