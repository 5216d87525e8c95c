/*
 * Drives an order-confirmation screen and leaves each concrete step to a subclass. initView reads
 * "extraData" and "showType" from the arguments and "uId" from SpUtils, then obtains
 * ConfirmOrderViewModel. initData subscribes to the view model's named live-data keys, and each
 * key feeds one overridable hook that does nothing by default. showType chooses which page request
 * getPageInfo sends and is passed on when the order is committed. Results from the remark screen
 * (request 1000) and from request 1001 come back through onActivityResult into setMarkStr and
 * setSelectAddress.
 */
package com.valvanor.fjjhclient.ui.confirm

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.adapter.ConfirmActionListener
import com.valvanor.fjjhclient.adapter.OnGoodsActionListener
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.AddressCouponData
import com.valvanor.fjjhclient.data.AddressInfo
import com.valvanor.fjjhclient.data.CommitData
import com.valvanor.fjjhclient.data.ConfirmExtraData
import com.valvanor.fjjhclient.data.ConfirmShowData
import com.valvanor.fjjhclient.data.PurchasesInfoData
import com.valvanor.fjjhclient.data.ShopCouponData
import com.valvanor.fjjhclient.data.TimeItem
import com.valvanor.fjjhclient.net.Result
import com.valvanor.fjjhclient.ui.confirm.widget.ConfirmAddressView
import com.valvanor.fjjhclient.ui.confirm.widget.GroupConfirmTopListener
import com.valvanor.fjjhclient.ui.dialog.BackDialog
import com.valvanor.fjjhclient.ui.dialog.ConfirmTimeDialog
import com.valvanor.fjjhclient.ui.login.LoginActivity
import com.valvanor.fjjhclient.ui.remark.AddRemarkActivity
import com.valvanor.fjjhclient.ui.select.BaseSelectDialog
import com.valvanor.fjjhclient.ui.select.CardSelectDialog
import com.valvanor.fjjhclient.ui.select.SelectData
import com.valvanor.fjjhclient.untils.AppUntil

