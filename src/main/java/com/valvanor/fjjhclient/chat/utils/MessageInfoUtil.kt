/*
 * Builds the app's chat item model, ImMessageInfo, in two directions. The build* methods create an
 * outgoing Tencent IM SDK message through V2TIMManager and wrap it with the local user as sender.
 * The getImMessageInfo and createImMessageInfo methods convert SDK messages into models for
 * display. Conversion filters out null, deleted and element-less messages, fills in fields for
 * each element type, and then overlays revoke or send-state status. The msgType codes set by the
 * builders match the codes the converter derives, so locally built items and converted items are
 * classified the same way.
 */
package com.valvanor.fjjhclient.chat.utils

import android.net.Uri
import android.text.TextUtils

import com.valvanor.fjjhclient.chat.bean.ImMessageInfo
import com.tencent.imsdk.v2.V2TIMCustomElem
import com.tencent.imsdk.v2.V2TIMFaceElem
import com.tencent.imsdk.v2.V2TIMImageElem
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMTextElem

import java.io.File

/**
 * 创建消息体信息
 */
object MessageInfoUtil {

    private val TAG = MessageInfoUtil::class.java.simpleName


    /**
     * Wraps an SDK text message; msgType 0 is the same code getImMessageInfoType gives TEXT
     * elements, so this item matches a converted copy of the same message.
     */
    fun buildTextMessage(message: String?): ImMessageInfo {
        val info = ImMessageInfo()
        val v2TIMMessage = V2TIMManager.getMessageManager().createTextMessage(message)
        info.extra = message
        // Stores whole seconds by truncating milliseconds, e.g. 1000123456789 ms becomes
        // 1000123456. All four other builders do the same.
        info.msgTime = System.currentTimeMillis() / 1000
        info.isSelf = true
        info.timMessage = v2TIMMessage
        info.fromUser = V2TIMManager.getInstance().loginUser
        info.msgType = 0
        return info
    }


    /**
     * Passes atUserList to the SDK with the text; the model keeps only the text, not the mentioned
     * users.
     */
    fun buildTextAtMessage(atUserList: List<String>?, message: String?): ImMessageInfo {
        val info = ImMessageInfo()
        val v2TIMMessage = V2TIMManager.getMessageManager().createTextAtMessage(message, atUserList)
        info.extra = message
        info.msgTime = System.currentTimeMillis() / 1000
        info.isSelf = true
        info.timMessage = v2TIMMessage

        info.fromUser = V2TIMManager.getInstance().loginUser
        info.msgType = 0

        return info
    }


    /**
     * groupId is passed to the SDK as the face index and the face name's bytes become its data.
     * The model shows the placeholder text and uses code 112, the FACE code.
     */
    fun buildCustomFaceMessage(groupId: Int, faceName: String): ImMessageInfo {
        val info = ImMessageInfo()
        val v2TIMMessage = V2TIMManager.getMessageManager().createFaceMessage(groupId, faceName.toByteArray())
        info.extra = "[自定义表情]"
        info.msgTime = System.currentTimeMillis() / 1000
        info.isSelf = true
        info.timMessage = v2TIMMessage
        info.fromUser = V2TIMManager.getInstance().loginUser
        info.msgType = 112
        return info
    }



    /**
     * Resolves the Uri to a file path for the SDK, but measures the image from the Uri itself.
     * ImageUtil's array is read as [0]=width, [1]=height.
     */
    fun buildImageMessage(uri: Uri, compressed: Boolean): ImMessageInfo {
        val info = ImMessageInfo()
        val filePath = FileUtil.getPathFromUri(uri)
        val v2TIMMessage = V2TIMManager.getMessageManager().createImageMessage(filePath)
        info.dataUri = uri
        val imageSize = ImageUtil.getImageSize(uri)
        info.dataPath = filePath
        info.imgWidth = imageSize[0]
        info.imgHeight = imageSize[1]
        info.isSelf = true
        info.timMessage = v2TIMMessage

        info.extra = "[图片]"
        info.msgTime = System.currentTimeMillis() / 1000
        info.fromUser =  V2TIMManager.getInstance().loginUser
        info.msgType = 32

        return info
    }

