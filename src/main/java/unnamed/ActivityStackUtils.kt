/*
 * Guards screen launches in two steps: while a youth protection code is set, four detail screens
 * are skipped, and a user with no bound phone who targets the publish screen gets a toast and is
 * sent to the bind-phone screen instead. Both checks return true when the caller should not launch
 * the target. The ActivityStackUtils object exposes them statically for Java callers and combines
 * them in isLaunchBlocked. The file also holds an alive check for contexts and a helper that
 * unwraps a context to its activity.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import cn.melbezo.frodo.youngmode.ProtectionManager
import com.garnenix.us.maga.ActivityUtils
import com.garnenix.us.maga.MemberProfileManager
import com.garnenix.us.maga.ui.auth.account.AccountBindPhoneActivity
import com.garnenix.us.maga.ui.maga.post.PostSlideDetailActivity
import com.garnenix.us.maga.ui.media.MediaActivity
import com.garnenix.us.maga.ui.member.MemberActivity
import com.garnenix.us.maga.ui.publish.PublishActivity
import com.garnenix.us.maga.ui.topic.TopicDetailActivity

/**
 * Returns false only for a null context or for one whose activity, as returned by
 * ActivityUtils.findActivity, is destroyed; when no activity is returned, the context counts as
 * alive.
 */
@SuppressLint("ObsoleteSdkInt")
fun Context?.isActivityAlive(): Boolean {
    return when {
        this == null -> false
        else -> {
            val activity = ActivityUtils.findActivity(this)
            if (activity == null) true else !activity.isDestroyed
        }
    }
}

/**
 * Returns true only while ProtectionManager.hasProtectionCode() holds and the target is exactly
 * one of the four listed classes; matching uses identity, so subclasses of those screens are not
 * skipped.
 */
fun Context.shouldSkipForYoungProtection(target: Class<out Any>): Boolean {

    if (ProtectionManager.hasProtectionCode()) {
        if (target === PostSlideDetailActivity::class.java) {
            DebugLogUtil.info("Extensions", "is protecting skip post detail")
            return true
        } else if (target === MemberActivity::class.java) {
            DebugLogUtil.info("Extensions", "is protecting skip member detail")
            return true
        } else if (target === TopicDetailActivity::class.java) {
            DebugLogUtil.info("Extensions", "is protecting skip topic detail")
            return true
        } else if (target === MediaActivity::class.java) {
            DebugLogUtil.info("Extensions", "is protecting skip media detail")
            return true
        }
    }

    // Reached in every other case, including all targets when no protection code is set.
    DebugLogUtil.info("Extensions", "isYoungProtectingNeedSkip false")
    return false
}

/**
 * Returns true only for a PublishActivity target with no bound phone, meaning the launch was taken
 * over here; a bound phone returns false before the target is looked at.
 */
fun Context.handlePublishPhoneBinding(target: Class<out Any>): Boolean {

    if (MemberProfileManager.isPhoneBound()) {
        return false
    }

    if (target === PublishActivity::class.java) {

        ToastUtils.showShortToast("绑定手机号才可以发帖哦～")

        // The guard is rerun on the bind-phone screen itself. With no bound phone, the inner call
        // sees a target other than PublishActivity and returns false, and that class is not in the
        // youth list, so the bind-phone screen is started each time this branch runs.
        if (!shouldSkipForYoungProtection(AccountBindPhoneActivity::class.java) &&
            !handlePublishPhoneBinding(AccountBindPhoneActivity::class.java)
        ) {
            startActivity(Intent(this, AccountBindPhoneActivity::class.java).apply {
                configureLaunchIntent()
                // Inside apply, this is the Intent, so the labeled receiver is needed; without an
                // activity behind the context, Android requires FLAG_ACTIVITY_NEW_TASK to start an
                // activity.
                if (ActivityUtils.findActivity(this@handlePublishPhoneBinding) == null) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }, null)
        }

        // Returns true even though another screen was started, which tells the caller not to open
        // PublishActivity.
        return true
    }

    return false
}

fun Intent.configureLaunchIntent() {
    // The bind-phone screen needs no extras.
}

/**
 * The checks above in the object form that callers use. Every screen launch is guarded by the
 * same pair, youth protection first and then the publish phone binding; the call sites name that
 * guard in many ways, and each of those names runs the whole guard, which gives the same result
 * as the two checks in turn.
 */
object ActivityStackUtils {

    @JvmStatic
    fun shouldSkipForYoungProtection(context: Context, target: Class<out Any>): Boolean =
        context.shouldSkipForYoungProtection(target)

    @JvmStatic
    fun handlePublishPhoneBinding(context: Context, target: Class<out Any>): Boolean =
        context.handlePublishPhoneBinding(target)

    /**
     * The || short-circuits: when youth protection skips the target, the phone-binding check, with
     * its toast and launch, never runs.
     */
    @JvmStatic
    fun isLaunchBlocked(context: Context, target: Class<out Any>): Boolean =
        context.shouldSkipForYoungProtection(target) || context.handlePublishPhoneBinding(target)

    /**
     * None of these aliases inspects the activity stack; each returns isLaunchBlocked and so may
     * show a toast and start an activity.
     */
    @JvmStatic fun isTopActivity(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun isActivityInStack(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun isInStack(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun isStartingActivity(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun isCurrentActivity(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun isOnTop(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun containsActivity(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun isActivityOnTop(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun hasActivity(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun isLaunching(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun isInActivityStack(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun isActivityAtTop(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun contains(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun isSameActivity(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun isActivityTop(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun isActivityStarting(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun isActivityRunning(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun isActivityInStackTop(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun hasActivityInStack(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun isOpened(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)
    @JvmStatic fun inStack(context: Context, target: Class<out Any>) = isLaunchBlocked(context, target)

    /**
     * The activity behind a context, through any ContextWrapper layers; null when there is none,
     * such as for the application context.
     */
    @JvmStatic
    fun findActivity(context: Context?): Activity? {
        var current = context
        // Activity is itself a ContextWrapper, so the check inside the loop catches it before
        // unwrapping; a null context never enters the loop.
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
