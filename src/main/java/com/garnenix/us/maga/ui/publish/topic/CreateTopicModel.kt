/*
 * Uploads a local image and then creates a topic with the uploaded file's id, all on the IO
 * dispatcher. The file check, the upload, the repository call and the null check each switch to
 * the main dispatcher before reporting. Each stops the coroutine after reporting, so at most one
 * of error or call runs per request.
 */
package com.garnenix.us.maga.ui.publish.topic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnenix.us.maga.api.entity.Topic
import com.garnenix.us.maga.api.entity.TopicCreate
import com.garnenix.us.maga.upload.MagaUploader
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class CreateTopicModel : ViewModel() {

    private val repository = TopicListRepository()

    // Uploads the image first, then creates the topic with the id of the uploaded file.
    fun createTopic(topicName: String, filePath: String, brief: String?, fansName: String?, call: (Topic?) -> Unit, error: (Throwable) -> Unit) {
        // The job lives in viewModelScope, so if the model is cleared mid-request the coroutine is
        // cancelled and neither callback may run.
        viewModelScope.launch(Dispatchers.IO) {
            val file = File(filePath)
            if (!file.exists()) {
                withContext(Dispatchers.Main) {
                    error.invoke(Throwable("File Not Exist"))
                }
                return@launch
            }
            val uploader = MagaUploader()
            val uploadResult: JSONObject? = try {
                // The cast means any non-JSONObject result throws a ClassCastException, which the
                // catch below reports as an upload error.
                uploader.uploadImage(file, "avatar") as JSONObject?
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    error.invoke(Throwable("Upload Error : ${e.message}"))
                }
                return@launch
            }
            val result: TopicCreate? = try {
                // If the upload returned null, the !! throws inside this try, so error gets that
                // exception. A response without "id" yields 0 from optLong.
                val fid = uploadResult!!.optLong("id")
                repository.createTopic(topicName, fid, brief, fansName)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    error.invoke(e)
                }
                return@launch
            }
            if (result == null) {
                withContext(Dispatchers.Main) {
                    error.invoke(Throwable("Null Result"))
                }
                return@launch
            }
            withContext(Dispatchers.Main) {
                // Success passes result.topic, which may itself be null.
                call.invoke(result.topic)
            }
        }
    }

}
