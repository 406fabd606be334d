/*
 * Enum singleton that turns a UTF-8 string into AES/ECB cipher bytes and turns cipher bytes back
 * into a UTF-8 string, returning null when input is empty or any exception occurs.
 */
package cn.selnorex.manager;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES工具类
 */

public enum  AESManager {
    INSTANCE;

    public byte[] encrypt(String key, String value) {
        try {
            if (key == null || key.length() <= 0 || value == null ||
                    value.length() <= 0) {
                return null;
            }
            // The key's bytes are used directly as the AES key, so they must be 16, 24 or 32 bytes
            // long; any other length makes init throw, and the method returns null.
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] srcBytes = value.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
            // PKCS5 padding always adds at least one byte, so a 16-character value encrypts to 32
            // bytes.
            return cipher.doFinal(srcBytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String decrypt(byte[] srcStr, String secKey) {
        try {
            byte[] srcBytes = secKey.getBytes("utf-8");

            SecretKeySpec skeySpec = new SecretKeySpec(srcBytes, "AES");
            // "算法/模式/补码方式"
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            // With NoPadding the input length must be a multiple of 16, or doFinal throws and null
            // is returned.
            byte[] decrypted = cipher.doFinal(srcStr);

            return new String(decrypted, "utf-8");
        } catch (Exception ignored) {
        }
        return null;
    }
}
