package com.valvanor.fjjhclient.ui.orderinfo.bean

import android.os.CountDownTimer

import com.valvanor.applib.until.TimeUntil
import com.valvanor.fjjhclient.untils.AppUntil

import java.io.Serializable
import java.util.Date

class OrderInfoTopBean :Serializable{

    /**
     * isContaint tests a value against this array; the default holds two -1 entries.
     */
    var status:IntArray = intArrayOf(-1,-1)
    var top_bnt_str :String = ""
    var top_title_str :String = ""
    var top_mess_str :String = ""//前面的数据字符串
    var extraMess :String = ""//附加数据字符串
    var isNeedDown:Boolean = false
    var isNeedExtra :Boolean = false
    var isNeedShowBnt:Boolean = false
    var extra :Any? = null //附加数据
    var mTimes:CountDownTimer? = null
    var backTime:BackTimeListener? = null

    /**
     * Copies the display fields and shares the same status array; the timer and listener are not
     * copied, so the copy has no countdown.
     */
    constructor(topData: OrderInfoTopBean){
        this.status = topData.status
        this.top_bnt_str = topData.top_bnt_str
        this.top_title_str = topData.top_title_str
        this.top_mess_str = topData.top_mess_str
        this.isNeedDown = topData.isNeedDown
        this.extraMess = topData.extraMess
        this.isNeedExtra = topData.isNeedExtra
        this.isNeedShowBnt = topData.isNeedShowBnt
        this.extra = topData.extra
    }

    /**
     * extraMess, isNeedExtra and extra keep their defaults, so getMess returns top_mess_str alone.
     */
    constructor(top_bnt_str:String,top_title_str:String,top_mess_str:String,status:IntArray,isNeedDown:Boolean,isShowBnt:Boolean=false ){
        this.status = status
        this.top_bnt_str = top_bnt_str
        this.top_title_str = top_title_str
        this.isNeedShowBnt = isShowBnt
        this.top_mess_str = top_mess_str
        this.isNeedDown = isNeedDown
    }

    fun setDownInfo(){
        this.top_bnt_str = ""
        this.top_title_str = ""
        this.top_mess_str = ""
    }

    /**
     * With top_mess_str "A" and extraMess "B", the result is "AB" only when isNeedExtra is true,
     * otherwise "A".
     */
    fun getMess() :String{
        return if(isNeedExtra){
            top_mess_str+extraMess
        }else top_mess_str
    }

    fun isContaint(statusd:Int):Boolean{
            return  this.status.contains(statusd)
    }

    /**
     * Sets isNeedExtra to false, so extraMess is stored but getMess leaves it out.
     */
    fun setExtra(extraMess:String,extra: Any?){
        setExtra(extraMess,false,extra)
    }
    fun setExtra(extraMess:String,isNeedExtra:Boolean,extra: Any?){
        this.extraMess = extraMess
        this.isNeedExtra = isNeedExtra
        this.extra = extra
    }

    fun setIsShowBnt(isShowBnt :Boolean){
        this.isNeedShowBnt = isShowBnt
    }
    /**
     * startTime is in epoch milliseconds and l is the duration. Example: startTime ten seconds ago
     * and l 60000 gives leftTime 50000; a negative result is treated as ended.
     */
    fun downTime(startTime:Long,l:Long,orderType: Int,downType: Int):OrderInfoTopBean{
        try{
            var leftTime = l-(System.currentTimeMillis()-startTime)
            toDown(leftTime,orderType,downType)
        }catch (e:Exception){
            toDown(0,orderType,downType)
        }
        return this
    }

    /**
     * timeStr must match yyyy-MM-dd HH:mm:ss; any exception shows the ended state. Example: start
     * 10:00:00, dur 900000 and now 10:05:00 leave 600000 ms.
     */
    fun downTimes(timeStr:String,dur:Long,orderType: Int,downType: Int):OrderInfoTopBean{
        try{
            var startTiem = TimeUntil.convertString2Date("yyyy-MM-dd HH:mm:ss",timeStr)
            var cr = System.currentTimeMillis()
            var endLong = startTiem.time+dur
            var endTime = Date(endLong)
            toDown(endTime.time-cr,orderType,downType)
        }catch (e:Exception){
            toDown(0,orderType,downType)
        }
        return this
    }

