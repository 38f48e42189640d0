/*
 * Turns strings into Base64 ciphertext with AES under fixed keys held in static fields. aesEncoder
 * uses ECB with PKCS5 padding and the KEY_ALGORITHM key. aesEncoderWifi uses CBC without padding
 * and pads the input with zero bytes itself. verCodeEncrypte first hashes the input with MD5,
 * appends the current time in milliseconds, then encrypts with the AESKEY_VERCODE key. The methods
 * share no state beyond these constant-like fields.
 */
package com.zallavia.main.util;

import com.blankj.utilcode.util.EncryptUtils;

import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 *
 */
public class AESUtil {


    /**
     * CBC requires this IV to give exactly 16 bytes in UTF-8.
     */
    private static String AESKEY_VECTOR_WIFI = "IV_PLACEHOLDER16";
    private static String AESKEY_VERCODE = "KEY_PLACEHOLDER_0123456789ABCDEF";

    public static String KEY_ALGORITHM = "KEY_PLACEHOLDER1";
    private static final String DEFAULT_CLPHER_ALGORITHM = "AES/ECB/PKCS5Padding";
    private static final String KEY_AES = "AES";

    /**
     * Returns null after logging if anything fails, for example a null content or a key of the
     * wrong length. AES accepts only 16-, 24- or 32-byte keys.
     */
    public static String aesEncoder(String content) {
        try {

            Cipher cipher = Cipher.getInstance(DEFAULT_CLPHER_ALGORITHM); //"算法/模式/补码方式"
            byte[] inputBytes = content.getBytes("utf-8");
            // getBytes() here uses the platform default charset.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY_ALGORITHM.getBytes(), KEY_AES));
            return Base64.encode(cipher.doFinal(inputBytes));
        } catch (Exception ex) {
            Logger.getLogger(AESUtil.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        }
    }
    /**
     * Returns an empty string, not null, on failure.
     */
    public static String aesEncoderWifi(String content){
        try {
            //AES/CBC/NoPadding加密
            IvParameterSpec p = new IvParameterSpec(AESKEY_VECTOR_WIFI.getBytes("UTF-8"));
            SecretKeySpec s = new SecretKeySpec(AESKEY_VERCODE.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            int blockSize = cipher.getBlockSize();
            byte[] key = content.getBytes();
            int plaintextLength = key.length;

            // Rounds the length up to the next block multiple. A 20-byte input with 16-byte blocks
            // becomes 32 bytes. An input already a multiple of 16, or an empty one, stays the same
            // size.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            // A new array is zero-filled, so the padding bytes after the copied input are all
            // zero.
            byte[] plaintext = new byte[plaintextLength];
            System.arraycopy(key, 0, plaintext, 0, key.length);

            cipher.init(Cipher.ENCRYPT_MODE, s,p);
            byte[] result = cipher.doFinal(plaintext);
            return Base64.encode(result);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static String verCodeEncrypte(String content) {
        // 对密码加密
        String pwd = EncryptUtils.encryptMD5ToString(content);
        // Produces the lowercase hex digest, a comma and the epoch milliseconds, so the same input
        // encrypts differently on each call.
        pwd =pwd.toLowerCase()+","+ String.valueOf(System.currentTimeMillis());
        // Drops the leading comma that appears when the digest string is empty.
        pwd = pwd.startsWith(",") ? pwd.substring(1):pwd;
        // AES + Base64
        String ret = android.util.Base64.encodeToString(
                EncryptUtils.encryptAES(
                        pwd.getBytes(StandardCharsets.UTF_8),
                        AESKEY_VERCODE.getBytes(StandardCharsets.UTF_8),"AES/ECB/PKCS5Padding",null)
                , android.util.Base64.NO_WRAP);
        return ret;
    }
}
