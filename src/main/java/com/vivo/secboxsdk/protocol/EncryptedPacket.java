/*
 * Serializes an encrypted packet into one big-endian byte array: a 12-byte fixed part, then a
 * header with key version, cipher type and key token, then a body of six length-prefixed parts.
 * The object only carries values; toBytes builds a fresh array on each call, and the extras are
 * optional.
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** An encrypted SecBox packet: header fields, iv (the random), wrapped key (nonce), extras and cipher text; see {@link PacketUtil} for the layout. */
public class EncryptedPacket {
    static final int VERSION = 1;
    static final int CODE_ENCRYPTED = 500;
    /**
     * Counts the bytes before the header: total length (4), version (2), header size (4) and code
     * (2).
     */
    static final int FIXED_LENGTH = 12;

    private final CryptoHeader header;
    private final byte[] cipherText;
    private final byte[] random;
    private final byte[] nonce;
    private byte[] extraA;
    private byte[] extraB;
    private byte[] extraC;

    public EncryptedPacket(String keyToken, int keyVersion, int encryptType, byte[] cipherText, byte[] random, byte[] nonce) {
        this.header = new CryptoHeader(keyToken, keyVersion, encryptType);
        this.cipherText = cipherText;
        this.random = random;
        this.nonce = nonce;
    }

    public void setExtraA(byte[] extraA) {
        this.extraA = extraA;
    }

    public void setExtraB(byte[] extraB) {
        this.extraB = extraB;
    }

    public void setExtraC(byte[] extraC) {
        this.extraC = extraC;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public byte[] getRandom() {
        return random;
    }

    public byte[] toBytes() {
        try {
            ByteArrayOutputStream headerBytes = new ByteArrayOutputStream();
            DataOutputStream headerOut = new DataOutputStream(headerBytes);
            // A null token is written as zero length.
            byte[] token = header.getKeyToken() == null ? new byte[0] : header.getKeyToken().getBytes(StandardCharsets.UTF_8);
            headerOut.writeInt(header.getKeyVersion());
            headerOut.writeShort(header.getEncryptType());
            headerOut.writeShort(token.length);
            headerOut.write(token);

            ByteArrayOutputStream bodyBytes = new ByteArrayOutputStream();
            DataOutputStream bodyOut = new DataOutputStream(bodyBytes);
            // The order is fixed: random, nonce, the three extras, then cipher text. Each part is
            // written as a 4-byte length and its bytes, and a null part as length 0.
            for (byte[] part : new byte[][]{random, nonce, extraA, extraB, extraC, cipherText}) {
                byte[] bytes = part == null ? new byte[0] : part;
                bodyOut.writeInt(bytes.length);
                bodyOut.write(bytes);
            }

            ByteArrayOutputStream all = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(all);
            // The total counts the whole packet, this length field included. For example, token
            // "ab" gives a 10-byte header, and a 16-byte cipher text with all other parts null
            // gives a 40-byte body, so the total is 12 + 10 + 40 = 62.
            out.writeInt(FIXED_LENGTH + headerBytes.size() + bodyBytes.size());
            out.writeShort(VERSION);
            out.writeInt(headerBytes.size());
            out.writeShort(CODE_ENCRYPTED);
            headerBytes.writeTo(out);
            bodyBytes.writeTo(out);
            out.flush();
            return all.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
