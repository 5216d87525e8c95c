/*
 * Shows the messages tab: a list of IM conversations, a system-notification row with its date and
 * unread dot, and a two-column paged grid of recommended goods. The fragment owns a MessPresenter
 * created at construction, attaches it in onAttach and detaches it in onDetach. In between, the
 * presenter pushes results back through the MessageView methods. Pull-to-refresh drives loading:
 * the first page resets the conversation list and, for a logged-in user, reloads conversations and
 * system messages, while every page requests more goods.
 */
package com.valvanor.fjjhclient.ui.message

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.valvanor.applib.adapter.Divider
import com.valvanor.applib.greendao.bean.AddressHisData
import com.valvanor.applib.until.SpUtils
import com.valvanor.applib.view.custlistview.MyRecyclerView
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.ImMessAdapter
import com.valvanor.fjjhclient.adapter.MessageSpecialListAdapter
import com.valvanor.fjjhclient.base.CustomFragment
import com.valvanor.fjjhclient.chat.bean.ChatInfo
import com.valvanor.fjjhclient.chat.bean.ConversationInfo
import com.valvanor.fjjhclient.chat.manager.MessageNotification
import com.valvanor.fjjhclient.chat.page.ChatActivity
import com.valvanor.fjjhclient.data.MesgSpecialListData
import com.valvanor.fjjhclient.untils.AppUntil

class MessageFragment : CustomFragment(), MessageView, ImMessAdapter.OnMessageListener {
    /**
     * Backing list shared with imAdapter. It is changed in place so the adapter keeps the same
     * reference.
     */
    private val conversationList: MutableList<ConversationInfo> = ArrayList()
    private var imAdapter: ImMessAdapter? = null
    private val otherList = ArrayList<Map<String, Any>>()
    private var presenter: MessPresenter? = null
    private var btAdapter: MessageSpecialListAdapter? = null

    override fun isNeedRefload(): Boolean {
        return true
    }

    override fun setCustomset() {
        getRefreshLoad()?.setEnableRefresh(true)
        getRefreshLoad()?.setEnableLoadMore(true)
    }

    init {
        // Created together with the fragment, so the presenter is already registered with
        // ConversationManager before any view is attached.
        presenter = MessPresenter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (presenter != null) {
            presenter!!.attached(this)
        }
    }

