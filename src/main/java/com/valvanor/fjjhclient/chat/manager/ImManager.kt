/*
 * Keeps one IM client session alive. initTIM registers the SDK, conversation and message
 * listeners, and some SDK events lead back into login or a credential refresh. Credentials come
 * from a server request in getImLoginInfo and are stored through SpUtils by saveImInfo. toLogins
 * then reads them back and imLogin signs in, after which the stored nickname and avatar are pushed
 * to the SDK profile. Refresh requests pass through an RxJava Flowable built at construction,
 * which drops repeats within 60 seconds, and logout clears the stored keys.
 */
package com.valvanor.fjjhclient.chat.manager

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.valvanor.applib.until.SpUtils
import com.valvanor.fjjhclient.Apps
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.chat.chat.ChatPresenter
import com.valvanor.fjjhclient.constance.Constance
import com.valvanor.fjjhclient.data.ImAccountData
import com.valvanor.fjjhclient.net.ApiNet
import com.tencent.imsdk.TIMOfflinePushSettings
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessageReceipt
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import java.util.concurrent.TimeUnit

/**
 * Built only through getImManager. The constructor runs upImInfo, so the throttled refresh
 * pipeline exists before any SDK callback can call toImInfoUpDate.
 */
class ImManager private constructor() {
    /**
     * Assigned when upImInfo subscribes to its Flowable during construction. While it is null,
     * toImInfoUpDate does nothing.
     */
    private var emitter: FlowableEmitter<Any>? = null

    init {
        upImInfo()
    }


    /**
     * Must run with a Context before imLogin, because it initialises the SDK and attaches the
     * conversation and message listeners that the rest of the class relies on.
     */
    fun initTIM(context: Context) {
        val config = V2TIMSDKConfig()
        config.logLevel = 4
        V2TIMManager.getInstance()
            .initSDK(context, 1400437460, config, object : V2TIMSDKListener() {
                override fun onConnecting() {
                    super.onConnecting()
                }

                override fun onConnectSuccess() {
                    super.onConnectSuccess()
                }

                override fun onConnectFailed(code: Int, error: String?) {
                    super.onConnectFailed(code, error)
                }

                // Being kicked offline logs in again with the identifier and sig already stored;
                // no new sig is fetched here.
                override fun onKickedOffline() {
                    toLogins()
                }

                // Both an expired signature and a profile update request fresh credentials through
                // the throttled pipeline, so a second event within 60 seconds of the first fetches
                // nothing.
                override fun onUserSigExpired() {
                    toImInfoUpDate()
                }

                override fun onSelfInfoUpdated(info: V2TIMUserFullInfo?) {
                    toImInfoUpDate()
                }
            })


        V2TIMManager.getConversationManager()
            .setConversationListener(object : V2TIMConversationListener() {
                override fun onNewConversation(conversationList: List<V2TIMConversation>?) {
                    // New and changed conversations go to the same refresh, and a null list is
                    // ignored.
                    conversationList?.run { ConversationManager.getInstance().onRefreshConversation(this) }
                }

                override fun onConversationChanged(conversationList: List<V2TIMConversation>?) {
                    conversationList?.run { ConversationManager.getInstance().onRefreshConversation(this) }
                }
            })

        //消息监听器
        V2TIMManager.getMessageManager()
            .addAdvancedMsgListener(object : V2TIMAdvancedMsgListener() {
                override fun onRecvNewMessage(msg: V2TIMMessage) {
                }


                // One-to-one read receipts are handed to ChatPresenter.
                override fun onRecvC2CReadReceipt(receiptList: MutableList<V2TIMMessageReceipt>) {
                    ChatPresenter.getInstance().onReadReport(receiptList)
                }

                override fun onRecvMessageRevoked(msgID: String) {
                    super.onRecvMessageRevoked(msgID)
                }
            })

        // Revoke notifications also reach MessageRevokedManager, which is registered as a second
        // listener next to the one above.
        V2TIMManager.getMessageManager()
            .addAdvancedMsgListener(MessageRevokedManager.getInstance())

    }


    /**
     * The emitted value carries no meaning; only the emission triggers a fetch.
     */
    fun toImInfoUpDate() {
        emitter?.onNext(1)
    }

    /**
     * throttleFirst passes the first emission and ignores others for 60 seconds. For example,
     * requests at 0 s, 10 s and 70 s fetch credentials at 0 s and 70 s only.
     */
    private fun upImInfo() {
        Flowable.create({ it: FlowableEmitter<Any>? ->
            emitter = it
        }, BackpressureStrategy.ERROR)
            .throttleFirst(60, TimeUnit.SECONDS)
            .subscribe { getImLoginInfo() }
    }


    /**
     * After removeImInfo, or before any save, both keys are empty, so the login is skipped
     * silently.
     */
    fun toLogins() {
        val identifier = SpUtils.decodeString("identifier", "")
        val sig = SpUtils.decodeString("sig", "")
        if (!TextUtils.isEmpty(identifier) && !TextUtils.isEmpty(sig)) {
            imLogin(identifier, sig)
        }
    }

