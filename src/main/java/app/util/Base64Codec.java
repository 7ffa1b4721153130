/*
 * Encodes bytes to standard Base64 text with '=' padding and no line breaks, and decodes such text
 * back to bytes. The static block fills both lookup tables once. decode first removes whitespace
 * in place, then requires a length that is a multiple of four. It checks every character against
 * decodeTable and returns null for any malformed input, including non-zero unused bits before
 * padding.
 */
package app.util;

public final class Base64Codec {
    /**
     * encodeTable maps a 6-bit value from 0 to 63 to 'A'-'Z', 'a'-'z', '0'-'9', '+' and '/';
     * decodeTable is its inverse, indexed by character code below 128, with -1 for characters
     * outside the alphabet.
     */
    public static final char[] encodeTable = new char[64];

    public static final byte[] decodeTable = new byte[128];


    public static boolean isWhitespace(char c) {

        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }


    public static boolean isPadding(char c) {

        return c == '=';
    }


    public static boolean isBase64Char(char c) {

        // The c < 128 test keeps the index inside decodeTable; '=' maps to -1, so padding does not
        // count as a Base64 character.
        return (c < 128 && decodeTable[c] != -1);
    }


    public static String encode(byte[] input) {
        if (input == null) {

            return null;

        }
        // The length is counted in bits, so padding is the leftover bit count: 0, 8 or 16.
        // Example: 4 input bytes give 32 bits, so cycleNum is 1, padding is 8, and the output has
        // 8 characters.
        int inputLend = input.length * 8;
        if (inputLend == 0) {
            return "";

        }
        char[] output;
        int padding = inputLend % 24;
        int cycleNum = inputLend / 24;
        int outputCharCount = cycleNum * 4;
        if (padding != 0) {
            outputCharCount += 4;

        }
        output = new char[outputCharCount];

        int inputIndex = 0;
        int outputIndex = 0;
        for (int j = 0; j < cycleNum; j++) {
            byte b1 = input[inputIndex++];
            byte b2 = input[inputIndex++];
            byte b3 = input[inputIndex++];
            byte l = (byte) (b2 & 0x0F);
            byte r = (byte) (b1 & 0x03);

            // On a negative byte, >> copies the sign bit into the top; XOR with 0xC0 clears those
            // two copied bits so pos stays within 0..63. Example: b1 = 0xFF gives -1 >> 2 = -1,
            // XOR 0xC0 gives 0x...3F, and the byte cast gives 63.
            int pos = (b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xC0);
            output[outputIndex++] = encodeTable[pos];
            // Same sign correction for a 4-bit shift, clearing four copied bits with 0xF0.
            pos = (b2 & 0x80) == 0 ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xF0);
            // The low two bits of b1 become the top of the second 6-bit group.
            output[outputIndex++] = encodeTable[r << 4 | pos];

            // 0xFC clears six copied sign bits, leaving only the top two bits of b3.
            pos = (b3 & 0x80) == 0 ? (byte) (b3 >> 6) : (byte) ((b3) >> 6 ^ 0xFC);
            output[outputIndex++] = encodeTable[l << 2 | pos];

            output[outputIndex++] = encodeTable[b3 & 0x3F];
        }


