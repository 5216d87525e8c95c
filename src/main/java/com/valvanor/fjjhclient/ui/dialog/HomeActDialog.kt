/*
 * A full-screen activity popup that draws its background, close image and action button from local
 * mipmaps, using a default image as the fallback. The activity name and price come from the
 * HomeCouponData passed in. Both taps dismiss the dialog first. Close then reports back(1), and
 * the button reports back(2) unless the data marks the activity with state 2, in which case a
 * toast is shown and no callback is made.
 */
package com.valvanor.fjjhclient.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.HomeCouponData
import com.valvanor.fjjhclient.views.AppImageView

/**
 * 首页活动弹窗
 */

class HomeActDialog : Dialog {

    private var data: HomeCouponData? = null

    private var mContext: Context? = null
    /**
     * Nullable: with no listener, both taps only dismiss the dialog.
     */
    private var backListener: BackListener? = null

    constructor(context: Context,data: HomeCouponData,backListener: BackListener?)
            : super(context , R.style.dataselectstyle) {
        mContext = context
        this@HomeActDialog.backListener = backListener
        this@HomeActDialog.data = data
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?)
            : super(context, cancelable, cancelListener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_act_dailog)

        val window = window
        window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        // Unlike the other dialogs the height also fills the screen, so the layout covers the
        // whole window.
        window.attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = window.attributes
        window.setGravity(Gravity.CENTER)

        initViews()
    }

    private fun initViews(){

        SimpleLoader.loadLocalImage(findViewById<AppImageView>(R.id.home_act_dailog_bg),R.mipmap.home_page_coupon_bj,
                R.mipmap.default_img)

        SimpleLoader.loadLocalImage(findViewById<AppImageView>(R.id.home_act_dailog_cancel),R.mipmap.home_page_coupon_close,
                R.mipmap.default_img)

        SimpleLoader.loadLocalImage(findViewById<AppImageView>(R.id.home_act_dailog_bnt),R.mipmap.home_page_coupon_btn,
                R.mipmap.default_img)

        findViewById<AppImageView>(R.id.home_act_dailog_cancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                this@HomeActDialog.dismiss()
                backListener?.back(1)
            }
        })

        findViewById<AppImageView>(R.id.home_act_dailog_bnt).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                this@HomeActDialog.dismiss()

                // A null data or a null state falls through to back(2); only state 2 blocks the
                // callback.
                if (data?.state != null && data!!.state == 2)
                {
                    Toast.makeText(context,"亲，活动已结束~",Toast.LENGTH_SHORT).show()
                }else
                {
                    backListener?.back(2)
                }
            }
        })

        // With null data these text views are set to null and show as empty.
        findViewById<TextView>(R.id.home_act_dailog_name).text = data?.activityName

        findViewById<TextView>(R.id.home_act_dailog_price).text = data?.price
    }

    interface BackListener{
        fun back(type: Int)
    }
}
