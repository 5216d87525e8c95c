package com.valvanor.fjjhclient.data

import java.io.Serializable

class GroupMemberItem : Serializable {
    var userHeadImage: String? = null

    // One constructor only, so fastjson 1.2.83 builds it; callers still write GroupMemberItem(url).
    companion object {
        operator fun invoke(userHeadImage: String?) = GroupMemberItem().apply { this.userHeadImage = userHeadImage }
    }
}
