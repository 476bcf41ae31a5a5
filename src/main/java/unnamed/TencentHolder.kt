/*
 * Keeps one Tencent instance for the whole process. init is synchronized, so concurrent first
 * calls create one instance, and later calls keep the first one even if they pass another appId.
 */
package unnamed

import android.app.Application
import com.tencent.tauth.Tencent

/**
 * The one Tencent instance that QQ login and QQ shares use; made on the first init.
 */
object TencentHolder {
    var tencent: Tencent? = null
        private set

    @Synchronized
    fun init(application: Application, appId: String) {
        if (tencent == null) {
            tencent = Tencent.createInstance(appId, application)
        }
    }
}
