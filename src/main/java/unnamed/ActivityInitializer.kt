/*
 * Makes one stateless call that changes the activity's window in place. The icon choice reflects
 * the configuration at the moment of the call and is not updated afterwards by this code.
 */
package unnamed

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Color
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Lays an activity out edge to edge: its content draws under transparent status and navigation
 * bars, and the bar icons are dark in day mode and light in night mode. The activity applies the
 * system bar insets itself.
 */
object ActivityInitializer {
    fun init(activity: Activity) {
        val window = activity.window
        // With false, the decor view stops fitting content inside the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        // Only the night bits of uiMode are compared, so bits such as the UI mode type do not
        // affect the result.
        val night = (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES
        WindowInsetsControllerCompat(window, window.decorView).apply {
            isAppearanceLightStatusBars = !night
            isAppearanceLightNavigationBars = !night
        }
    }
}
