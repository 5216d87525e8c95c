/*
 * Shows a paged list of orders. pagesType selects the kind: 0 for custom orders and 1 for group
 * orders. pagesPosition selects a status filter string from pageStates. setPagePosition sets both
 * values, swaps the item bind and calls resetRefrLoad, and onRefreshLoad then asks OrderViewModel
 * for the matching list. Results come back through the LiveData observed in upDataUi. Row buttons
 * reach onAction, which routes to onCustomAction or onGroupAction for subclasses to fill in. A
 * prompt built by toToast re-enters onAction with action 2 once the user confirms. For phone
 * calls, the number is stored first and dialed only after the permission result arrives.
 */
package com.valvanor.fjjhclient.ui.orderlist

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.applib.adapter.IItemBind
import com.valvanor.applib.adapter.IItemType
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.ListFragment
import com.valvanor.fjjhclient.bind.CustomOrderItemBind
import com.valvanor.fjjhclient.bind.GroupOrderItemBind
import com.valvanor.fjjhclient.constance.PermConstance
import com.valvanor.fjjhclient.data.CustomOrderData
import com.valvanor.fjjhclient.data.PayOrderData
import com.valvanor.fjjhclient.net.Result
import com.valvanor.fjjhclient.ui.dialog.BackDialog
import com.valvanor.fjjhclient.untils.AppUntil

open class BaseOrderFragment : ListFragment<CustomOrderData>(), OnCustomOrderListener {

    private var pagesType: Int = 0
    private var pagesPosition: Int = 0
    private var viewModel: OrderViewModel? = null
    /**
     * Filter string sent with every list request; it stays "0" until setPagePosition picks one
     * from pageStates.
     */
    private var state = "0"
    /**
     * One row per pagesType and one column per pagesPosition; for example, pagesType 1 and
     * position 4 give "5". Indices outside these 2 rows of 5 throw in setPagePosition.
     */
    private val pageStates: ArrayList<Array<String>> = arrayListOf(
        arrayOf("0", "1", "3", "4", "8"),
        arrayOf("0", "1", "3", "4", "5")
    )
    //取消或者申请退款订单
    private var toastDialog: BackDialog? = null

    override fun initView() {
        isResumeLoad = true
        // The view model is obtained before super.initView runs, so it is already set when
        // initData later registers observers on it.
        viewModel = AppUntil.obtainViewModel(this, OrderViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        isResumeLoad = true
        super.initData(savedInstanceState)
        view!!.findViewById<RecyclerView>(R.id.baselist_rv).setBackgroundColor(Color.parseColor("#F6F6F6"))
        upDataUi()
    }

    override fun initAdapter(): BaseRvAdapter<CustomOrderData> {
        return BaseRvAdapter.Builder<CustomOrderData>()
            .item(R.layout.order_custom_item)
            .item(R.layout.order_group_item)
            .type(object : IItemType<Any> {
                // The view type ignores the item and the position and depends only on pagesType,
                // so every row on one page gets the same type.
                override fun type(any: Any?, i: Int): Int {
                    return if (pagesType == 0) {
                        1
                    } else {
                        2
                    }
                }
            })
            .bind(getItemBind()).let {
                BaseRvAdapter<CustomOrderData>(it, view!!.findViewById<RecyclerView>(R.id.baselist_rv))
            }
    }

    override fun getItemBind(): IItemBind<CustomOrderData> {
        // Chooses the row binder from pagesType; setPagePosition calls this again so the adapter
        // follows a changed page kind.
        return when (pagesType) {
            0 -> CustomOrderItemBind(this)
            1 -> GroupOrderItemBind(this)
            else -> super.getItemBind()
        }
    }

    override fun onRefreshLoad(page: Int, pageSize: Int) {
        // Any pagesType other than 0 or 1 requests nothing.
        if (pagesType == 0) {
            getCustomOrderList(page, pageSize)
        } else if (pagesType == 1) {
            getGroupOrderList(page, pageSize)
        }
    }

    private fun getGroupOrderList(page: Int, pageSize: Int) {
        viewModel?.getGroupOrderList(state, page, pageSize)
    }

    private fun getCustomOrderList(page: Int, pageSize: Int) {
        viewModel?.getCustomOrderList(state, page, pageSize)
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel)
        viewModel?.apply {
            // The result carries both the total count and the rows of this page, and setList
            // receives them together.
            get<Result<List<CustomOrderData>>>("orderList")?.observe(this@BaseOrderFragment, Observer<Result<List<CustomOrderData>>> {
                setList(it.count,it.data)
            })
            // Cancelling an order or a refund changes order statuses, so both events call
            // resetRefrLoad to load the list again.
            get<String>("cancelCustomOrder")?.observe(this@BaseOrderFragment, Observer<String> {
                resetRefrLoad()
            })
            get<String>("cancelCustomRefund")?.observe(this@BaseOrderFragment, Observer<String> {
                resetRefrLoad()
            })
        }
    }

