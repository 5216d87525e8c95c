/*
 * Custom LinearLayout that inflates a purchase-info header and fills it from PurchasesInfoData. It
 * shows the product image, the name, a struck-through original price, the group price, a member
 * grid, a status image and one action button. The button's label and visibility depend on isShare,
 * groupStatus, joined and ownOrderStatus. setGroupIdOrShare has to run before setInfo, because
 * isShare picks both the image set and the branch taken. While a group is open, a CountDownTimer
 * rewrites the button label once a second; cancelDown stops any earlier timer on each setInfo and
 * in onDestroy, which the host must call.
 */
package com.valvanor.fjjhclient.ui.purchase.widget

import android.content.Context
import android.graphics.Paint
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.until.TimeUntil
import com.valvanor.applib.view.custlistview.MyGridView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.PurchasesInfoMemberAdapter
import com.valvanor.fjjhclient.data.PurchasesInfoData
import com.valvanor.fjjhclient.ui.goods.GoodsInfoActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.untils.PriceUntil
import com.valvanor.fjjhclient.views.AppImageView

class PurchasesInfoTopLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var mTimes: CountDownTimer? = null
    private var actionListener: PurchaseListener? = null
    private var mAdapter: PurchasesInfoMemberAdapter? = null
    /**
     * Starts at 0 and is forwarded as 0 if it is null, so opening the goods screen never passes
     * null.
     */
    private var groupBuyId:Long?=0
    /**
     * Held at 0 or 1 by setGroupIdOrShare, because it is used directly as an index into
     * speedArray.
     */
    private var isShare = 0
    /**
     * Row 0 is the normal image set and row 1 the share set. Keys are groupStatus values as
     * strings, so a status with no key shows no image here.
     */
    private val speedArray = arrayListOf(
        hashMapOf("0" to R.mipmap.status_0,"1" to R.mipmap.status_1,"3" to R.mipmap.status_3),
        hashMapOf("0" to R.mipmap.status_0_isshare,"1" to R.mipmap.status_1_isshare,"3" to R.mipmap.status_3_isshare)
    )

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_purchasesinfo_top,this)
        initLayout()
    }

    private fun initLayout(){
        findViewById<ConstraintLayout>(R.id.purchasesinfo_top_goods).setOnClickListener {
            // Opens the goods screen with the stored group id, whatever data is currently shown.
            GoodsInfoActivity.toGoods(context,0L,groupBuyId ?:0L,2)
        }
        findViewById<TextView>(R.id.purchasesinfo_top_bnt).setOnClickListener {
            // The listener always gets action code 1, whatever label the button shows at the time.
            actionListener?.onAction(1)
        }
        mAdapter = PurchasesInfoMemberAdapter(context)
        findViewById<MyGridView>(R.id.purchasesinfo_top_gv).adapter = mAdapter
    }

    fun setListener(actionListener: PurchaseListener){
        this.actionListener = actionListener
    }

    /**
     * Clamps the value into the valid speedArray range: 5 becomes 1, -3 becomes 0, and 0 or 1 stay
     * as they are.
     */
    fun setGroupIdOrShare(isShare:Int,groupBuyId:Long){
        this.groupBuyId = groupBuyId
        isShare.let {
            this.isShare = if (it > 1) 1 else if (it < 0) 0 else it
        }
    }

    fun setInfo(info:PurchasesInfoData){
        // Stops a timer left from the previous data so it cannot overwrite the label this call
        // sets.
        cancelDown()
        if (arrayOf(0,1,3).contains(info.groupStatus)){
            findViewById<AppImageView>(R.id.purchasesinfo_top_speed).visibility = View.VISIBLE
            // Example: groupStatus 3 with isShare 1 looks up key "3" in row 1 and loads
            // status_3_isshare.
            speedArray[isShare]?.get("${info.groupStatus}")?.let {
                SimpleLoader.loadLocalImage(findViewById<AppImageView>(R.id.purchasesinfo_top_speed),it,R.mipmap.default_img)
            }
        }else{
            findViewById<AppImageView>(R.id.purchasesinfo_top_speed).visibility = View.GONE
        }
        SimpleLoader.loadImage(findViewById<AppImageView>(R.id.purchasesinfo_top_img),info.goodsImage,R.mipmap.default_img)
        findViewById<TextView>(R.id.purchasesinfo_top_name).text = info.goodsName
        // Strike-through marks this as the old price next to the group price below.
        findViewById<TextView>(R.id.purchasesinfo_top_oprice).paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.purchasesinfo_top_oprice).text = "￥${PriceUntil.douToStr("${info.originalPrice}")}"
        findViewById<TextView>(R.id.purchasesinfo_top_nprice).text = "￥${PriceUntil.douToStr("${info.groupPrice}")}"

        // Hides every optional section first, so the branches below only switch on what applies
        // and nothing stays visible from an earlier call.
        findViewById<LinearLayout>(R.id.purchasesinfo_top_toast_linear).visibility = View.GONE
        findViewById<LinearLayout>(R.id.purchasesinfo_top_count_linear).visibility = View.GONE
        findViewById<LinearLayout>(R.id.purchasesinfo_top_toast2_linear).visibility = View.GONE
        findViewById<TextView>(R.id.purchasesinfo_top_bnt).visibility = View.GONE

        // With no activity data, the remaining count is 0.
        val remain = info.activity?.remainNumber ?:0
        if (info.list.size > 0){
            findViewById<MyGridView>(R.id.purchasesinfo_top_gv).visibility = View.VISIBLE
            mAdapter?.setRemain(remain)
            mAdapter?.setLiList(info.list as MutableList<Map<String?, String?>>)
            mAdapter?.notifyDataSetChanged()
        }else{
            findViewById<MyGridView>(R.id.purchasesinfo_top_gv).visibility = View.GONE
        }
        // Share mode covers group statuses 0, 2 and 1. Any other status leaves the button and
        // notices hidden.
        if (isShare == 1){
            if (info.groupStatus == 0){
                if (info.joined == 1){
                    // Order status 0 and 5 get fixed labels. Any other status shows the countdown
                    // text instead.
                    when (info.ownOrderStatus) {
                        0 -> {
                            findViewById<TextView>(R.id.purchasesinfo_top_bnt).let {
                                it.text = "去支付"
                                it.visibility = View.VISIBLE
                            }
                        }
                        5 -> {
                            findViewById<TextView>(R.id.purchasesinfo_top_bnt).let {
                                it.text = "参与拼团"
                                it.visibility = View.VISIBLE
                            }
                        }
                        else -> {
                            toDown(info.activity?.endTime ?:"")
                            findViewById<TextView>(R.id.purchasesinfo_top_bnt).visibility = View.VISIBLE
                        }
                    }
                }else{
                    // A viewer who has not joined sees the remaining slots and the group end time,
                    // which shows "0" when missing.
                    findViewById<LinearLayout>(R.id.purchasesinfo_top_toast_linear).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.purchasesinfo_top_count).text = "仅剩${remain}个名额,"
                    findViewById<TextView>(R.id.purchasesinfo_top_time).text = info.activity?.groupEndTime ?:"0"
                    findViewById<TextView>(R.id.purchasesinfo_top_bnt).let {
                        it.text = "参与活动"
                        it.visibility = View.VISIBLE
                    }
                }
            }else if (info.groupStatus == 2){
                findViewById<LinearLayout>(R.id.purchasesinfo_top_toast_linear).visibility = View.VISIBLE
                findViewById<TextView>(R.id.purchasesinfo_top_toast).text = "抱歉，您参与的拼团已取消，您可以发起拼团继续享受此优惠！"
                findViewById<TextView>(R.id.purchasesinfo_top_bnt).let {
                    it.text = "回首页逛逛"
                    it.visibility = View.VISIBLE
                }
            }else if (info.groupStatus == 1){
                findViewById<LinearLayout>(R.id.purchasesinfo_top_toast_linear).visibility = View.VISIBLE
                findViewById<TextView>(R.id.purchasesinfo_top_toast).text = "抱歉，您参与的拼团已完成，你可以参与其他拼团"
                findViewById<TextView>(R.id.purchasesinfo_top_bnt).let {
                    it.text = "回首页逛逛"
                    it.visibility = View.VISIBLE
                }
            }
        }else{
            // Non-share mode handles statuses 0, 2 and 3. For status 1 it shows only the price,
            // image and grid, with the button hidden.
            if (info.groupStatus == 0){
                toDown(info.activity?.endTime ?:"")
                findViewById<TextView>(R.id.purchasesinfo_top_bnt).visibility = View.VISIBLE
            }else if (info.groupStatus == 2){
                findViewById<LinearLayout>(R.id.purchasesinfo_top_toast_linear).visibility = View.VISIBLE
                findViewById<TextView>(R.id.purchasesinfo_top_toast).text = "抱歉，您参与的拼团已取消，您可以发起拼团继续享受此优惠！"
                findViewById<TextView>(R.id.purchasesinfo_top_bnt).let {
                    it.text = "回首页看看"
                    it.visibility = View.VISIBLE
                }
            }else if (info.groupStatus == 3){
                findViewById<LinearLayout>(R.id.purchasesinfo_top_toast2_linear).visibility = View.VISIBLE
                findViewById<TextView>(R.id.purchasesinfo_top_bnt).let {
                    it.text = "回首页逛逛"
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Parses endTime with the pattern yyyy-MM-dd HH:mm:ss. Example: an end 10 s ahead gives downTm
     * 10000, shown at once and then about every 1000 ms. An end time in the past, or one that
     * fails to parse, shows 0. An empty or null value returns without touching the label.
     */
    private fun toDown(endTime:String?){
        if (endTime.isNullOrEmpty()){
            return
        }
        cancelDown()
        try {
            val endTm = TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss",endTime).time
            val currTm = System.currentTimeMillis()
            val downTm = endTm - currTm
            if (downTm > 0){
                dealTime(downTm)
                mTimes = object : CountDownTimer(downTm,1000){
                    override fun onTick(milli: Long) {
                        dealTime(milli)
                    }
                    override fun onFinish() {
                        dealTime(0)
                    }
                }
                mTimes?.start()
            }else{
                dealTime(0)
            }
        }catch (e:Exception){
            // If parsing fails, the label shows zero time left instead of the exception reaching
            // setInfo.
            dealTime(0)
        }
    }

    /**
     * Writes the button label with the remaining time formatted by AppUntil.getTimeStr. It is
     * called with 0 once time has run out.
     */
    fun dealTime(downTm: Long){
        findViewById<TextView>(R.id.purchasesinfo_top_bnt).text = "邀请好友拼团,还剩" + AppUntil.getTimeStr(downTm)
    }

    /**
     * Clears the reference after cancelling, so a later call finds no timer and does nothing.
     */
    private fun cancelDown(){
        mTimes?.let {
            it.cancel()
            mTimes = null
        }
    }

    /**
     * Must be called when the host is done with this view, or the countdown keeps updating it.
     * After the clear, speedArray is empty.
     */
    fun onDestroy(){
        cancelDown()
        speedArray.clear()
        actionListener = null
    }
}
