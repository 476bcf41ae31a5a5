/*
 * Hides the loading indicator that uploadFileAction showed on the same activity.
 */
package com.garnenix.us.maga.ui.webview.jsbridge

import unnamed.LoadingHelper

internal suspend fun uploadFileDismiss(api: DefaultJsApi) {
    LoadingHelper.hide(api.activity)
}
