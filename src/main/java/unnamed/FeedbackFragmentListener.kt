/*
 * The fragment calls these from its web view callbacks; getUserInfo is read once each time the
 * view is created.
 */
package unnamed

import org.json.JSONObject

/**
 * What the feedback page tells its screen, and the user info the screen gives the page.
 */
interface FeedbackFragmentListener {
    fun onLoadStart()

    fun onTitleChanged(title: String)

    fun onProgressChanged(progress: Int)

    fun onLoadEnd()

    fun getUserInfo(): JSONObject
}
