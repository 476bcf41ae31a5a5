/*
 * Shows the upload loading indicator and runs the upload worker on the IO dispatcher, suspending
 * the caller until it finishes.
 */
package com.garnenix.us.maga.ui.webview.jsbridge

import com.garnenix.us.maga.upload.LocalMedia
import com.garnenix.us.maga.upload.MagaUploader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.JsCallback
import unnamed.LoadingHelper

internal suspend fun uploadFileAction(api: DefaultJsApi) {
    // This only shows loading; the matching hide is uploadFileDismiss.
    LoadingHelper.show(api.activity)
}

/**
 * Moves the upload off the main thread; the worker then hops back to Main only for the finish
 * step.
 */
internal class UploadFileAction(
    private val magaUploader: MagaUploader,
    private val result: ArrayList<LocalMedia>,
    private val handler: JsCallback<String>?,
    private val api: DefaultJsApi
) {
    /**
     * withContext returns only after its block and any coroutines started in the IO scope finish,
     * so invoke resumes once the worker is done.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            // Passes the IO scope, not the caller's, so the log tag comes from this context.
            UploadFileWorker(magaUploader, result, handler, api).run(this)
        }
    }
}
