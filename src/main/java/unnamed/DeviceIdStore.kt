/*
 * Keeps device identifiers in the default shared preferences: three ids stored as plain strings
 * under fixed keys, and a separate did stored encrypted. saveDid goes through saveEncryptedDid,
 * which deletes the key for an empty value and otherwise writes the output of encryptId. encryptId
 * derives an AES-256 key with PBKDF2 from built-in inputs on each call and encrypts with AES-GCM.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import android.util.Base64
import java.security.spec.InvalidKeySpecException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.KeySpec
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object DeviceIdStore {
    @JvmStatic
    fun getDeviceIds(context: Context): Array<String?>? {
        val preferences: SharedPreferences = getPreferences(context)
        val oaid: String? = preferences.getString("key_miit_oaid", null)
        val vaid: String? = preferences.getString("key_miit_vaid", null)
        val aaid: String? = preferences.getString("key_miit_aaid", null)
        // When all three are missing the result is null, not an array of nulls; if any one is set,
        // the array keeps the order oaid, vaid, aaid, with nulls left in place.
        return if (oaid == null && vaid == null && aaid == null) {
            null
        } else {
            arrayOf<String?>(oaid, vaid, aaid)
        }
    }

    @JvmStatic
    fun saveDid(context: Context, did: String) {
        saveEncryptedDid(context, "key_did", did)
    }

    @JvmStatic
    fun saveDeviceIds(context: Context, oaid: String?, vaid: String?, aaid: String?) {
        val preferences: SharedPreferences = getPreferences(context)
        // A null value passed to putString removes that key, and apply writes asynchronously.
        preferences.edit()
            .putString("key_miit_oaid", oaid)
            .putString("key_miit_vaid", vaid)
            .putString("key_miit_aaid", aaid).apply()
    }

    fun getPreferences(context: Context?): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    fun saveEncryptedDid(context: Context?, key: String?, did: String?) {
        val preferences: SharedPreferences = getPreferences(context)
        // An empty or null did deletes the stored value instead of encrypting it.
        if (TextUtils.isEmpty(did)) {
            removeKey(context, key)
            return
        }

        // 获取encryptedDid
        val encryptedDid: String = encryptId(did!!)
        // The stored value is compared so that a write is skipped when nothing changed.
        val oldEncryptedDid: String? = preferences.getString(key, null)
        // 保存encryptedDid
        if (TextUtils.isEmpty(oldEncryptedDid) || oldEncryptedDid != encryptedDid) {
            preferences.edit().putString(key, encryptedDid).apply()
        }
    }

    fun removeKey(context: Context?, key: String?) {
        getPreferences(context).edit().remove(key).apply()
    }

    fun clearDid(context: Context) {
        // Removes the same key that saveDid writes.
        removeKey(context, "key_did")
    }

    /**
     * Prefixes the id before encryption; the result is a fresh random 12-byte IV followed by the
     * ciphertext. If any cipher step throws, the prefixed plain bytes are Base64 encoded and
     * returned instead.
     */
    fun encryptId(did: String): String {
        var encryptedId: ByteArray = ("frodo_" + did).toByteArray(Charsets.UTF_8)
        try {
            // A fresh IV per encryption: GCM must never reuse a nonce under the same key, so the
            // same id encrypts to a different string each time and saveEncryptedDid rewrites it.
            val iv = ByteArray(12).also { SecureRandom().nextBytes(it) }
            // 128 is the authentication tag length in bits, and doFinal appends that tag to the
            // ciphertext.
            val params = GCMParameterSpec(128, iv)
            val secretKey: SecretKey? = buildSecretKey()
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, params)
            // For example, a 14-character id plus the 6-byte prefix is 20 bytes, giving 12 IV
            // bytes plus 20 plus a 16-byte tag, which is 48 bytes or 64 Base64 characters.
            encryptedId = iv + cipher.doFinal(encryptedId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // NO_WRAP keeps the output on one line with no newlines inside the stored string.
        return Base64.encodeToString(encryptedId, Base64.NO_WRAP)
    }

    @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
    fun buildSecretKey(): SecretKey {
        // The key is derived again on every call; fixed inputs mean the same key comes out each
        // time.
        val keyFactory =
            SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
        // 65536 PBKDF2 iterations and a 256-bit output, so the wrapped key is AES-256.
        val keySpec: KeySpec = PBEKeySpec(
            "PBKDF2_PASSWORD_PLACEHOLDER".toCharArray(),
            "PBKDF2_SALT_PLACEHOLDER".toByteArray(Charsets.UTF_8),
            65536,
            256
        )
        val keyBytes = keyFactory.generateSecret(keySpec).encoded
        return SecretKeySpec(keyBytes, "AES")
    }
}
