/*
 * Mutable holder that pairs a string label with an integer count. Its toString joins decoded text
 * segments with the label in single quotes and the count unquoted.
 */
package app.messaging.model;

import strings.decode.ByteStringDecoder;

public class Labeled {
    public String label;
    public int count;

    public Labeled(String label, int count) {
        this.label = label;
        this.count = count;
    }

    @Override
    public String toString() {
        return ByteStringDecoder.decode(new byte[]{}, 82) + this.label + "'"
                + ByteStringDecoder.decode(new byte[]{}, 116) + this.count + "}";
    }
}
