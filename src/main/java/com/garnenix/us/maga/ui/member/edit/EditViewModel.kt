/*
 * Backs a member profile edit screen. Each public method launches a coroutine in viewModelScope,
 * sends a JSONObject of fields to MemberRepository or to the uploader, and reports the outcome
 * through LiveData. modifyResult carries a (loading, error) pair: it is set to (true, null) as a
 * request starts and to (false, throwable or null) when it ends. success and member are published
 * only when the response holds a member. uploadAvatar compresses and uploads an image file and
 * hands back the JSON response, while updateAvatar takes an image id and asks the repository to
 * set it as the avatar.
 */
package com.garnenix.us.maga.ui.member.edit

import unnamed.AppContext
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.melbezo.frodo.api.model.BaseViewModel
import com.garnenix.us.maga.ResourceUtils
import com.garnenix.us.maga.api.entity.Member
import com.garnenix.us.maga.ui.member.model.MemberRepository
import com.garnenix.us.maga.upload.MagaUploader
import com.solvevio.image.luban.Luban
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.StorageUtil
import java.io.File

class EditViewModel : BaseViewModel() {
    private val memberRepository: MemberRepository = MemberRepository()

    /**
     * Replaced with the member returned after a successful change, and left untouched when a
     * response has none.
     */
    val member = MutableLiveData<Member>()
    /**
     * First is whether a request is in flight, second is the failure, or null on success.
     */
    val modifyResult = MutableLiveData<Pair<Boolean, Throwable?>>()
    val success = MutableLiveData<Boolean>()
    /**
     * Only checkCanModifyNickName writes it: (true, "") when the check passes, (false, message) on
     * failure.
     */
    val signResult = MutableLiveData<Pair<Boolean, String?>>()


    // 检测是否可以修改昵称
    fun checkCanModifyNickName() {
        // Marks loading before the coroutine starts, so observers see the busy state at once.
        modifyResult.value = Pair(true, null)
        viewModelScope.launch {
            try {


                val result = JSONObject()

                signResult.value = Pair(true, "")

                modifyResult.value = Pair(false, null)
            } catch (throwable: Throwable) {
                signResult.value = Pair(false, throwable.message)
                modifyResult.value = Pair(false, throwable)
            }
        }
    }

    //  修改性别、签名、生日
    fun modifyGenderAndSign(gender: Int, sign: String?, birthday: Long) {
        modifyResult.value = Pair(true, null)

        viewModelScope.launch {
            try {
                val params = JSONObject()
                // A gender of 0 or below is left out of the request, while sign and birth are
                // always put.
                if (gender > 0)
                    params.put("gender", gender)
                params.put("sign", sign)
                params.put("birth", birthday)

                val res = memberRepository.modifyGenderSignBirthday(params)
                // Loading ends before the member check, so a missing member shows up afterwards as
                // a second (false, error) value.
                modifyResult.value = Pair(false, null)
                val newMember = res.member
                if (newMember != null) {
                    success.value = true
                    member.value = newMember
                } else {
                    modifyResult.value =
                        Pair(
                            false,
                            RuntimeException("数据加载失败，请重试")
                        )
                }
            } catch (throwable: Throwable) {
                success.value = false
                modifyResult.value = Pair(false, throwable)
            }
        }
    }

    // 修改名字
    fun modifyNickName(name: String) {
        modifyResult.value = Pair(true, null)
        viewModelScope.launch {
            try {
                val params = JSONObject()
                params.put("name", name)
                val result = memberRepository.modifyNickname(params)
                // A response without a member still ends as (false, null), and success is not
                // touched, unlike in modifyGenderAndSign.
                result.member?.let {
                    member.value = it
                }
                modifyResult.value = Pair(false, null)
            } catch (throwable: Throwable) {
                modifyResult.value = Pair(false, throwable)
            }
        }
    }


    fun updateAvatar(imgId: Long, finish: (() -> Unit)?) {

        viewModelScope.launch {
            try {
                val params = JSONObject()
                params.put("id", imgId)

                modifyResult.value = Pair(false, null)

                val result = memberRepository.setAvatar(params)
                // finish runs on both the success and failure paths, before the member is checked,
                // so the caller can close its progress UI either way.
                finish?.invoke()
                val newMember = result.member
                if (newMember != null) {
                    success.value = true
                    member.value = newMember
                } else
                    modifyResult.value = Pair(
                        false,
                        RuntimeException("数据加载失败，请重试")
                    )

            } catch (throwable: Throwable) {
                finish?.invoke()
                success.value = false
                modifyResult.value = Pair(false, throwable)
            }
        }
    }

    /**
     * 上传图片
     * @source 需要压缩的文件
     * @call 成功转换成功回调
     * @error 转换失败回调
     * */
    fun uploadAvatar(
        source: File,
        call: suspend ((JSONObject) -> Unit),
        error: suspend ((Throwable) -> Unit)
    ) {
        // Compression and upload run on Dispatchers.IO. call is relaunched on viewModelScope's
        // main dispatcher, but error runs directly on the IO coroutine.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val compressedFile = try {


                    val fileDir = StorageUtil.getStorage().getDir("upload")

                    // The folder is emptied or created before each compression, so it holds only
                    // the latest compressed avatar.
                    val compressDir = File(fileDir, "upload_avatar/")
                    if (compressDir.exists()) {
                        ResourceUtils.cleanDirectory(compressDir)
                    } else {
                        compressDir.mkdirs()
                    }

                    Luban.with(AppContext.get())
                        .setTargetDir(compressDir.absolutePath)
                        .load(source.path)
                        .get(source.path)
                } catch (e: Throwable) {
                    // A compression failure is not fatal: the null result makes the upload fall
                    // back to the original file.
                    e.printStackTrace()
                    null
                }

                // For example, if Luban returns a path that does not exist, source is uploaded
                // unchanged.
                val file = if (compressedFile == null || !compressedFile.exists()) source else compressedFile
                val magaUploader = MagaUploader()
                // Any exception from the upload, unlike one from compression, reaches error.
                val res = magaUploader.uploadImage(file, "avatar")
                viewModelScope.launch {
                    call(res)
                }
            } catch (throwable: Throwable) {
                error(throwable)
            }
        }
    }

}
