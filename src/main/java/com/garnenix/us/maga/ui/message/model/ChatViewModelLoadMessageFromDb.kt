/*
 * Hands a loaded message list to the listener, tagged with 1.
 */
package com.garnenix.us.maga.ui.message.model

internal suspend fun notifyMessagesLoaded(
    listener: MessageViewModel.MessageListener<Any>,
    list: List<Any>
) {

    listener.onMsgSuccess(list, 1)
}
