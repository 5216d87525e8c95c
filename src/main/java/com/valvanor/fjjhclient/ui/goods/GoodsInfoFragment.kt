/*
 * Fills the top part of a goods detail page from a GoodsInfoData and keeps the cart entry
 * cardGoods (held by the base class) in step with it. Data arrives through setPageInfo. That
 * method stores goodsInfo and calls setTopInfo, which draws the banner, name, sales, prices and
 * stock, copies the goods fields into cardGoods and then redraws the quantity controls. The plus
 * and minus buttons change cardGoods' count and pass it to upDataGoodsData, and cart history
 * arriving through setHisDatas also redraws the count. Settle bar events open the cart dialog, go
 * to order confirmation, or open a vendor chat that carries a JSON goods card.
 */
package com.valvanor.fjjhclient.ui.goods

import android.graphics.Paint
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.valvanor.applib.dialog.ActionSheetDialog
import com.valvanor.applib.greendao.bean.CardGoodsData
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.chat.bean.ChatInfo
import com.valvanor.fjjhclient.chat.page.ChatActivity
import com.valvanor.fjjhclient.constance.PermConstance
import com.valvanor.fjjhclient.data.ConfirmExtraData
import com.valvanor.fjjhclient.data.GoodsInfoData
import com.valvanor.fjjhclient.ui.confirm.ConfirmOrderActivity
import com.valvanor.fjjhclient.ui.shop.ShopActivity
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.widget.ShopSettleLayout
import com.youth.banner.Banner

/**
 * @Description 商品详情
 */
class GoodsInfoFragment:BaseGoodsInfoFragment(){
    /**
     * Set only by setPageInfo and null until page data arrives; the shop, call and chat handlers
     * check it before acting.
     */
    private var goodsInfo:GoodsInfoData?=null

    override fun initListener() {
        super.initListener()
        // This fragment receives the settle bar events itself, and they reach settleAction.
        requireView().findViewById<ShopSettleLayout>(R.id.goods_info_settle).setListener(this)
        //减
        requireView().findViewById<ImageView>(R.id.goodsinfo_top_reduce).setOnClickListener {
            // The decremented count is stored as is, the entry is marked checked and stamped with
            // the current time, and then it is passed to upDataGoodsData with code 1.
            cardGoods!!.goodsCount=cardGoods!!.goodsCount-1
            cardGoods?.checkStat=true
            cardGoods?.upDataTime=System.currentTimeMillis()
            upDataGoodsData(1,cardGoods!!)
        }
        //加
        requireView().findViewById<ImageView>(R.id.goodsinfo_top_add).setOnClickListener {
            // If the incremented count is still not positive (a stored -3 gives -2), it is raised
            // to 1, so a plus tap leaves at least one item; the entry goes to upDataGoodsData with
            // code 2.
            var count=cardGoods!!.goodsCount+1
            if(count<=0){
                count=1
            }
            cardGoods?.goodsCount=count
            cardGoods?.checkStat=true
            cardGoods?.upDataTime=System.currentTimeMillis()
            upDataGoodsData(2,cardGoods!!)
        }
        //跳转店铺首页
        requireView().findViewById<TextView>(R.id.goodsinfo_top_shopname).setOnClickListener {
            if(goodsInfo!=null){
                // A missing vendorId falls back to 0.
                ShopActivity.toShop(context,goodsInfo?.vendorId?:0,1)
            }else{
                toast("没有可操作的数据！")
            }
        }
        //打电话
        requireView().findViewById<ImageView>(R.id.goodsinfo_top_call).setOnClickListener {
            if(goodsInfo!=null){
                // Starts the base class permission flow for the call permissions returned by
                // getPersionArray.
                getPerssionAction()
            }else{
                toast("没有可操作的数据！")
            }
        }

    }

    override fun getPersionArray(): Array<String> {
        return PermConstance.callpersion
    }

    override fun getGoodsInfoTopLayout(): Int {
        return R.layout.fragment_goods_info_top
    }
    //打电话
    override fun toSelectAction(type: Int, isAll: Boolean) {
        // Acts only when isAll is true, and type is not read. Each phone number becomes one sheet
        // item that dials that number, and the sheet is shown only if at least one number exists.
        if(isAll){
            val phones=goodsInfo?.phones?: arrayListOf()
            val dialog=ActionSheetDialog(context).builder()
            for(p in phones){
                dialog.addSheetItem(p,ActionSheetDialog.SheetItemColor.BLACK){
                    AppUntil.getPersionCall(context!!,p)
                }
            }
            if(phones.isNotEmpty()){
                dialog.show()
            }
        }
    }


