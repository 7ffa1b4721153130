/*
 * Encrypts and decrypts with javax.crypto using one text key. The key is cut or padded to 16
 * bytes, and those bytes serve as both the secret key and the IV. Algorithm and transformation
 * names come from StringDecoder calls. The string methods wrap the byte methods with Android
 * Base64 (NO_WRAP). On failure the byte methods return null and the string methods return "".
 */
package app.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class CipherUtils {

    /**
     * Used to turn the key and the plaintext into bytes.
     */
    public static Charset charset = Charset.forName(StringDecoder.decodeString(new byte[]{}, 117));

    static {
        // 仅调用解码，结果不使用
        StringDecoder.decodeString(new byte[]{}, 20);
        StringDecoder2.decodeBytes(new byte[]{}, 212);
    }

    /**
     * 将秘钥转换为16个字节
     */
    public static byte[] toKeyBytes(String key) {
        // Keys longer than 16 bytes are cut off; shorter ones are padded with 48 (ASCII '0').
        // Example: "abc" gives 'a', 'b', 'c' followed by thirteen '0' bytes.
        byte[] source = key.getBytes(charset);
        byte[] result = new byte[16];
        for (int i = 0; i < 16; i++) {
            if (source.length > i) {
                result[i] = source[i];
            } else {
                result[i] = 48;
            }
        }
        return result;
    }

    /**
     * 加密，秘钥为key，返回Base64编码
     */
    public static String encryptBase64(String content, String key) {
        byte[] encryptBytes = encryptBytes(content, key);
        if (encryptBytes != null) {
            // A failed encryption returns "", the same value as an empty result.
            return new String(Base64.encode(encryptBytes, Base64.NO_WRAP));
        }
        return "";
    }

    /**
     * 解密Base64编码的内容，秘钥为key
     */
    public static String decryptBase64(String content, String key) {
        // Null or empty input returns "" without touching the cipher.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            // Malformed Base64 makes this call throw, and the catch below turns that into "".
            byte[] bytes = Base64.decode(content.getBytes(), Base64.NO_WRAP);
            if (bytes != null) {
                bytes = decryptBytes(bytes, key);
                if (bytes != null) {
                    return new String(bytes);
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 加密，秘钥为key
     */
    public static byte[] encryptBytes(String content, String key) {
        try {
            byte[] keyBytes = toKeyBytes(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, StringDecoder2.decodeBytes(new byte[]{}, 10));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decodeBytes(new byte[]{}, 19));
            // The IV is the same 16 key bytes, so decryptBytes must build its IV the same way to
            // reverse this.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(keyBytes);
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            return cipher.doFinal(content.getBytes(charset));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    /**
     * 解密，秘钥为key
     */
    public static byte[] decryptBytes(byte[] content, String key) {
        try {
            byte[] keyBytes = toKeyBytes(key);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, StringDecoder2.decodeBytes(new byte[]{}, 86));
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(new byte[]{}, 166));
            IvParameterSpec ivParameterSpec = new IvParameterSpec(keyBytes);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            return cipher.doFinal(content);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

}
