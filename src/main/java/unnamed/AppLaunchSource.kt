/*
 * Process-wide launch state: record or setSource write it, the getters read it, and reset returns
 * it to normal with no push data. record changes only the source and leaves any earlier push type
 * and post in place until reset.
 */
package unnamed

import android.content.Intent
import cn.melsania.push.PushMessage

/**
 * How the app was last opened ("push" for a tapped notification), with the push type and post of
 * that notification; read by the open and close reports, then reset.
 */
object AppLaunchSource {
    private const val DEFAULT_SOURCE = "normal"

    private var source = DEFAULT_SOURCE
    private var pushSource: String? = null
    private var postId: String? = null

    fun record(source: String) {
        this.source = source
    }

    /**
     * Takes the source from a push intent: the push message it carries gives the push type and
     * the post.
     */
    fun setSource(intent: Intent) {
        source = "push"
        // Without this extra, message is null and both push fields become null while source stays
        // push.
        val message = intent.getParcelableExtra<PushMessage>("p_m_extra_data")
        pushSource = message?.targetType
        postId = message?.id
    }

    fun getSource(): String = source

    fun getPushSource(): String? = pushSource

    fun getPostId(): String? = postId

    fun reset() {
        source = DEFAULT_SOURCE
        pushSource = null
        postId = null
    }
}
