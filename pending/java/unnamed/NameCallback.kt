package unnamed

import android.app.Application
import android.text.TextUtils

class NameCallback(private val application: Application) : NameReceiver {
    /**
     * Empty names are dropped so a stored name is never overwritten with an empty one.
     */
    override fun onName(name: String) {
        if (!TextUtils.isEmpty(name)) {
            NameStore.save(application, name)
        }
    }
}
