/*
 * Shows an order's shop name, total and a countdown of the time left to pay, and on a button press
 * asks the view model for payment parameters. initData reads the arguments, fixes an absolute
 * deadline, wires the clicks, fills the page, starts the timer and observes "payParam". A
 * delivered parameter map goes to payOrderOk, which starts WeChat payment and sets isPay. The
 * result code from the listener is stored on payOrderData. When the screen resumes, toPayResult
 * moves to the result screen once a nonzero result is stored. onDestroyView detaches the payment
 * service and stops the timer.
 */
package com.valvanor.fjjhclient.ui.pay

import android.content.DialogInterface
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import androidx.lifecycle.Observer
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.PayOrderData
import com.valvanor.fjjhclient.ui.dialog.BackDialog
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.PriceUntil
import com.valvanor.fjjhclient.views.AppImageView
import com.valvanor.fjjhclient.views.onNoDoubleClick

class PayOrderFragment:CustomFragment(){

    private var payOrderData: PayOrderData?=null
    private var payViewModel: PayViewModel?=null
    private var payService: PayUnitl?=null
    private var payStr:String?=null
    /**
     * Becomes true only once payment has started. This keeps onResume from navigating before the
     * user has paid.
     */
    private var isPay=false
    private var toastDialog: BackDialog?=null
    private var mDownTimer: CountDownTimer?=null
    /**
     * Absolute deadline in epoch milliseconds, computed once in initData.
     */
    private var endMill=0L

    override fun getContentId(): Int {
       return R.layout.fragment_payorder
    }

    override fun isCanShowStutus(): Boolean {
        return false
    }

    override fun isNeedRefload(): Boolean {
        return false
    }

    override fun initView() {
        payViewModel= AppUntil.obtainViewModel(this,PayViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // A missing argument makes this non-null cast throw instead of leaving the field null.
        payOrderData=arguments?.getSerializable("payData") as PayOrderData
        payStr=arguments?.getString("payStr","")?:""
        // For example, a downTime of 900000 gives a deadline 15 minutes from now. A missing
        // downTime gives a deadline of now, so the label shows 00:00 immediately.
        endMill=System.currentTimeMillis()+(payOrderData?.downTime?:0L)
        initAction()
        initPage()
        toDowns()
        upDataUi()
    }

    private fun upDataUi() {
        setBaseUpdata(payViewModel)
        // Only non-null maps start a payment.
        payViewModel?.get<Map<String, String>>("payParam")?.observe(this,
            Observer<Map<String, String>> { t ->
                if(t != null){ payOrderOk(t)}  }
        )
    }

    /**
     * 调取接口方法
     */
    private fun getPayParams() {
        val payType=payOrderData?.orderType?:-1
        // Sends a request only when the order type is at least 0 and payStr is non-empty.
        // Otherwise a button press does nothing.
        if(payType>-1&&payStr!=null&&payStr!!.length>0){
            payViewModel?.getPayParam(payType,payStr!!)
        }
    }

    private fun initAction() {
        requireView().findViewById<TextView>(R.id.payorder_bnt).onNoDoubleClick {
            getPayParams()
        }
        requireView().findViewById<AppImageView>(R.id.base_title_back).onNoDoubleClick {
            (activity as PayOrderActivity).back()
        }
    }

    private fun initPage() {
        requireView().findViewById<TextView>(R.id.payorder_shop_name).text=payOrderData?.shopName?:"店铺"
        // String concatenation turns a null amount into the text "null". "0" is formatted instead
        // only when isStrNull flags the text.
        val alls=""+payOrderData?.orderAmount
        requireView().findViewById<TextView>(R.id.payorder_allprice).text="￥"+PriceUntil.douToStr(if(AppUntil.isStrNull(alls)) "0" else alls ).toString()
    }


    /**
     * Falls back to "" without data. PayOrderActivity reads this when going back.
     */
    val orderCode:String
    get(){
        return payOrderData?.orderCode?:""
    }

    val orderType:Int
    get(){
        return payOrderData?.orderType?:-1
    }

    private fun payOrderOk(map: Map<String, String>) {
        payService=PayUnitl.getIntance(root())
        payService?.setTwings(object : PayUnitl.PayTwinsListener {
            override fun toWings(payresult:Int,paytype:Int) {
                payOrderData?.payResult=payresult
                // Code 3 for pay type 1 means WeChat could not be opened. The user never leaves
                // the app in that case, so this branch moves to the result screen directly instead
                // of waiting for onResume.
                if(payresult==3&&paytype==1){
                    toast("未安装微信或者微信版本过低")
                    toPayResult()
                }
            }
        })
       // Set before startWXPay, so that onResume after returning from WeChat sees a payment in
       // progress.
       isPay=true
       payService?.startWXPay(map)
    }

    private fun toPayResult() {
        // Navigates only after a payment has started and a nonzero result has been recorded, then
        // closes the host activity.
        if(isPay&&payOrderData!=null&&payOrderData?.payResult!=0) {
            PayResultActivity.toPayResult(requireContext(),payOrderData!!)
            root().finish()
        }
    }

    override fun onResume() {
        toPayResult()
        super.onResume()
    }

    private fun toDowns() {
        // Remaining time is recomputed from the fixed deadline, so a restarted countdown continues
        // rather than starting over.
        var doTime=endMill-System.currentTimeMillis()
        if(doTime<0L) doTime=0
        // Cancels any earlier timer so that two timers never write to the same label.
        if(mDownTimer!=null) {
            mDownTimer?.cancel()
            mDownTimer=null
        }
        if(doTime>0L) {
            requireView().findViewById<TextView>(R.id.payorder_time).text = "剩余支付时间： " + AppUntil.getTimeStr(doTime)
            // Ticks once per second. onFinish sets the label to 00:00 and shows the timeout
            // dialog.
            mDownTimer = object : CountDownTimer(doTime, 1000) {
                override fun onFinish() {
                    requireView().findViewById<TextView>(R.id.payorder_time).setText("剩余支付时间：00:00")
                    showDialog()
                }

                override fun onTick(milli: Long) {
                    requireView().findViewById<TextView>(R.id.payorder_time).text = "剩余支付时间： " + AppUntil.getTimeStr(milli)
                }

            }
            mDownTimer?.start()
        }else{
            requireView().findViewById<TextView>(R.id.payorder_time).setText("剩余支付时间：00:00")
        }
    }

    internal fun showDialog() {
        toastDialog = BackDialog(requireContext(), null, "您的订单因为超时未支付，将被取消?", "否", "是")
        toastDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface) {
                // Clearing the reference on dismiss lets each timeout create a fresh dialog.
                toastDialog = null
            }
        })
        toastDialog?.show()
    }

    override fun onDestroyView() {
       // Callbacks after this point would call requireView on a destroyed view and throw, so both
       // sources of callbacks are stopped first.
       payService?.detach()
        if(mDownTimer!=null) {
            mDownTimer?.cancel()
            mDownTimer=null
        }
        super.onDestroyView()
    }

}
