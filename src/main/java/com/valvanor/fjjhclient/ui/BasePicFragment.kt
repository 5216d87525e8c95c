/*
 * Base fragment for picking images into a NinePhotoLayout through PictureSeleUtils. Tapping add
 * opens the picker with the current selection and getMaxCount() as the limit. onPick stores the
 * chosen paths and media, and deleting an item removes the same index from both lists. Activity
 * results are forwarded to the picker helper, and the helper is released in onDestroy.
 */
package com.valvanor.fjjhclient.ui

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher

import com.valvanor.applib.view.ninephoto.NinePhotoLayout
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.untils.PictureSeleUtils
import com.luck.picture.lib.entity.LocalMedia

/**
 * 说明:选择图片页面
 ***/
abstract class BasePicFragment : CustomFragment()
    , NinePhotoLayout.NineAddItemListener
    , NinePhotoLayout.NineRemoveItemListener
    , TextWatcher
    , PictureSeleUtils.PicListener
{
    private var selectPaths: MutableList<LocalMedia>? = null// 以选中的图片
    private var paths: MutableList<String>? = null
    private var picUtils: PictureSeleUtils? = null

    override fun initData(bundle: Bundle?)
    {
        super.initData(bundle)
        picUtils = PictureSeleUtils(this)
    }

    // Returns an empty list until the first pick.
    open fun getSelectPath(): List<String> =
        paths ?: ArrayList()

    override fun onAddItem(position: Int, models: ArrayList<String>?)
    {
        val selectedList = ArrayList<LocalMedia>()
        selectPaths?.apply {
            selectedList.addAll(this)
        }
        // Passes a copy of the existing choices, which is empty before any pick, together with the
        // limit from getMaxCount.
        picUtils?.toSelectImage(this, getMaxCount(), selectedList)
    }

    open fun getMaxCount(): Int = 1

    // paths and selectPaths are parallel lists, so both drop the same position to stay aligned.
    override fun onDeleteItem(position: Int, model: String?, models: ArrayList<String>?)
    {
        selectPaths?.apply {
            this.removeAt(position)
        }
        paths?.apply {
            this.removeAt(position)
        }

    }

    override fun afterTextChanged(s: Editable?)
    {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
    {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
    {
    }

    override fun onPick(path: List<String>, media: List<LocalMedia>)
    {
        // The lists are cast to mutable lists so that onDeleteItem can remove entries from them.
        this.paths = path as MutableList<String>?
        this.selectPaths = media as MutableList<LocalMedia>?
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        picUtils?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy()
    {
        onPageDestroy()
        super.onDestroy()
    }

    open fun onPageDestroy()
    {
        selectPaths = null
        paths = null
        picUtils?.onDestroy()
        picUtils = null
    }
}