    override fun onResume() {
        // Refreshes the cart dialog only when it is currently showing, before the base onResume
        // runs.
        if(dg!=null&&dg!!.isShowing){
            dg?.upData()
        }
        super.onResume()
    }

    /**
     * 结算栏
     */
    override fun settleAction(type: Int) {
        // Type 1 opens the cart dialog, 2 confirms an order for the current shop, and 3 opens a
        // vendor chat; any other value is ignored.
        when(type){
            1->{
                showCartDialog()
            }
            2->{
                toCommitOrder(shop.vendorId,1)
            }
            3->{
                if(goodsInfo!=null){
                    val info=ChatInfo()
                    info.chatName=goodsInfo?.vendorName?:"店铺"
                    // The chat id comes from the vendor telephone: "123" gives "vendor_123", and a
                    // missing telephone gives "vendor_0".
                    info.id="vendor_${goodsInfo?.telephone?:"0"}"
                    ChatActivity.navToChat(context,info,getGoodsStr())
                }else{
                    toast("店铺数据不存在")
                }

            }
        }
    }
    private fun getGoodsStr():String{
        // With goodsId 5 and vendorId 7 the url ends "goodsId=5&shopID=7". The map values fall
        // back to "" or 0 when a field is missing, and JSON.toJSONString turns the map into the
        // chat's goods card string.
        val url="/pages/productDetail/productDetail?goodsId=${goodsInfo?.goodsId}&shopID=${goodsInfo?.vendorId}"
        return JSON.toJSONString(hashMapOf("goodsImg" to (goodsInfo?.goodsImage?:""),
            "goodsPrice" to (goodsInfo?.goodsPrice?:""),
            "goodsName" to (goodsInfo?.goodsName?:""),
            "goodsId" to (goodsInfo?.goodsId?:0L),
            "vendorId" to (goodsInfo?.vendorId?:0L),
            "url" to url))
    }

    /**
     * 回调：提交订单
     */
    override  fun callBack(type:Int){
        // Every callback type leads to order confirmation with showType 1.
        toCommitOrder(shop.vendorId,1)
    }
    override fun toCommitOrder(shopId:Long,showType:Int){
        ConfirmOrderActivity.toOrder(context,showType, ConfirmExtraData(shopId))
    }
    /**
     * 页面数据回调
     */
    override fun setPageInfo(data: Any) {
        super.setPageInfo(data)
        // The base class handles the data first; the cast throws if data is not a GoodsInfoData.
        goodsInfo= data as GoodsInfoData
        setTopInfo()
    }


