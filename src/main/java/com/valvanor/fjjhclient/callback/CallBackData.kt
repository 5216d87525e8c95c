/*
 * Holds the image resource, message and button label for a status page. The three-argument
 * constructor sets them directly. The one-argument constructor fills them from a preset chosen by
 * CallBackType. The getters return the stored fields unchanged.
 */
package com.valvanor.fjjhclient.callback

import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.fjjhclient.R

import java.io.Serializable

class CallBackData : Serializable {
    var tvMess = ""
    var bntStr = ""
    var callType = CallBackType.EMPTY
    var imgRes = 0

    /**
     * 自定义builder
     */
    constructor(imgRes: Int, tvMess: String, bntStr: String) {
        // callType keeps its EMPTY default on this path, so it does not describe the custom
        // content set here.
        this.imgRes = imgRes
        this.tvMess = tvMess
        this.bntStr = bntStr
    }

    /**
     * 设置显示类型
     */
    constructor(callType: CallBackType) {
        this.callType = callType
        // Must run after callType is assigned, because the preset is chosen from it.
        bulidPage()
    }

    /**
     * bulid原始页面
     */
    private fun bulidPage() {
        // Each listed type sets all three fields. Any other type keeps the defaults: imgRes 0 and
        // empty strings.
        if (callType === CallBackType.EMPTY) { //空页面
            imgRes = R.mipmap.not_order
            tvMess = "暂无数据，请稍后重试～"
            bntStr = "刷新重试"
        } else if (callType === CallBackType.NOT_NET) { //没网
            imgRes = R.mipmap.not_net
            tvMess = "网络连接失败，请稍等重试～"
            bntStr = "刷新重试"
        } else if (callType === CallBackType.NOT_PERMISS) {
            imgRes = R.mipmap.not_order
            tvMess = "点击设置权限～"
            bntStr = "设置"
        } else if (callType === CallBackType.NOT_SHOP_COUNT) { //商家数量
            imgRes = R.mipmap.not_order
            tvMess = "该地区商家正入驻中～"
            bntStr = "申请入驻"
        } else if (callType === CallBackType.NOTlOGIN) {
            imgRes = R.mipmap.not_address
            bntStr = "立即登录"
            tvMess = "登陆后才能查看数据哦～"
        }
    }

    /**
     * 获取图片资源
     */
    fun getResImg(): Int {
        return imgRes
    }

    /**
     * 获取message
     */
    fun getTvMessStr(): String? {
        return tvMess
    }

    /**
     * 获取按钮
     */
    fun getBntsStr(): String? {
        return bntStr
    }
}