    /**
     * The payload is the string's UTF-8 bytes. Code 128 is the same value createImMessageInfo sets
     * for CUSTOM elements, and extra holds the raw string in both places.
     */
    fun buildCustomMessage(data: String): ImMessageInfo {
        val info = ImMessageInfo()
        val v2TIMMessage =  V2TIMManager.getMessageManager().createCustomMessage(data.toByteArray())
        info.isSelf = true
        info.timMessage = v2TIMMessage
        info.msgTime = System.currentTimeMillis() / 1000
        info.msgType = 128


        info.fromUser =  V2TIMManager.getInstance().loginUser
        info.extra = data
        return info
    }


    /**
     * Returns null only when the input list is null. Messages that the single-message overload
     * rejects add nothing, so the result can be empty.
     */
    fun getImMessageInfo(timMessages: List<V2TIMMessage>?, isGroup: Boolean): List<ImMessageInfo>? {
        if (timMessages == null) return null
        val imMessageInfoList = mutableListOf<ImMessageInfo>()
        for (i in timMessages.indices) {
            val imMessageInfo = getImMessageInfo(timMessages[i])
            if (imMessageInfo != null) {
                imMessageInfoList.addAll(imMessageInfo)
            }
        }
        return imMessageInfoList
    }


    /**
     * Returns null for a null, deleted or element-less message. Otherwise returns a list of at
     * most one item, which is empty when createImMessageInfo rejects the message, e.g. an invalid
     * face.
     */
    fun getImMessageInfo(timMessage: V2TIMMessage?): List<ImMessageInfo>? {
        if (timMessage == null || timMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED || timMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_NONE) {
            return null
        }
        val imMessageInfoList =  mutableListOf<ImMessageInfo>()
        // 创建不同的item展示
        val createImMessageInfo = createImMessageInfo(timMessage)
        if (createImMessageInfo != null) {
            imMessageInfoList.add(createImMessageInfo)
        }
        return imMessageInfoList
    }


