/*
 * Only declares the callback contract: implementers must supply onSuccess and onFailed, while
 * cached may be left alone because its default body does nothing.
 */
package cn.melbezo.frodo.api.model

import com.garnenix.us.maga.api.entity.AddCollectRet

/**
 * Callback of a saved-emoticon request: the results, or the failure.
 */
interface OnCollectImgListener {
    fun onSuccess(list: MutableList<AddCollectRet>)
    fun onFailed(throwable: Throwable)

    /**
     * Results known before the request answers; nothing is known by default.
     */
    fun cached(i: Int, list: MutableList<AddCollectRet>?) {
    }
}
