package com.valvanor.fjjhclient.ui.message

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.valvanor.applib.adapter.BaseRvAdapter
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.adapter.UserMessageAdapter
import com.valvanor.fjjhclient.base.ListFragment
import com.valvanor.fjjhclient.data.UserMessData
import com.valvanor.fjjhclient.net.Result
import com.valvanor.fjjhclient.untils.AppUntil

class UserMessageFragment : ListFragment<UserMessData>() {

    private var viewModel: UserMessageViewModel? = null

    override fun initAdapter(): BaseRvAdapter<UserMessData> {
        return UserMessageAdapter(context!!).apply {
            // The adapter is attached to the base list's RecyclerView here, so this needs the
            // fragment's view to exist already.
            requireView().findViewById<RecyclerView>(R.id.baselist_rv).adapter = this
        }
    }

    /**
     * The view model is obtained before super.initView() runs, because the base setup may call
     * initAdapter or onRefreshLoad, which both read viewModel.
     */
    override fun initView() {
        viewModel = AppUntil.obtainViewModel(this, UserMessageViewModel::class.java)
        super.initView()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        baseUpdata = viewModel
        updateUnread()
        viewModel?.let {
            // Each posted page result gives setList its total count and that page's rows.
            it.get<Result<List<UserMessData>>>("userMess")?.observe(this) { result ->
                setList(result.count, result.data)
            }
        }
    }


    /**
     * 更新消息未读数
     */
    private fun updateUnread() {
        viewModel?.updateUnread()

    }

    override fun onRefreshLoad(pageIndex: Int, pagerCount: Int) {


        viewModel?.getUserMessageList(pageIndex, pagerCount)

    }

    /**
     * Returning false turns off the base list's status display for this screen.
     */
    override fun isCanShowStutus(): Boolean {
        return false
    }

    override fun isNeedRefload(): Boolean {
        return true
    }
}