    fun createImMessageInfo(timMessage: V2TIMMessage?): ImMessageInfo? {

        // 三种情况不展示
        if (timMessage == null || timMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED || timMessage.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_NONE) {
            return null
        }

        val imMessageInfo = ImMessageInfo()
        // A message counts as a group message whenever it carries a non-empty group ID.
        val isGroup = !TextUtils.isEmpty(timMessage.groupID)

        val userID = timMessage.sender
        imMessageInfo.timMessage = timMessage
        imMessageInfo.isGroup = isGroup
        imMessageInfo.id = timMessage.msgID
        imMessageInfo.peerRead = timMessage.isPeerRead
        imMessageInfo.fromUser = userID
        if (isGroup && !TextUtils.isEmpty(timMessage.nameCard)) {
            imMessageInfo.groupNameCard = timMessage.nameCard
        }
        imMessageInfo.msgTime = timMessage.timestamp
        // isSelf drives two later choices: which image source is used and whether a send status is
        // mapped.
        imMessageInfo.isSelf = userID == V2TIMManager.getInstance().loginUser

        when (timMessage.elemType) {
            V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                val customElem: V2TIMCustomElem = timMessage.customElem
                // Kotlin's String(ByteArray) decodes UTF-8, mirroring toByteArray() in
                // buildCustomMessage.
                val data: String = String(customElem.data)
                imMessageInfo.msgType = 128
                imMessageInfo.extra = data
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> {
                val textElem: V2TIMTextElem = timMessage.textElem
                imMessageInfo.extra = textElem.text
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_FACE -> {
                val faceElem: V2TIMFaceElem = timMessage.faceElem
                // A face with index below 1 or no data is dropped entirely: the method returns
                // null and no item is produced.
                if (faceElem.index < 1 || faceElem.data == null) {
                    return null
                }
                imMessageInfo.extra = "[自定义表情]"
            }
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> {
                val imageElem: V2TIMImageElem = timMessage.imageElem
                var path = imageElem.path
                // Own messages with a local file read their size straight from that file.
                if (imMessageInfo.isSelf && !TextUtils.isEmpty(path)) {
                    imMessageInfo.dataPath = path
                    val imageSize = ImageUtil.getImageSize(path)
                    imMessageInfo.imgWidth = imageSize[0]
                    imMessageInfo.imgHeight = imageSize[1]
                } else {
                    // Otherwise the THUMB entry supplies the size and a cache path of the download
                    // directory plus its uuid. If several THUMB entries exist, the last one wins.
                    val imageList: MutableList<V2TIMImageElem.V2TIMImage> = imageElem.imageList
                    for (i in imageList.indices) {
                        val image: V2TIMImageElem.V2TIMImage = imageList[i]
                        if (image.type == V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB) {
                            path = ImConstants.IMAGE_DOWNLOAD_DIR + image?.uuid
                            imMessageInfo.imgWidth = image.width
                            imMessageInfo.imgHeight = image.height
                            // dataPath is set only when the thumbnail is already on disk, so a
                            // missing file leaves it unset.
                            if (File(path).exists()) {
                                imMessageInfo.dataPath = path
                            }
                        }
                    }
                }
                imMessageInfo.extra = "[图片]"
            }
            else -> {
            }
        }

        // 自定义消息的类型已在上面设置
        if (timMessage.elemType != V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            // Element types not listed in getImMessageInfoType get -1; CUSTOM is skipped here so
            // its 128 survives.
            imMessageInfo.msgType = getImMessageInfoType(timMessage.elemType)
        }

        // Revocation overrides both status and msgType with 275, even for CUSTOM messages. The
        // sender's own revocation, a group revocation and a one-to-one revocation each get
        // different text.
        if (timMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
            imMessageInfo.status = 275
            imMessageInfo.msgType = 275
            if (imMessageInfo.isSelf) {
                imMessageInfo.extra = "您撤回了一条消息"
            } else {
                if (imMessageInfo.isGroup) {
                    // In groups the sender ID, passed through covert2HTMLString, prefixes the
                    // notice, with an empty string when fromUser is null.
                    imMessageInfo.extra = (ImConstants.covert2HTMLString(imMessageInfo.fromUser?:"")
                            + "撤回了一条消息")
                } else {
                    imMessageInfo.extra = "对方撤回了一条消息"
                }
            }
        } else {
            // Send states are mapped only for own messages: SENDING→1, SEND_SUCC→2, SEND_FAIL→3.
            // Any other status leaves the field unchanged.
            if (imMessageInfo.isSelf) {
                if (timMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
                    imMessageInfo.status = 3
                } else if (timMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) {
                    imMessageInfo.status = 2
                } else if (timMessage.status == V2TIMMessage.V2TIM_MSG_STATUS_SENDING) {
                    imMessageInfo.status = 1
                }
            }
        }


        return imMessageInfo
    }

    /**
     * Maps SDK element types to the model's msgType codes; CUSTOM is absent because
     * createImMessageInfo assigns it directly.
     */
    private fun getImMessageInfoType(type: Int): Int {
        when (type) {
            V2TIMMessage.V2TIM_ELEM_TYPE_TEXT -> return 0
            V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE -> return 32
            V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> return 48
            V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO -> return 64
            V2TIMMessage.V2TIM_ELEM_TYPE_FILE -> return 80
            V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION -> return 96
            V2TIMMessage.V2TIM_ELEM_TYPE_FACE -> return 112
            V2TIMMessage.V2TIM_ELEM_TYPE_GROUP_TIPS -> return 256
            else ->  return -1
        }
    }
}
