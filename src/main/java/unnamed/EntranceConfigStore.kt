/*
 * Stores two JSON configs, red and bubble, as strings in one shared preference file. The getters
 * never throw: a missing, empty or unparseable value gives a new empty JSONObject. The setters
 * replace the whole stored object.
 */
package unnamed

import android.content.SharedPreferences
import com.garnenix.us.maga.MagaSharedPreferences
import com.garnenix.us.maga.ActivityUtils.RefreshActions
import org.json.JSONObject

object EntranceConfigStore {
    @JvmField
    val RED_CONFIG_KEY = "key_my_entrances_red_config"
    @JvmField
    val BUBBLE_CONFIG_KEY = "key_my_entrances_bubble_config"

    /**
     * Looked up again on every access rather than cached.
     */
    val preferences: SharedPreferences
        get() {
            return  RefreshActions.getPreferences(MagaSharedPreferences.MyConfig)
        }

    fun getRedConfig(): JSONObject {
        try {
            val json = preferences.getString(RED_CONFIG_KEY, "")
            if (json == null || json.length == 0) {
                return JSONObject()
            }
            // Malformed JSON makes this constructor throw JSONException, which the catch below
            // handles.
            return JSONObject(json)
        } catch (t: Throwable) {
            return JSONObject()
        }
    }

    fun setRedConfig(config: JSONObject) {
        // apply writes to disk asynchronously, but a get right after it already sees the new value
        // from memory.
        preferences.edit().putString(RED_CONFIG_KEY, config.toString()).apply()
    }


    fun getBubbleConfig(): JSONObject {
        try {
            val json = preferences.getString(BUBBLE_CONFIG_KEY, "")
            if (json == null || json.length == 0) {
                return JSONObject()
            }
            return JSONObject(json)
        } catch (t: Throwable) {
            return JSONObject()
        }
    }

    fun setBubbleConfig(config: JSONObject) {
        preferences.edit().putString(BUBBLE_CONFIG_KEY, config.toString()).apply()
    }
}
