/*
 * Lists the cell kinds; NineGridView passes one to each cell it binds.
 */
package com.garnenix.us.maga.ui.widget.grid

/**
 * What a grid cell shows, which decides its badge.
 */
enum class GridImageType {
    Image,
    Gif,
    LongImage,
    Video,
    Text
}
