/*
 * Runs one chat conversation. It connects the shared ChatPresenter's provider to this fragment,
 * loads history into a ChatAdapter, and sends goods, gallery and camera images through the
 * presenter. The presenter reports list changes through upSource, which swaps in a copy of the
 * list and, 100 ms later, sends the adapter a notify call chosen by a type code. Pull-to-refresh
 * reloads using the first adapter item as the anchor. onDestroyView clears the listener and stops
 * the presenter.
 */
package com.valvanor.fjjhclient.chat.page

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.chat.bean.ChatInfo
import com.valvanor.fjjhclient.chat.bean.ImMessageInfo
import com.valvanor.fjjhclient.chat.chat.ChatPresenter
import com.valvanor.fjjhclient.chat.source.UpSourcelistener
import com.valvanor.fjjhclient.chat.utils.BackgroundTasks
import com.valvanor.fjjhclient.chat.utils.FileUtil
import com.valvanor.fjjhclient.chat.utils.ImCallBack
import com.valvanor.fjjhclient.chat.utils.MessageInfoUtil
import com.valvanor.fjjhclient.chat.view.MsgActionClickListener
import com.valvanor.fjjhclient.constance.PermConstance
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_chat.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

class ChatFragment : CustomFragment(), UpSourcelistener, MsgActionClickListener {

    companion object {
        /**
         * These codes tell gallery results apart from camera results in onActivityResult.
         */
        const val REQUEST_CODE_PHOTO = 1012
        const val REQUEST_CODE_CAPTURE = 1013
    }

    private var presenter: ChatPresenter? = null
    private var adapter: ChatAdapter? = null
    private var mLoading = true
    private var mChatInfo: ChatInfo? = null
    private var goods: String? = null
    /**
     * Holds the camera's output file between launching the capture and receiving its result.
     */
    private var fileUri: Uri? = null

    override fun getContentId(): Int {
        return R.layout.fragment_chat
    }

    override fun isCanShowStutus(): Boolean {
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

        // Must run before the getInstance calls below and in the callbacks.
        BackgroundTasks.initInstance()
        presenter = ChatPresenter.getInstance()
        presenter?.let {
            // This routes the provider's list updates to upSource here.
            it.getProvider()?.setListener(this)
        }

        mChatInfo = arguments?.getSerializable("chat_info") as ChatInfo
        goods = arguments?.getString("chat_goods", "") ?: ""
        // Without chat info, no input, list or refresh is set up.
        if (mChatInfo == null) {
            return
        }
        presenter?.setCurrentChatInfo(mChatInfo!!)
        presenter?.start()

        chat_input.setListener(this)
        adapter = ChatAdapter(this)
        chat_message_rv.adapter = adapter
        chat_message_rv.layoutManager = LinearLayoutManager(context)
        initRefresh()

        presenter?.start()

        loadMessages()
        // A goods string, when given, is sent as a custom message 2.5 s after the first load.
        if (!goods.isNullOrEmpty() && (goods?.length ?: 0) > 0) {
            BackgroundTasks.getInstance()?.postDelayed(sendGoods, 2500)
        }
    }

    private val sendGoods = object : Runnable {
        override fun run() {
            val message = MessageInfoUtil.buildCustomMessage(goods ?: "")
            onSendMessageAct(message, false)
        }
    }

