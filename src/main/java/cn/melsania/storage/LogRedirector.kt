/*
 * Sends MMKV's log lines to the app Logger under one tag, and on a failed CRC or file length check
 * logs the message as an error and tells MMKV to discard the data.
 */
package cn.melsania.storage

import com.tencent.mmkv.MMKVHandler
import com.tencent.mmkv.MMKVLogLevel
import com.tencent.mmkv.MMKVRecoverStrategic
import unnamed.Logger

class LogRedirector : MMKVHandler {

    companion object {
        private const val TAG = "MMKVInitializer"
    }

    override fun wantLogRedirecting(): Boolean {
        return true
    }

    override fun mmkvLog(
        level: MMKVLogLevel,
        file: String,
        line: Int,
        func: String,
        message: String
    ) {
        // Packs level, source location and function into one info line, whatever MMKV's own level
        // was.
        Logger.info(
            TAG,
            "$level <$file:$line::$func> $message"
        )
    }

    /**
     * OnErrorDiscard drops the damaged content.
     */
    override fun onMMKVCRCCheckFail(s: String): MMKVRecoverStrategic {
        Logger.error(TAG, s)
        return MMKVRecoverStrategic.OnErrorDiscard
    }

    override fun onMMKVFileLengthError(s: String): MMKVRecoverStrategic {
        Logger.error(TAG, s)
        return MMKVRecoverStrategic.OnErrorDiscard
    }

}
