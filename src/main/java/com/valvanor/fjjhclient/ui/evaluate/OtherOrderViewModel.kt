/*
 * A view model for order follow-up screens that uploads pictures to object storage, then saves
 * evaluations, complaints and refund requests and loads order and complaint details. Each result
 * goes to liveDatas under a string key ("upPic", "saveEva", "customOrderInfo", "saveReport",
 * "reportInfo", "addRefundStat"), which the screen observes. The URLs that upImage posts can then
 * be passed to upEvaImageToWeb or upReportImageToWeb. Upload and save calls show a loading dialog
 * and dismiss it when they finish.
 */
package com.valvanor.fjjhclient.ui.evaluate

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.oss.common.OSSLog
import com.valvanor.applib.AppAppliction
import com.valvanor.applib.until.OssUpUntil
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.OrderInfoData
import com.valvanor.fjjhclient.data.ReportInfoData
import com.valvanor.fjjhclient.net.BaseViewModel
import io.reactivex.disposables.Disposable

class OtherOrderViewModel(context: Application) : BaseViewModel(context) {

    /**
     * Builds the uploader from the saved "token" (empty if absent) and constant endpoint, bucket
     * and token URL, and re-initialises it on every upload.
     */
    private fun initOss(): OssUpUntil {
        OSSLog.disableLog()
        val token: String? = SpUtils.decodeString("token", "")
        return OssUpUntil.getInstance().init(AppAppliction.appliction as Context, Constance.endPoint, Constance.bucketName, Constance.tokenUrl, token)
    }

    //上传图片
    fun upImage(imgs: List<String>) {
        showDialog()
        var ossHelper: OssUpUntil? = initOss()
        if (ossHelper != null) {
            ossHelper.upFileForPath(context, imgs, Constance.imageUrl, object : OssUpUntil.OnUpFileListener {
                override fun onNext(value: List<String>) {
                    // Posts the uploaded picture addresses under "upPic" for the screen to send on
                    // with a save call.
                    liveDatas?.post("upPic", value)
                }

                override fun onError(e: Throwable) {
                    toast("上传图片出错，请重试")
                    dissDialog()
                    // Releases the helper after a failure so the next upImage starts from a fresh
                    // init.
                    if (ossHelper != null) {
                        ossHelper.destroy()
                    }
                }

                override fun onComplete() {
                    dissDialog()
                    // Releases the helper after success as well, once the dialog is dismissed.
                    if (ossHelper != null) {
                        ossHelper.destroy()
                    }
                }

                override fun onSubscribe(d: Disposable) {

                }
            })
        }
    }

    fun upEvaImageToWeb(orderNo: String, content: String, score: Int, imgUrls: List<String>?) {
        var imageUrlStr = ""
        // A null or empty list leaves the field as an empty string; otherwise URLs are joined with
        // "^", so ["a.jpg","b.jpg"] becomes "a.jpg^b.jpg".
        if (imgUrls != null && imgUrls.size > 0) {
            imageUrlStr = TextUtils.join("^", imgUrls)
        }
        // Every value is a string, so a score of 5 is sent as "5".
        val params = hashMapOf("orderNo" to orderNo, "commentContent" to content, "score" to "$score", "commentPicture" to imageUrlStr)
        // Sent as a JSON body; the server's data is posted under "saveEva", with the dialog shown
        // from onStart until onEnd.
        request(Constance.SAVE_EVA_URL).bean(String::class.java)
                .postJson(JSON.toJSONString(params))
                .onSuccess {
                    liveDatas?.post("saveEva", it.data)
                }
                .onStart {
                    showDialog()
                }
                .onEnd {
                    dissDialog()
                }

    }


    fun getCustomOrderInfo(orderNo: String) {
        val params = hashMapOf("orderNo" to orderNo)
        request(Constance.CUSTOM_ORDER_INFO_URL).bean(OrderInfoData::class.java)
                .get(params)
                .onSuccess {
                    liveDatas?.post("customOrderInfo", it.data)
                }
                .onFail {
                    // Marks the failure for display before errEd handles it; this lookup shows no
                    // loading dialog.
                    it.isShowStat = true
                    errEd(it)
                }

    }

    fun upReportImageToWeb(orderNo: String, content: String, imgUrls: List<String>?) {
        var imageUrlStr = ""
        if (imgUrls != null && imgUrls.size > 0) {
            imageUrlStr = TextUtils.join("^", imgUrls)
        }
        // Uses the same "^" joining as evaluations, but under the complaint field names.
        val params = hashMapOf("orderNo" to orderNo, "complainReason" to content, "complainPicture" to imageUrlStr)
        request(Constance.SAVE_REPORT_URL).bean(String::class.java)
                .postJson(JSON.toJSONString(params))
                .onSuccess {
                    liveDatas?.post("saveReport", it.data)
                }
                .onStart {
                    showDialog()
                }
                .onEnd {
                    dissDialog()
                }
    }

    fun getReportInfo(orderNo: String) {
        val params = hashMapOf("orderNo" to orderNo)
        request(Constance.GET_REPORT_INFO_URL).bean(ReportInfoData::class.java)
                .get(params)
                .onSuccess {
                    liveDatas?.post("reportInfo", it.data)
                }
                .onFail {
                    it.isShowStat = true
                    errEd(it)
                }
    }


    fun addRefundInfoToWeb(orderNo: String, selectCode: String, refundReason: String) {
        val params = hashMapOf("orderNo" to orderNo, "code" to selectCode, "refundRemark" to refundReason)
        // Sent as plain form parameters rather than JSON.
        request(Constance.ADD_REFUND_URL).bean(String::class.java)
                .post(params)
                .onSuccess {
                    // Posts a fixed 1 instead of the server data, and failures post nothing.
                    liveDatas?.post("addRefundStat", 1)
                }
    }
}
