/*
 * Forwards each call to ActivityStackUtils. findActivity and getActivity both resolve through
 * findActivity. All seven class checks return the same isLaunchBlocked result, so they give
 * identical answers for identical arguments.
 */
package com.garnenix.us.maga

import android.app.Activity
import android.content.Context
import unnamed.ActivityStackUtils

/**
 * Activity lookups and the launch guard of [ActivityStackUtils], under the names these callers
 * use.
 */
object ContextUtils {
    @JvmStatic fun findActivity(context: Context?): Activity? = ActivityStackUtils.findActivity(context)
    @JvmStatic fun getActivity(context: Context?): Activity? = ActivityStackUtils.findActivity(context)
    /**
     * The seven checks below differ only in name. Giving one of them a different answer needs a
     * body of its own, since a change to isLaunchBlocked changes all seven.
     */
    @JvmStatic fun isTopActivity(context: Context, target: Class<out Any>) = ActivityStackUtils.isLaunchBlocked(context, target)
    @JvmStatic fun isActivityStarting(context: Context, target: Class<out Any>) = ActivityStackUtils.isLaunchBlocked(context, target)
    @JvmStatic fun isActivityOnTop(context: Context, target: Class<out Any>) = ActivityStackUtils.isLaunchBlocked(context, target)
    @JvmStatic fun isActivityInStack(context: Context, target: Class<out Any>) = ActivityStackUtils.isLaunchBlocked(context, target)
    @JvmStatic fun isActivityTop(context: Context, target: Class<out Any>) = ActivityStackUtils.isLaunchBlocked(context, target)
    @JvmStatic fun isActivityRunning(context: Context, target: Class<out Any>) = ActivityStackUtils.isLaunchBlocked(context, target)
    @JvmStatic fun isActivityOf(context: Context, target: Class<out Any>) = ActivityStackUtils.isLaunchBlocked(context, target)
}
