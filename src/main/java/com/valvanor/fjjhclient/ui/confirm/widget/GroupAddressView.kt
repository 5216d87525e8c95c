/*
 * A confirm-page header with three delivery tabs. Under tabs 0 and 1 it shows either the saved
 * address or a new-address prompt, and under tab 2 it shows a phone entry field. A tap goes
 * through tabChange, which checks the listener's distance and infoData's personLimit before
 * setTabStyle repaints the old and new tabs and sets deliveryType. The init call tabChange(0) runs
 * before any listener or infoData is set, so those checks pass and tab 0 always starts selected.
 * setCofirmInfo and setTabWidth feed the values that later taps are checked against.
 */
package com.valvanor.fjjhclient.ui.confirm.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.AddressInfo
import com.valvanor.fjjhclient.data.PurchasesInfoData
import com.valvanor.fjjhclient.views.AppImageView

class GroupAddressView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var tvs:ArrayList<TextView> = arrayListOf()
    private var icons:ArrayList<AppImageView> = arrayListOf()
    private var listener: GroupConfirmTopListener? = null
    /**
     * -1 means no tab is painted yet, so the first setTabStyle call skips restoring a previous
     * tab.
     */
    private var currentPosi:Int = -1
    private var px15 = 0
    private var px30 = 0
    private var infoData:PurchasesInfoData? = null
    /**
     * Each index is one tab state: 0 is selected (red), 1 is normal and 2 is unavailable (grey).
     */
    private var corArr = arrayListOf<Int>()
    /**
     * One row per tab, in tab order, and one column per state, using the same 0/1/2 state index as
     * corArr.
     */
    private var resArr = arrayListOf<ArrayList<Int>>()
    var addressInfo:AddressInfo? =  null
    private var amountType = 0
    /**
     * 1：配送上门
     * 2：到店自提
     * 3：拼主代收
     */
    var deliveryType = 1

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_group_address,this)
        initLayout()
    }

    /**初始化*/
    private fun initLayout(){
        px15 = resources.getDimension(R.dimen.dimen_15px).toInt()
        px30 = resources.getDimension(R.dimen.dimen_30px).toInt()
        corArr = arrayListOf(
            Color.parseColor("#ef4429"),
            Color.parseColor("#333333"),
            Color.parseColor("#9F9F9F")
        )
        resArr = arrayListOf(
            arrayListOf(R.mipmap.group_sh1, R.mipmap.group_sh2, R.mipmap.group_sh3),
            arrayListOf(R.mipmap.group_zt1, R.mipmap.group_zt2, R.mipmap.group_zt2),
            arrayListOf(R.mipmap.group_pz1, R.mipmap.group_pz2, R.mipmap.group_pz3)
        )
        //头部背景图
        SimpleLoader.loadLocalImage(findViewById(R.id.group_address_top_bg),R.mipmap.group_confirm_head,R.mipmap.default_img)
        tvs = arrayListOf(findViewById(R.id.group_address_tab_one_tv),findViewById(R.id.group_address_tab_two_tv),findViewById(R.id.group_address_tab_three_tv))
        icons = arrayListOf(findViewById(R.id.group_address_tab_one_icon),findViewById(R.id.group_address_tab_two_icon),findViewById(R.id.group_address_tab_three_icon))
        //新建地址
        findViewById<TextView>(R.id.group_address_new).setOnClickListener {
            // The prompt and the address row both report action 1 to the listener.
            listener?.onTopAction(1)
        }
        //地址栏
        findViewById<ConstraintLayout>(R.id.group_address_adress).setOnClickListener {
            listener?.onTopAction(1)
        }
        //送货方式tab
        findViewById<LinearLayout>(R.id.group_address_tab_one).setOnClickListener {
            tabChange(0)
        }
        findViewById<LinearLayout>(R.id.group_address_tab_two).setOnClickListener {
            tabChange(1)
        }
        findViewById<LinearLayout>(R.id.group_address_tab_three).setOnClickListener {
            tabChange(2)
        }

        // No listener yet, so getDistance falls back to 5.0, which is not above 5.0, and
        // personLimit falls back to 0.
        tabChange(0)
    }

    fun setCofirmInfo (infoData: PurchasesInfoData){
        this.infoData = infoData
    }

    /**设置tab的宽度style*/
    fun setTabWidth(isShare:Int,amountType :Int){
        // Stored for the tab-0 availability check in tabChange and setTabStyle.
        this.amountType = amountType
        val layout = findViewById<LinearLayout>(R.id.group_address_tab)
        val params = layout.layoutParams as ViewGroup.MarginLayoutParams
        // 1 shows the third tab with 15px side margins. Any other value hides it and uses 30px
        // margins.
        if (isShare ==1) {
            params.rightMargin = px15
            params.leftMargin = px15
            findViewById<LinearLayout>(R.id.group_address_tab_three).visibility = VISIBLE
        }
        else{
            params.rightMargin = px30
            params.leftMargin = px30
            findViewById<LinearLayout>(R.id.group_address_tab_three).visibility = GONE
        }
        findViewById<LinearLayout>(R.id.group_address_tab).layoutParams = params
    }

    /**tab点击*/
    private fun tabChange(clickPosition: Int){
        // Tapping the tab already selected does nothing.
        if (clickPosition != currentPosi){
            val intValue = infoData?.personLimit ?: 0
            if (clickPosition == 0){
                // Tab 0 is refused when the distance is above 5.0, or when personLimit is above 2
                // and amountType is nonzero. For example, a distance of 5.0 passes and 5.1 is
                // refused. A refused tap fires no callback and changes no style.
                if ((listener?.getDistance() ?: 5.0) > 5.0 || ((intValue > 2) && amountType  !=0)){
                    return
                }
                setTabStyle(clickPosition)
                listener?.onTabChange(clickPosition,"送货上门")
            }else if (clickPosition == 1){
                setTabStyle(clickPosition)
                listener?.onTabChange(clickPosition,"到店自提")
            } else if (clickPosition == 2){
                // Tab 2 is refused when personLimit is above 2, for example 3.
                if (intValue > 2){
                    return
                }
                setTabStyle(clickPosition)
                listener?.onTabChange(clickPosition,"拼主代收")
            }
        }
    }


    /**设置各个view的显示*/
    private fun setTopVis(clickPosition: Int){
        findViewById<TextView>(R.id.group_address_new).visibility = GONE
        findViewById<ConstraintLayout>(R.id.group_address_adress).visibility = GONE
        findViewById<LinearLayout>(R.id.group_address_pz).visibility = GONE
        // Tabs 0 and 1 show the address row when userAddressId is non-empty and the new-address
        // prompt otherwise. Tab 2 shows only the phone field.
        if (clickPosition !=2){
            if (addressInfo?.userAddressId.isNullOrEmpty()){
                findViewById<TextView>(R.id.group_address_new).visibility = VISIBLE
            }else{
                findViewById<ConstraintLayout>(R.id.group_address_adress).visibility = VISIBLE
            }
        }
        else if (clickPosition == 2){
            findViewById<LinearLayout>(R.id.group_address_pz).visibility = VISIBLE
        }
    }

    /**设置地址*/
    fun setAddress(addressInfo: AddressInfo?){
        this.addressInfo = addressInfo
        // The text fields are written only for an address with an id. A null or id-less address
        // keeps the old text, but setTopVis then hides that row.
        if (!addressInfo?.userAddressId.isNullOrEmpty()){
            //显示地址
            findViewById<TextView>(R.id.group_address_adress_name).text = "${addressInfo?.formattedAddress}${addressInfo?.inputAddress}"
            findViewById<TextView>(R.id.group_address_adress_user).text = addressInfo?.contactName
            findViewById<TextView>(R.id.group_address_adress_tel).text = addressInfo?.contactPhone
        }
        // Redraws the header for the currently selected tab with the new address.
        setTopVis(currentPosi)
    }

    /**style切换*/
    fun setTabStyle(clickPosition: Int){
        setTopVis(clickPosition)
        // Every switch empties the phone field, so pzTel is blank after leaving tab 2 and coming
        // back.
        findViewById<EditText>(R.id.group_address_pz_ed).setText("")

        //上次选中的tab恢复成黑色，不可选时为灰色
        val intValue = infoData?.personLimit ?: 0
        // The previous tab is repainted grey if the same rules as tabChange now make it
        // unavailable, and normal otherwise.
        if(currentPosi>=0){
            var icoId = resArr[currentPosi][1]
            var corId = corArr[1]
            if (currentPosi == 0){
                if ((listener?.getDistance() ?: 5.0) > 5.0 || ((intValue > 2) && amountType  !=0)){
                    icoId = resArr[currentPosi][2]
                    corId = corArr[2]
                }
            }else if (currentPosi == 2){
                if (intValue > 2) {
                    icoId = resArr[currentPosi][2]
                    corId = corArr[2]
                }
            }
            this.icons[currentPosi].let { icon ->
                this.tvs[currentPosi].let { tv ->
                    setTabItemStyle(icon,icoId,tv,corId)
                }
            }
        }
        //当前点击位置变成红色的
        setTabItemStyle(this.icons[clickPosition],resArr[clickPosition][0],this.tvs[clickPosition],corArr[0])
        currentPosi = clickPosition
        // Tab index 0, 1 or 2 maps to deliveryType 1, 2 or 3.
        deliveryType = clickPosition+1
    }

    /**颜色style*/
    private fun setTabItemStyle(icon: AppImageView, res:Int, tv: TextView, c:Int){
        SimpleLoader.loadLocalImage(icon, res , R.mipmap.default_img)
        tv.setTextColor(c)
    }

    fun setListener(listener: GroupConfirmTopListener){
        this.listener = listener
    }

    /**获取拼主电话*/
    val pzTel: String get() {
        // Returns the trimmed contents of the phone field, read at call time.
        return findViewById<EditText>(R.id.group_address_pz_ed).text.toString().trim()
    }

    /**
     * Empties the view and colour lists and resets currentPosi to 0, not -1.
     */
    fun onDestroy(){
        tvs.clear()
        icons.clear()
        listener = null
        currentPosi = 0
        px15 = 0
        px30 = 0
        infoData = null
        corArr.clear()
        resArr.clear()
    }
}
