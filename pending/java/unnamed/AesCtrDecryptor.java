/*
 * Decrypts AES-CTR text that carries its own IV. The part before "%IV1%" is the ciphertext and the
 * part after it is the IV, and both go through ByteUtils.toBytes, as does the password used as the
 * key.
 */
package unnamed;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCtrDecryptor {
    public static String decrypt(String password, String content) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String[] split = content.split("%IV1%");
        byte[] content2CipherTextBytes = ByteUtils.toBytes(split[0]);
        byte[] hex2Bytes = ByteUtils.toBytes(split[1]);
        SecretKeySpec secretKeySpec = new SecretKeySpec(ByteUtils.toBytes(password), "AES");
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        // Mode 2 is Cipher.DECRYPT_MODE, and init throws InvalidKeyException unless the key is 16,
        // 24 or 32 bytes long.
        cipher.init(2, secretKeySpec, new IvParameterSpec(hex2Bytes));
        // The plaintext bytes are decoded with the platform default charset.
        return new String(cipher.doFinal(content2CipherTextBytes));
    }
}
