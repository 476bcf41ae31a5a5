package unnamed

import android.text.TextUtils

object LogWriter {

    /**
     * 以 key:\ncontent 的形式写日志到文件中
     * @param key String   需要写入的key
     * @param content String?   需要写入的文件内容
     * @return Boolean  返回写入文件是否成功
     */
    @JvmStatic
    fun writeKeyValueLog(logPath: String?, key: String, content: String?): Boolean {
        // Empty content is still written; only null content, or an empty path or key, returns
        // false.
        if (TextUtils.isEmpty(logPath) || TextUtils.isEmpty(key) || content == null) {
            return false
        }
        val logger = FileLogger.getInstance()
        // For key "a" and content "b" this appends "\n\na:\nb\n\n".
        return logger.appendText(logPath, "\n\n$key:\n$content\n\n")
    }
}
