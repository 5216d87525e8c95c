/*
 * Base view model that gives screens keyed LiveData through LiveDataManner, an error stream and a
 * dialog show/hide signal, and routes network callbacks into them. Requests built by request()
 * send failures to errEd, which posts to the error LiveData. They send token problems to onToken,
 * which pushes into a throttled Flowable whose subscriber clears the saved login data, logs out of
 * IM and opens the login screen if an activity is current. The Flowable is created in init, so its
 * emitter is set before any request can report a token error. getGdSearchList posts map search
 * tips under the "searchResult" key.
 */
package com.valvanor.fjjhclient.net

import android.app.Activity
import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.alibaba.fastjson.JSON
import com.valvanor.applib.AppManager
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.chat.manager.ImManager
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.GdSearchItem
import com.valvanor.fjjhclient.ui.login.LoginActivity
import com.valvanor.fjjhclient.untils.AppUntil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * 说明:父ViewModel
 **/
open class BaseViewModel(context: Application) : AndroidViewModel(context), ApiListener
{
    // Holds every keyed LiveData for this view model; it is cleared in onCleared, and getLiveData
    // recreates it if it has been set to null.
    var liveDatas: LiveDataManner? = null

    var context: Application?
    private var errData: MutableLiveData<Result<*>>? = null
    // Carries 1 to show the loading dialog and 2 to dismiss it, posted by showDialog and
    // dissDialog.
    private var showDialogData: MutableLiveData<Int>? = null

    init
    {
        this.context = context
        liveDatas = LiveDataManner()
        errData = MutableLiveData<Result<*>>()
        showDialogData = MutableLiveData<Int>()
        // 处理Token过期情况
        createTokenHandler()
    }

    private fun getLiveData(): LiveDataManner
    {
        if (liveDatas == null)
            liveDatas = LiveDataManner()
        return liveDatas!!
    }

    // Lets callers write viewModel<T>["key"] to get a LiveData that is created on first access, so
    // it can be observed before anything has been posted to it.
    operator fun <T> get(key: String): MutableLiveData<T>
    {
        return getLiveData()[key]
    }

    /**
     * 处理获取token,但是已经有获取中了,就放弃此次获取
     */
    private var emitter: FlowableEmitter<Any?>? = null

    private fun createTokenHandler()
    {
        Flowable.create(FlowableOnSubscribe<Any?> {
            emitter = it
        }, BackpressureStrategy.ERROR)
            .throttleFirst(120, TimeUnit.SECONDS)
            .subscribe {
                dealTokenErr()
            }
    }

    fun getErrData(): MutableLiveData<Result<*>>
    {
        if (errData == null)
            errData = MutableLiveData()
        return errData!!
    }

    fun dialog(): MutableLiveData<Int>
    {
        if (showDialogData == null)
            showDialogData = MutableLiveData()
        return showDialogData!!
    }

    override fun onStart(tag: Any)
    {
    }

    override fun onNext(data: Result<*>)
    {
    }

    override fun onToken(tag: Any)
    {
        emitter?.onNext(1)
    }

    open fun errEd(data: Result<*>)
    {
        getErrData().postValue(data)
    }

    override fun onFail(data: Result<*>)
    {
        errEd(data)
    }

    override fun onFinish(tag: Any)
    {
    }

    override fun onCleared()
    {
        getLiveData().clear()
        super.onCleared()
    }

    fun showDialog()
    {
        dialog().postValue(1)
    }

    fun dissDialog()
    {
        dialog().postValue(2)
    }

    private fun dealTokenErr()
    {
        SpUtils.encode("token", "")
        SpUtils.encode("uId", 0)
        SpUtils.encode("userName", "")
        SpUtils.encode("loginInfoStr", "")
        ImManager.getImManager().imLoginout()
        val activity: Activity? = AppManager.get().currentActivity()
        if (activity != null)
        {
            ImManager.getImManager().imLoginout()
            LoginActivity.toLogin(activity)
        }
    }

    fun toast(mess: String)
    {
        // Skips empty messages and the literal text "null".
        if (!TextUtils.isEmpty(mess) && mess != "null")
            AppUntil.toast(context!!, mess)
    }

    fun request(url: String): ApiNet<Any>
    {
        return ApiNet<Any>(url).onToken {
            onToken(it)
        }.onFail {
            errEd(it)
        }
    }

    // AMap input tips for keyWords, with the extra parameters the caller gives -> "searchResult".
    fun getGdSearchList(keyWords: String, vararg extra: Pair<String, String>) {
        val map = HashMap<String, String>()
        map["output"] = "json"
        map["key"] = "YOUR_AMAP_API_KEY"
        map["keywords"] = keyWords
        // The extra pairs are added after the defaults, so a pair with the same name, such as
        // "keywords", replaces the default value.
        map.putAll(extra)
        GdApi(Constance.GD_SEARCH_LIST_URL, object : GdApiListener {
            override fun onNext(data: String) {
                var jsons = JSONObject(data)
                // A status other than "1", or a failed request below, posts an empty list, so
                // "searchResult" observers always get a list.
                if (jsons.optString("status") == "1") {
                    val list = JSON.parseArray(jsons.optString("tips"), GdSearchItem::class.java)
                    liveDatas?.post("searchResult", list)
                } else {
                    liveDatas?.post("searchResult", ArrayList<GdSearchItem>())
                }
            }

            override fun onFail(code: Int, mesg: String?) {
                liveDatas?.post("searchResult", ArrayList<GdSearchItem>())
            }
        }).get(map)
    }
}
