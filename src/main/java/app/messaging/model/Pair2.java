/*
 * Holds a string key and value assembled through the nested PairBuilder. The builder's setters
 * return the same builder so calls can be chained. build() passes the builder to the Pair2
 * constructor, which copies both fields through the builder's static getters.
 */
package app.messaging.model;

import strings.decode.ByteStringDecoder;

public class Pair2 {
    public String key;
    public String value;

    /**
     * Copies the builder's current references once, so later builder setter calls do not change
     * this pair; both fields remain public and writable afterwards.
     */
    public Pair2(PairBuilder builder) {
        this.key = PairBuilder.getKey(builder);
        this.value = PairBuilder.getValue(builder);
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes after a decoded segment; an unset key or value
        // appears as the text null through string concatenation.
        return ByteStringDecoder.decode(new byte[]{}, 146) + this.key + "'"
                + ByteStringDecoder.decode(new byte[]{}, 182) + this.value
                + "'}";
    }

    public static class PairBuilder {
        public String key;
        public String value;

        public static String getKey(PairBuilder b) {
            return b.key;
        }

        public static String getValue(PairBuilder b) {
            return b.value;
        }

        public Pair2 build() {
            return new Pair2(this);
        }

        public PairBuilder setValue(String value) {
            this.value = value;
            return this;
        }

        public PairBuilder setKey(String key) {
            this.key = key;
            return this;
        }
    }
}
