/*
 * Runs a face-to-face payment screen where the user types an amount to pay a merchant, optionally
 * picks a coupon, and submits an order. Each edit reaches onTextChange through MoneyTextWatcher,
 * which drops the chosen coupon, recomputes the payable amount, reloads coupons for the new amount
 * and updates the submit button. setFaceCoupon fills the merchant header and coupon list, and
 * check receives coupon picks from the adapter. couponId, couponprice and price are shared state:
 * dealPrice must run after any coupon change so that buildParams and setCustomCommit read a
 * current price.
 */
package com.valvanor.fjjhclient.ui.confirm

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.view.custlistview.MyListView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.FaceCheckListener
import com.valvanor.fjjhclient.adapter.FaceCouponAdapter
import com.valvanor.fjjhclient.data.CommitData
import com.valvanor.fjjhclient.data.CouponDetailData
import com.valvanor.fjjhclient.data.PayOrderData
import com.valvanor.fjjhclient.data.ShopCouponData
import com.valvanor.fjjhclient.ui.pay.PayOrderActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.MoneyTextWatcher
import com.valvanor.fjjhclient.untils.OnTextChangeListener
import com.valvanor.fjjhclient.untils.PriceUntil
import com.valvanor.fjjhclient.views.AppImageView
import java.util.HashMap

/**
 * 当面付
 */
class FaceOrderFragment : BaseConfirmFragment(), OnTextChangeListener, FaceCheckListener {

    /**
     * Merchant data from the last setFaceCoupon call; until then it is null and the name and
     * address fall back to defaults.
     */
    private var shopData: ShopCouponData? = null
    private var couponAdapter: FaceCouponAdapter? = null
    /**
     * Kept so onDestroyView can detach this fragment as its listener.
     */
    private var watcher: MoneyTextWatcher? = null
    /**
     * Null means no coupon is chosen; dealPrice subtracts couponprice only when this is set.
     */
    private var couponId: String? = null
    /**
     * After-coupon amount, set only by dealPrice as the truncated Double, so it can be zero or
     * negative when the coupon exceeds the amount.
     */
    private var price: Long = 0
    private var couponprice: String = ("0.0")

    override fun getContentId(): Int {
        return R.layout.fragment_faceorder
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        setDeFault()
        showView(CallBackType.SUCCESS)
    }

    /**
     * Only clears the selection; the caller runs dealPrice afterwards to refresh price and the
     * total.
     */
    override fun reSetCoupon() {
        couponId = null
        couponprice = "0.00"
    }

    private fun setDeFault() {
        couponAdapter = FaceCouponAdapter(context!!, this)
        view.findViewById<MyListView>(R.id.faceorder_coupon_lv).adapter = couponAdapter
        // Missing arguments or a missing "price" key give 0, which leaves the field empty.
        val extra = arguments?.getLong("price", 0) ?: 0
        if (extra > 0) {
            val price = PriceUntil.douToStr("${extra}")
            view.findViewById<EditText>(R.id.faceorder_ed).setText("$price")
            view.findViewById<EditText>(R.id.faceorder_ed).setSelection(price!!.length)
            // The watcher is not attached yet at this point, so the button state and the amount to
            // pay are updated here by hand.
            setBntCheck()
            dealPrice()
        }


        watcher = MoneyTextWatcher(view.findViewById<EditText>(R.id.faceorder_ed))
        watcher?.listener = this
        view.findViewById<EditText>(R.id.faceorder_ed).addTextChangedListener(watcher)
        view.findViewById<TextView>(R.id.faceorder_bnt).setOnClickListener {
            toGoCommite()
        }
        // Loads coupons once for the starting amount, or for "0" when the field is empty.
        getFaceCouponList()
    }

    override fun setFaceCoupon(data: ShopCouponData?) {
        shopData = data
        SimpleLoader.loadImage(
            view.findViewById<AppImageView>(R.id.faceorder_top_head),
            data?.vendorInfoDetail?.vendorInfoImage ?: "",
            R.mipmap.default_img
        )
        view.findViewById<TextView>(R.id.faceorder_top_content).text =
                "你正在向商家'${data?.vendorInfoDetail?.vendorInfoName}'付款"
        // Replaces the adapter's list with the merchant's coupons; a null list is passed through
        // to setList as is.
        couponAdapter?.setList(data?.couponInfoDetail)
        couponAdapter?.notifyDataSetChanged()
    }

    /**
     * Blocks commit with a toast when the field is empty or parses to zero or less.
     */
    override fun checkInfo(): Boolean {
        val num = view.findViewById<EditText>(R.id.faceorder_ed).text.toString()
        val price: Long = PriceUntil.strToLong(if (TextUtils.isEmpty(num)) "0" else num)
        if (price <= 0) {
            toast("请输入金额")
            return false
        }
        return true
    }

