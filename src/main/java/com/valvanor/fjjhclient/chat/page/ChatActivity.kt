/*
 * Hosts a ChatFragment and titles the screen from the ChatInfo it was started with. navToChat puts
 * the ChatInfo and goods string into the intent extras "chat_info" and "chat_goods", and
 * initCreate reads "chat_info" back to choose the title.
 */
package com.valvanor.fjjhclient.chat.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valvanor.applib.vo.BaseFragment
import com.valvanor.fjjhclient.base.CustomActivity
import com.valvanor.fjjhclient.chat.bean.ChatInfo
import com.valvanor.fjjhclient.untils.AppUntil

class ChatActivity : CustomActivity() {

    companion object {
        fun navToChat(context: Context?, chatInfo: ChatInfo, goodsInfo: String) {
            // With no context, nothing is started.
            context ?: return
            val intent = Intent(context, ChatActivity::class.java).apply {
                putExtra("chat_info", chatInfo)
                putExtra("chat_goods", goodsInfo)
            }.also {
                context?.startActivity(it)
            }
        }
    }

    override fun getFragment(): BaseFragment {
        return ChatFragment()
    }

    override fun initCreate(savedInstanceState: Bundle?) {
        super.initCreate(savedInstanceState)
        // Callers must supply "chat_info"; without it this non-null cast throws.
        val info = intent.getSerializableExtra("chat_info") as ChatInfo
        // An empty chat name falls back to a fixed default title.
        if(AppUntil.isStrNull(info.chatName)){
            setTitile("咨询")
        }else {
            setTitile(info.chatName!!)
        }
    }

}
