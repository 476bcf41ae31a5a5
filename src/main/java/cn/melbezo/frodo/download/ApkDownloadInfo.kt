/*
 * Describes an APK download parsed from JSON by Gson; the task tag and file name both come out as
 * appName-version.apk, filed under the APK type.
 */
package cn.melbezo.frodo.download

import com.google.gson.annotations.SerializedName

class ApkDownloadInfo(
    @SerializedName("appName")
    private val appName: String,
    @SerializedName("version")
    private val version: String,
    @SerializedName("download_url")
    override val downloadUrl: String
) : DownloadInfo {
    override val downloadTaskTag: String
        get() = "$appName-$version.apk"

    override val fileName
        get() = java.lang.String.format("%s-%s.apk", appName, version)

    override val fileType: DownloadInfo.FileType
        get() = DownloadInfo.FileType.APK
}
