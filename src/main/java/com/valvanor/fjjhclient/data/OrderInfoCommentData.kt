/*
 * Holds one order comment and derives view values from it: whether it may still be deleted, the
 * goods names with '^' turned into ';', and the pictures split on '^'.
 */
package com.valvanor.fjjhclient.data

import com.valvanor.fjjhclient.untils.AppUntil
import java.io.Serializable

class OrderInfoCommentData:Serializable{
    var id:String? = null//评论id
    var createdTime:Long? = null//评论时间
    var score:Float = 0f//评分
    var commentContent:String? = null//评论内容
    var goodsName:String? = null//评论商品
    var commentPicture:String? = null//评论图片

    val isCanDelete: Boolean get() {
        // A null creation time is passed as 0.
        return AppUntil.in24StartTime(createdTime ?: 0)
    }

    val commentGoods: String get() {
        if(AppUntil.isStrNull(goodsName)){
            return ""
        }
        return goodsName?.replace("^", ";")?:""
    }

    val commPicList: List<String> get() {
        if(AppUntil.isStrNull(commentPicture)){
            return ArrayList()
        }
        return commentPicture!!.split('^')
    }
}
