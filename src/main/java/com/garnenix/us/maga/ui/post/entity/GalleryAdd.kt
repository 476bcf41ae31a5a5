package com.garnenix.us.maga.ui.post.entity

/**
 * 只用于显示添加图片
 */
class GalleryAdd(var hasSelectedMedia:Boolean = false)
