package com.vivo.secboxsdk.jni;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SecBox JNI library (com.vivo.secboxsdk.jni.SecBoxNative, vivo's native crypto box, served by no
 * registry). AES is done in Java (AES/CBC/PKCS5Padding); the server's RSA public key lives only in the absent native
 * library, so rsaEncrypt wraps nothing and answers an empty array.
 */
public final class SecBoxNative {

    private SecBoxNative() {
    }

    public static byte[] aesEncrypt(byte[] data, byte[] key, byte[] iv) {
        return aes(Cipher.ENCRYPT_MODE, data, key, iv);
    }

    public static byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv) {
        return aes(Cipher.DECRYPT_MODE, data, key, iv);
    }

    public static byte[] rsaEncrypt(byte[] data) {
        return new byte[0];
    }

    private static byte[] aes(int mode, byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
