/*
 * Gson maps each config entry onto these fields by their names or the given keys, while the
 * transient state and file stay out of parsing.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import java.io.File

/**
 * One entry of the "resource" config: a file (or a zip to unpack, zip 1) at url, checked by its md5.
 * state and file are kept by ResourceManager and are not read from the config.
 */
class ResourceItem {
    var url: String? = null
    var md5: String? = null
    var zip: Int = 0
    @SerializedName("external_dir")
    var externalDir: Int = 0
    var enabled: Int = 0
    /**
     * 1: download only on Wi-Fi.
     */
    @SerializedName("network_type")
    var networkType: Int = 0

    /**
     * 1 prepared, 0 failed or unknown, -1 downloading.
     */
    @Transient
    var state: Int = 0
    /**
     * Like state, this field is transient, so Gson neither reads it from JSON nor writes it.
     */
    @Transient
    var file: File? = null

    /**
     * Without a url and an md5 there is nothing to download or check.
     */
    val isAvailable: Boolean
        get() = !url.isNullOrEmpty() && !md5.isNullOrEmpty()
}
