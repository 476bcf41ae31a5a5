/*
 * A plain holder of the two values an activity result carries: resultCode, such as RESULT_OK or
 * RESULT_CANCELED, and data, which is null when the started screen set none.
 */
package unnamed

import android.content.Intent

/**
 * What a screen started through [LoginLauncher] returned: its result code and data. The callbacks
 * take the data under several names; each returns the same Intent.
 */
class AuthResult(val resultCode: Int, val data: Intent?) {
    fun resultIntent(): Intent? = data
    fun takeResult(): Intent? = data
    fun dismiss(): Intent? = data
    fun consume(): Intent? = data
    fun complete(): Intent? = data
    fun proceed(): Intent? = data
    fun handle(): Intent? = data
    fun finish(): Intent? = data
    fun start(): Intent? = data
    fun useDefaults(): Intent? = data
}
