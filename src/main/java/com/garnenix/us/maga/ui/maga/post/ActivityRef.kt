/*
 * Holds one post detail screen, fixed when the wrapper is built.
 */
package com.garnenix.us.maga.ui.maga.post

internal class ActivityRef(val activity: PostDetailActivity)
