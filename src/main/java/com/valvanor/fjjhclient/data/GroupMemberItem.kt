package com.valvanor.fjjhclient.data

import com.alibaba.fastjson.annotation.JSONCreator
import java.io.Serializable

class GroupMemberItem @JSONCreator constructor() : Serializable {
    var userHeadImage: String? = null
    constructor(userHeadImage: String?) : this() {
        this.userHeadImage = userHeadImage
    }
}
