/*
 * Serializable record of one message subject: content, type, source, title, state, detail id and
 * creation time, plus a separate date string.
 */
package com.valvanor.fjjhclient.data

import java.io.Serializable

class UserMessData : Serializable {
    //主题内容
    var subjectContent: String? = null
    //主题类型
    var subjectGenre: String? = null
    //消息来源
    var messageSource: String? = null
    //创建时间
    var createTime: Long? = 0
    //主题标题
    var subjectTitle: String? = null
    //主题状态
    var subjectState: Int? = 0
    //主题详情id
    var detailedId: String? = null
    var date: String? = null
}
