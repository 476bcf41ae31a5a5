package unnamed

import android.app.Application
import android.text.TextUtils
import com.getkeepsafe.relinker.ReLinker

class NameCallback(private val application: Application) : NameReceiver {
    /**
     * Empty names are dropped; there is no library to load for them.
     */
    override fun onName(name: String) {
        if (!TextUtils.isEmpty(name)) {
            ReLinker.loadLibrary(application, name)
        }
    }
}
