/*
 * Holds one customer review of an order. The getters give views of it that are never null: a
 * display name, a formatted time, pictures and goods names split on "^", and joined vendor
 * replies.
 */
package com.valvanor.fjjhclient.data

import android.text.TextUtils
import com.valvanor.applib.until.TimeUntil
import java.io.Serializable

class ShopEvaItem : Serializable{
    var id: String? = null
    var createdTime: Long? = null
    var updateTime: Long? = 0L
    var deletedFlag: Int? = 0
    var orderId: String? = null
    var orderNo: String?=null

    var score: Float? = 0f

    var goodsName: String? = null
    var userName: String? = null


    var commentContent: String? = null
    var realComment: String? = null

    var commentPicture : String? = null
    var vendorBack : List<EvaBackItem>? = null

    var userId : String? = null
    var vendorId : String? = null

    var nickName : String? = null
    var headImage : String? = null
    /**
     * Copied from deletedFlag once, at construction, so it starts at 0 and does not follow later
     * changes to deletedFlag.
     */
    var showDelete = deletedFlag
    var showDate : String? = null


    /**
     * Prefers a non-empty nickName, otherwise userName, and returns "" when both are missing.
     */
    val nameStr: String get() {
        if(nickName!=null&& nickName!="")
            return nickName?:""
        else
            return userName?:""
    }

    val commonTime: String get() {
        // Falls back to the current time when createdTime is null.
        return TimeUntil.getDate(createdTime?: System.currentTimeMillis())
    }

    val comonContentStr: String get() {
        return commentContent?:""
    }

    /**
     * Splits on "^" and drops empty pieces, so "a.jpg^^b.jpg" gives two entries. As a side effect
     * it stores "" into a null commentPicture.
     */
    val commPicList: List<String> get() {
        if(commentPicture ==null)
            commentPicture =""
        val list =(commentPicture?:"").split("^")
        val rList = ArrayList<String>()
        for(ii in list){
            if(ii!="")rList.add(ii)
        }
        return rList
    }

    /**
     * Replaces a null vendorBack with an empty list, then joins each reply's detail with no
     * separator, using "" for null details.
     */
    val backConStr: String get() {
        if(vendorBack ==null)
            vendorBack = ArrayList()

        val backList = vendorBack?: ArrayList()
        val tList = ArrayList<String>()
        for( i in backList){
            tList.add(i.detail ?: "")
        }
        return TextUtils.join("", tList)
    }

    val goodsNameSize: Int get() {
        // An empty or null name still counts as 1, because splitting "" yields one empty piece.
        val list =(goodsName?:"").trim().split("^")
        return list.size
    }

    val goodsNameStr: String get() {
        val list =(goodsName?:"").trim().split("^")
        val rList = ArrayList<String>()
        if(list.isNotEmpty()){
            for( i in list){
                // Pieces of 14 or more characters are cut to their first 14 and get "..."
                // appended, even a piece of exactly 14.
                if(i.length>=14) rList.add( "${i.substring(0 ,14)}...")  else rList.add( i)
            }
        }


        // With more than 6 pieces only the first 5 are shown; exactly 6 are all kept.
        val showList = if(rList.size >6) ArrayList(rList.subList(0,5)) else rList
        return TextUtils.join("", showList)

    }

}