    override fun initData(bundle: Bundle?) {
        super.setResumeLoad(true)
        super.initData(bundle)
        requireView().findViewById<ImageView>(R.id.base_title_back).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.base_title_name).text = "消息"
        // The system-message row opens the notifications screen only after the login check passes.
        requireView().findViewById<ConstraintLayout>(R.id.message_sys_linear).setOnClickListener {
            AppUntil.checkToLogin(getContext()) {
                UserMessageActivity.toUserMesg(context)
            }
        }
        initRv()
    }

    private fun initRv() {
        imAdapter = ImMessAdapter(context!!, conversationList, this)
        requireView().findViewById<MyRecyclerView>(R.id.message_im_rv).adapter = imAdapter
        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<MyRecyclerView>(R.id.message_im_rv).layoutManager =
            linearLayoutManager


        btAdapter = MessageSpecialListAdapter(context!!)
        requireView().findViewById<MyRecyclerView>(R.id.message_goods).adapter = btAdapter
        requireView().findViewById<MyRecyclerView>(R.id.message_goods).layoutManager =
            GridLayoutManager(context, 2)

        // One dimension serves as both divider height and width, giving equal gaps between grid
        // cells in both directions.
        val devNum = resources.getDimension(R.dimen.dimen_13px).toInt()
        val divider =
            Divider
                .builder()
                .color(Color.parseColor("#f5f5f5"))
                .height(devNum)
                .width(devNum)
                .build()
        requireView().findViewById<MyRecyclerView>(R.id.message_goods).addItemDecoration(divider)



    }

    override fun onDetach() {
        if (presenter != null) {
            presenter!!.detached()
        }
        super.onDetach()
    }

    override fun onRefreshLoad(pageIndex: Int, pagerCount: Int) {
        // Page 1 means a full refresh: lists are cleared and the message notification is cancelled
        // before reloading. Later pages only fetch more goods.
        if (pageIndex == 1) {
            conversationList.clear()
            otherList.clear()
            imAdapter?.notifyDataSetChanged()
            MessageNotification.getInstance()?.cancel()
            // Conversations and system messages load only for a logged-in user, while goods load
            // either way.
            if (AppUntil.isLogin()) {
                presenter?.getMessageInfo();
                presenter?.getImMessageInfo()
            }
        }

        getSpecialGoodsList();

    }

    /*获取适宜商品*/
    private fun getSpecialGoodsList() {
        val param = HashMap<String, String>()
        param["specialType"] = "0";
        // Without a refresh layout the request falls back to page 1 with 10 items.
        param["pageIndex"] = "" + (getRefreshLoad()?.pageIndex ?: 1);
        param["pageSize"] = "" + (getRefreshLoad()?.pagerCount ?: 10);
        var address = SpUtils.decodeObject("locationsData", AddressHisData::class.java, null);
        // Uses the stored county code first, then the city code, then a fixed default when no
        // location or code is saved.
        var countyCode = if (address?.countyCode == null) {
            if (address?.cityCode == null) {
                "sc_cd_wh"
            } else {
                address?.cityCode
            }
        } else {
            address?.countyCode
        }
        param["cityCode"] = "" + countyCode;
        presenter?.getSpecialGoodsList(param)
    }

    override fun setPageList(it: MesgSpecialListData?) {
        // A null result changes nothing, so the grid and the paging state stay as they were.
        if (it != null) {
            val pageIndex = getRefreshLoad()?.pageIndex ?: 1;
            val pageSize = getRefreshLoad()?.pagerCount ?: 10;
            // Reports page size, current page and the server total to the refresh layout. A
            // missing count is sent as 0, for example size 10, page 2, count 0.
            getRefreshLoad()?.setDataIndexSizeNoMore(pageSize, pageIndex, it?.count ?: 0);
            // Page 1 replaces the grid contents, and any later page is appended.
            if (pageIndex == 1) {
                btAdapter?.clear()
            }
            btAdapter?.addList(it?.list)
            btAdapter?.notifyDataSetChanged();
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragmnet_mess
    }

    override fun getContentId(): Int {
        return R.layout.fragment_message
    }

    override fun isCanShowStutus(): Boolean {
        return false
    }

    override fun toasted(mess: String?) {
        toast(mess)
    }

    override fun updateImList(mutableList: MutableList<ConversationInfo>?) {
        // Posted through runOnUiThread so the presenter can call this from any thread. If the
        // fragment has no activity, the update is dropped.
        this.activity?.runOnUiThread(object : Runnable {
            override fun run() {
                conversationList?.clear()
                if (null != mutableList) {
                    conversationList?.addAll(mutableList)
                }
                imAdapter?.notifyDataSetChanged()
            }
        })
    }

    override fun updateImUnread(count: Int) {

    }

    override fun updateSysUnread(info: Map<String, String>) {
        try {
            // A missing date or counts entry, or a non-numeric count, throws and is swallowed,
            // leaving the row unchanged. For example, counts "3" shows the dot and "0" hides it.
            requireView().findViewById<TextView>(R.id.message_sys_time).text = info!!["date"]
            val num = info!!["counts"]!!
            val hasUnRead = Integer.parseInt(num) > 0;
            requireView().findViewById<View>(R.id.message_sys_stat).visibility =
                if (hasUnRead) View.VISIBLE else View.GONE;
        } catch (e: Exception) {
        }
    }


    override fun onDelete(index: Int, items: ConversationInfo) {
        presenter?.onDeleteConversation(index, items)
    }

    override fun onItemClick(items: ConversationInfo) {
        // Marks the conversation read before opening the chat, which is built from the
        // conversation's id and title.
        presenter?.readAllMessage(items)
        val chatInfo = ChatInfo()
        chatInfo.type = 1
        chatInfo.id = items.id
        chatInfo.chatName = items.title
        ChatActivity.navToChat(getContext(), chatInfo, "")
    }

}