abstract class BaseConfirmFragment : CustomFragment(), ConfirmTimeDialog.TimeCallBackListener,
    ConfirmAddressView.ConfirmAddressListener, DialogInterface.OnDismissListener, ConfirmActionListener, GroupConfirmTopListener, OnGoodsActionListener {

    protected var viewModel: ConfirmOrderViewModel? = null
    protected var showType = 0// 展示类型
    protected var uId = 0L
    protected var extraData: ConfirmExtraData? = null //额外进入携带的数据
    protected var selectDialog: BaseSelectDialog? = null//选择列表选择的对象

    override fun initView() {
        // The cast is to a non-null type, so the arguments must carry a ConfirmExtraData under
        // "extraData". If it is absent, the cast throws here.
        extraData = arguments?.getSerializable("extraData") as ConfirmExtraData
        showType = arguments?.getInt("showType", 0) ?: 0
        uId = SpUtils.decodeLong("uId")
        // The view model is assigned before super.initView(), so anything the base class runs
        // during init can already use it.
        viewModel = AppUntil.obtainViewModel(this, ConfirmOrderViewModel::class.java)
        super.initView()
    }

    override fun initData(mSavedInstanceState: Bundle?) {
        super.initData(mSavedInstanceState)
        // This runs after super.initData, and it needs viewModel from initView. If initView has
        // not run, every observer below is skipped without error.
        upDataUi()
    }

    //获取订单相关信息
    protected fun getPageInfo() {
        // Only types 1 and 3 load page info: 1 sends the regular confirm request with uId, and 3
        // sends the group request. Type 2 and any other value send nothing.
        if (showType != 1) {
            if (showType == 3) {
                viewModel?.getGroupConfirmInfo(extraData?.groupBuyId, extraData?.activityId)
            }
        } else {
            viewModel?.getConfirmInfo(uId, extraData!!.shopId)
        }
    }

    //获取时间段
    protected fun getTimes() {
        // extraData!! requires the extra data to be present, or this throws.
        viewModel?.getConfirmTimeList(extraData!!.shopId)
    }

    //获取可用红包
    protected fun getAddressCoupon(totalMoney: String, activityAmount: String) {
        // The shop id goes through a string template, so a null extraData or shopId is sent as the
        // text "null".
        viewModel?.getAddressCoupon("${extraData?.shopId}", totalMoney, activityAmount)
    }

    //获取优惠券信息
    protected fun getCouponList(totalMoney: String) {
        viewModel?.getCouponList("${extraData?.shopId}", totalMoney)
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel)
        // Each observer is bound to this fragment's lifecycle. The string keys must match the
        // names the view model posts under, or the hook is never called.
        viewModel?.get<ConfirmShowData>("confirmData")?.observe(this, object : Observer<ConfirmShowData?> {
            override fun onChanged(it: ConfirmShowData?) {
                setOrderShowData(it)
            }
        })
        //订单提交成功
        viewModel?.get<CommitData>("customCommit")?.observe(this, object : Observer<CommitData> {
            override fun onChanged(it: CommitData) {
                setCustomCommit(it)
            }
        })

        //订单提交失败
        viewModel?.get<Result<CommitData>>("customCommitErr")?.observe(this, object : Observer<Result<CommitData>> {
            override fun onChanged(it: Result<CommitData>?) {
                setCustomCommitErr(it)
            }
        })

        //获取预计送达时间
        viewModel?.get<List<TimeItem>>("commitTime")?.observe(this, object : Observer<List<TimeItem>> {
            override fun onChanged(it: List<TimeItem>) {
                setTimes(it)
            }
        })

        viewModel?.get<AddressCouponData>("addCouponResult")?.observe(this, object : Observer<AddressCouponData?> {
            override fun onChanged(it: AddressCouponData?) {
                setAddCoupon(it)
            }
        })

        viewModel?.get<ShopCouponData>("faceCouponResult")?.observe(this, object : Observer<ShopCouponData?> {
            override fun onChanged(it: ShopCouponData?) {
                setFaceCoupon(it)
            }

        })

        viewModel?.get<PurchasesInfoData>("purInfoData")?.observe(this, object : Observer<PurchasesInfoData> {
            override fun onChanged(it: PurchasesInfoData) {
                setGroupConfirmInfo(it)
            }
        })
    }

    protected open fun setAddCoupon(it: AddressCouponData?) {

    }

    protected open fun setFaceCoupon(data: ShopCouponData?) {

    }

    protected open fun setGroupConfirmInfo(data: PurchasesInfoData) {

    }

    open fun setCustomCommitErr(it: Result<CommitData>?) {
        toast(it?.message)
    }

    /**
     * The code picks the prompt: "2003" asks to reselect the red packet, "2001" asks to reselect
     * the coupon, and any other code gives the generic recalculation prompt. Only the "继续" button
     * (type 2) goes on to dealPriceErrCode.
     */
    private fun dealPriceErrCodeDialog(code: String?, data: String?) {
        val title = if (code == "2003") {
            "需要重新选择红包，是否继续"
        } else if (code == "2001") {
            "需要重新选择优惠券，是否继续"
        } else {
            "订单存在需要重新计算价格的商品，是否继续？"
        }
        BackDialog(context!!, object : BackDialog.BackListener {
            override fun back(type: Int) {
                if (type == 2) {
                    dealPriceErrCode(code, data)
                }
            }
        }, title, "取消", "继续").show()
    }

    /**
     * The resets run before dealPrice so the price is recomputed without the cleared selections.
     * "2003" clears only the red packet. "2001" and "2002" clear both the coupon and the red
     * packet. "2000" and any other code change nothing.
     */
    private fun dealPriceErrCode(code: String?, data: String?) {
        if (code == "2003") {
            reSetRedPacket()
            dealPrice()
        } else if (code == "2001" || code == "2002") {
            reSetCoupon()
            reSetRedPacket()
            dealPrice()
        } else if (code == "2000") {
        }
    }

    open fun reSetCoupon() {

    }

    //配送时间回调
    override fun timeBack(code: Long, left: Int, right: Int, value1: Any, value2: Any) {
    }

    /**
     * Dropping the reference lets selectCoupon build a fresh CardSelectDialog the next time.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        if (selectDialog != null) {
            selectDialog = null
        }
    }

    open fun reSetRedPacket() {

    }

    open fun dealSelectTime(value1: Any?, value2: Any?) {

    }

    open fun dealPrice() {

    }

    open fun onItemSelect(selectType: Int, selectId: String, selectMony: String) {

    }

    open fun setTimes(list: List<TimeItem>) {

    }

    open fun setCustomCommit(data: CommitData) {

    }

    open fun setMarkStr(markStr: String?) {

    }

    open fun setSelectAddress(hasAddress: Boolean, addressInfo: AddressInfo?) {

    }

    /**
     * By default the map is returned unchanged; subclasses add their order fields on top of the
     * fixed ones from toGoCommite.
     */
    open fun buildParams(params: HashMap<String, Any>): HashMap<String, Any> {
        return params
    }

    /**
     * With the default of false, toGoCommite never submits until a subclass overrides this check.
     */
    open fun checkInfo(): Boolean {
        return false
    }

    open fun setOrderShowData(it: ConfirmShowData?) {

    }

    override fun onGoodsAction(type: Int) {

    }

    override fun action(type: Int) {

    }

    override fun onTopAction(actionType: Int) {

    }

    //商品失效时提示
    fun onGoodsFaiToExp(code: Int, ids: String) {
        // Codes 3000, 3001, 3002 and 1 all lead to the same dialog; any other code shows nothing.
        if (code == 3000 || code == 3001 || code == 3002) {
            showNotAllFailGoods(ids)
        } else if (code == 1) {
            showNotAllFailGoods(ids)
        }
    }

    private fun showNotAllFailGoods(ids: String) {
        // An empty ids string, or the literal text "null", skips the dialog.
        if (!TextUtils.isEmpty(ids) && !ids.equals("null")) {
            val title = "部分商品失效，是否继续购买有效商品？"
            BackDialog(context!!, object : BackDialog.BackListener {
                override fun back(type: Int) {

                }
            }, title, "取消", "继续").show()
        }
    }

    override fun selectAddress() {

    }

    override fun toNat() {

    }

    override fun onTabChange(position: Int, title: String) {

    }

    override fun seletTime() {

    }

    /**
     * A user who is not logged in is sent to login with request value 1. Otherwise the checkInfo
     * result gates the commit, and the fixed base params (channel "3", pay type "1" with its name)
     * are passed through buildParams before sending.
     */
    protected fun toGoCommite() {
        if (AppUntil.isLogin()) {
            if (checkInfo()) {
                val map = HashMap<String, Any>()
                map["orderChannel"] = "3"
                map["payTypeId"] = "1"
                map["payTypeName"] = "微信支付"
                toCommit(buildParams(map))
            }
        } else {
            LoginActivity.toLogin(context!!, 1)
        }
    }

    private fun toCommit(params: HashMap<String, Any>) {
        // showType travels with the params so the view model can tell which order type is being
        // submitted.
        viewModel?.toCommit(showType, params)
    }

    override fun getDistance(): Double {
        return 0.0
    }

    override fun getIsCanPs(): Boolean {
        return false
    }

    override fun setZtLinearVis(ztVis: Int) {

    }

    protected fun toRemark(liuyan: String) {
        val intent = Intent(context, AddRemarkActivity::class.java)
        intent.putExtra("twings_type", 1)
        intent.putExtra("liuyan", liuyan)
        // Request code 1000 is the one onActivityResult routes to setMarkStr.
        startActivityForResult(intent, 1000)
    }

    protected fun selectCoupon(couId: String, couMoney: String, selectData: SelectData) {
        if (AppUntil.isLogin()) {
            selectDialog = null
            // A new dialog is built on every call. Registering this fragment as the dismiss
            // listener lets onDismiss clear the reference afterwards.
            selectDialog = CardSelectDialog()
            val bundle = selectDialog?.buildBunld(couId, couMoney, 1, selectData)
            selectDialog?.setArguments(bundle)
            selectDialog?.setOnDismissListener(this)
            // The dialog is shown through the host activity's fragment manager, so the item chosen
            // reaches the host's onItemSelect rather than this fragment directly.
            selectDialog?.show(root().supportFragmentManager, "card_dialog_fragment")
        } else {
            LoginActivity.toLogin(context)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results are ignored. Any exception while reading the extras is caught, so
        // neither hook is called in that case.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 1000) {
                    setMarkStr(data?.getStringExtra("mark"))
                } else if (1001 == requestCode) {
                    // When hasAddress is false, setSelectAddress receives a null AddressInfo.
                    val hasAddress = data?.getBooleanExtra("hasAddress", false) ?: false
                    var addressInfo: AddressInfo? = null
                    if (hasAddress) {
                        addressInfo = data!!.getSerializableExtra("addressInfo") as AddressInfo
                    }
                    setSelectAddress(hasAddress, addressInfo)
                }
            } catch (e: Exception) {

            }
        }
    }

}
