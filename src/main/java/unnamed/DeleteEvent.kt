package unnamed

import com.garnenix.us.maga.ui.message.entity.ChatMessage

/**
 * The user chose to delete this chat message.
 */
class DeleteEvent(val data: ChatMessage)
