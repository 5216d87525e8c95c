/*
 * Carries the details of a complaint: the reason, the pictures, the times and the handling result.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

/**
 *  举报申诉的详情
 */
class ReportInfoData : Serializable {
    // 【投诉内容】
    var complainReason:String? = null
    // 【投诉图片】
    var complainPicture:String? = null
    // 投诉图片按 ^ 拆分成列表
    val  picList:List<String>
    get(){
        var s= complainPicture
        // Null or empty picture text gives a new empty list; otherwise "a.jpg^b.jpg" splits into
        // two entries.
        if(s==null || s.isEmpty()){
            return  ArrayList<String>()
        }else{
            return s.split("^")
        }
    }
    // 【投诉时间】
    var createdTime:String? = null
    // 【处理】
    var reply:String? = null
    // 【处理结果】
    var disposeResult:String? = null
    // 【处置时间】
    var disposeTime:String? = null

    var realCreatedTime:String? = null
}
