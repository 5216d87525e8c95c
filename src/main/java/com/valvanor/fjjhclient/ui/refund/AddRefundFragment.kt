/*
 * Refund request form for one order. initView reads the order number and gets the view model.
 * initData wires the listeners, fills the reason tags with the first one preselected, then
 * subscribes to the view model and requests the order details, which fill the shop name, number,
 * time and price. Tapping a tag maps its position through codeArray into selectCode. Submitting
 * sends the order number, that code and the typed text, and any "addRefundStat" emission finishes
 * the host activity.
 */
package com.valvanor.fjjhclient.ui.refund

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.valvanor.applib.tag.Tag
import com.valvanor.applib.tag.TagCloudView
import com.valvanor.applib.tag.TagCloudView.OnTagClickListener
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.constance.PermConstance
import com.valvanor.fjjhclient.data.OrderInfoData
import com.valvanor.fjjhclient.ui.evaluate.OtherOrderViewModel
import com.valvanor.fjjhclient.untils.AppUntil

class AddRefundFragment : CustomFragment(), OnTagClickListener, TextWatcher {

    override fun getContentId(): Int {
        return R.layout.fragment_addrefund
    }

    private var orderInfo: OrderInfoData? = null
    private var viewModel: OtherOrderViewModel? = null
    /**
     * An empty string means no reason is chosen, and addRefundInfo refuses to submit in that case.
     * The starting "0" matches the first tag, which getAllTag preselects.
     */
    private var selectCode = "0"
    private var orderNo = ""
    /**
     * Indexed by tag position in getAllTag's order, so the last tag at position 5 ("其他") sends
     * code "9", not "5".
     */
    private val codeArray = arrayListOf(
        "0",
        "1",
        "2",
        "3",
        "4",
        "9"
    )

    override fun initView() {

        // A missing argument leaves orderNo empty, and that empty value is then used for both the
        // details request and the refund submission.
        orderNo = arguments?.getString("orderNo", "") ?: ""
        viewModel = AppUntil.obtainViewModel(this, OtherOrderViewModel::class.java)
        super.initView()
        
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        initListener()
        requireView().findViewById<TagCloudView>(R.id.addrefund_selected)
            .setTags(getAllTag())
        upDataUi()
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel)
        // Any emitted value closes the screen, because the value itself is never inspected.
        viewModel?.get<Int>("addRefundStat")?.observe(this, Observer {
            addRefundInfoOk()
        })


