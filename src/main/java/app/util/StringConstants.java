/*
 * Builds string constants during class initialization by running byte arrays and keys through
 * decodeString, then converting the result with the platform default charset. Field initializers
 * and static blocks run in textual order.
 */
package app.util;

public class StringConstants {
    public static final String textA = new String(decodeString(new byte[]{}, 0));
    public static final String textB = new String(decodeString(new byte[]{}, 38));
    public static final String textC = new String(decodeString(new byte[]{}, 159));

    static {
        new String(decodeString(new byte[]{}, 132));
    }

    public static final String textD = new String(decodeString(new byte[]{}, 112));

    static {
        new String(decodeString(new byte[]{}, 112));
    }

    public static final String textE = new String(decodeString(new byte[]{}, 46));
    public static final String textF = new String(decodeString(new byte[]{}, 143));
    public static final String textG = new String(decodeString(new byte[]{}, 84));

    static {
        new String(decodeString(new byte[]{}, 90));
    }

    // Undoes the chained XOR in place, then applies the key to the first byte.
    public static byte[] decodeString(byte[] data, Integer key) {
        int index = data.length - 1;
        while (index > 0) {
            // Walking from the end keeps data[index - 1] unchanged while it is used: {5, 6, 3}
            // becomes {5, 3, 5}, and key 1 then turns the first byte into 4.
            data[index] = (byte) (data[index] ^ data[index - 1]);
            index--;
        }
        // Only the low eight bits of the key matter, because the XOR result is cast to byte.
        data[0] = (byte) (data[0] ^ key.intValue());
        return data;
    }
}
