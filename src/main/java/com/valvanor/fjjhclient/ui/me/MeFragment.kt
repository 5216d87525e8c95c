/*
 * Builds the profile tab. Each time the tab becomes visible it fills the header from the saved
 * login record, or shows a logged-out placeholder. In initData it wires click handlers that open
 * the coupon, wine, message, order, join and setting screens, most of them behind
 * AppUntil.checkToLogin. One row starts the base fragment's permission flow, and when
 * toSelectAction reports isAll, a confirmation dialog offers to dial the hotline.
 */
package com.valvanor.fjjhclient.ui.me

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.fastjson.JSON
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.LoginInfoData
import com.valvanor.fjjhclient.ui.coupon.CouponActivity
import com.valvanor.fjjhclient.ui.dialog.BackDialog
import com.valvanor.fjjhclient.ui.join.JoinActivity
import com.valvanor.fjjhclient.ui.setting.SettingActivity
import com.valvanor.fjjhclient.ui.wine.MyWineActivity
import com.valvanor.fjjhclient.ui.message.UserMessageActivity
import com.valvanor.fjjhclient.ui.orderlist.OrderListActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.views.AppImageView

class MeFragment : CustomFragment() {
    /**
     * Holds the dialog built by toPlatCall while it is open; the dismiss listener sets it back to
     * null.
     */
    private var toastDialog: BackDialog? = null

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        // Click wiring happens here and dereferences getView() with !!, so the view must already
        // exist when initData runs.
        initViews()
    }

    private fun initViews() {
        initAction()
    }

    /**
     * Runs on every visibility, so the header matches whatever login state is stored at that
     * moment, not only the state at creation.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (AppUntil.isLogin()) {
            // Parses the JSON saved under loginInfoStr; the user fields are read with ?., so a
            // record without a user gives null image, name and score instead of throwing.
            val info = JSON.parseObject(SpUtils.decodeString("loginInfoStr", ""), LoginInfoData::class.java)
            SimpleLoader.loadImage(
                getView()!!.findViewById<AppImageView>(R.id.me_head),
                info.user?.headimage,
                R.mipmap.default_head
            )
            getView()!!.findViewById<TextView>(R.id.me_name).text = info.user?.nickname
            getView()!!.findViewById<TextView>(R.id.me_score).visibility = View.VISIBLE
            getView()!!.findViewById<TextView>(R.id.me_score).text = info.user?.scoreStr
        } else {
            // Passes an empty image URL with default_head, and sets the score view to GONE so it
            // takes no space rather than showing blank text.
            SimpleLoader.loadImage(getView()!!.findViewById<AppImageView>(R.id.me_head), "", R.mipmap.default_head)
            getView()!!.findViewById<TextView>(R.id.me_name).text = "请登录"
            getView()!!.findViewById<TextView>(R.id.me_score).visibility = View.GONE
        }
    }

    private fun initAction() {
        // Only asks for login; nothing else happens once logged in
        getView()!!.findViewById<ConstraintLayout>(R.id.me_top).setOnClickListener {
            AppUntil.checkToLogin(context) {
            }
        }

        // Coupons go through toCheckTwings with isNeedLogin true, so they get the same login gate
        // as the rows below.
        getView()!!.findViewById<LinearLayout>(R.id.me_tab_one).setOnClickListener {
            toCheckTwings(CouponActivity::class.java, true)
        }
        getView()!!.findViewById<LinearLayout>(R.id.me_tab_two).setOnClickListener {
            AppUntil.checkToLogin(context) {
                MyWineActivity.toWine(context)
            }
        }

        getView()!!.findViewById<AppImageView>(R.id.me_mesg_icons).setOnClickListener {
            AppUntil.checkToLogin(context) {
                UserMessageActivity.toUserMesg(context)
            }
        }

        // Both order rows open OrderListActivity and differ only in the first argument: 0 here, 2
        // in the next row.
        getView()!!.findViewById<LinearLayout>(R.id.me_bt_linear_one).setOnClickListener {
            AppUntil.checkToLogin(context) {
                OrderListActivity.toOrderList(context, 0, 0)
            }
        }
        getView()!!.findViewById<LinearLayout>(R.id.me_bt_linear_two).setOnClickListener {
            AppUntil.checkToLogin(context) {
                OrderListActivity.toOrderList(context, 2, 0)
            }
        }
        // Join and settings open without any login check.
        getView()!!.findViewById<LinearLayout>(R.id.me_bt_linear_three).setOnClickListener {
            toCheckTwings(JoinActivity::class.java, false)
        }
        getView()!!.findViewById<LinearLayout>(R.id.me_bt_linear_four).setOnClickListener {
            // The call dialog only follows if toSelectAction is later invoked with isAll true.
            getPerssionAction();
        }
        getView()!!.findViewById<LinearLayout>(R.id.me_bt_linear_five).setOnClickListener {
            toCheckTwings(SettingActivity::class.java, false)
        }

    }

    override fun getPersionArray(): Array<String>? {
        return arrayOf(Manifest.permission.CALL_PHONE);
    }


    /**
     * When isAll is false nothing happens beyond the base handling; the type argument is not used
     * here.
     */
    override fun toSelectAction(type: Int, isAll: Boolean) {
        super.toSelectAction(type, isAll)
        if (isAll) {
            toPlatCall()
        }
    }

    private fun toPlatCall() {
        if (toastDialog != null) {
            toastDialog = null
        }
        // The dialog is rebuilt on each call. Only type 2 from its listener dials this number; any
        // other type does nothing.
        val phone = "4000000000"
        toastDialog = BackDialog(
            context!!,
            object : BackDialog.BackListener {
                override fun back(type: Int) {
                    if (type == 2) {
                        AppUntil.callPhone(context?.applicationContext, phone)
                    }
                }
            },
            "是否拨打客服热线\n400-0000-000",
            "否",
            "是"
        )
        toastDialog?.setOnDismissListener {
            toastDialog = null
        }
        toastDialog?.show()
    }

    /**
     * A null class shows a toast instead of starting an activity. With isNeedLogin set, the same
     * check and launch run inside the checkToLogin callback, where return@checkToLogin exits only
     * the lambda.
     */
    private fun toCheckTwings(clazs: Class<*>?, isNeedLogin: Boolean) {
        if (!isNeedLogin) {
            if (clazs == null) {
                toast("暂未开通功能");
                return
            }
            startActivity(Intent(context, clazs));
        } else {
            AppUntil.checkToLogin(context) {
                if (clazs == null) {
                    toast("暂未开通功能");
                    return@checkToLogin
                }
                startActivity(Intent(context, clazs));
            }
        }
    }


    override fun isCanShowStutus(): Boolean {
        return false;
    }

    /**
     * Every view id looked up in this fragment must exist in this layout, or the lookups fail.
     */
    override fun getContentId(): Int {
        return R.layout.layout_fragment_me
    }
}
