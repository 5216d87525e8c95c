/*
 * Connects the message screen to two data sources. On construction the presenter registers with
 * ConversationManager for conversation-list and unread-count callbacks. It also sends ApiNet
 * requests for the system message summary and for pages of recommended goods. Results reach the
 * screen only through a weakly held MessageView set by attached(), so they are dropped when no
 * view is attached or the view has been collected. A token failure on either request clears stored
 * login data, logs out of IM and opens the login screen, and detached() unregisters both watchers.
 */
package com.valvanor.fjjhclient.ui.message

import com.valvanor.applib.AppManager
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.chat.bean.ConversationInfo
import com.valvanor.fjjhclient.chat.manager.ConversationManager
import com.valvanor.fjjhclient.chat.manager.ImManager
import com.valvanor.fjjhclient.chat.manager.MessageUnreadWatcher
import com.valvanor.fjjhclient.chat.utils.ImCallBack
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.MesgSpecialListData
import com.valvanor.fjjhclient.net.ApiNet
import com.valvanor.fjjhclient.ui.login.LoginActivity
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import java.lang.ref.WeakReference

class MessPresenter : ImCallBack, MessageUnreadWatcher {
    private var weakRefView: WeakReference<MessageView>? = null

    init {
        ConversationManager.instance.addDataWatcher(this)
        ConversationManager.instance.addUnreadWatcher(this)
    }
    /**
     * Conversation-list callback. A null payload is ignored so the current list stays; otherwise
     * the data is cast, unchecked, to a list of ConversationInfo.
     */
    override fun onSuccess(data: Any?) {
        if (data == null) {
            return
        }
        val view = obtainView()
        if (view != null) {
            view.updateImList(data as MutableList<ConversationInfo>?)
        }
    }

    /**
     * On a load error the view gets an empty list, so old conversations are cleared rather than
     * kept.
     */
    override fun onError(module: String?, errCode: Int, errMsg: String?) {
        val view = obtainView()
        if (view != null) {
            view.updateImList(ArrayList())
        }
    }

    override fun updateUnread(count: Int) {
        val view = obtainView()
        if (view != null) {
            view.updateImUnread(count)
        }
    }

    fun getImMessageInfo() {
        ConversationManager.instance.loadConversation()
    }
    fun onDeleteConversation(index: Int, items: ConversationInfo) {
        ConversationManager.instance.deleteConversation(index, items)
    }
    //标记会话消息已读
    fun readAllMessage(items: ConversationInfo) {
        // Both outcomes are ignored, so a failed read mark is never reported to the view.
        V2TIMManager.getMessageManager().markC2CMessageAsRead(items.id, object : V2TIMCallback {
            override fun onSuccess() {

            }

            override fun onError(code: Int, desc: String) {

            }
        })
    }
    /*系统消息*/
    fun getMessageInfo() {
        val map = hashMapOf<String, String>(
            Pair("userSource", "4")
        )

        // The response body is parsed as a plain Map and passed to the view as string pairs.
        ApiNet<Any>(Constance.WEB_MESSAGE_URL)
            .bean(Map::class.java)
            .get(map)
            ?.onSuccess {
                val view = obtainView()
                if (view != null) {
                    view.updateSysUnread(it.data!! as Map<String, String>);
                }
            }
            ?.onFail {
                val view = obtainView()
                if (view != null) {
                    view.toasted(it.message)
                }
            }
            ?.onToken {
                dealTokenErr()
            }
    }

    /**
     * Clears the stored token, user id, user name and login info, logs out of IM, then sends the
     * current activity, if there is one, to the login screen.
     */
    private fun dealTokenErr() {
        SpUtils.encode("token", "")
        SpUtils.encode("uId", 0)
        SpUtils.encode("userName", "")
        SpUtils.encode("loginInfoStr", "")
        ImManager.imManager.imLoginout()
        val activity = AppManager.get().currentActivity()
        if (activity != null) {
            LoginActivity.toLogin(activity)
        }
    }

    /*获取适宜商品推荐*/
    fun getSpecialGoodsList(param: HashMap<String, String>) {
        ApiNet<Any>(Constance.MESSAGE_GOODS_URL)
            .bean(MesgSpecialListData::class.java)
            .post(param)
            ?.onSuccess {
                val view = obtainView()
                if (view != null) {
                    view.setPageList(it.data);
                }
            }
            ?.onFail {
                // A failed page still goes through setPageList with whatever data the failure
                // carries, and the view ignores a null payload.
                val view = obtainView()
                if (view != null) {
                    view.setPageList(it.data);
                }
            }
            ?.onToken {
                dealTokenErr()
            }
    }

    fun attached(view: MessageView) {
        weakRefView = WeakReference(view)
    }

    fun detached() {
        // The reference is cleared only while its view is alive, but the watchers are removed in
        // every case.
        if (isAttached) {
            if (weakRefView != null) {
                weakRefView!!.clear()
            }
            weakRefView = null
        }
        ConversationManager.instance.removeUnreadWatcher(this)
        ConversationManager.instance.removeDataWatcher(this)
    }

    private fun obtainView(): MessageView? {
        return if (isAttached && weakRefView != null) weakRefView!!.get() else null
    }

    /**
     * True only when a reference exists and its view has not been collected.
     */
    private val isAttached: Boolean
        private get() = weakRefView != null && weakRefView!!.get() != null

}