    /**
     * totalMoney is built from the field text, so it is the amount before the coupon, while
     * payPrice uses the after-coupon price.
     */
    override fun buildParams(params: HashMap<String, Any>): HashMap<String, Any> {
        var num = view.findViewById<EditText>(R.id.faceorder_ed).text.toString()
        if (TextUtils.isEmpty(num)) {
            num = "0"
        }
        val price: Long = PriceUntil.strToLong(num)
        params.put("vendorId", "${extraData?.shopId}")
        params.put("totalMoney", "$price")
        params.put("totalMoney", "$price")
        params.put("body", shopData?.vendorInfoDetail?.vendorInfoName ?: "")
        params.put(
            "deliveryAddress",
            shopData?.vendorInfoDetail?.vendorInfoAddress ?: "商家地址"
        )
        //有优惠券时才传couponId
        if (!AppUntil.isStrNull(couponId)) {
            params.put("couponId", couponId ?: "")
            // couponTotal is sent in whole fen, e.g. "500.0" becomes 500.
            params.put("couponTotal", "${couponprice.toDouble().toLong()}")
        }
        // When a coupon covers the whole amount, price is zero or negative and 1 is sent instead.
        params.put("payPrice", "${if (this.price <= 0) 1 else this.price}")
        return params
    }

    override fun setCustomCommit(data: CommitData) {
        val payData = PayOrderData()
        // Countdown of 30 minutes in milliseconds: 1000 × 60 × 30 = 1,800,000.
        payData.downTime = (1000 * 60 * 30).toLong()
        payData.orderCode = data.orderNo ?: ""
        payData.orderType = 2  //2为当面付
        payData.shopName = shopData?.vendorInfoDetail?.vendorInfoName ?: "店铺名称"
        payData.orderAmount =
            if (price <= 0) 1 else price

        val body = "向商家" + payData.shopName + "支付金额为" + PriceUntil.douToStr(("" + price)) + "元"
        val extra = HashMap<String, Any>()
        extra.put("payChannel", "3")
        extra.put("orderNo", data.orderNo ?: "")
        extra.put("body", body)
        PayOrderActivity.toPay(context, payData, JSON.toJSONString(extra))
        // Closes the host activity after starting payment, so Back does not return to this form.
        root().finish()
    }

    /**
     * Example: if strToDouble gives 1000.0 and the coupon is "300.0", all is 700.0, the total
     * shows douToStr("700.0") and price is 700; with a "1200.0" coupon, all is -200.0, the display
     * uses 1.0 and price is -200.
     */
    override fun dealPrice() {
        var num = view.findViewById<EditText>(R.id.faceorder_ed).text.toString()
        if (TextUtils.isEmpty(num)) {
            num = "0"
        }
        var all: Double = PriceUntil.strToDouble(num)
        //如果有券
        if (couponId != null) {
            all -= couponprice.toDouble()
        }
        // 显示金额最低为1分，price保留未修正的差值
        val showAll = if (all <= 0) 1.00 else all

        var allstr = PriceUntil.douToStr("" + showAll)
        view.findViewById<TextView>(R.id.faceorder_all).text = "￥" + allstr
        price = all.toLong()
    }

    /**
     * Any non-empty text enables the button, even "0"; checkInfo rejects zero at commit.
     */
    private fun setBntCheck() {
        var isClick = false
        if (!TextUtils.isEmpty(view.findViewById<EditText>(R.id.faceorder_ed).text.toString())) {
            isClick = true
        }
        view.findViewById<TextView>(R.id.faceorder_bnt)?.isClickable = isClick
        view.findViewById<TextView>(R.id.faceorder_bnt)?.isSelected = isClick
    }

    /**
     * Clears the listener before the view goes away, so later watcher callbacks do not call back
     * into this fragment.
     */
    override fun onDestroyView() {
        watcher?.listener = null
        super.onDestroyView()
    }

    /**
     * The coupon is reset first so that dealPrice computes without the old coupon before the list
     * is requested for the new amount.
     */
    override fun onTextChange(editable: Editable?, str: CharSequence) {
        reSetCoupon()
        dealPrice()
        getFaceCouponList()
        setBntCheck()
    }

    private fun getFaceCouponList() {
        var num = view.findViewById<EditText>(R.id.faceorder_ed).text.toString()
        if (TextUtils.isEmpty(num)) {
            num = "0"
        }
        val price = PriceUntil.strToLong(num)
        getCouponList("${price}")
    }

    /**
     * Uses the same empty-or-zero rule as checkInfo but shows a different toast.
     */
    override fun isCanCHeck(): Boolean {
        var num = view.findViewById<EditText>(R.id.faceorder_ed).text.toString()
        if (TextUtils.isEmpty(num)) {
            num = "0"
        }
        val price: Long = PriceUntil.strToLong(num)
        if (price <= 0) {
            toast("请输入价格")
            return false
        }
        return true
    }

    override fun check(item: CouponDetailData?) {
        if (item == null) {
            couponId = null
            couponprice = "0.00"
        } else {
            couponId = item.couponId
            couponprice = "" + PriceUntil.strToDouble(item.money ?: "0")
        }
        dealPrice()
    }

}
