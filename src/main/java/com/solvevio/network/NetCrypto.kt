/*
 * The protocol key is the only mutable state. It is volatile, so a key stored on one thread is
 * seen on the next derivation on another, and it is read afresh by every encodeAES and decodeAES
 * call. Signing keeps nothing between calls: each call creates its own Mac and rebuilds the URL
 * with OkHttp's HttpUrl.
 */
package com.solvevio.network

import android.util.Base64
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * URL signing and body encryption of the API requests (CryptoInterceptor); the server does the same.
 *
 * Signing, signUrlV1 / signUrlV2: the query parameter `sign=<v>-<hex>` is added at the end of the
 * URL. <v> is 1 (plain JSON body) or 2 (encrypted body); <hex> is the lowercase hex
 * HMAC-SHA256, keyed with the UTF-8 bytes of SIGN_KEY, of the UTF-8 bytes of the URL's encoded
 * path, followed by "?" and the encoded query when the URL already has one, followed by the body
 * bytes exactly as sent.
 *
 * Encryption, encodeAES / decodeAES: AES/CBC/PKCS5Padding; the data is a random 16-byte IV
 * followed by the cipher text. The AES key is the first 16 bytes of
 * SHA-256(UTF-8 bytes of AES_SECRET + ":" + protocol key). The protocol key is the text of the last
 * X-Xc-Proto-Res response header (DEFAULT_PROTOCOL_KEY before any) and goes with an encrypted
 * request in X-Xc-Proto-Req. An `application/xcp` body carries the data as raw bytes; a JSON or
 * text body carries it in Base64.
 */
object NetCrypto {
    private const val SIGN_KEY = "maga.net.sign.v1"
    private const val AES_SECRET = "maga.net.aes.v1"
    private const val DEFAULT_PROTOCOL_KEY = "1-default"
    private const val IV_SIZE = 16

    /**
     * Volatile gives visibility only; any call after a new key is stored derives the AES key from
     * the new one.
     */
    @Volatile
    private var protocolKey = DEFAULT_PROTOCOL_KEY
    /**
     * One SecureRandom is shared by all calls and used only for IVs.
     */
    private val random = SecureRandom()

    fun getProtocolKey(): String = protocolKey

    fun setProtocolKey(key: String) {
        protocolKey = key
    }

    fun signUrlV1(url: String, body: ByteArray): String = signUrl(url, body, 1)

    fun signUrlV2(url: String, body: ByteArray): String = signUrl(url, body, 2)

    private fun signUrl(url: String, body: ByteArray, version: Int): String {
        // toHttpUrl throws IllegalArgumentException for a URL it cannot parse.
        val httpUrl = url.toHttpUrl()
        val query = httpUrl.encodedQuery
        val signed = if (query == null) httpUrl.encodedPath else httpUrl.encodedPath + "?" + query
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(SIGN_KEY.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        mac.update(signed.toByteArray(Charsets.UTF_8))
        // Each byte becomes two lowercase hex digits, so the 32-byte HMAC gives 64 characters.
        val sign = mac.doFinal(body).joinToString("") { "%02x".format(it) }
        // The sign parameter is appended after the signed query, so the signature never covers
        // itself.
        return httpUrl.newBuilder().addQueryParameter("sign", "$version-$sign").build().toString()
    }

    @Throws(IOException::class)
    fun encodeAES(data: ByteArray): ByteArray {
        try {
            val iv = ByteArray(IV_SIZE)
            // A fresh IV on each call, so equal plaintexts give different outputs.
            random.nextBytes(iv)
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, aesKey(), IvParameterSpec(iv))
            // The output is 16 IV bytes plus the padded cipher text, a multiple of 16: 20 bytes of
            // data give 16 + 32 = 48.
            return iv + cipher.doFinal(data)
        } catch (e: GeneralSecurityException) {
            throw IOException("encode failed", e)
        }
    }

    /**
     * [binary] is true for an `application/xcp` body (raw bytes), false for Base64 text.
     */
    @Throws(IOException::class)
    fun decodeAES(data: ByteArray, binary: Boolean): ByteArray {
        try {
            // Text bodies are Base64-decoded first; bad Base64 throws IllegalArgumentException,
            // which is caught below.
            val bytes = if (binary) data else Base64.decode(data, Base64.DEFAULT)
            // Fewer than 16 bytes cannot hold the IV; this IOException is not a
            // GeneralSecurityException, so it passes straight out.
            if (bytes.size < IV_SIZE) throw IOException("decode failed: short body")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // The IV is read from the first 16 bytes, and only the bytes after it are decrypted.
            cipher.init(Cipher.DECRYPT_MODE, aesKey(), IvParameterSpec(bytes, 0, IV_SIZE))
            return cipher.doFinal(bytes, IV_SIZE, bytes.size - IV_SIZE)
        } catch (e: GeneralSecurityException) {
            throw IOException("decode failed", e)
        } catch (e: IllegalArgumentException) {
            // bad Base64
            throw IOException("decode failed", e)
        }
    }

    private fun aesKey(): SecretKeySpec {
        val digest = MessageDigest.getInstance("SHA-256")
            .digest("$AES_SECRET:$protocolKey".toByteArray(Charsets.UTF_8))
        // Only the first 16 of the 32 digest bytes are used, giving an AES-128 key.
        return SecretKeySpec(digest, 0, 16, "AES")
    }
}
