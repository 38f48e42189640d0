/*
 * Encrypts text with AES (ECB, PKCS5 padding) under a key built from a fixed constant, then passes
 * the ciphertext to the package's Base64 encoder; every failure is logged and becomes a null
 * return.
 */
package calremex.zallavia.com.module_main.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String DEFAULT_CLPHER_ALGORITHM = "AES/ECB/PKCS5Padding";

    private static final String KEY_AES = "AES";
    private static final String KEY_ALGORITHM ="AES_KEY_16_BYTES";

    /**
     * AES加密，结果为Base64编码，失败时返回null
     * @param content
     * @return
     */
    public static String aesEncoder(String content){
        try{
            Cipher cipher = Cipher.getInstance(DEFAULT_CLPHER_ALGORITHM);
            byte[] byteContent = content.getBytes("utf-8");
            // The key bytes use the platform default charset. A key that is not 16, 24 or 32 bytes
            // long, or a null content, throws and ends in the catch below.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY_ALGORITHM.getBytes(), KEY_AES));
            byte[] result = cipher.doFinal(byteContent);
            return Base64.encode(result);
        }catch(Exception e){
            Logger.getLogger(AESUtil.class.getName()).log(Level.SEVERE, null, e);
            return null;
        }
    }

}
