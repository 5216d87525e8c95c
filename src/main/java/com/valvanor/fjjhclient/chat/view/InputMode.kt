package com.valvanor.fjjhclient.chat.view

/**
 * The panel only acts on TEXT, EMOTICON and MORE; the others fall through with no view change.
 */
enum class InputMode {
    TEXT,       // 文字
    VOICE,      // 语音
    EMOTICON,   // 表情
    MORE,       // 添加更多
    VIDEO,      // 视频
    NONE        // 无
}
