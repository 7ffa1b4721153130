package com.vivo.secboxsdk.protocol;

/**
 * Byte helpers of the SecBox packet. A packet (big-endian) is: total length (4 bytes), protocol version (2),
 * header length (4), status code (2, 500 for an encrypted packet), the header (key version 4, encrypt type 2,
 * key token as 2-byte length + UTF-8), then iv, nonce, extra A, B, C and the cipher text, each as 4-byte length + bytes.
 */
public class PacketUtil {

    /** Reads the status code from its two bytes (big-endian, unsigned). */
    public static int parseCode(byte[] codeData) {
        return ((codeData[0] & 0xFF) << 8) | (codeData[1] & 0xFF);
    }
}