        // Both observers are registered before getCustomOrderInfo is called, using the fragment as
        // lifecycle owner, so setOrderData receives the result.
        viewModel?.get<OrderInfoData>("customOrderInfo")?.observe(this, Observer {
            setOrderData(it)
        })
        viewModel?.getCustomOrderInfo(orderNo)
    }

    /**
     * A null result clears orderInfo and leaves the text views as they were, so the call button
     * then only shows the "no data" toast.
     */
    private fun setOrderData(it: OrderInfoData?) {
        orderInfo = it
        orderInfo?.run {
            requireView().findViewById<TextView>(R.id.addrefund_shopname).text = this.vendorName
            requireView().findViewById<TextView>(R.id.addrefund_ordernum).text =
                "订单编号：${orderNo}"
            requireView().findViewById<TextView>(R.id.addrefund_time).text =
                "下单时间：${this.realCreateTime}"
            requireView().findViewById<TextView>(R.id.addrefund_price).text =
                "￥${this.realPayPrice}"
        }

    }


    private fun initListener() {
        requireView().findViewById<TagCloudView>(R.id.addrefund_selected)
            .setOnTagClickListener(this)
        requireView().findViewById<EditText>(R.id.addrefund_ed).addTextChangedListener(this)
        requireView().findViewById<TextView>(R.id.addrefund_bnt).setOnClickListener {
            addRefundInfo()
        }
        requireView().findViewById<LinearLayout>(R.id.addrefund_call).setOnClickListener {
            toCallShopPhone()
        }
        requireView().findViewById<TextView>(R.id.addrefund_copy).setOnClickListener {
            copyOrderNo()
        }
        // The submit button is enabled and shown as selected from the start, and nothing here
        // changes that based on input.
        requireView().findViewById<TextView>(R.id.addrefund_bnt).isClickable = true
        requireView().findViewById<TextView>(R.id.addrefund_bnt).isSelected = true
    }

    private fun toCallShopPhone() {
        if (null != orderInfo) {
            // Only the first number in vendorPhoneList is dialed. An empty list gives the same
            // toast as missing order info.
            if (orderInfo?.vendorPhoneList?.size ?: 0 > 0)
                toCallPhone(orderInfo!!.vendorPhoneList[0])
            else
                toast("没有可操作的数据")
        } else {
            toast("没有可操作的数据")
        }
    }

    /**
     * 拨打电话
     */
    private fun toCallPhone(phone: String) {
        // Without the permission it starts the request through getPerssionAction, which asks for
        // getPersionArray's list. No call is placed from this method on that path.
        if (hasPermission())
            AppUntil.callPhone(context, phone)
        else
            getPerssionAction()
    }

    override fun getPersionArray(): Array<String> {
        return PermConstance.callpersion
    }

    private fun copyOrderNo() {
        val clipboard: ClipboardManager =
            requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("orderNo", orderNo)
        clipboard.setPrimaryClip(clip)
        toast("已复制")
    }

    private fun addRefundInfoOk() {
        root().finish()
    }

    /**
     * Works as a single-choice toggle. For example, with tag 0 selected, tapping tag 5 sets its
     * stat to 1, clears every other tag and sets selectCode to "9". Tapping tag 5 again sets its
     * stat to 0 and selectCode to "", which blocks submission.
     */
    override fun onTagClick(pos: Int) {
        val newalls = arrayListOf<Tag>()
        val tags = requireView().findViewById<TagCloudView>(R.id.addrefund_selected)
            .getTags()
        for (index in 0 until tags.size) {
            val tag = tags[index]

            if (index == pos) {
                if (tag.stat == 1) {
                    tag.stat = 0
                    //取消选中，清空选中退款理由编码
                    selectCode = ""
                } else {
                    tag.stat = 1
                    //选择退款的理由，获取退款理由编码
                    selectCode = codeArray[pos]
                }

            } else {
                tag.stat = 0
            }
        }
        newalls.addAll(tags)
        requireView().findViewById<TagCloudView>(R.id.addrefund_selected)
            .setTags(newalls)
    }

    private fun getAllTag(): ArrayList<Tag> {
        val tags: ArrayList<Tag> = arrayListOf(
            Tag(0, 0, "商品与描述不符"),
            Tag(0, 0, "不想买了"),
            Tag(0, 0, "店家收取配送费"),
            Tag(0, 0, "店家不愿配送"),
            Tag(0, 0, "换成其他商品"),
            Tag(0, 0, "其他")
        ) //init状态
        // Keeps the preselected first tag and selectCode in step, so submitting without any tap
        // sends code "0".
        tags[0].stat = 1
        selectCode = "0"
        return tags
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val str = requireView().findViewById<EditText>(R.id.addrefund_ed).text.toString()
        val len = str.length
        // The counter only shows the current length over 50. For example, 12 typed characters
        // shows "12/50字".
        requireView().findViewById<TextView>(R.id.addrefund_ed_count).text = "${len}/50字"
    }

    private fun addRefundInfo() {
        val str = requireView().findViewById<EditText>(R.id.addrefund_ed).text.toString()
        Log.i("json", "selectCode${selectCode}<>${str}")
        // selectCode is only empty after the user deselects the chosen tag. In that case a toast
        // is shown and no request is sent.
        if (selectCode.isNullOrEmpty())
            toast("请选择退款理由")
        else
            viewModel?.addRefundInfoToWeb(orderNo, selectCode, str)


    }

    override fun isCanShowStutus(): Boolean {
        return false
    }
}
