/*
 * Loads the preset avatar choices, compresses and uploads a picked avatar image, and submits
 * profile fields to the member repository. Each method starts its own coroutine in viewModelScope
 * and returns at once. Results reach the caller through a caller-owned list or through the suspend
 * callbacks passed in.
 */
package com.garnenix.us.maga.ui.auth.model

import unnamed.AppContext
import android.text.TextUtils
import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.ui.member.entity.ChooseIconItem
import com.garnenix.us.maga.ui.member.entity.UpdateAccountJson
import com.garnenix.us.maga.ui.member.model.MemberRepository
import com.garnenix.us.maga.upload.MagaUploader
import com.solvevio.image.luban.Luban
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.JsonUtil
import unnamed.PathManager

class ProfileViewModel : BaseViewModel() {
    private val memberRepository = MemberRepository()

    // 获取默认的头像
    fun requestDefaultIcons(defaultItems: MutableList<ChooseIconItem>) {
        // The caller's list fills only after this method returns, and no callback signals when
        // loading has finished.
        viewModelScope.launch {
            try {
                val jsonObject = memberRepository.getDefaultAvatarIcon()
                // If "list" is absent, the null fails the non-null JSONArray type and is caught
                // below, so the list stays unchanged.
                val jsonArray: JSONArray = jsonObject.optJSONArray("list")
                val length = jsonArray.length()
                for (i in 0 until length) {
                    // Only JSONException is caught per item, so a malformed entry is skipped and
                    // later entries are still added; any other failure ends the loop through the
                    // outer catch.
                    try {
                        val chooseIconItem =
                            JsonUtil.parseObject(
                                jsonArray.getJSONObject(i)
                                    .toString(),
                                ChooseIconItem::class.java
                            ) as ChooseIconItem
                        defaultItems.add(chooseIconItem)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    // 压缩并上传图片
    fun submitAvatar(
        source: File,
        call: suspend (uploadImageResult: JSONObject) -> Unit,
        error: suspend (error: Throwable) -> Unit
    ) {
        // Runs on the IO dispatcher because directory clearing, compression and upload all block.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val compress = try {
                    val file = PathManager.getInstance().getDir("upload")
                    val dir = File(file, "upload_avatar/")
                    // Clearing the folder on each call leaves only the newest compressed file in
                    // it.
                    if (dir.exists()) {
                        ResourceUtils.clearDirectory(dir)
                    } else {
                        dir.mkdirs()
                    }
                    Luban.with(AppContext.get())
                        .setTargetDir(dir.absolutePath)
                        .load(source.path)
                        .get(source.path)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }
                // Falls back to the original file if compression threw, returned null, or produced
                // no file.
                val finalFile = if (compress != null && compress.exists()) {
                    compress
                } else {
                    source
                }

                val uploader = MagaUploader()
                val uploadImageResult = uploader.uploadImage(finalFile, "avatar")
                // Launching again on viewModelScope's main dispatcher lets the success callback
                // touch the UI.
                viewModelScope.launch {
                    call(uploadImageResult)
                }
            } catch (e: Throwable) {
                // This catches upload failures, and error runs on the IO thread, unlike call;
                // compression failures never reach here.
                error(e)
            }
        }
    }

    // 提交完善用户信息
    fun submitInfo(
        name: String,
        avatarId: Long,
        coverId: Long,
        gender: Int,
        sign: String,
        birthday: Long,
        call: suspend (result: UpdateAccountJson) -> Unit,
        error: suspend (error: Throwable) -> Unit
    ) {
        viewModelScope.launch {
            try {
                val jsonObject = JSONObject()
                // Only non-empty or positive values are sent. For example, gender 0 leaves out the
                // "gender" key, while gender 2 sends it.
                if (!TextUtils.isEmpty(name)) {
                    jsonObject.put("name", name)
                }
                if (avatarId > 0) {
                    jsonObject.put("avatar_id", avatarId)
                }
                if (coverId > 0) {
                    jsonObject.put("cover", coverId)
                }
                if (gender > 0) {
                    jsonObject.put("gender", gender)
                }
                if (!TextUtils.isEmpty(sign)) {
                    jsonObject.put("sign", sign)
                }
                // Birthday is tested with != 0 rather than > 0, so a negative timestamp is still
                // sent.
                if (birthday != 0L) {
                    jsonObject.put("birth", birthday)
                }
                val result = memberRepository.register(jsonObject)
                // Both callbacks run on the main dispatcher here.
                call(result)
            } catch (e: Throwable) {
                error(e)
            }
        }
    }
}