    /**
     * The imLogin flag becomes 1 on success and 0 on error. The profile is pushed only when both
     * the nickname and the avatar are non-empty.
     */
    fun imLogin(identifier: String, sig: String) {
        V2TIMManager.getInstance().login(identifier, sig, object : V2TIMCallback {
            override fun onSuccess() {
                Log.i("_im", "login_onSuccess")
                SpUtils.encode("imLogin", 1)
                val nick = SpUtils.decodeString("identifierNick", "")
                val header = SpUtils.decodeString("header", "")
                if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(header)) {
                    setModifyProfile(nick, header)
                }
            }

            override fun onError(code: Int, desc: String?) {
                SpUtils.encode("imLogin", 0)
                Log.i("_im", "login_onError" + code + desc)
            }
        })
    }


    /**
     * On success the response data is saved and login follows at once. A failure is ignored, so
     * nothing retries until the next trigger.
     */
    fun getImLoginInfo() {
        Log.i("_im", "getImLoginInfo")
        ApiNet<ImAccountData>(Constance.IM_SIGN_URL)
            .bean(ImAccountData::class.java)
            .onSuccess {
                saveImInfo(it.data)
            }
            .onFail {

            }
            .post()
    }

    /**
     * Stored credentials are cleared only when the SDK reports a successful logout. On error they
     * remain, so a later toLogins would sign in again.
     */
    fun imLoginout() {
        V2TIMManager.getInstance().logout(object : V2TIMCallback {
            override fun onSuccess() {
                removeImInfo()
            }

            override fun onError(code: Int, desc: String) {
            }
        })
    }


    /**
     * Every key is written before toLogins runs, because toLogins reads identifier and sig back
     * from storage.
     */
    private fun saveImInfo(imData: ImAccountData) {
        SpUtils.encode("sdkAppID", imData.sdkAppID)
        SpUtils.encode("accountType", imData.accountType)
        SpUtils.encode("identifier", imData.identifier)
        SpUtils.encode("identifierNick", imData.identifierNick)
        SpUtils.encode("header", imData.header)
        SpUtils.encode("sig", imData.userSig)
        toLogins()
    }

    /**
     * Empty strings rather than removed keys, which toLogins treats as missing and skips login.
     */
    private fun removeImInfo() {
        SpUtils.encode("imLogin", 0)
        SpUtils.encode("sdkAppID", "")
        SpUtils.encode("accountType", "")
        SpUtils.encode("identifier", "")
        SpUtils.encode("identifierNick", "")
        SpUtils.encode("header", "")
        SpUtils.encode("sig", "")
    }


    /**
     * 设置自己的用户名、头像
     */
    fun setModifyProfile(identifierNick: String, header: String) {
        // Sets only the nickname and avatar URL. Both result callbacks ignore the outcome.
        val info = V2TIMUserFullInfo()
        info.nickname = identifierNick
        info.faceUrl = header
        V2TIMManager.getInstance().setSelfInfo(info, object : V2TIMCallback {
            override fun onSuccess() {
            }

            override fun onError(code: Int, desc: String) {

            }
        })
    }

    /**
     * 获取对方用户信息
     */
    fun getUsersProfile(peer: String, userBack: UsersProfileListener?) {
        // An empty peer answers null at once without calling the SDK.
        if (!TextUtils.isEmpty(peer)) {
            val users = ArrayList<String>()
            users.add(peer)
            getUsersProfileList(users, userBack)
        } else {
            userBack?.userBack(null)
        }

    }

    /**
     * 获取对方用户信息
     */
    private fun getUsersProfileList(users: List<String>, userBack: UsersProfileListener?) {

        // The listener receives the first returned user or null. An empty result list throws on
        // index 0, the exception is caught, and info stays null.
        V2TIMManager.getInstance()
            .getUsersInfo(users, object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                override fun onSuccess(result: List<V2TIMUserFullInfo>?) {
                    var info: V2TIMUserFullInfo? = null
                    if (result != null) {
                        try {
                            info = result[0]
                        } catch (e: Exception) {
                        }
                    }
                    userBack?.userBack(info)

                }

                override fun onError(code: Int, desc: String) {
                    userBack?.userBack(null)
                }
            })
    }


    fun setOffSettings() {
        val settings = TIMOfflinePushSettings()
        settings.setEnabled(true)
        // Both one-to-one and group reminder sounds use the raw resource msg_call, addressed by an
        // android.resource URI built from the app package name.
        settings.c2cMsgRemindSound = Uri.parse("android.resource://${Apps.get().packageName}/${R.raw.msg_call}")
        settings.groupMsgRemindSound = Uri.parse("android.resource://${Apps.get().packageName}/${R.raw.msg_call}")
    }

    companion object {
        /**
         * Created on the first getImManager call and reused afterwards.
         */
        private var manager: ImManager? = null
        /**
         * Renames the property getter, since its default name would clash with getImManager() on
         * the JVM.
         */
        @get:JvmName("imManagerInstance")
        val imManager get() = getImManager()
        fun getImManager(): ImManager {
            if (manager == null) {
                manager = ImManager()
            }
            return manager!!
        }
    }

    /**
     * userBack gets one user's info, or null for an empty peer, an SDK error or an empty result.
     */
    public interface UsersProfileListener {
        fun userBack(user: V2TIMUserFullInfo?)
    }

}