    private var phone: String?=null
    /**
     * The number is kept because dialing happens later in toSelectAction, after the permission
     * request started by getPerssionAction returns its result.
     */
    override fun onCallPhone(phone: String?) {
        this.phone=phone
        super.getPerssionAction()
    }

    override fun getPersionArray(): Array<String>? {
        return PermConstance.callpersion
    }

    override fun toSelectAction(action: Int, boo: Boolean) {
        // Dials only when permission was granted, using the number stored by the most recent
        // onCallPhone.
        if (boo) {
            AppUntil.callPhone(context, phone)
        }
    }
    fun setPagePosition(pagesType: Int, pagesPosition: Int) {
        this.pagesType = pagesType
        this.pagesPosition = pagesPosition
        // Throws IndexOutOfBoundsException if pagesType is not 0 or 1, or if pagesPosition is not
        // between 0 and 4.
        this.state=this.pageStates[pagesType][pagesPosition]
        // Load more is enabled only for custom-order pages and switched off for every other kind.
        if (this.pagesType==0){
            refreshLoad?.setEnableLoadMore(true)
        }else{
            refreshLoad?.setEnableLoadMore(false)
        }
        // Old rows are cleared and the new binder set before resetRefrLoad, so rows of one kind
        // are not drawn with the other kind's binder.
        mAdapter?.clear()
        mAdapter?.mIItemBind= getItemBind()
        mAdapter?.notifyDataSetChanged()
        resetRefrLoad()
    }

    override fun onAction(action: Int,type:Int,orderNo:String,state:String) {
        // Dispatch reads pagesType at call time, which includes a confirmed dialog calling back
        // later.
        if (pagesType == 0) {
            onCustomAction(action,type,orderNo,state)
        } else if (pagesType == 1) {
            onGroupAction(action,type,orderNo,state)
        }
    }

    open fun onCustomAction(action: Int,type:Int,orderNo:String,state:String) {
    }

    open fun onGroupAction(action: Int,type:Int,orderNo:String,state:String) {

    }
    override fun onPay(orderData: PayOrderData, type: String) {

    }
    protected fun deleteCustomOrder(type: Int, orderNo: String, state: String) {
        viewModel?.deleteCustomOrder(type, orderNo, state)
    }
    protected fun cancelCustomRefundOrder( orderNo: String) {
        viewModel?.cancelCustomRefunOrder(orderNo)
    }
    protected fun toToast(action: Int,orderNo:String,state:String,hint: String, cancel: String) {
        if (toastDialog != null) {
            toastDialog = null
        }
        context!!.let {
            toastDialog = BackDialog(it,object : BackDialog.BackListener{
                override fun back(type: Int) {
                    // Only the confirm result, 2, acts. The prompt's action code becomes the type
                    // and the action becomes 2, so confirming a delete prompt opened with type 1
                    // arrives as onAction(2, 1, orderNo, state).
                    if (type==2)
                        onAction(2,action,orderNo,state)

                }
            }, hint, cancel, "确定")
            // The reference is dropped on dismiss so a closed dialog is not kept.
            toastDialog?.setOnDismissListener {
                toastDialog = null
            }
            toastDialog?.show()
        }
    }
}
