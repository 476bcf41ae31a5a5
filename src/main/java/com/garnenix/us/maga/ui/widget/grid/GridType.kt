/*
 * Lists the five places a grid can appear in.
 */
package com.garnenix.us.maga.ui.widget.grid

/**
 * Where an image grid sits, which decides its cell styling.
 */
enum class GridType {
    Post,
    Publish,
    ReviewPublish,
    SubReview,
    GodReview
}
