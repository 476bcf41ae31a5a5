package com.garnenix.us.maga.ui.webview.jsbridge

import unnamed.LoadingHelper

internal suspend fun uploadFileAction(api: DefaultJsApi) {
    LoadingHelper.show(api.activity)
}
