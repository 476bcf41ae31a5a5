/*
 * Passes a JSON string and a key to Signer to sign or encrypt it; signWithKeyHolder first gets the
 * key from its KeyHolder.
 */
package unnamed;

public class CryptoUtils {

    /**
     * 加签
     **/
    public static String signWithKeyHolder(String json, KeyHolder keyHolder) {
        return Signer.sign(json, keyHolder.getKey());
    }

    public static String signWithBytes(String json, byte[] keys) {
        return Signer.sign(json, keys);
    }

    public static String encryptWithBytes(String json, byte[] keys) {
        return Signer.encrypt(json, keys);
    }

}
