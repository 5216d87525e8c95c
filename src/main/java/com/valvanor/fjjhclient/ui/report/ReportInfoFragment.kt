/*
 * Shows one report's details for an order, fetched through OtherOrderViewModel. initView reads
 * orderNo and creates the view model, then upDataUi observes "reportInfo" and requests the data.
 * Each result goes to setData, and setPageInfo fills the order number, reason, images, application
 * time and the optional reply and outcome sections.
 */
package com.valvanor.fjjhclient.ui.report

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.ReportInfoAdapter
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.ReportInfoData
import com.valvanor.fjjhclient.ui.evaluate.OtherOrderViewModel
import com.valvanor.fjjhclient.untils.AppUntil
import kotlinx.android.synthetic.main.fragment_reportinfo.*

class ReportInfoFragment:CustomFragment(){
    override fun getContentId(): Int {
        return R.layout.fragment_reportinfo
    }

    private var viewModel : OtherOrderViewModel? = null

    private var orderNo = ""

    override fun initView() {
        orderNo = arguments?.getString("orderNo", "") ?: ""

        viewModel = AppUntil.obtainViewModel(this, OtherOrderViewModel::class.java)

        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        upDataUi()
    }

    private fun upDataUi() {

        // Registers the base class's handling for this view model before the observer and the
        // request.
        setBaseUpdata(viewModel!!)

        viewModel?.get<ReportInfoData>("reportInfo")?.observe(this, Observer {
            setData(it)
        })

        // The request is sent after the observer is attached, so the result reaches setData.
        viewModel?.getReportInfo(orderNo)
    }

    override fun setPageInfo(data: Any) {
        // The cast throws if anything other than a ReportInfoData arrives.
        val it = data as ReportInfoData
        reportinfo_orderno.text = "订单编号:${orderNo}"

        reportinfo_reason.text = it.complainReason

        // The image list is hidden when picList is null or empty and gets a new adapter on each
        // update.
        if (!it.picList.isNullOrEmpty()){
            reportinfo_img.visibility = View.VISIBLE

            reportinfo_img.adapter = ReportInfoAdapter(context!!,it.picList)
        }else{
            reportinfo_img.visibility = View.GONE
        }


        reportinfo_apply.text = "申请时间:${it.realCreatedTime}"


        // The reply and outcome sections are shown independently, but both take their time from
        // disposeTime.
        if (it.reply.isNullOrEmpty()){
            reportinfo_fk_linear.visibility = View.GONE
        }else{
            reportinfo_fk_linear.visibility = View.VISIBLE
            reportinfo_fk_content.text = it.reply
            reportinfo_fk_time.text = it.disposeTime
        }

        if (it.disposeResult.isNullOrEmpty()){
            reportinfo_jg_linear.visibility = View.GONE
        }else{
            reportinfo_jg_linear.visibility = View.VISIBLE
            reportinfo_jg_content.text = it.disposeResult
            reportinfo_jg_time.text = it.disposeTime
        }
    }

}
