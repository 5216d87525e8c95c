/*
 * Handles the row buttons of both order kinds. Each tap becomes a confirmation prompt, a screen
 * change or a phone choice, and each confirmed prompt becomes a view model request through the
 * base class helpers. onPay opens the payment screen.
 */
package com.valvanor.fjjhclient.ui.orderlist

import com.valvanor.applib.dialog.ActionSheetDialog
import com.valvanor.fjjhclient.data.PayOrderData
import com.valvanor.fjjhclient.ui.evaluate.EvaluateActivity
import com.valvanor.fjjhclient.ui.main.MainActivity
import com.valvanor.fjjhclient.ui.pay.PayOrderActivity

/**
 * 定制订单
 */
class CustomOrderFragment : BaseOrderFragment() {
    /**
     * Action 1 is the first tap and action 2 is the confirmed prompt. Type 3 needs no prompt, so
     * only types 1, 2 and 4 have an action 2 branch.
     */
    override fun onCustomAction(action: Int, type: Int, orderNo: String, state: String) {
        when {
            action == 1 -> {
                when {
                    type == 1 -> {
                        toToast(type,orderNo,state, "确认删除订单?", "取消")
                    }
                    type== 2 -> {
                        toToast(type,orderNo,state, "确认取消订单?", "取消")
                    }
                    type== 3 -> {
                        EvaluateActivity.toEva(context, orderNo)
                    }
                    type == 4 -> {
                        toToast(type,orderNo,state, "确认取消申请退款?", "取消")
                    }
                }
            }
            action== 2 -> {
                when {
                    type == 1 -> {
                        // Delete and cancel both go through deleteCustomOrder, and the type tells
                        // them apart.
                        deleteCustomOrder(type,orderNo,state)
                    }
                    type== 2 -> {
                        deleteCustomOrder(type,orderNo,state)
                    }
                    type== 4 -> {
                        cancelCustomRefundOrder(orderNo)
                    }
                }
            }
        }
    }

    /**
     * For group orders, type 3 passes the state argument on as the merchant phone number.
     */
    override fun onGroupAction(action: Int, type: Int, orderNo: String, state: String) {
        when {
            action == 1 -> {
                when {
                    type == 1 -> {
                        toToast(type,orderNo, state,"是否确认取消订单?", "暂时放弃")
                    }
                    type== 2 -> {
                        MainActivity.toMain(context,1)
                    }
                    type== 3 -> {
                        showCallPhone(state)
                    }
                    type == 4 -> {
                        toToast(type,orderNo,state,"是否确认删除订单?", "暂时放弃")
                    }
                }
            }
            action== 2 -> {
                when {
                    type == 1 -> {
                        // The confirmed cancel prompt sends type 2, the same type the custom
                        // cancel uses, together with a fixed state instead of the row's own state.
                        deleteCustomOrder(2,orderNo,"2")
                    }
                    type == 4 -> {
                        // The confirmed delete prompt sends type 1, the custom delete type, with
                        // state "0".
                        deleteCustomOrder(1,orderNo,"0")
                    }
                }
            }
        }
    }
    private fun showCallPhone(number: String) {
        // Both sheet rows go through onCallPhone, so the permission check runs before either
        // number is dialed.
        ActionSheetDialog(context)
            .builder()
            .addSheetItem("商家电话:$number",
                ActionSheetDialog.SheetItemColor.BLACK,object :ActionSheetDialog.OnSheetItemClickListener{
                    override fun onClick(index: Int) {
                        onCallPhone(number)
                    }
                })
            .addSheetItem("平台电话:4001234567",
                ActionSheetDialog.SheetItemColor.BLACK,object :ActionSheetDialog.OnSheetItemClickListener{
                    override fun onClick(index: Int) {
                        onCallPhone("4001234567")
                    }
                })
            .show()
    }

    override fun onPay(orderData: PayOrderData, type: String) {
        PayOrderActivity.toPay(context,orderData,type)
    }
}
