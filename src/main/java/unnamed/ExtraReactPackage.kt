/*
 * Supplies React Native with seven native modules and no view managers. Every module is built
 * around the same ReactApplicationContext. JavaScript can call these modules, but this package
 * gives it no native UI components.
 */
package unnamed

import com.evtabex.rn.MageAuthModule
import com.evtabex.rn.MageImageModule
import com.evtabex.rn.MageMediaModule
import com.evtabex.rn.MageNavigationModule
import com.evtabex.rn.MagePostModule
import com.evtabex.rn.MageTopicModule
import com.evtabex.rn.MageWebviewModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * The app's own native modules for the React Native pages: login, images, media, navigation,
 * posts, topics and web pages. It adds no views.
 */
class ExtraReactPackage : ReactPackage {
    /**
     * Each call builds fresh module instances; nothing is cached between calls.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(
            MageAuthModule(reactContext),
            MageImageModule(reactContext),
            MageMediaModule(reactContext),
            MageNavigationModule(reactContext),
            MagePostModule(reactContext),
            MageTopicModule(reactContext),
            MageWebviewModule(reactContext)
        )

    /**
     * An empty list, so this package contributes no native views.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        emptyList()
}