    fun setOnBackTimeListener(backTime:BackTimeListener){
        this.backTime = backTime
    }

    interface BackTimeListener{
        fun backTime(data:OrderInfoTopBean, isNotEnd:Boolean )
    }

    /**
     * A positive time updates at once with the full remainder, then on each 1000 ms tick and at
     * finish; zero or negative gives one ended update and no timer.
     */
    private fun toDown(downTm:Long,orderType: Int,downType: Int){
        mTimes?.cancel()
        mTimes = null

        if(downTm>0){
            dealTime(downTm,orderType,downType,true)
            mTimes = object : CountDownTimer(downTm,1000){
                override fun onTick(millisUntilFinished: Long) {
                    dealTime(millisUntilFinished,orderType,downType,true)
                }

                override fun onFinish() {
                    dealTime(0,orderType,downType,false)
                }

            }
            mTimes?.start()
        }else{
            dealTime(0,orderType,downType,false)
        }

    }

    /**
     * An orderType other than the two constants changes nothing and calls no listener.
     */
    fun dealTime(downTm:Long,orderType: Int,downType: Int,isNotEnd:Boolean){
        if(orderType== OrderTypes.CUSTOM_TYPE){
            dealCustomTime(downTm,downType,isNotEnd)
        }else if(orderType== OrderTypes.GROUP_TYPE){
            dealGroupTime(downTm,downType,isNotEnd)
        }
    }

    /**
     * 定制订单时间
     */
    private fun dealCustomTime(downTm:Long,downType:Int,isNotEnd:Boolean){
        // downType 1 and 2 choose separate text sets; any other value leaves the strings
        // unchanged, yet the listener is still called.
        if(downType==1){
            if(isNotEnd){
                top_bnt_str = "去支付 (还剩"+ AppUntil.getTimeStr(downTm)+")"
                top_title_str = "待支付"
                top_mess_str = "请在订单提交后尽快完成支付超时订单\n将自动取消"
            }else{
                top_bnt_str = "联系客服"
                top_title_str = "已取消"
                top_mess_str = "交易已取消，如有疑问请联系客服\n4000000000"
            }
        }else if(downType==2) {
            if (isNotEnd) {
                top_bnt_str = "联系客服"
                top_title_str = "待接单"
                top_mess_str = "逾期未接单，订单将自动退，剩余接单时间" + AppUntil.getTimeStr(downTm)
            } else {
                top_bnt_str = "联系客服"
                top_title_str = "待接单"
                top_mess_str = "逾期未接单 订单将自动撤销并退款"
            }
        }
        backTime?.backTime(this,isNotEnd)
    }

    /**
     * 处理拼酒时间
     */
    private fun dealGroupTime(downTm:Long,downType:Int,isNotEnd:Boolean){
        // For group orders with downType 2, the title and message are the same whether or not time
        // remains; only the button loses its remaining-time suffix.
        if(downType==1){
            if(isNotEnd){
                top_bnt_str = "去支付 (还剩"+ AppUntil.getTimeStr(downTm)+")"
                top_title_str = "待支付"
                top_mess_str = "请在订单提交后尽快完成支付超时订单\n将自动取消"
            }else{
                top_bnt_str = "联系客服"
                top_title_str = "已取消"
                top_mess_str = "您的拼酒订单已经取消，如有退款将在24小时内自动返回到您账号"
            }
        }else if(downType==2) {
            if (isNotEnd) {
                top_bnt_str = "邀请好友 (还剩"+ AppUntil.getTimeStr(downTm)+")"
                top_title_str = "待分享"
                top_mess_str = "邀请好友，一起捡便宜"
            } else {
                top_bnt_str = "邀请好友"
                top_title_str = "待分享"
                top_mess_str = "邀请好友，一起捡便宜"
            }
        }

        backTime?.backTime(this,isNotEnd)
    }

    /**
     * Stops the ticks so they no longer rewrite the bean or reach a listener after the screen is
     * gone.
     */
    fun cancelDown() {
        mTimes?.cancel()
        mTimes = null
        if(backTime!=null){
            backTime = null
        }
    }

}
