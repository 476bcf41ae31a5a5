package com.garnenix.us.maga.ui.maga.feed.viewmodel

/**
 * What a report is about.
 */
enum class ReportType {
    Post,
    Review,
    User,
    Chat,
    Topic
}
