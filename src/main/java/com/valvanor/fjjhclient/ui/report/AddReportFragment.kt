/*
 * Builds a report for an order from a reason text and up to 6 picked images, then submits it in
 * two stages. upInfo checks that the reason and at least one image are present and asks the view
 * model to upload the images. The "upPic" observer receives the uploaded URLs and sends them
 * together with orderNo and the stored content. The "saveReport" observer closes the screen. The
 * view model must exist before initData runs, because both the listeners and upDataUi depend on
 * it.
 */
package com.valvanor.fjjhclient.ui.report

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.ui.BasePicFragment
import com.valvanor.fjjhclient.ui.evaluate.OtherOrderViewModel
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.views.onNoDoubleClick
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.fragment_addreport.*

class AddReportFragment : BasePicFragment() {

    override fun getContentId(): Int {
        return R.layout.fragment_addreport
    }

    private var viewModel: OtherOrderViewModel? = null

    private var orderNo = ""

    override fun initView() {
        // orderNo and the view model are set before super.initView, because the base setup leads
        // into initData, which uses them.
        orderNo = arguments?.getString("orderNo", "") ?: ""
        viewModel = AppUntil.obtainViewModel(this, OtherOrderViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        addreport_photo.setAddItemListener(this)
        addreport_photo.setRemoveItemListener(this)

        val vSpace = resources.getDimension(R.dimen.dimen_25px)

        addreport_photo.setVerticalSpacing(vSpace.toInt())

        val hSpace = resources.getDimension(R.dimen.dimen_45px)

        addreport_photo.setHorizontalSpacing(hSpace.toInt())

        addreport_ed.addTextChangedListener(this)

        addreport_bnt.onNoDoubleClick {
            upInfo()
        }

        check()

        upDataUi()
    }

    private var content = ""

    private fun upInfo() {

        // Saved in a field because it is sent later, in upImgOk, once the upload has finished.
        content = addreport_ed.text.toString().trim()

        if (AppUntil.isStrNull(content)) {

            toast("请填写举报理由")

            return
        }

        if (getSelectPath().size == 0) {

            toast("请上传举报图片")

            return
        }


        viewModel?.upImage(getSelectPath())


    }


    private fun upDataUi() {

        // Sets up the base class's handling for this view model before the page-specific observers
        // are added.
        setBaseUpdata(viewModel!!)

        // Uploaded image urls are then submitted together with the report
        viewModel?.get<List<String>>("upPic")?.observe(this, Observer {
            upImgOk(it)
        })

        viewModel?.get<String>("saveReport")?.observe(this, Observer {

            root().finish()

        })

    }


    private fun upImgOk(it: List<String>) {

        // The upload callback can arrive off the main thread, so the submission is posted to the
        // UI thread.
        _mActivity?.runOnUiThread {
            viewModel?.upReportImageToWeb(orderNo, content, it)
        }
    }

    override fun onDeleteItem(position: Int, model: String?, models: ArrayList<String>?) {

        super.onDeleteItem(position, model, models)

        addreport_photo.removeItem(position)

        addreport_imgcount.text = "${addreport_photo.itemCount}/6张"
    }

    override fun getMaxCount(): Int {
        return 6
    }

    override fun onPick(path: List<String>, media: List<LocalMedia>) {

        super.onPick(path, media)

        // The counter uses the number of picked media, e.g. 3 picks show "3/6张".
        addreport_imgcount.text = "${media.size}/6张"

        addreport_photo.setData(ArrayList(path))

    }

    override fun afterTextChanged(s: Editable?) {

        // Counts the trimmed text, so "  ab " shows "2/50字".
        addreport_ed_count.text = "${s.toString().trim().length}/50字"

        check()
    }

    private fun check() {
        // Checks the untrimmed text, so whitespace alone enables the button; upInfo still rejects
        // a reason that is empty after trimming.
        val b = !TextUtils.isEmpty(addreport_ed.text.toString())

        addreport_bnt.isClickable = b

        addreport_bnt.isSelected = b
    }


    override fun onPageDestroy() {
        viewModel = null
        super.onPageDestroy()
    }

    override fun isCanShowStutus(): Boolean {
        return false
    }

}
