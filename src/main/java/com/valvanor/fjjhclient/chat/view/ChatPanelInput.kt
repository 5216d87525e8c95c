/*
 * Builds the chat input bar and switches it among the keyboard, the emoticon grid and the "more"
 * panel. Every switch goes through updateView, which first undoes the current mode in
 * leavingCurrentState and then shows the new one. Picking an emoticon appends its grid position as
 * digits covered by an image span. On send, getTextStr turns each such span back into the matching
 * EmoticonUtil.emoticonData entry. The text watcher shows the send button or the add button
 * depending on whether the input is empty, and removes an emoticon whole when a deletion cuts into
 * its digits.
 */
package com.valvanor.fjjhclient.chat.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.chat.bean.ImMessageInfo
import com.valvanor.fjjhclient.chat.page.EmoticonItemListener
import com.valvanor.fjjhclient.chat.page.EmoticonPanelAdapter
import com.valvanor.fjjhclient.chat.utils.EmoticonUtil
import com.valvanor.fjjhclient.chat.utils.MessageInfoUtil
import com.valvanor.fjjhclient.untils.CenterAlignImageSpan

/**
 * 聊天界面输入面板。处理输入区域的功能。
 *
 * 1. text：文本，表情，添加（包括拍照，图片）。
 * 2. text：编辑框，其他的切换。
 */