    private fun initRefresh() {
        chat_refresh.isEnabled = true
        // Shows a last-update time a random amount, under 604800000 ms, in the past.
        val ltime: Int = Random().nextInt(604800000)
        val header: ClassicsHeader = chat_refresh.getRefreshHeader() as ClassicsHeader
        header.setLastUpdateTime(Date(System.currentTimeMillis() - ltime))
        header.setTimeFormat(SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA))
        chat_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // finishRefresh runs right away, not when the presenter's load completes.
                loadMessages()
                chat_refresh.finishRefresh()
            }
        })
    }

    private fun loadMessages() {
        // Item 0 is the anchor for loading; an empty adapter loads with null.
        val messageInfo: ImMessageInfo? =
            if ((adapter?.itemCount ?: 0) <= 0) null else adapter?.getItem(
                0
            )
        loadChatMessages(messageInfo)
    }

    private fun loadChatMessages(lastMessage: ImMessageInfo?) {
        presenter?.loadChatMessages(lastMessage, null)
    }

    override fun onSendMessageAct(msg: ImMessageInfo, retry: Boolean) {
        // On success the list scrolls to the end on the UI thread; on error the message is shown
        // as a toast and logged with its code.
        presenter?.sendMessage(msg, retry, object : ImCallBack {
            override fun onSuccess(data: Any?) {
                BackgroundTasks.getInstance()?.runOnUiThread(object : Runnable {
                    override fun run() {
                        scrollToEnd()
                    }
                })
            }

            override fun onError(module: String?, errCode: Int, errMsg: String?) {
                showToast(errMsg)
                Log.i("_im",errCode.toString()+errMsg)
            }
        })
    }

    override fun onDeleteMessageAct(position: Int, msg: ImMessageInfo) {
        presenter?.deleteMessage(position, msg)
    }

    override fun onRevokeMessageAct(position: Int, msg: ImMessageInfo) {
        presenter?.revokeMessage(position, msg)
    }

    override fun getPersionArray(): Array<String> {
        return PermConstance.getCameraStoragePersion()
    }

    override fun toPicSelectPhoto() {
        // Without the permissions, nothing is launched.
        if (!hasPermission()) {
            return
        }
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, REQUEST_CODE_PHOTO)
    }

    override fun toCameraSelectPhoto() {
        if (!hasPermission()) {
            return
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 判断是否有相机
        if (intent.resolveActivity(context!!.packageManager) != null) {
            // If no temp file can be made, the camera is not launched; otherwise it writes the
            // photo to fileUri.
            val fileForCapture: File? = FileUtil.getTempFile("IMG")
            fileForCapture?.apply {
                fileUri = Uri.fromFile(fileForCapture)
            }?.run {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
                startActivityForResult(intent, REQUEST_CODE_CAPTURE)
                hideSoftInput()
            }
        }
    }

    /**
     * Type codes set the notification. Types 0 and unknown values refresh everything and scroll to
     * the end. Types 1 and 2 with value 0 refresh row 0; otherwise they insert value rows at the
     * top, so value 3 inserts rows 0 to 2. Type 3 inserts after the end and scrolls. Type 4
     * refreshes row value+1, and type 5 removes row value+1 before a full refresh.
     */
    override fun upSource(list: List<ImMessageInfo>?, type: Int, value: Int) {
        list?.apply {
            // The adapter gets a copy, so it does not share the presenter's list.
            val chatMessage = ArrayList(this)
            this@ChatFragment.adapter?.setList(chatMessage)
        }
        // The notify calls run on BackgroundTasks after a 100 ms delay.
        BackgroundTasks.getInstance()?.postDelayed(object : Runnable {
            override fun run() {
                mLoading = false
                when (type) {
                    0 -> {
                        adapter?.notifyDataSetChanged()
                        scrollToEnd()
                    }
                    1, 2 -> {
                        if (value == 0) {
                            adapter?.notifyItemChanged(0)
                        } else {
                            if (adapter!!.getItemCount() > value) {
                                adapter?.notifyItemRangeInserted(0, value)
                            } else {
                                adapter?.notifyItemRangeInserted(0, value)
                            }
                        }
                    }
                    3 -> {
                        adapter?.notifyItemRangeInserted(adapter!!.getItemCount() + 1, value)
                        scrollToEnd()
                    }
                    4 -> {
                        adapter?.notifyItemChanged(value + 1)
                    }
                    5 -> {
                        adapter?.notifyItemRemoved(value + 1)
                        adapter?.notifyDataSetChanged()
                        scrollToEnd()
                    }
                    else -> {
                        adapter?.notifyDataSetChanged()
                        scrollToEnd()
                    }
                }
            }
        }, 100)

    }

    fun scrollToEnd() {
        if (adapter != null) {
            // With an empty adapter this scrolls to position -1.
            chat_message_rv.scrollToPosition(adapter!!.itemCount - 1)
        }
    }

    fun showToast(msg: String?) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results are handled: the gallery returns its Uri in data, and the camera result
        // uses the fileUri saved before launch.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PHOTO) {
                sendPicPhoto(data?.data)
            } else if (requestCode == REQUEST_CODE_CAPTURE) {
                sendPicPhoto(fileUri)
            }
        }
    }

    private fun sendPicPhoto(data: Uri?) {
        // A null Uri, or an image message that cannot be built, sends nothing.
        data?.apply {
            val message = MessageInfoUtil.buildImageMessage(data, true)
            if (message != null) {
                onSendMessageAct(message, false)
                hideSoftInput()
            }
        }
    }

    override fun onDestroyView() {
        // The list is emptied, then the provider's listener is cleared before the shared presenter
        // is stopped and released.
        adapter?.clear()
        adapter?.notifyDataSetChanged()
        presenter?.getProvider()?.setListener(null)
        presenter?.stop()
        presenter = null
        super.onDestroyView()
    }

}
