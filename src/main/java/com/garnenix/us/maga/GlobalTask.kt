/*
 * Runs a one-time background cleanup. The first initSomething call clears the file cache and
 * WebView data on the IO dispatcher, and later calls return at once.
 */
package com.garnenix.us.maga

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AppContext
import unnamed.FileCacheManager
import unnamed.WebViewCleaner

/**
 * 全局任务
 */
object GlobalTask {

    private var initialized = false

    fun initSomething() {
        if (initialized) {
            return
        }
        initialized = true
        GlobalScope.launch(Dispatchers.IO) {
            FileCacheManager.with(AppContext.get()).clear()
            WebViewCleaner.clear()
        }
    }

}