    private fun setTopInfo(){
        if(goodsInfo!=null){
            // An activityType of 0 or missing means no promotion; a positive type shows the
            // activity price and real stock, with the original price struck through.
            val type= goodsInfo?.activityType?:0
            //轮播图
            val imgUrlList=goodsInfo!!.imgUrlList
            setBannerInfo(imgUrlList,requireView().findViewById<Banner<*, *>>(R.id.goodsinfo_top_banner),requireView().findViewById<TextView>(R.id.goodsinfo_top_banner_count))
            //名字
            val gname=goodsInfo?.goodsName?:""
            setGoodsNames(type,gname)
            //销量
            if(goodsInfo!!.goodsMonthlySales.isNullOrEmpty() || goodsInfo?.goodsMonthlySales == "null"){
                requireView().findViewById<TextView>(R.id.goodsinfo_top_sale).text="月销0笔"
            }else{
                requireView().findViewById<TextView>(R.id.goodsinfo_top_sale).text="月销${goodsInfo?.goodsMonthlySales}笔"
            }

            //原价
            requireView().findViewById<TextView>(R.id.goodsinfo_top_oprice).text="￥${goodsInfo?.goodsPrice}"
            // Assigning flags replaces any earlier paint flags with strike-through only; the
            // struck price is shown only for promotions.
            requireView().findViewById<TextView>(R.id.goodsinfo_top_oprice).paint.flags=Paint.STRIKE_THRU_TEXT_FLAG
            if(type>0){
                requireView().findViewById<TextView>(R.id.goodsinfo_top_stoke).text="库存${goodsInfo?.stock}"
                requireView().findViewById<TextView>(R.id.goodsinfo_top_oprice).visibility= View.VISIBLE
                requireView().findViewById<TextView>(R.id.goodsinfo_top_price).text=goodsInfo?.activityPrice
            }else{
                // Goods without a promotion always show a fixed stock text.
                requireView().findViewById<TextView>(R.id.goodsinfo_top_stoke).text="库存 999"
                requireView().findViewById<TextView>(R.id.goodsinfo_top_price).text=goodsInfo?.goodsPrice
                //原价
                requireView().findViewById<TextView>(R.id.goodsinfo_top_oprice).visibility=View.GONE
            }

            requireView().findViewById<TextView>(R.id.goodsinfo_top_shopname).text=goodsInfo?.vendorName
            // Read before the copy below so an existing entry keeps its goodsStatus; a new entry
            // gets 1.
            val status=cardGoods?.goodsStatus?:1
            if(cardGoods==null){
                cardGoods= CardGoodsData()
            }
            // Copies the detail fields into the cart entry. Missing numbers become 0, missing
            // strings become "", and a missing activityPrice becomes "0".
            cardGoods?.goodsId=goodsInfo?.goodsId?:0
            cardGoods?.vendorId=goodsInfo?.vendorId?:0
            cardGoods?.goodsName=goodsInfo?.goodsName?:""
            cardGoods?.goodsImage=goodsInfo?.goodsImage?:""
            cardGoods?.goodsPrice=goodsInfo?.goodsPrice?:""
            cardGoods?.goodsMonthlySales=goodsInfo?.goodsMonthlySales?:""
            cardGoods?.goodsSales=goodsInfo?.goodsSales?:0
            cardGoods?.goodsStatus=status
            cardGoods?.goodsBarcode=goodsInfo?.goodsBarcode?:""
            cardGoods?.goodsAttr= goodsInfo?.goodsAttrJson
            cardGoods?.verifyState=goodsInfo?.verifyState?:""
            cardGoods?.activityType= goodsInfo?.activityType?:0
            cardGoods?.activityPrice= goodsInfo?.activityPrice?:"0"
            cardGoods?.activityState= goodsInfo?.activityState
            cardGoods?.stock= goodsInfo?.stock?:0
            cardGoods?.buyLimit= goodsInfo?.buyLimit?:0
            cardGoods?.auditState=goodsInfo?.auditState?:0

            // Runs last so the quantity controls reflect the entry after the copy.
            dealGoodsCounts()
        }
    }
    private fun setGoodsNames(type:Int,gname:String){
        if(type>0){
            // Type 1 picks the brand sale icon and head text; any other positive type picks the
            // 9.9 icon and head.
            val res=if(type==1){
                R.mipmap.icon_sale
            }else{
                R.mipmap.icon_99
            }
            val head=if (type==1){
                "品牌特卖"
            }else{
                "9.9特卖"
            }
            // The ImageSpan covers only the head characters, so the icon replaces them. For a
            // 4-character head the span is 0 to 4, and the space and name stay as text.
            val gnameStr="$head $gname"
            val length=head.length
            val builder= SpannableStringBuilder(gnameStr)
            // The icon is sized from two dimension resources, width by height.
            val width=context!!.resources.getDimension(R.dimen.dimen_51px).toInt()
            val high=context!!.resources.getDimension(R.dimen.dimen_20px).toInt()
            val icon=ContextCompat.getDrawable(context!!,res)!!
            icon.setBounds(0,0, width, high)
            builder.setSpan(ImageSpan(icon),0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.goodsinfo_top_name).text=builder
        }else{
            requireView().findViewById<TextView>(R.id.goodsinfo_top_name).text=gname
        }
    }

    private fun dealGoodsCounts(){
        // A missing entry gives -1, which hides the controls just as 0 does.
        val count= cardGoods?.goodsCount?:-1
        if(goodsInfo!=null){
            // The action row appears once goods info exists; the minus button and the number
            // appear only when the count is above 0.
            requireView().findViewById<LinearLayout>(R.id.goodsinfo_top_actions).visibility=View.VISIBLE
            if(count>0){
                requireView().findViewById<ImageView>(R.id.goodsinfo_top_reduce).visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.goodsinfo_top_num).visibility=View.VISIBLE
                requireView().findViewById<TextView>(R.id.goodsinfo_top_num).text="$count"
            }else{
                requireView().findViewById<ImageView>(R.id.goodsinfo_top_reduce).visibility=View.GONE
                requireView().findViewById<TextView>(R.id.goodsinfo_top_num).visibility=View.GONE
            }
        }
    }

    /**
     * 购物车历史数据回调
     */
    override fun setHisDatas(shopCardInfo: List<CardGoodsData>) {
        // Redraws the quantity controls from cardGoods after the base class has handled the
        // history.
        super.setHisDatas(shopCardInfo)
        dealGoodsCounts()
    }

    /**
     *获取分享描述
     */
    override fun getShareDesc(): String {
        // The share text is the goods name, or empty before data has loaded.
        return goodsInfo?.goodsName?:""
    }
}
