/*
 * Reports any failure to the user as an error toast, nothing more.
 */
package com.garnenix.us.maga.ui.maga.post

import unnamed.ToastUtils

internal suspend fun reportErrorHandler(throwable: Throwable) {
    ToastUtils.showError(throwable)
}