class ChatPanelInput(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), TextWatcher,
    View.OnClickListener, EmoticonItemListener {

    /**
     * Starts as NONE, so the first updateView call never returns early and leavingCurrentState has
     * nothing to hide.
     */
    private var inputMode: InputMode
    private var isSendVisible: Boolean = false

    private var listener: MsgActionClickListener? = null

    init {
        inputMode = InputMode.NONE

        LayoutInflater.from(context).inflate(R.layout.chat_panelinput, this)

        initView()
    }

    /**
     * Sends and photo clicks are dropped until a listener is set.
     */
    fun setListener(listener: MsgActionClickListener?) {
        this.listener = listener
    }

    private fun initView() {
        // ==发送表情（表情面板共 142 项）
        val adapter1 = EmoticonPanelAdapter(context, 142, this)
        val gridView: GridView = findViewById(R.id.input_panel_emoticon_gv)
        gridView.adapter = adapter1

        // ==开启事件监听
        findViewById<ImageButton>(R.id.input_panel_emoj).setOnClickListener(this)
        findViewById<ImageButton>(R.id.input_panel_add).setOnClickListener(this)

        val send: TextView = findViewById(R.id.input_panel_send)
        send.setOnClickListener(this)

        // ==更多
        findViewById<LinearLayout>(R.id.input_panel_photo).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.input_panel_image).setOnClickListener(this)

        // ==输入框编辑事件的监听
        findViewById<EditText>(R.id.input_panel_input).addTextChangedListener(this)
        // A tap on the input switches to TEXT. This fires again only because leavingCurrentState
        // clears focus when TEXT is left.
        findViewById<EditText>(R.id.input_panel_input).onFocusChangeListener =
            OnFocusChangeListener { view, hasFocus ->
                if (hasFocus)
                    updateView(InputMode.TEXT)
            }

        // ==显示
        setSendBtn()
    }

    /**
     * 根据模式切换视图为指定模式
     */
    private fun updateView(temp: InputMode) {
        // Repeating the current mode does nothing. When TEXT is entered, requestFocus calls the
        // focus listener, which lands here and returns.
        if (temp == inputMode) {
            return
        }

        // 0. 先退出当前状态
        leavingCurrentState()
        // 进入指定状态
        inputMode = temp
        when (temp) {
            InputMode.MORE -> {
                // 更多
                findViewById<LinearLayout>(R.id.input_panel_more).visibility = View.VISIBLE
                findViewById<ImageButton>(R.id.input_panel_add).setBackgroundResource(R.drawable.ic_more_other)
            }
            InputMode.TEXT -> {
                // 点击文本编辑框
                if (findViewById<EditText>(R.id.input_panel_input).requestFocus()) {
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(findViewById<EditText>(R.id.input_panel_input), InputMethodManager.SHOW_IMPLICIT)
                }
            }
            InputMode.EMOTICON -> {
                // 点击 表情
                findViewById<LinearLayout>(R.id.input_panel_emoticon).visibility = View.VISIBLE
            }
            else -> {
            }
        }
    }

    /**
     * 退出当前状态，停止当前模式才能进入到指定模式
     */
    private fun leavingCurrentState() {
        when (inputMode) {
            InputMode.TEXT -> {
                // 隐藏软键盘
                val view = (context as Activity).currentFocus
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view!!.windowToken, 0)
                // Focus is cleared so that a later tap on the input counts as a new focus change
                // and brings TEXT back.
                findViewById<EditText>(R.id.input_panel_input).clearFocus()
            }
            InputMode.MORE -> {
                findViewById<LinearLayout>(R.id.input_panel_more).visibility = View.GONE
                findViewById<ImageButton>(R.id.input_panel_add).setBackgroundResource(R.drawable.ic_more_hover)
            }
            InputMode.EMOTICON -> {
                findViewById<LinearLayout>(R.id.input_panel_emoticon).visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * 显示发送消息按钮
     */
    private fun setSendBtn() {

        // The add and send controls share one spot, and only one of them is visible at a time.
        if (isSendVisible) {
            findViewById<ImageButton>(R.id.input_panel_add).visibility = View.GONE
            findViewById<TextView>(R.id.input_panel_send).visibility = View.VISIBLE
        } else {
            findViewById<ImageButton>(R.id.input_panel_add).visibility = View.VISIBLE
            findViewById<TextView>(R.id.input_panel_send).visibility = View.GONE
        }
    }

    /**
     * EditText编辑状态监听方法。文字改变
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Clearing the input after a send also comes through here and brings the add button back.
        isSendVisible = s != null && s.length > 0
        setSendBtn()
    }

    override fun onClick(v: View?) {
        val id = v!!.id
        // The input is emptied after the listener receives the built message. The emptied text
        // goes through onTextChanged, which hides the send button.
        if (id == R.id.input_panel_send) {
            // 文本消息
            val msg = MessageInfoUtil.buildTextMessage(getTextStr())
            listener?.onSendMessageAct(msg, false)
            findViewById<EditText>(R.id.input_panel_input).setText("")
        }
        if (id == R.id.input_panel_add) {
            // 更多
            updateView(if ((inputMode == InputMode.MORE)) InputMode.TEXT else InputMode.MORE)
        }

        if (id == R.id.input_panel_photo) {
            // 拍摄
            listener?.toCameraSelectPhoto()
        }

        if (id == R.id.input_panel_image) {
            // 相册
            listener?.toPicSelectPhoto()
        }

        if (id == R.id.input_panel_emoj) {
            // 表情
            updateView(if (inputMode == InputMode.EMOTICON) InputMode.TEXT else InputMode.EMOTICON)
        }
    }

    /**
     * 根据内容的span位置从小到大排序
     */
    private fun sortByIndex(editInput: Editable, spans: Array<ImageSpan>): List<ImageSpan> {
        val mSpans = ArrayList<ImageSpan>()
        for (span in spans) {
            mSpans.add(span)
        }
        // getSpans does not promise positional order, so the spans are sorted by start. Starts are
        // never negative, so the subtraction cannot overflow.
        mSpans.sortWith(Comparator { lhs, rhs -> editInput.getSpanStart(lhs) - editInput.getSpanStart(rhs) })
        return mSpans
    }

    /**
     * 取出字符串
     */
    private fun getTextStr(): String {
        // Copies plain text between spans as it stands and replaces each span's digits with its
        // emoticon text. For example, "hi" plus a span over "12" plus "yo" gives "hi" +
        // emoticonData[12] + "yo".
        val editInput = findViewById<EditText>(R.id.input_panel_input)
        // 取出内容
        val editable = editInput.text

        var end = editable.length
        var index = 0
        // 取出span表情  和  文本   交错排列
        val span = editable.getSpans(0, end, ImageSpan::class.java)
        val listSpan = sortByIndex(editable, span)

        val builder = StringBuilder()
        for (imageSpan in listSpan) {
            // span在editable中的起始点和结束点的索引位置
            val start = editable.getSpanStart(imageSpan)
            end = editable.getSpanEnd(imageSpan)

            // Text between the previous span end and this span start is copied. When two spans are
            // adjacent, nothing is copied.
            if (index < start) {
                val text = editable.subSequence(index, start).toString()
                builder.append(text)
            }

            // 表情图片数字，加入
            val emote = editable.subSequence(start, end).toString().toInt()
            // Positions past the table's end are dropped from the output and produce no text.
            if (emote < EmoticonUtil.emoticonData.size)
                builder.append(EmoticonUtil.emoticonData[emote])

            index = end
        }

        // This adds any text after the last span, or the whole input when there are no spans.
        if (index < editable.length) {
            builder.append(editable.subSequence(index, editable.length).toString())
        }
        return builder.toString()
    }

    override fun onItemAction(position: Int, bitmap: Bitmap) {
        val num = position.toString()
        // The span covers exactly the position's digits. getTextStr parses those digits back, so
        // they must stay intact.
        val spannable = SpannableString(num)
        val bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, null, true)
        spannable.setSpan(CenterAlignImageSpan(context, bitmap, 2), 0, num.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // append places the emoticon at the end of the text, not at the cursor.
        findViewById<EditText>(R.id.input_panel_input).append(spannable)
    }

    // An emoticon whose digits a deletion cut into, to be removed whole once the edit is done.
    private var cutEmoticon: ImageSpan? = null

    /**
     * For example, take "hi12" with the span on 2..4. A backspace removes "2", and the span
     * shrinks to 2..3. This code then deletes "1" as well.
     */
    override fun afterTextChanged(s: Editable?) {
        val span = cutEmoticon ?: return
        // This is cleared before delete runs, because delete fires the watcher again. That nested
        // pass finds the shrunken span once more, but by its after step the span has been removed,
        // so its start is -1 and nothing more is deleted.
        cutEmoticon = null
        val start = s!!.getSpanStart(span)
        // A span no longer attached, for example one deleted whole, reports -1, so it is skipped.
        if (start >= 0) s.delete(start, s.getSpanEnd(span))
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Only pure deletions are tracked. If the deleted range touches several emoticons, only
        // the first span that getSpans returns is removed whole.
        if (count > 0 && after == 0) cutEmoticon = (s as? Spanned)?.getSpans(start, start + count, ImageSpan::class.java)?.firstOrNull()
    }
}
