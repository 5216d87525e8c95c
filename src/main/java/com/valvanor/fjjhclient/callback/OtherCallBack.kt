/*
 * Shows a loading state or a no-service state on a Callback layout by switching the visibility of
 * the views it binds. onViewCreate must run first: it looks up the views and registers this class
 * as their click listener. onAttach then stores the CallBackType in type and sets up the views for
 * LOADING, NOTLOCATION or a blank default. Taps on the two image buttons go to
 * onViewListener.onReload with PageStats.TYPE_LOCAL_ONE or TYPE_LOCAL_TWO. Taps on the root and
 * retry view are taken but do nothing.
 */
package com.valvanor.fjjhclient.callback

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.valvanor.applib.glides.SimpleLoader
import com.valvanor.applib.loadsir.callback.CallBackType
import com.valvanor.applib.loadsir.callback.Callback
import com.valvanor.applib.view.imageview.SpinView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.views.AppImageView

class OtherCallBack: Callback(), View.OnClickListener{

    /**
     * These stay null until onViewCreate binds them. Every later use goes through a safe call, so
     * view updates made before binding are skipped.
     */
    var other_root: NestedScrollView? = null
    var other_retry_view: LinearLayout? = null
    var other_img: AppImageView? = null
    var other_loading: SpinView? = null
    var other_mess: TextView? = null
    var other_local_bnt1: AppImageView? = null
    var other_local_bnt2: AppImageView? = null


    /**
     * If view is null or an id is not in the layout, the matching field stays null.
     */
    override fun onViewCreate(context: Context?, view: View?) {
        other_root = view?.findViewById(R.id.other_callback_root)
        other_retry_view = view?.findViewById(R.id.other_callback_retry_view)
        other_img = view?.findViewById(R.id.other_callback_img)
        other_loading = view?.findViewById(R.id.other_callback_loading)
        other_mess = view?.findViewById(R.id.other_callback_mess)
        other_local_bnt1 = view?.findViewById(R.id.other_callback_bnt1)
        other_local_bnt2  = view?.findViewById(R.id.other_callback_bnt2)

        // The root and retry view get listeners too, so their taps reach onClick, which ignores
        // them.
        other_root?.setOnClickListener(this)
        other_retry_view?.setOnClickListener(this)
        other_local_bnt1?.setOnClickListener(this)
        other_local_bnt2?.setOnClickListener(this)
    }

    override fun onAttach(context: Context?, callBackType: CallBackType?) {
        // type is stored before branching because onClick later passes it to onReload.
        type = callBackType
        // A null type fails both checks and falls through to showEmptyView.
        if (type == CallBackType.LOADING){
            other_root?.setBackgroundColor(Color.WHITE)
            other_loading?.visibility = View.VISIBLE
            other_img?.visibility = View.GONE
            other_mess?.visibility = View.VISIBLE
            other_mess?.text = "正在加载～"
            other_local_bnt1?.visibility = View.GONE
            other_local_bnt2?.visibility = View.GONE
        }else if (type == CallBackType.NOTLOCATION){
            other_root?.setBackgroundColor(Color.parseColor("#F5F5F5"))
            other_img?.visibility = View.VISIBLE
            other_loading?.visibility = View.GONE
            other_local_bnt1?.visibility = View.VISIBLE
            other_local_bnt2?.visibility = View.VISIBLE
            other_mess?.visibility = View.VISIBLE
            other_mess?.text = "您所在的区域还没有开通服务"
            // Each of the three images is loaded with R.mipmap.default_img as the second image
            // argument.
            SimpleLoader.loadLocalImage(other_img,R.mipmap.index_nodata, R.mipmap.default_img)
            SimpleLoader.loadLocalImage(other_local_bnt1,R.mipmap.change_area, R.mipmap.default_img)
            SimpleLoader.loadLocalImage(other_local_bnt2,R.mipmap.index_join, R.mipmap.default_img)
        }else{
            // Covers every other type, for example NOT_NET, and leaves only the white background.
            showEmptyView()
        }
    }

    override fun getLayout(): Int {
        return R.layout.layout_other_callback
    }

    /**
     * 默认展示
     */
    private fun showEmptyView(){
        other_root?.setBackgroundColor(Color.WHITE)
        other_img?.visibility = View.GONE
        other_loading?.visibility = View.GONE
        other_local_bnt1?.visibility = View.GONE
        other_local_bnt2?.visibility = View.GONE
        other_mess?.visibility = View.GONE
    }

    override fun onClick(v: View) {
        // clicks on the root and the retry view are ignored
        if (v.id != R.id.other_callback_root && v.id != R.id.other_callback_retry_view){
            if (v.id == R.id.other_callback_bnt1){
                // The third argument tells the listener which button was tapped, here 103 for the
                // first; the last argument is always true.
                onViewListener?.onReload(v,type,PageStats.TYPE_LOCAL_ONE,true)
            }else if (v.id == R.id.other_callback_bnt2){
                onViewListener?.onReload(v,type,PageStats.TYPE_LOCAL_TWO,true)
            }
        }
    }


}
