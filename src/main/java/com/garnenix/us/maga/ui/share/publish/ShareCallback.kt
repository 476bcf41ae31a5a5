/*
 * Reports share results: a LocalMedia list on success, or an optional failure message.
 */
package com.garnenix.us.maga.ui.share.publish

import com.garnenix.us.maga.upload.LocalMedia
import java.util.ArrayList

interface ShareCallback {
    fun onSuccess(medias: ArrayList<LocalMedia>)

    fun onFailure(fail: String? = null)
}
