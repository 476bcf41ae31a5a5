package unnamed

import com.garnenix.us.maga.ui.message.entity.ChatMessage

/**
 * The user reported this chat message for reason cause, with customCause as the typed reason.
 */
class ReportEvent(val msg: ChatMessage, val cause: Int, val customCause: String?)
