/*
 * Lets callbacks register for and unregister from configuration changes.
 */
package unnamed

import android.content.res.Configuration
import androidx.core.util.Consumer as Callback

interface ConfigurationListenerRegistry {

    fun addConfigurationListener(callback: Callback<Configuration>)
    fun removeConfigurationListener(callback: Callback<Configuration>)
}
