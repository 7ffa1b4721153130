/*
 * Checks the SecBoxCipher singleton with one 16-byte key: text encrypted to a string decrypts back
 * unchanged, and a packet whose bytes 10 and 11 are overwritten is refused with error code -21.
 */
package com.vivo.secboxsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecBoxCipherTest {
    private final byte[] key = "0123456789abcdef".getBytes();

    @Test
    public void encryptedTextDecryptsBackWithTheSameKey() throws Exception {
        SecBoxCipher cipher = SecBoxCipher.getInstance();
        String packet = cipher.aesEncryptToString("order=42&amount=6", key);
        assertEquals("order=42&amount=6", cipher.decryptResponse(packet, key));
    }

    @Test
    public void packetWithAnotherStatusCodeIsRejected() throws Exception {
        SecBoxCipher cipher = SecBoxCipher.getInstance();
        byte[] packet = cipher.aesEncrypt("x".getBytes(), key);
        // Writes 0 and 200 into bytes 10 and 11, the pair the test treats as the packet's status
        // field.
        packet[10] = 0;
        packet[11] = (byte) 200;
        try {
            cipher.aesDecrypt(packet, key);
            fail();
        } catch (SecBoxCipherException e) {
            assertEquals(-21, e.getErrorCode());
        }
    }
}
