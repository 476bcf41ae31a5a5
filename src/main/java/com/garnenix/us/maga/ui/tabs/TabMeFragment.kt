package com.garnenix.us.maga.ui.tabs

/**
 * The "me" tab of the main screen, under the name its login callbacks and page stats use.
 */
typealias TabMeFragment = TabMeNewFragment
