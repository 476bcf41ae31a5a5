/*
 * Base contract for a social platform integration: setup with platform metadata, the platform
 * app's package name, and an install check.
 */
package cn.melbezo.frodo.social

import android.app.Activity
import android.app.Application
import android.content.Intent

import unnamed.PlatformMeta
import unnamed.ShareEventDispatcher

interface SocialSdk {
    fun init(application: Application, meta: PlatformMeta)

    val packageName: String

    /**
     * Looks up packageName through the application context rather than the activity itself.
     */
    fun isInstalled(activity: Activity): Boolean {
        val applicationContext = activity.applicationContext
        return ShareEventDispatcher.isPackageInstalled(applicationContext, packageName)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        ///no-op for sub-classes
    }
}
