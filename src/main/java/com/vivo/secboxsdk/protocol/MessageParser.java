/*
 * Parses an encrypted packet in its constructor by skipping the fixed prefix, then reading the
 * header and six length-prefixed parts in order. Reading stops at the first part that does not
 * fit, so that field and every later one stay null.
 */
package com.vivo.secboxsdk.protocol;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Reads a SecBox packet (layout in {@link PacketUtil}); a part that cannot be read comes back null. */
public class MessageParser {
    private CryptoHeader header;
    private byte[] iv;
    private byte[] nonce;
    private byte[] extraA;
    private byte[] extraB;
    private byte[] extraC;
    private byte[] body;

    public MessageParser(byte[] data) {
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            // If the data is shorter than the prefix, position throws IllegalArgumentException and
            // every field stays null.
            buffer.position(EncryptedPacket.FIXED_LENGTH);
            int keyVersion = buffer.getInt();
            // Masked so the 2-byte value reads as unsigned: 0xFFFF gives 65535, not -1.
            int encryptType = buffer.getShort() & 0xFFFF;
            byte[] token = new byte[buffer.getShort() & 0xFFFF];
            buffer.get(token);
            header = new CryptoHeader(new String(token, StandardCharsets.UTF_8), keyVersion, encryptType);
            iv = next(buffer);
            nonce = next(buffer);
            extraA = next(buffer);
            extraB = next(buffer);
            extraC = next(buffer);
            body = next(buffer);
        } catch (BufferUnderflowException | IllegalArgumentException | NegativeArraySizeException e) {
            // a truncated packet leaves the unread parts null
        }
    }

    private static byte[] next(ByteBuffer buffer) {
        // A length larger than the remaining bytes fails before any array is made. A negative one,
        // say -1, passes this check and fails at new byte[] instead.
        int length = buffer.getInt();
        if (length > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] part = new byte[length];
        buffer.get(part);
        return part;
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] getNonce() {
        return nonce;
    }

    public byte[] getExtraA() {
        return extraA;
    }

    public byte[] getExtraB() {
        return extraB;
    }

    public byte[] getExtraC() {
        return extraC;
    }

    public byte[] getBody() {
        return body;
    }
}
