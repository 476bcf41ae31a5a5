/*
 * Builds outgoing chat messages for a picked local image. buildMessage fills the fields common to
 * every message. buildImageMessage adds image data that points at the local file, for showing the
 * message before upload. buildUploadedImageMessage rebuilds the message from the server reply so
 * that the image points at the remote host. Each call returns a new ChatMessage and keeps no
 * state.
 */
package unnamed

import android.net.Uri
import com.garnenix.us.maga.MagaConfig
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.api.entity.Image
import com.garnenix.us.maga.api.entity.ImageSource
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.ui.message.entity.ChatMessage
import com.garnenix.us.maga.ui.message.entity.MessageImage
import com.garnenix.us.maga.ui.message.entity.MessageImage.ImageUrl
import com.garnenix.us.maga.ui.message.entity.MessageImage.MessageImageOrigin
import com.garnenix.us.maga.upload.LocalMedia
import java.io.File
import org.json.JSONObject

object ChatMediaMessageBuilder {
    fun buildMessage(fileMsg: LocalMedia, targetMember: Member, mSession: MessageItem?): ChatMessage {
        val message = ChatMessage()

        // The same millisecond timestamp serves as msgId and localId until the server assigns real
        // ones. time stores it in seconds, e.g. 1234567 ms becomes 1234.
        val curTime = System.currentTimeMillis()
        message.msgId = curTime
        message.content = ""
        message.localId = curTime

        // With no session the id is 0. buildUploadedImageMessage later replaces it with the
        // reply's session_id.
        if (mSession != null) {
            message.sessionId = mSession.sessionId
        } else {
            message.sessionId = 0
        }

        message.fromUser = MemberProfileManager.getUserId()
        message.toUser = targetMember.id
        message.time = curTime / 1000
        message.sessionType = 1
        message.targetMember = targetMember
        message.mtype = 2
        return message
    }

    fun buildImageMessage(fileMsg: LocalMedia, targetMember: Member, mSession: MessageItem?): ChatMessage {
        val message = buildMessage(fileMsg, targetMember, mSession)
        message.image = MessageImage()
        message.image?.id = message.msgId
        // Drops the first six characters, the "image/" prefix, so "image/png" gives "png". A mime
        // type shorter than six characters makes substring throw.
        message.image!!.fmt = fileMsg.mimeType.substring(6, fileMsg.mimeType.length)
        message.image!!.type = 2
        message.image!!.height = fileMsg.height
        message.image!!.width = fileMsg.width
        // uri holds the Uri.fromFile form of the path, while source and origin use File.toURI.
        // Both refer to the same local file.
        message.image!!.uri = Uri.fromFile(File(fileMsg.path)).toString()
        val uri = File(fileMsg.path).toURI()
        message.image!!.source = ImageUrl(MessageImageOrigin(arrayOf(uri.toString())))
        message.image!!.origin = ImageSource(fileMsg.width, fileMsg.height, listOf(uri.toString()))

        message.mImage = Image()
        message.mImage!!.id = message.msgId
        message.mImage!!.fmt = fileMsg.mimeType.substring(6, fileMsg.mimeType.length)
        message.mImage!!.type = 2
        message.mImage!!.origin = ImageSource(fileMsg.width, fileMsg.height, listOf(uri.toString()))

        message.status = 1
        val content = JSONObject()
        content.put("id", message.msgId)
        content.put("restype", "img")
        content.put("url", uri)
        content.put("h", fileMsg.height)
        content.put("w", fileMsg.width)
        content.put("path", fileMsg.path)
        content.put("fmt", message.image!!.fmt)
        message.content = JsonUtil.toJson(content)

        return message
    }

    fun buildUploadedImageMessage(upload: JSONObject, fileMsg: LocalMedia, targetMember: Member, mSession: MessageItem?, result: JSONObject): ChatMessage {
        val imgInfo = JSONObject()
        val message = buildMessage(fileMsg, targetMember, mSession)
        // optString and optLong do not throw here: missing keys yield "" for imgs and 0 for the
        // ids.
        message.content = result.optString("imgs")
        message.msgId = result.optLong("msgid")
        message.localId = result.optLong("localid")
        message.sessionId = result.optLong("session_id")
        message.status = 0
        val imgContent = JsonUtil.fromJson(message.content, MessageImage::class.java)

        val imgsPart = imgContent.url
        val image = MessageImage()
        image.id = imgContent.id
        image.type = 2
        image.height = fileMsg.height
        image.width = fileMsg.width
        // The view path is built from the server's image id. Adding the configured image host in
        // front gives the remote URL used for source, origin and the stored content.
        image.uri = "/img/view/id/${imgContent.id}/sz/src"
        val url = (MagaConfig.imageHost + image.uri).toString()
        image.source = ImageUrl(MessageImageOrigin(arrayOf(url ?: "")))
        image.origin = ImageSource(image.width, image.height, listOf(url ?: ""))
        message.image = image

        message.mImage = Image()
        message.mImage!!.id = image.id
        message.mImage!!.type = 2
        message.mImage!!.origin = ImageSource(image.width, image.height, listOf(url ?: ""))
        imgContent.width = fileMsg.width
        imgContent.height = fileMsg.height
        imgContent.path = fileMsg.path
        // Unlike buildImageMessage, fmt here keeps the full mime type, e.g. "image/png".
        imgContent.fmt = fileMsg.mimeType
        imgContent.type = 2
        imgContent.uri = image.uri
        imgContent.url = url
        message.content = JsonUtil.toJson(imgContent)
        return message
    }
}
