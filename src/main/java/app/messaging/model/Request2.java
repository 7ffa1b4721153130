/*
 * Carries a request's name, source, description, integer status code and enabled flag, assembled
 * through the nested RequestBuilder. Builder setters return the same builder for chaining. build()
 * hands the builder to the Request2 constructor, which copies every field through the builder's
 * static accessors. After construction, description and source can still be changed through
 * setters or the public fields.
 */
package app.messaging.model;

import strings.decode.ByteStringDecoder;

public class Request2 {
    public String name;
    public String source;
    public String description;
    /**
     * The constructor always overwrites this initializer with the builder's value, so -1 survives
     * only when the builder's status code was never set.
     */
    public int statusCode = -1;
    public boolean enabled = false;

    /**
     * Each read is independent, so the copy order does not matter. For example, new
     * RequestBuilder().setName("a").build() yields name a, statusCode -1, enabled false, and null
     * description and source.
     */
    public Request2(RequestBuilder builder) {
        this.statusCode = RequestBuilder.getStatusCode(builder);
        this.name = RequestBuilder.getName(builder);
        this.enabled = RequestBuilder.isEnabled(builder);
        this.description = RequestBuilder.getDescription(builder);
        this.source = RequestBuilder.getSource(builder);
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getSource() {
        return source;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        // Status code and enabled are appended unquoted. Name, description and source are wrapped
        // in single quotes, and the closing brace follows the source.
        return ByteStringDecoder.decode(new byte[]{}, 114)
                + this.statusCode + ByteStringDecoder.decode(new byte[]{}, 152) + this.name + "'"
                + ByteStringDecoder.decode(new byte[]{}, 27) + this.enabled
                + ByteStringDecoder.decode(new byte[]{}, 174) + this.description + "'"
                + ByteStringDecoder.decode(new byte[]{}, 242) + this.source + "'}";
    }

    public static class RequestBuilder {
        public String name;
        public String description;
        public String source;
        /**
         * These defaults reach Request2 whenever the matching setter is skipped: -1 for the status
         * code and false for enabled, while the strings stay null.
         */
        public int statusCode = -1;
        public boolean enabled = false;

        public static int getStatusCode(RequestBuilder b) {
            return b.statusCode;
        }

        public static String getName(RequestBuilder b) {
            return b.name;
        }

        public static boolean isEnabled(RequestBuilder b) {
            return b.enabled;
        }

        public static String getDescription(RequestBuilder b) {
            return b.description;
        }

        public static String getSource(RequestBuilder b) {
            return b.source;
        }

        public Request2 build() {
            return new Request2(this);
        }

        public RequestBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public RequestBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        public RequestBuilder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public RequestBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