        switch (padding) {
            // One leftover byte gives two characters and "=="; the second character carries only
            // b1's low two bits, shifted up.
            case 8: {
                byte b1 = input[inputIndex];

                byte r = (byte) (b1 & 0x03);

                int pos = (b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xC0);
                output[outputIndex++] = encodeTable[pos];
                output[outputIndex++] = encodeTable[r << 4];
                output[outputIndex++] = '=';
                output[outputIndex++] = '=';
                break;
            }
            // Two leftover bytes give three characters and one '='; the third character holds b2's
            // low four bits, shifted left by two.
            case 16: {
                byte b1 = input[inputIndex++];
                byte b2 = input[inputIndex];

                int q = b2 & 0x0F;
                byte r = (byte) (b1 & 0x03);

                int pos = (b1 & 0x80) == 0 ? (byte) (b1 >> 2) : (byte) ((b1) >> 2 ^ 0xC0);
                output[outputIndex++] = encodeTable[pos];

                pos = (b2 & 0x80) == 0 ? (byte) (b2 >> 4) : (byte) ((b2) >> 4 ^ 0xF0);
                output[outputIndex++] = encodeTable[r << 4 | pos];


                output[outputIndex++] = encodeTable[q << 2];
                output[outputIndex++] = '=';
                break;
            }
        }
        return new String(output);
    }


    public static byte[] decode(String input) {
        if (input == null) {

            return null;

        }
        char[] inputChars = input.toCharArray();

        // After this call only the first inputLength entries of inputChars are meaningful.
        int inputLength = stripWhitespace(inputChars);

        // A length that is not a multiple of four returns null; empty or all-whitespace input
        // returns an empty array.
        if (inputLength % 4 != 0) {

            return null;

        }
        int numberQuadruple = inputLength / 4;
        if (numberQuadruple == 0) {
            return new byte[0];

        }
        byte[] decodedData;
        byte b1 = 0, b2 = 0, b3 = 0, b4;

        char d1, d2, d3, d4;
        int i = 0, j = 0;
        // Sized for whole quads; a shorter copy is returned when the last quad holds padding.
        decodedData = new byte[numberQuadruple * 3];

        for (; i < numberQuadruple - 1; i++) {
            if (!isBase64Char(d1 = inputChars[j++]) || !isBase64Char(d2 = inputChars[j++]) || !isBase64Char(d3 = inputChars[j++]) || !isBase64Char(d4 = inputChars[j++])) {


                return null;

            }
            b1 = decodeTable[d1];
            b2 = decodeTable[d2];
            b3 = decodeTable[d3];
            b4 = decodeTable[d4];
            // At this point j = 4i + 4, so j - 4 - i equals 3i, the output offset of quad i.
            // Example: i = 2 gives j = 12 and index 6.
            decodedData[j - 4 - i] = (byte) (b2 >> 4 & 0x0F | b1 << 2);
            decodedData[j - 3 - i] = (byte) ((b2 & 0xF) << 4 | b3 >> 2 & 0xF);
            decodedData[j - 2 - i] = (byte) (b3 << 6 | b4);
        }
        // The last quad is handled apart because only it may contain padding; i now equals
        // numberQuadruple - 1.
        d1 = inputChars[j++];
        d2 = inputChars[j++];
        if (isBase64Char(d1) && isBase64Char(d2)) {
            b1 = decodeTable[d1];
            b2 = decodeTable[d2];
            d3 = inputChars[j++];
            d4 = inputChars[j++];
            if (isBase64Char(d3) && isBase64Char(d4)) {
                b3 = decodeTable[d3];
                b4 = decodeTable[d4];
                decodedData[j - 4 - i] = (byte) (b1 << 2 | b2 >> 4 & 0xF);
                decodedData[j - 3 - i] = (byte) ((b2 & 0xF) << 4 | b3 >> 2 & 0xF);
                decodedData[j - 2 - i] = (byte) (b3 << 6 | b4);
            } else if (isPadding(d3) && isPadding(d4)) {
                // "xx==" yields one byte, and it is rejected if the second character's low four
                // bits are not zero.
                if ((b2 & 0xF) != 0) {

                    return null;

                }
                byte[] tmp = new byte[i * 3 + 1];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[j - 4 - i] = (byte) (b1 << 2 | b2 >> 4 & 0xF);
                return tmp;
            } else if (!isPadding(d3) && isPadding(d4)) {
                b3 = decodeTable[d3];
                if ((b3 & 0x3) != 0) {

                    return null;

                }
                byte[] tmp = new byte[i * 3 + 2];
                System.arraycopy(decodedData, 0, tmp, 0, i * 3);
                tmp[j - 4 - i] = (byte) (b1 << 2 | b2 >> 4 & 0xF);
                tmp[j - 3 - i] = (byte) ((b2 & 0xF) << 4 | b3 >> 2 & 0xF);
                return tmp;
            } else {

                return null;

            }
        } else {

            return null;

        }
        return decodedData;
    }


    /**
     * Moves non-whitespace characters to the front of data and returns their count; slots past
     * that count keep stale characters. A null array gives 0.
     */
    public static int stripWhitespace(char[] data) {
        if (data == null) {
            return 0;

        }
        int size = data.length;
        int i = 0;
        int length = 0;
        for (; length < size; length++) {
            if (!isWhitespace(data[length])) {
                data[i++] = data[length];

            }
        }
        return i;
    }

    static {
        int i;
        for (i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }
        // The loop bounds are ASCII codes: 65..90 ('A'-'Z') map to 0..25, 97..122 to 26..51,
        // 48..57 to 52..61, 43 ('+') to 62 and 47 ('/') to 63.
        for (i = 90; i >= 65; i--) {
            decodeTable[i] = (byte) (i - 65);

        }
        for (i = 122; i >= 97; i--) {
            decodeTable[i] = (byte) (i - 97 + 26);

        }
        for (i = 57; i >= 48; i--) {
            decodeTable[i] = (byte) (i - 48 + 52);

        }

        decodeTable[43] = 62;

        decodeTable[47] = 63;

        for (i = 0; i <= 25; i++) {
            encodeTable[i] = (char) ('A' + i);

        }
        int j;
        int k;

        for (k = 26, j = 0; k <= 51; j++, k++) {
            encodeTable[k] = (char) ('a' + j);

        }
        for (k = 52, j = 0; k <= 61; j++, k++) {
            encodeTable[k] = (char) ('0' + j);

        }
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }
}
