/*
 * Fills the address, delivery method, time and remark sections of an order-detail view inflated
 * from layout_orderinfo_address. Callers must call setOrderType first. It shows or hides the
 * orderinfo_address_ps section and stores the type that setOrderInfo later reads to choose between
 * the custom-order and group-order fill paths. setOrderInfo stores the data in orderInfo, which
 * the two private fill methods then read with non-null assertions. If the stored type matches
 * neither type constant, no view is filled.
 */
package com.valvanor.fjjhclient.ui.orderinfo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.OrderInfoData
import com.valvanor.fjjhclient.ui.orderinfo.bean.OrderTypes
import com.valvanor.fjjhclient.untils.AppUntil

class OderInfoAddressLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) :
    LinearLayout(context, attrs) {
    /**
     * Stays 0 until setOrderType runs, so data passed earlier fills nothing unless one of the
     * OrderTypes constants is 0.
     */
    private var orderType = 0
    /**
     * Set only by setOrderInfo; the fill methods dereference it with !!, so they must run only
     * after it is assigned.
     */
    private var orderInfo: OrderInfoData? = null

    init {
        // Attaching the inflated layout to this view lets the later findViewById calls resolve the
        // orderinfo_address ids.
        LayoutInflater.from(context).inflate(R.layout.layout_orderinfo_address, this)
        initLayout()
    }

    private fun initLayout() {}
    fun setOrderType(orderType: Int) {
        this.orderType = orderType
        if (orderType == OrderTypes.CUSTOM_TYPE) {
            val group = findViewById<LinearLayout>(R.id.orderinfo_address_ps)
            group.visibility = View.VISIBLE
        } else if (orderType == OrderTypes.GROUP_TYPE) {
            val group = findViewById<LinearLayout>(R.id.orderinfo_address_ps)
            group.visibility = View.GONE
        }
    }

    fun setOrderInfo(orderInfo: OrderInfoData) {
        this.orderInfo = orderInfo
        // orderInfo is assigned before dispatch because both fill methods read the field rather
        // than taking a parameter.
        if (this.orderType == OrderTypes.CUSTOM_TYPE) {
            setCustomAddress()
        } else if (this.orderType == OrderTypes.GROUP_TYPE) {
            setGroupAddress()
        }
    }

    private fun setCustomAddress() {
        //单店地址
        if (orderInfo!!.orderSource != null && orderInfo!!.orderSource == 1) {
            // The contact block and divider are shown only when orderSource is 1 and a dispatch
            // record exists; otherwise they keep their layout visibility, while method, time and
            // remark below are still filled.
            if (orderInfo!!.orderDispatch != null) {
                val group = findViewById<LinearLayout>(R.id.orderinfo_address_add)
                group.visibility = View.VISIBLE
                val view = findViewById<View>(R.id.orderinfo_address_line)
                view.visibility = View.VISIBLE
                val name = findViewById<TextView>(R.id.orderinfo_address_user)
                name.text = orderInfo?.orderDispatch?.contactName
                val tel = findViewById<TextView>(R.id.orderinfo_address_tel)
                tel.text = orderInfo?.orderDispatch?.contactPhone
                // Type 1 shows the dispatch structured and input addresses joined with no
                // separator, e.g. "A Street" and "Unit 3" give "A StreetUnit 3"; type 2 shows the
                // vendor address; any other type leaves the address text unchanged.
                if (orderInfo!!.deliveryType != null && orderInfo!!.deliveryType == 1) {
                    val address = findViewById<TextView>(R.id.orderinfo_address_address)
                    address.text =
                        orderInfo!!.orderDispatch!!.structuredAddress + orderInfo!!.orderDispatch!!.inputAddress
                } else if (orderInfo!!.deliveryType != null && orderInfo!!.deliveryType == 2) {
                    val address = findViewById<TextView>(R.id.orderinfo_address_address)
                    address.text = orderInfo!!.vendorAddress
                }
            }
        }
        val method = findViewById<TextView>(R.id.orderinfo_address_method)
        // A null or any non-1 deliveryType falls to the else branch, so 2, 3 or null all get the
        // self-pickup label.
        method.text = if (orderInfo!!.deliveryType != null && orderInfo!!.deliveryType == 1) {
            "送货上门"
        } else {
            "自提"
        }
        val expTime_Name = findViewById<TextView>(R.id.orderinfo_address_time_name)
        // The time label uses the same test as the method text, so the two always agree for a
        // given order.
        expTime_Name.text = if (orderInfo!!.deliveryType != null && orderInfo!!.deliveryType == 1) {
            "送货时间:"
        } else {
            "取货时间:"
        }
        val expTime = findViewById<TextView>(R.id.orderinfo_address_time)
        expTime.text = orderInfo?.deliveryTime
        // When AppUntil.isStrNull reports the remark as empty, the whole remark row is collapsed
        // instead of showing a blank value.
        if (AppUntil.isStrNull(orderInfo?.remark)) {
            val tl = findViewById<LinearLayout>(R.id.orderinfo_address_remark_linear)
            tl.visibility = GONE
        } else {
            val tl = findViewById<LinearLayout>(R.id.orderinfo_address_remark_linear)
            tl.visibility = VISIBLE
            val remark = findViewById<TextView>(R.id.orderinfo_address_remark)
            remark.text = orderInfo?.remark
        }
    }

    //团单地址
    private fun setGroupAddress() {
        // && binds tighter than ||, so this reads as type 1 or type 2. Both share the
        // orderinfo_address_add block, with type 1 showing the delivery person's contact and
        // address and type 2 the vendor's.
        if (orderInfo!!.deliveryType != null && orderInfo!!.deliveryType == 1 || orderInfo!!.deliveryType != null && orderInfo!!.deliveryType == 2) {
            val group = findViewById<LinearLayout>(R.id.orderinfo_address_add)
            group.visibility = View.VISIBLE
            val name = findViewById<TextView>(R.id.orderinfo_address_user)
            name.text = if (orderInfo!!.deliveryType != null && orderInfo!!.deliveryType == 1) {
                orderInfo?.deliveryPerson
            } else {
                orderInfo?.vendorName
            }
            val tel = findViewById<TextView>(R.id.orderinfo_address_tel)
            tel.text = if (orderInfo!!.deliveryType != null && orderInfo!!.deliveryType == 1) {
                orderInfo?.deliveryPhone
            } else {
                orderInfo?.vendorPhone
            }
            val address = findViewById<TextView>(R.id.orderinfo_address_address)
            address.text = if (orderInfo!!.deliveryType != null && orderInfo!!.deliveryType == 1) {
                orderInfo?.deliveryAddress
            } else {
                orderInfo?.vendorAddress
            }
        } else if (orderInfo!!.deliveryType != null && orderInfo!!.deliveryType == 3) {
            val group = findViewById<LinearLayout>(R.id.orderinfo_address_gadd)
            group.visibility = View.VISIBLE
            val name = findViewById<TextView>(R.id.orderinfo_address_guser)
            name.text = "收货方式"
            val tel = findViewById<TextView>(R.id.orderinfo_address_gtel)
            tel.text = "拼主代收"
            // The note and its divider appear only for status 3 or 4, each with its own message;
            // any other status, including null, hides both.
            if (orderInfo!!.status != null && (orderInfo!!.status == 3 || orderInfo!!.status == 4)) {
                val address = findViewById<TextView>(R.id.orderinfo_address_gaddress)
                address.visibility = View.VISIBLE
                val line = findViewById<View>(R.id.orderinfo_address_gline)
                line.visibility = View.VISIBLE
                val gAddress = findViewById<TextView>(R.id.orderinfo_address_gaddress)
                gAddress.text = if (orderInfo!!.status != null && orderInfo!!.status == 3) {
                    "您选择由拼主代收货物，请确保你能够联系到他！如有疑问请联系商家。"
                } else {
                    "拼主已经帮您代收了货物，请与他联系取货。"
                }
            } else {
                val address = findViewById<TextView>(R.id.orderinfo_address_gaddress)
                address.visibility = View.GONE
                val line = findViewById<View>(R.id.orderinfo_address_gline)
                line.visibility = View.GONE
            }
        }
    }
}
