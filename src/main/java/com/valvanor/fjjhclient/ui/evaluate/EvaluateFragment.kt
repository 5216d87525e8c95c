/*
 * Lets the user rate one order and submit it: loads the vendor's image and name, then takes a star
 * rating, review text and up to three picked photos. On submit, upInfo validates the input. It
 * then either posts the review with no images or uploads the photos first. When the upload
 * publishes "upPic", upImgOk posts the review with the returned list. A "saveEva" result closes
 * the screen. The text is captured in content at submit time, while the rating is read again when
 * the upload completes.
 */
package com.valvanor.fjjhclient.ui.evaluate

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.data.OrderInfoData
import com.valvanor.fjjhclient.ui.BasePicFragment
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.views.onNoDoubleClick
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.android.synthetic.main.fragment_evaluate.*

class EvaluateFragment : BasePicFragment() {
    private var viewModel: OtherOrderViewModel? = null
    private var orderNo: String = ""
    // Indexed by rating minus one: a rating of 1 shows the first label and 5 the last.
    private var evaluateList = arrayListOf<String>("非常差", "较差", "一般", "较好", "非常好")
    // Set by upInfo and read again by upImgOk once the photo upload finishes.
    private var content: String = ""

    override fun initView() {
        // Falls back to an empty order number when the argument is missing.
        orderNo = arguments?.getString("orderNo", "") ?: ""
        viewModel = AppUntil.obtainViewModel(this, OtherOrderViewModel::class.java)
        super.initView()
    }

    override fun initData(arguments: Bundle?) {
        super.initData(arguments)
        evaluate_photo.setAddItemListener(this)
        evaluate_photo.setRemoveItemListener(this)
        // A rating moved below 1 has no label and clears it.
        evaluate_eva_rating.setOnRatingChangeListener { _, rating ->
            evaluate_scorestr.text = evaluateList.getOrElse(rating.toInt() - 1) { "" }
        }
        evaluate_ed.addTextChangedListener(this)

        evaluate_bnt.onNoDoubleClick {
            upInfo()
        }

        check()
        upDataUi()
    }

    private fun upInfo() {
        val rating = evaluate_eva_rating.rating
        // A rating of zero means no star was chosen.
        if (rating <= 0) {
            toast("请输入您的评分")
            return
        }
        // Trimmed before the emptiness check and before it is sent.
        content = evaluate_ed.text.toString().trim()
        if (AppUntil.isStrNull(content)) {
            toast("请输入评价")
            return
        }
        // Without photos a single request goes out with a null image list; with photos the review
        // is posted later from upImgOk.
        if (getSelectPath().size == 0) {
            // toInt truncates, so a rating of 3.5 is sent as 3.
            viewModel?.upEvaImageToWeb(orderNo, content, rating.toInt(), null)
        } else {
            viewModel?.upImage(getSelectPath())
        }
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel!!)
        viewModel?.get<String>("saveEva")?.observe(this, Observer<String> {
            // Any value posted under saveEva ends the screen.
            root().finish()
        })

        viewModel?.get<List<String>>("upPic")?.observe(this, Observer<List<String>> {
            upImgOk(it)
        })

        viewModel?.get<OrderInfoData>("customOrderInfo")?.observe(this, Observer<OrderInfoData> {
            setOrderData(it)
        })

        // Requested after the observers are registered, so the reply reaches setOrderData.
        viewModel?.getCustomOrderInfo(orderNo)
    }

    private fun setOrderData(it: OrderInfoData?) {
        SimpleLoader.loadImage(
            evaluate_shopimg,
            it?.vendorImage,
            R.mipmap.default_img
        )
        evaluate_shop.text = it?.vendorName
    }

    private fun upImgOk(it: List<String>?) {
        // The rating view is read and the request sent on the main thread. If _mActivity is null,
        // nothing is sent.
        _mActivity?.runOnUiThread {
            val rating = evaluate_eva_rating.rating
            viewModel?.upEvaImageToWeb(orderNo, content, rating.toInt(), it)
        }
    }

    override fun onDeleteItem(position: Int, model: String?, models: ArrayList<String>?) {
        super.onDeleteItem(position, model, models)
        evaluate_photo.removeItem(position)
        // Shows the count left after removal, for example 3 photos become "2/3张".
        evaluate_imgcount.text = "${evaluate_photo.itemCount}/3张"
    }

    override fun onPageDestroy() {
        viewModel = null
        super.onPageDestroy()
    }

    override fun getMaxCount(): Int {
        return 3
    }

    override fun afterTextChanged(s: Editable?) {
        // Counts the trimmed length, so "  ab " counts as 2.
        evaluate_ed_count.text = "${s.toString().trim().length}/50字"
        check()
    }

    private fun check() {
        val isNull = TextUtils.isEmpty(evaluate_ed_count.text.toString())
        evaluate_bnt.isClickable = !isNull
        evaluate_bnt.isSelected = !isNull
    }

    override fun isCanShowStutus(): Boolean {
        return false
    }

    override fun onPick(path: List<String>, media: List<LocalMedia>) {
        super.onPick(path, media)
        // The label counts the picked media, and the grid is replaced with a copy of the new
        // paths.
        evaluate_imgcount.text = "${media.size}/3张"
        evaluate_photo.setData(ArrayList(path))
    }

    override fun getContentId(): Int {
        return R.layout.fragment_evaluate

    }
}
