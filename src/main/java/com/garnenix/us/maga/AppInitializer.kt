/*
 * Starts the local video cache and makes sure the push alert view is registered. App.initialize
 * calls init from its main-process branch.
 */
package com.garnenix.us.maga

import android.app.Application
import com.garnenix.us.maga.delegate.VideoCacheDelegate
import unnamed.PushAlertView

class AppInitializer {
    companion object{
        fun init(context: Application){
            // 视频本地缓存
            VideoCacheDelegate.init(context, true)
            // 进入APP显示推送
            PushAlertView.ensureRegistered(context)
        }
    }
}
