/*
 * Lists driving orders page by page from OrderViewModel and lets each row call, cancel or pay.
 * Paying runs in steps: onOrderPay asks the view model for payment data, and the drivingPay
 * observer passes that data to payOrderOk. payOrderOk starts a WeChat payment and sets isPay, and
 * the listener stores the outcome in payResult. When the fragment resumes, onResume calls
 * toPayResult, which reports the outcome once and reloads the list after a pending payment.
 * onDestroyView detaches the payment helper.
 */
package com.valvanor.fjjhclient.ui.orderlist

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.applib.adapter.IItemBind
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.ListFragment
import com.valvanor.fjjhclient.bind.DrivingOrderItemBind
import com.valvanor.fjjhclient.bind.OnDrivingListener
import com.valvanor.fjjhclient.callback.CallBackData
import com.valvanor.fjjhclient.callback.PageStats
import com.valvanor.fjjhclient.constance.PermConstance
import com.valvanor.fjjhclient.data.DrivingOrderData
import com.valvanor.fjjhclient.net.Result
import com.valvanor.fjjhclient.ui.pay.PayUnitl
import com.valvanor.fjjhclient.untils.AppUntil

class DrivingOrderFragment : ListFragment<DrivingOrderData>(), OnDrivingListener {

    private var viewModel: OrderViewModel? = null
    //当前支付结果
    private var payResult = -1
    /**
     * Set when a payment starts and cleared by toPayResult, so each payment is reported at most
     * once.
     */
    private var isPay: Boolean = false

    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, OrderViewModel::class.java)
        super.initView()
    }
    override fun getItemBind(): IItemBind<DrivingOrderData> {
        return DrivingOrderItemBind(this)
    }
    override fun getPageType(): Int {
        return PageStats.PAGE_COUNPON
    }
    override fun getCallBackData(): Any? {
        return CallBackData(R.mipmap.default_img, "暂无优惠券～", "去首页逛逛")
    }
    override fun getItemLayout(): Int {
        return R.layout.order_driving_item
    }

    override fun onRefreshLoad(page: Int, pageSize: Int) {
        // Unlike the order lists in BaseOrderFragment, no status filter is sent.
        viewModel?.getDrivingOrderList(page, pageSize)
    }

    override fun initData(savedInstanceState: Bundle?) {
        isResumeLoad=true
        super.initData(savedInstanceState)
        view!!.findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(Color.parseColor("#F6F6F6"))
        setBaseUpdata(viewModel)
        viewModel?.apply {
            get<Result<List<DrivingOrderData>>>("orderList")?.observe(this@DrivingOrderFragment, Observer<Result<List<DrivingOrderData>>> {
                setList(it.count,it.data)
            })
            // A cancelled order triggers a reload so its new status shows.
            get<String>("cancelOrder")?.observe(this@DrivingOrderFragment, Observer<String> {
                resetRefrLoad()
            })
            get<Map<String,String>>("drivingPay")?.observe(this@DrivingOrderFragment, Observer<Map<String,String>> {
                payOrderOk(it)
            })
        }
    }
    private var phone: String?=null
    override fun onCallPhone(phone: String?) {
        this.phone=phone
        super.getPerssionAction()
    }
    override fun getPersionArray(): Array<String>? {
        return PermConstance.callpersion
    }
    override fun toSelectAction(action: Int, boo: Boolean) {
        if (boo) {
            AppUntil.callPhone(context, phone)
        }
    }
    override fun onOrderPay(orderNo: String) {
        viewModel?.getDrivingPay(orderNo)
    }

    override fun onOrderCancel(orderNo: String) {
        viewModel?.cancelDrivingOrder(orderNo)
    }
    //支付回调
    private var payService: PayUnitl? = null
    /**
     * A new helper is fetched for each payment. Its listener can report before the user returns,
     * and in that case toPayResult runs at once.
     */
    private fun payOrderOk(data: Map<String, String>) {
        payService= PayUnitl.getIntance(root())
        payService?.setTwings(object : PayUnitl.PayTwinsListener{
            override fun toWings(payresult: Int, paytype: Int) {
                payResult = payresult
                // Result 3 with pay type 1 is reported right away. toPayResult then also shows the
                // failure toast, because 3 falls into its else branch.
                if (payResult == 3 && paytype == 1) {
                    toast("未安装微信或者微信版本过低")
                    toPayResult()
                }
            }
        })
        isPay = true
        payService?.startWXPay(data)
    }
    private fun toPayResult() {
        if (isPay) {
            isPay = false
            // A payResult still at -1, with no listener callback received, also ends in the
            // failure toast.
            when (payResult) {
                1-> {
                    toast("订单支付待确认")
                    // The reload is delayed by 1000 ms and posted on mView, so it is skipped when
                    // mView is null.
                    mView?.postDelayed(Runnable {
                        resetRefrLoad()
                },1000)
                }
                0 -> {
                }
                else -> {
                    toast("订单支付失败，请重新支付")
                }
            }
        }
    }
    override fun onResume() {
        // Runs before super.onResume on every resume; when isPay is false it does nothing.
        toPayResult()
        super.onResume()
    }
    override fun onDestroyView() {
        // The helper is detached and cleared so it does not outlive the view.
        payService?.let {
            it.detach()
            payService = null
        }
        super.onDestroyView()
    }

}
