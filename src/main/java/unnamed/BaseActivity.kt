/*
 * onCreate picks the status bar style: any immersive or custom flag goes through applyTopInsets,
 * and otherwise enableDefaultConfig gives a white bar with dark icons. Every insets method ends in
 * applyTopInsets, which draws content edge to edge and reports the system bar sizes to an optional
 * listener. Results come back through one launcher that calls the latest launchForResult callback,
 * or else the registered fallback.
 */
package unnamed

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Base of the app's screens. It styles the status bar, hands the system bar insets to the
 * screen's listener, and starts screens for a result on behalf of [LoginLauncher].
 */
open class BaseActivity : AppCompatActivity(), LoginCapable {

    /**
     * Set by launchForResult and cleared when its result arrives, so each launch's callback runs
     * at most once; it lives only in memory, so a recreated activity starts with it null.
     */
    private var pendingResult: ((AuthResult) -> Unit)? = null
    /**
     * Fallback kept across results, used whenever no pending callback is set.
     */
    private var resultCallback: ((AuthResult) -> Unit)? = null

    /**
     * Registered in a field initializer because registerForActivityResult must be called before
     * the activity is started; registering later throws IllegalStateException.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Example: launch, rotate, return. The new instance has pendingResult null, so the
            // result goes to resultCallback if that instance registered one, and otherwise no
            // callback runs.
            val callback = pendingResult ?: resultCallback
            pendingResult = null
            callback?.invoke(AuthResult(it.resultCode, it.data))
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (useImmersiveBar() || useImmersiveLayout() || isImmersiveEnabled() || enableCustomStyle()) {
            // No listener here, so only the bar style changes; a screen that needs the insets
            // sizes attaches a listener later through the insets methods.
            applyTopInsets(true, null)
        } else if (enableDefaultConfig()) {
            window.statusBarColor = Color.WHITE
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        }
    }

    /**
     * The status bar takes the theme's look when false.
     */
    open fun enableDefaultConfig(): Boolean = true

    /**
     * The content is drawn under a transparent status bar when any of these is true.
     */
    open fun useImmersiveBar(): Boolean = false
    open fun useImmersiveLayout(): Boolean = false
    open fun isImmersiveEnabled(): Boolean = false
    open fun enableCustomStyle(): Boolean = false

    open fun useSwipeBack(): Boolean = false

    /**
     * Whether this is the app's home screen.
     */
    open fun isMainPage(): Boolean = false

    /**
     * Hears the shares started from this screen when the share itself names no listener.
     */
    open fun shareListener(): ShareListener? = null

    /**
     * Starts intent; its result goes to callback, or to the callback of [registerResultCallback]
     * when this activity was recreated meanwhile.
     */
    override fun launchForResult(intent: Intent, callback: (AuthResult) -> Unit) {
        // A second launch before the first result arrives replaces this callback, so only the
        // latest one is told.
        pendingResult = callback
        resultLauncher.launch(intent)
    }

    fun registerResultCallback(callback: (AuthResult) -> Unit) {
        resultCallback = callback
    }

    /**
     * Closes the screen with RESULT_OK and data for the screen that started it.
     */
    fun finishWithResult(data: Intent? = null) {
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * Runs block with this activity as the login host; a failure is logged.
     */
    fun tryActionWithLogin(block: (LoginCapable) -> Unit) {
        try {
            block(this)
        } catch (e: Throwable) {
            e.printStackTrace()
            Logger.error("tryActionWithLogin", e)
        }
    }

    /**
     * Starts loginPageClass (after intentHook has filled its intent) and passes its result to
     * onResult; failures go to errorHandler.
     */
    fun tryActionWithLogin(
        errorHandler: (Throwable) -> Unit,
        loginPageClass: Class<*>,
        intentHook: Intent.() -> Unit,
        onResult: (AuthResult) -> Unit
    ) {
        tryActionWithLogin { host ->
            val intent = Intent(this, loginPageClass)
            intent.intentHook()
            // A throw from inside this block is caught by the overload above and logged, not
            // passed to errorHandler.
            LoginLauncher.launch(host, intent, onResult).onError(errorHandler)
        }
    }

    /**
     * Lays the content under a transparent status bar with dark icons and passes the system bar
     * insets to listener.
     */
    fun setLightTopInsetsListener(listener: (WindowInsetsInfo) -> Unit) = applyTopInsets(true, listener)

    /**
     * As [setLightTopInsetsListener], with light icons for a dark page.
     */
    fun setDarkTopInsetsListener(listener: (WindowInsetsInfo) -> Unit) = applyTopInsets(false, listener)

    fun observeWindowInsets(listener: (WindowInsetsInfo) -> Unit) = applyTopInsets(true, listener)
    fun applyWindowInsets(listener: (WindowInsetsInfo) -> Unit) = applyTopInsets(true, listener)
    fun setWindowInsetsListener(listener: (WindowInsetsInfo) -> Unit) = applyTopInsets(true, listener)
    fun onWindowInsets(listener: (WindowInsetsInfo) -> Unit) = applyTopInsets(true, listener)
    fun setInsetsListener(listener: (WindowInsetsInfo) -> Unit) = applyTopInsets(true, listener)

    private fun applyTopInsets(lightStatusBar: Boolean, listener: ((WindowInsetsInfo) -> Unit)?) {
        window.statusBarColor = Color.TRANSPARENT
        // With decor fitting off, content reaches under the bars, so the insets given to the
        // listener are what a screen pads itself by.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = lightStatusBar
        if (listener == null) return
        val decor = window.decorView
        ViewCompat.setOnApplyWindowInsetsListener(decor) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            listener(WindowInsetsInfo(bars.left, bars.top, bars.right, bars.bottom))
            // Passing the insets on to the default handling keeps child views receiving them as
            // before.
            ViewCompat.onApplyWindowInsets(view, insets)
        }
        // Asks for a fresh dispatch so the listener is called right away, not only at the next
        // insets change.
        ViewCompat.requestApplyInsets(decor)
    }
}
