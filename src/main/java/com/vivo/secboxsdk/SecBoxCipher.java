/*
 * Wraps native AES and RSA routines and Android Base64 into a singleton that encrypts byte arrays,
 * strings, parameter maps, JSON text and URL query strings, and decrypts framed responses.
 * Encryption goes from a public method to aesEncryptImpl, which draws a fresh 16-byte IV, asks
 * SecBoxNative to encrypt the data and to RSA-encrypt the key, and serialises the result as an
 * EncryptedPacket. Decryption checks a status field and a parsed header before handing the body to
 * SecBoxNative. Every public entry point logs a failure, rethrows SecBoxCipherException unchanged,
 * and wraps any other Throwable as code -1000.
 */
package com.vivo.secboxsdk;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.secboxsdk.util.QueryParams;
import com.vivo.secboxsdk.util.DigestUtil;
import com.vivo.secboxsdk.util.SecBoxLog;
import com.vivo.secboxsdk.jni.SecBoxNative;
import com.vivo.secboxsdk.protocol.CryptoHeader;
import com.vivo.secboxsdk.protocol.MessageParser;
import com.vivo.secboxsdk.protocol.EncryptedPacket;
import com.vivo.secboxsdk.protocol.PacketUtil;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class SecBoxCipher {

    /**
     * Decoded once at class load; the class itself never reads it, and it is public for other code
     * to use as a log tag.
     */
    public static final String TAG = StringDecoder.decodeString(new byte[] {}, 127);
    /**
     * Lazily created shared instance; the class has no instance fields, so all callers share only
     * this reference.
     */
    private static SecBoxCipher secBoxCipher = null;
    /**
     * URL-safe alphabet ('-' and '_' instead of '+' and '/'), no trailing '=' padding and no line
     * breaks, so output can sit in a URL or query value unescaped; both the encode and decode
     * helpers use this flag.
     */
    public static final int BASE64_FLAG = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

    /**
     * Validates a framed response and decrypts its body: the status field must equal 500, the
     * parsed header must be present with a non-empty key token, and the body must be present. The
     * native call then receives only the ciphertext, the caller's key and the packet's getRandom
     * value.
     */
    private byte[] aesDecryptImpl(byte[] data, byte[] key) throws SecBoxCipherException {
        // Both inputs are checked here because this method is reached only through aesDecrypt,
        // which does no check of its own.
        if (DigestUtil.isEmpty(data) || DigestUtil.isEmpty(key)) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[] {}, 223), -1);
        }

        byte[] codeData = new byte[2];

        // Twelve bytes is the minimum that covers offsets 10 and 11; a shorter array would make
        // the arraycopy below throw, so it is rejected with -20 first.
        if (data.length < 12) {
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[] {}, 5), -20);
        } else {
            // the two bytes at offset 10 carry the response status code
            System.arraycopy(data, 10, codeData, 0, 2);
            int code = PacketUtil.parseCode(codeData);

            // Any status other than 500 fails with -21, and the message includes the status value
            // received.
            if (code != 500) {
                throw new SecBoxCipherException(
                        StringDecoder.decodeString(new byte[] {}, 183) + code
                                + StringDecoder.decodeString(new byte[] {}, 23),
                        -21);
            }
        }

        // Parsing happens only after the status check passes, so a frame with the wrong status
        // never reaches MessageParser.
        MessageParser parser = new MessageParser(data);

        CryptoHeader cryptoHeader = parser.getHeader();

        if (null == cryptoHeader) {
            SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 39),
                    StringDecoder2.decodeString(new byte[] {}, 110));
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[] {}, 210), -20);
        }

        String keyToken = cryptoHeader.getKeyToken();

        if (TextUtils.isEmpty(keyToken)) {
            SecBoxLog.error(StringDecoder.decodeString(new byte[] {}, 64),
                    StringDecoder2.decodeString(new byte[] {}, 116));
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[] {}, 97), -20);
        }

        byte[] cipherText = parser.getBody();

        if (null == cipherText) {
            SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 206),
                    StringDecoder2.decodeString(new byte[] {}, 99));
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[] {}, 69), -23);
        }

        // The packet gathers header fields, body, IV, nonce and three extra values, but only its
        // ciphertext and random value are passed to the native decrypt below.
        EncryptedPacket packet = new EncryptedPacket(keyToken, cryptoHeader.getKeyVersion(),
                cryptoHeader.getEncryptType(), cipherText, parser.getIv(), parser.getNonce());

        packet.setExtraA(parser.getExtraA());
        packet.setExtraB(parser.getExtraB());
        packet.setExtraC(parser.getExtraC());

        return SecBoxNative.aesDecrypt(packet.getCipherText(), key,
                packet.getRandom());
    }

    /**
     * Produces a self-describing packet: the data is AES-encrypted under a new random 16-byte IV,
     * and the same AES key is RSA-encrypted so the packet carries it as the nonce. The key token
     * string, version 1 and type 19 are constant for every packet built here.
     */
    private byte[] aesEncryptImpl(byte[] data, byte[] key) throws SecBoxCipherException {
        // A new IV per call means encrypting the same data twice gives different ciphertexts.
        byte[] iv = generateRandom(16);

        byte[] cipher = SecBoxNative.aesEncrypt(data, key, iv);

        byte[] nonce = SecBoxNative.rsaEncrypt(key);

        EncryptedPacket packet = new EncryptedPacket(StringDecoder2.decodeString(new byte[] {}, 87), 1,
                19, cipher, iv, nonce);

        return packet.toBytes();
    }

    /**
     * The instance is checked once without a lock and again while holding the class lock, so two
     * threads that both see null on the first check still create only one object.
     */
    public static SecBoxCipher getInstance() {
        if (secBoxCipher == null) {
            synchronized (SecBoxCipher.class) {
                if (secBoxCipher == null) {
                    secBoxCipher = new SecBoxCipher();
                }
            }
        }
        return secBoxCipher;
    }

    /**
     * Encrypts a whole string and returns a one-entry map whose value is the Base64 form of the
     * packet. Empty input fails with -19. If aesEncrypt returns null or an empty array, the method
     * returns null instead of a map.
     */
    private Map<String, String> json2SecurityMap(String value, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(value)) {
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[] {}, 81), -19);
        }

        Map<String, String> cipherMap = null;

        try {
            // The charset name comes from a decoded string; if the platform does not support it,
            // the catch below turns UnsupportedEncodingException into code -26.
            byte[] AesData = aesEncrypt(value.getBytes(StringDecoder.decodeString(new byte[] {}, 124)),
                    key);

            if (null != AesData && AesData.length != 0) {
                cipherMap = new HashMap<>();
                cipherMap.put(StringDecoder2.decodeString(new byte[] {}, 148), Base64.encodeToString(AesData,
                        SecBoxCipher.BASE64_FLAG));
            }
        } catch (UnsupportedEncodingException encodingException) {
            SecBoxLog.error(StringDecoder.decodeString(new byte[] {}, 140),
                    StringDecoder2.decodeString(new byte[] {}, 98) + encodingException.getMessage());
            throw new SecBoxCipherException(encodingException.getMessage(), encodingException, -26);
        } catch (SecBoxCipherException cipherException) {
            SecBoxLog.error(StringDecoder.decodeString(new byte[] {}, 242),
                    StringDecoder2.decodeString(new byte[] {}, 97) + cipherException.getMessage());
            throw cipherException;
        } catch (Throwable th) {
            SecBoxLog.error(StringDecoder.decodeString(new byte[] {}, 53),
                    StringDecoder2.decodeString(new byte[] {}, 125) +
                            th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }

        return cipherMap;
    }

    /**
     * Copies the map into a JSONObject, sorting the keys first when asked, and returns its text. A
     * JSONException is logged and the method returns an empty string. A null map throws
     * NullPointerException, which is not caught here.
     */
    private String map2Json(Map<String, String> cipherMap, boolean needSort) {
        try {
            List<String> keys = new ArrayList<>(cipherMap.keySet());

            if (needSort) {
                Collections.sort(keys);
            }

            JSONObject object = new JSONObject();

            for (int i = 0; i < keys.size(); i++) {
                String key = keys.get(i);

                object.put(key, cipherMap.get(key));
            }

            return object.toString();
        } catch (JSONException e) {
            SecBoxLog.info(StringDecoder.decodeString(new byte[] {}, 213),
                    StringDecoder.decodeString(new byte[] {}, 9) + e.getMessage(), e);
        }

        return "";
    }

    /**
     * Rejects empty input with -1 and otherwise returns whatever DigestUtil.digest produces for
     * the bytes.
     */
    private String sha256Impl(byte[] data) throws SecBoxCipherException {
        if (DigestUtil.isEmpty(data)) {
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[] {}, 62), -1);
        }

        return DigestUtil.digest(data);
    }

    /**
     * Serialises the parameters with QueryParams.toQueryString, encrypts that text and returns a
     * one-entry map holding the Base64 packet. Null or empty input fails with -19, and an empty
     * encryption result leaves the returned map null.
     */
    private Map<String, String> toSecurityMapImpl(Map<String, String> requestParams, byte[] key)
            throws SecBoxCipherException {
        if (null == requestParams || requestParams.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[] {}, 17), -19);
        }

        Map<String, String> cipherMap = null;

        try {
            String signContent = QueryParams.toQueryString(requestParams);

            byte[] AesData = aesEncrypt(
                    signContent.getBytes(StringDecoder2.decodeString(new byte[] {}, 138)), key);

            if (null != AesData && AesData.length != 0) {
                cipherMap = new HashMap<>();
                cipherMap.put(StringDecoder.decodeString(new byte[] {}, 177), Base64.encodeToString(AesData,
                        SecBoxCipher.BASE64_FLAG));
            }
        } catch (UnsupportedEncodingException encodingException) {
            SecBoxLog.error(StringDecoder.decodeString(new byte[] {}, 41),
                    StringDecoder.decodeString(new byte[] {}, 81) + encodingException.getMessage());
            throw new SecBoxCipherException(encodingException.getMessage(), encodingException, -26);
        } catch (SecBoxCipherException cipherException) {
            SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 66),
                    StringDecoder2.decodeString(new byte[] {}, 231) + cipherException.getMessage());
            throw cipherException;
        } catch (Throwable th) {
            SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 110),
                    StringDecoder2.decodeString(new byte[] {}, 35) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }

        return cipherMap;
    }

    /**
     * Rebuilds a URL so that its whole query travels encrypted. The part before the split string
     * is kept as the base, the parsed parameters are re-serialised and encrypted, and both pieces
     * are put into a format string.
     */
    private String toSecurityUrlImpl(String httpUrl, byte[] key) throws SecBoxCipherException {
        if (TextUtils.isEmpty(httpUrl)) {
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[] {}, 84), -1);
        }

        String httpContext = null;

        // The URL must contain the marker string. Otherwise httpContext stays null and the check
        // after this block fails with -19.
        if (!TextUtils.isEmpty(httpUrl)
                && httpUrl.contains(StringDecoder.decodeString(new byte[] {}, 22))) {
            // String.split treats its argument as a regular expression, and the limit of 2 splits
            // only at the first match, so later matches stay in the second piece, which is not
            // used.
            String[] split = httpUrl.split(StringDecoder.decodeString(new byte[] {}, 23), 2);
            httpContext = split[0];
        }

        if (TextUtils.isEmpty(httpContext)) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[] {}, 232), -19);
        }

        String signContent;

        // The query is parsed from the full URL rather than from the split pieces; a URL with no
        // parsable parameters ends in the -19 failure in the else branch.
        Map<String, String> sendParams = QueryParams.parseQueryString(httpUrl);

        if (null != sendParams && sendParams.size() != 0) {
            try {
                signContent = QueryParams.toQueryString(sendParams);

                byte[] AesData = aesEncrypt(
                        signContent.getBytes(StringDecoder.decodeString(new byte[] {}, 165)),
                        key);

                // An empty encryption result makes the method return an empty string rather than
                // the unencrypted URL.
                if (null == AesData || AesData.length == 0) {
                    signContent = "";
                } else {
                    signContent = String.format(StringDecoder2.decodeString(new byte[] {}, 96), httpContext,
                            Base64.encodeToString(
                                    AesData, SecBoxCipher.BASE64_FLAG));
                }
            } catch (UnsupportedEncodingException encodingException) {
                SecBoxLog.error(StringDecoder.decodeString(new byte[] {}, 84),
                        StringDecoder.decodeString(new byte[] {}, 190) + encodingException.getMessage());
                throw new SecBoxCipherException(encodingException.getMessage(), encodingException, -26);
            } catch (SecBoxCipherException cipherException) {
                SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 32),
                        StringDecoder.decodeString(new byte[] {}, 10) + cipherException.getMessage());
                throw cipherException;
            } catch (Throwable th) {
                SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 120),
                        StringDecoder.decodeString(new byte[] {}, 185) +
                                th.getMessage());
                throw new SecBoxCipherException(th.getMessage(), th, -1000);
            }

            return signContent;
        } else {
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[] {}, 249), -19);
        }
    }

    /**
     * Public decrypt entry point; it adds logging and maps unexpected errors to -1000, while the
     * input checks are done in aesDecryptImpl.
     */
    public byte[] aesDecrypt(byte[] encryptData, byte[] key) throws SecBoxCipherException {
        byte[] plain;

        try {
            plain = aesDecryptImpl(encryptData, key);
        } catch (SecBoxCipherException cipherException) {
            SecBoxLog.error(StringDecoder.decodeString(new byte[] {}, 206),
                    StringDecoder2.decodeString(new byte[] {}, 97) + cipherException.getMessage());
            throw cipherException;
        } catch (Throwable th) {
            SecBoxLog.error(
                    StringDecoder2.decodeString(new byte[] {}, 137),
                    StringDecoder.decodeString(new byte[] {}, 21) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }

        return plain;
    }

    /**
     * Base64-decodes the text with the URL-safe flag, decrypts it, and builds the string with the
     * platform default charset. A decode failure arrives as a SecBoxCipherException with code -17
     * and is rethrown unchanged.
     */
    public String aesDecryptFromString(String src, byte[] key) throws SecBoxCipherException {
        Object plain;

        try {
            plain = new String(aesDecrypt(base64URLSafeDecode(src), key));
        } catch (SecBoxCipherException cipherException) {
            SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 17),
                    StringDecoder.decodeString(new byte[] {}, 252) + cipherException.getMessage());
            throw cipherException;
        } catch (Throwable th) {
            SecBoxLog.error(StringDecoder.decodeString(new byte[] {}, 208),
                    StringDecoder2.decodeString(new byte[] {}, 155) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }

        return (String) plain;
    }

    /**
     * Empty data or an empty key fails with -1 before any IV is drawn or native call is made.
     */
    public byte[] aesEncrypt(byte[] data, byte[] key) throws SecBoxCipherException {
        if (DigestUtil.isEmpty(data) || DigestUtil.isEmpty(key)) {
            throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[] {}, 96), -1);
        } else {
            byte[] encrypted;

            try {
                encrypted = aesEncryptImpl(data, key);
            } catch (SecBoxCipherException cipherException) {
                SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 13),
                        StringDecoder2.decodeString(new byte[] {}, 138) + cipherException.getMessage());
                throw cipherException;
            } catch (Throwable th) {
                SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 100),
                        StringDecoder.decodeString(new byte[] {}, 243) + th.getMessage());
                throw new SecBoxCipherException(th.getMessage(), th, -1000);
            }

            return encrypted;
        }
    }

    /**
     * String.getBytes here uses the platform default charset. A null data string throws
     * NullPointerException, which the Throwable branch turns into code -1000.
     */
    public String aesEncryptToString(String data, byte[] key) throws SecBoxCipherException {
        String b64Encrypted;

        try {
            b64Encrypted = base64URLSafeEncode(aesEncrypt(data.getBytes(), key));
        } catch (SecBoxCipherException cipherException) {
            SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 242),
                    StringDecoder.decodeString(new byte[] {}, 142) + cipherException.getMessage());
            throw cipherException;
        } catch (Throwable th) {
            SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 80),
                    StringDecoder2.decodeString(new byte[] {}, 89) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }

        return b64Encrypted;
    }

    /**
     * An empty string fails with -1. Malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, which is reported as -17 with a fixed message that leaves out the
     * original cause.
     */
    public byte[] base64URLSafeDecode(String encoded) throws SecBoxCipherException {
        byte[] result;

        try {
            if (DigestUtil.isEmpty(encoded)) {
                throw new SecBoxCipherException(StringDecoder2.decodeString(new byte[] {}, 168), -1);
            } else {
                result = Base64.decode(encoded, BASE64_FLAG);
            }
        } catch (SecBoxCipherException cipherException) {
            SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 18),
                    StringDecoder.decodeString(new byte[] {}, 169) + cipherException.getMessage());
            throw cipherException;
        } catch (Throwable th) {
            SecBoxLog.error(StringDecoder.decodeString(new byte[] {}, 138),
                    StringDecoder2.decodeString(new byte[] {}, 126) + th.getMessage());
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[] {}, 56), -17);
        }

        return result;
    }

    /**
     * Empty data fails with -1; otherwise the bytes are encoded with BASE64_FLAG, so the text has
     * no padding or newlines.
     */
    public String base64URLSafeEncode(byte[] data) throws SecBoxCipherException {
        String result;

        try {
            if (DigestUtil.isEmpty(data)) {
                throw new SecBoxCipherException(StringDecoder.decodeString(new byte[] {}, 110), -1);
            } else {
                result = Base64.encodeToString(data, BASE64_FLAG);
            }
        } catch (SecBoxCipherException cipherException) {
            SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 207),
                    StringDecoder.decodeString(new byte[] {}, 250) + cipherException.getMessage());
            throw cipherException;
        } catch (Throwable th) {
            SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 114),
                    StringDecoder2.decodeString(new byte[] {}, 140) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }

        return result;
    }

    /**
     * Same as aesDecryptFromString: it expects the URL-safe Base64 text of a framed response.
     */
    public String decryptResponse(String response, byte[] key) throws SecBoxCipherException {
        return aesDecryptFromString(response, key);
    }

    /**
     * Sixteen random bytes, a 128-bit AES key, taken from the same SecureRandom path as the IVs.
     */
    public byte[] generateAdvRandomKey() throws SecBoxCipherException {
        return generateRandom(16);
    }

    /**
     * Lengths of zero or less fail with -2, and the length is appended to the message; for example
     * generateRandom(0) throws with the message ending in "0". Each call creates its own
     * SecureRandom.
     */
    public byte[] generateRandom(int length) throws SecBoxCipherException {
        if (length <= 0) {
            String msg = StringDecoder2.decodeString(new byte[] {}, 14)
                    .concat(String.valueOf(length));
            throw new SecBoxCipherException(msg, -2);
        } else {
            SecureRandom random = new SecureRandom();

            byte[] bytes = new byte[length];
            random.nextBytes(bytes);

            return bytes;
        }
    }

    /**
     * Adds the usual logging and -1000 wrapping around sha256Impl; empty input still reports -1.
     */
    public String sha256(byte[] data) throws SecBoxCipherException {
        String hash;

        try {
            hash = sha256Impl(data);
        } catch (SecBoxCipherException cipherException) {
            SecBoxLog.error(StringDecoder.decodeString(new byte[] {}, 185),
                    StringDecoder.decodeString(new byte[] {}, 163) + cipherException.getMessage());
            throw cipherException;
        } catch (Throwable th) {
            SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 107),
                    StringDecoder.decodeString(new byte[] {}, 82) +
                            th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }

        return hash;
    }

    /**
     * Encrypts the parameters through toSecurityMap and joins each resulting name and value with
     * one separator, putting a second separator between pairs. No separator follows the last pair.
     * With the one-entry map that toSecurityMapImpl builds, the loop runs once, so the output is
     * just name, separator, value.
     */
    public byte[] toSecurityBytes(Map<String, String> requestParams, byte[] key)
            throws SecBoxCipherException {
        // This repeats the check in toSecurityMapImpl so that an empty map fails with -19 before
        // the try block.
        if (null == requestParams || requestParams.size() == 0) {
            throw new SecBoxCipherException(StringDecoder.decodeString(new byte[] {}, 214), -19);
        }

        try {
            // If encryption produced an empty result, this map is null and keySet throws
            // NullPointerException, which the Throwable branch reports as -1000.
            Map<String, String> encryptedParams = toSecurityMap(requestParams, key);
            List<String> keys = new ArrayList<>(encryptedParams.keySet());
            StringBuilder textBuilder = new StringBuilder();

            for (int i = 0; i < keys.size(); i++) {
                String paramName = keys.get(i);
                String value = encryptedParams.get(paramName);

                if (i == keys.size() - 1) {
                    textBuilder.append(paramName).append(StringDecoder2.decodeString(new byte[] {}, 173)).append(value);
                } else {
                    textBuilder.append(paramName).append(StringDecoder.decodeString(new byte[] {}, 208)).append(value)
                            .append(StringDecoder2.decodeString(new byte[] {}, 56));
                }
            }

            // getBytes with no argument encodes using the platform default charset.
            return textBuilder.toString().getBytes();
        } catch (SecBoxCipherException cipherException) {
            SecBoxLog.error(StringDecoder.decodeString(new byte[] {}, 60),
                    StringDecoder2.decodeString(new byte[] {}, 246) + cipherException.getMessage());
            throw cipherException;
        } catch (Throwable th) {
            SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 239),
                    StringDecoder.decodeString(new byte[] {}, 216) + th.getMessage());
            throw new SecBoxCipherException(th.getMessage(), th, -1000);
        }
    }

    /**
     * Returns JSON text holding the encrypted packet in its original key order, or null after
     * logging when json2SecurityMap produced no map. Checking for null first keeps a null map away
     * from map2Json.
     */
    public String toSecurityJson(String data, byte[] key) throws SecBoxCipherException {
        String result = null;
        Map<String, String> cipherMap = json2SecurityMap(data, key);

        if (null != cipherMap) {
            result = map2Json(cipherMap, false);
        } else {
            SecBoxLog.error(StringDecoder2.decodeString(new byte[] {}, 61),
                    StringDecoder.decodeString(new byte[] {}, 128));
        }

        return result;
    }

    /**
     * Thin public delegate; all validation and error mapping happen in toSecurityMapImpl.
     */
    public Map<String, String> toSecurityMap(Map<String, String> requestParams, byte[] key)
            throws SecBoxCipherException {
        return toSecurityMapImpl(requestParams, key);
    }

    /**
     * Thin public delegate; the returned string can be empty if encryption produced no bytes.
     */
    public String toSecurityUrl(String httpUrl, byte[] key) throws SecBoxCipherException {
        return toSecurityUrlImpl(httpUrl, key);
    }

    public static String getSdkName() {
        return StringDecoder2.decodeString(new byte[] {}, 233);
    }

    /**
     * Fixed at 1; the class never compares it against the version written into its packets.
     */
    public static int getSdkVersion() {
        return 1;
    }
}
