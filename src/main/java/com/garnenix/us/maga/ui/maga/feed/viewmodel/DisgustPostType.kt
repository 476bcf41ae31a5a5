package com.garnenix.us.maga.ui.maga.feed.viewmodel

/**
 * Why a post is turned away: the user is not interested in it, or reports it.
 */
enum class DisgustPostType {
    Uninterested,
    Report
}
