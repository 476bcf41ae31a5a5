/*
 * Wraps a server error in an IOException so it travels with other I/O failures; msg also becomes
 * the exception message.
 */
package com.solvevio.network

import java.io.IOException
import org.json.JSONObject

/**
 * An error answer of the server: its "ret" code, "msg" and "data".
 */
class ClientErrorException(
    private val code: Int,
    private val msg: String?,
    private val data: JSONObject?
) : IOException(msg) {
    fun errCode(): Int = code
    fun errMessage(): String? = msg
    fun errData(): JSONObject? = data
}
