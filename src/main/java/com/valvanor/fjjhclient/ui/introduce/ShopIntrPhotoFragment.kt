/*
 * Shows two photo groups of the parent fragment's shop, facade and ambient, each as a count label
 * plus a cover image. getPhotoList sends one request per group, with index 0 or 1 and a category
 * string. Observers on "shopPhoto0" and "shopPhoto1" fill the first and second label/image pair.
 * Both observers are registered before either request is sent.
 */
package com.valvanor.fjjhclient.ui.introduce

import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.Observer

import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.data.ShopPhotoData
import com.valvanor.fjjhclient.untils.AppUntil
import com.valvanor.fjjhclient.views.AppImageView

class ShopIntrPhotoFragment : CustomFragment() {

    private var viewModel: ShopIntroduceViewModel? = null

    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, ShopIntroduceViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        upDataUi()
        showView(CallBackType.SUCCESS)
    }

    private fun upDataUi() {
        setBaseUpdata(viewModel)

        viewModel?.get<List<ShopPhotoData>>("shopPhoto0")?.observe(this, Observer<List<ShopPhotoData>> { it ->
            setImginfo(it, 0, view!!.findViewById<TextView>(R.id.shop_introphoto_tv1), view!!.findViewById<AppImageView>(R.id.shop_introphoto_img1))
        })

        viewModel?.get<List<ShopPhotoData>>("shopPhoto1")?.observe(this, Observer<List<ShopPhotoData>> { it ->
            setImginfo(it, 1, view!!.findViewById<TextView>(R.id.shop_introphoto_tv2), view!!.findViewById<AppImageView>(R.id.shop_introphoto_img2))
        })

        getPhotoList()
    }

    private fun getPhotoList() {
        // The cast throws if the fragment is not hosted by ShopIntroduceFragment.
        val shopId = (parentFragment as ShopIntroduceFragment).shopId

        viewModel?.getPhotoList(0, "CREATE_VENDOR_DETAIL_FACADE", shopId)
        viewModel?.getPhotoList(1, "CREATE_VENDOR_DETAIL_AMBIENT", shopId)
    }

    private fun setImginfo(list: List<ShopPhotoData>, position: Int, tv: TextView, img: AppImageView) {
        val size = list.size


        if (position == 0) {
            // The label shows the photo count, so 3 facade photos give " 门面3张" with its leading
            // space. An empty list shows the no-facade text instead.
            tv.text = if (size > 0) " 门面$size" + "张" else "暂无门面图"
        } else if (position == 1) {
            tv.text = if (size > 0) " 环境$size" + "张" else "暂无环境图"
        }

        // The first photo in the list is the cover. An empty list passes an empty path together
        // with the no_shop_img resource to SimpleLoader.
        val coverImg = if (size > 0) {
            list[0].img
        } else {
            ""
        }

        SimpleLoader.loadImage(img, coverImg, R.mipmap.no_shop_img)
    }

    override fun getContentId(): Int {
        return R.layout.fragment_shop_introphoto
    }
}
