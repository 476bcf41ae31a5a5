/*
 * Loads chat messages by delegating to the view model's database load.
 */
package com.garnenix.us.maga.ui.message.model

internal suspend fun loadMessages(
    model: ChatViewModel,
    listener: MessageViewModel.MessageListener<Any>
) {
    model.loadMessageFromDb(listener)
}
