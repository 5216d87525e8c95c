/*
 * Builds the body of a text message: a TextView with size and maximum width from dimension
 * resources and white text on the user's own messages or the title color otherwise. Its text is
 * the message extra with emoticon codes drawn as images. Each bracketed token found in the
 * emoticon list is covered by an image span whose picture is the asset emoticon/<index>.png, where
 * index is the token's position in that list.
 */
package com.valvanor.fjjhclient.chat.message

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valvanor.fjjhclient.Apps
import com.valvanor.fjjhclient.R
import com.valvanor.fjjhclient.chat.bean.ImMessageInfo
import com.valvanor.fjjhclient.chat.utils.EmoticonUtil
import java.util.regex.Pattern

/***
 * 纯文本的布局
 */
class MessageTextHolder(view: View) : MessageBaseHolder(view) {

    override fun getMesgContent(position: Int, itemInfo: ImMessageInfo): View {
        val textView = buildTextView(itemInfo.isSelf)
        val mesg = handlerEmojiText(context, "${itemInfo.extra}")
        textView.text = mesg
        return textView
    }

    private fun buildTextView(isSelf: Boolean): TextView {
        val textView = TextView(Apps.get())
        val maxWidth = Apps.get()
            .resources
            .getDimension(R.dimen.dimen_200px)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Apps.get()
            .resources
            .getDimension(R.dimen.dimen_18px))
        textView.maxWidth = maxWidth.toInt()
        //设置字颜色
        val color=if(isSelf) R.color.app_main_white
        else R.color.app_main_title
        textView.setTextColor(ContextCompat.getColor(Apps.get(), color))
        return textView
    }

    /***** * 构建聊天的文本类的消息体****/
    private fun handlerEmojiText(context: Context, content: String): CharSequence {
        val sb = SpannableStringBuilder(content)
        // Matches a bracket, one or more non-space characters taken lazily, and a closing bracket,
        // so [a][b] gives two matches; group() keeps the brackets, so the list entries must
        // include them too.
        val pattern = Pattern.compile("\\[(\\S+?)\\]")
        val m = pattern.matcher(content)
        while (m.find()) {
            val key = m.group()
            if (EmoticonUtil.emoticonData.contains(key)) {
                val imageSpan = getEmotIcon(context,
                    EmoticonUtil.emoticonData.indexOf(key))
                if (imageSpan != null) {
                    // The span only covers the code's range for drawing; the code text itself
                    // stays in the builder.
                    sb.setSpan(imageSpan, m.start(), m.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
        return sb
    }

    /***加载表情****/
    private fun getEmotIcon(context: Context, index: Int): ImageSpan? {
        //从assets加载表情图片
        try {
            // A missing or unreadable asset throws, the catch swallows it and null is returned, so
            // that code shows as plain text.
            val inputStream = context.assets.open(String.format("emoticon/%d.png", index))
            if (inputStream != null) {
                val bmp = BitmapFactory.decodeStream(inputStream)
                val matrix = Matrix()
                val width = bmp.width
                val height = bmp.height
                // Both sides shrink to 90 percent, so a 40x40 picture becomes 36x36 before it goes
                // into the span.
                matrix.postScale(0.9.toFloat(), 0.9.toFloat())
                val resizeBmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true)
                val imageSpan = ImageSpan(context, resizeBmp, ImageSpan.ALIGN_BOTTOM)
                inputStream.close()
                return imageSpan
            }
        } catch (ex: Exception) {
        }
        return null
    }
}
