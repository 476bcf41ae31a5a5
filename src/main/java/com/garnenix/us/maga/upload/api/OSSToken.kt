package com.garnenix.us.maga.upload.api

import androidx.annotation.Keep
import unnamed.lq7

/**
 * Kept so the appsig field name survives shrinking and still maps during JSON parsing.
 */
@Keep
class OSSToken {
    @lq7("appsig")
    var appsig: String? = null
}
