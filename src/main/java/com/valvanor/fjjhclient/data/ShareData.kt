/*
 * Holds the fields of a WeChat share: the app id, mini-program id, title, summary, target link and
 * thumbnail. Each constructor starts from the property initial values and then overwrites only the
 * fields it receives. So appId keeps its initial value except through the six-argument form, and
 * miniPId keeps its own except through the five- and six-argument forms.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class ShareData :Serializable{
    //微信AppID
    var appId = "YOUR_WECHAT_APP_ID"

    //微信小程序原始id
    var miniPId = "YOUR_MINI_PROGRAM_ID"

    var title = ""
    var summary = ""
    var targetUrl = ""
    var thumb = ""

    override fun toString(): String {
        return "ShareData(appId='$appId', miniPId='$miniPId', title='$title', summary='$summary', targetUrl='$targetUrl', thumb='$thumb')"
    }
    constructor() {}
    /**
     * The three-argument form leaves targetUrl empty.
     */
    constructor(title: String, summary: String, thumb: String){
        this.title = title
        this.summary = summary
        this.thumb = thumb
    }
    constructor(title :String, summary:String , targetUrl:String ,  thumb:String){
        this.title = title
        this.summary = summary
        this.targetUrl = targetUrl
        this.thumb = thumb
    }
    constructor(title: String, miniPId:String, summary: String, targetUrl:String, thumb:String) {
        this.title = title
        this.miniPId = miniPId
        this.summary = summary
        this.targetUrl = targetUrl
        this.thumb = thumb
    }
    constructor(appId:String, title: String, miniPId:String, summary: String, targetUrl:String,thumb:String) {
        this.appId = appId
        this.title = title
        this.miniPId = miniPId
        this.summary = summary
        this.targetUrl = targetUrl
        this.thumb = thumb
    }

}
