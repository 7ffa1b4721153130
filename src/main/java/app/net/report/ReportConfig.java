/*
 * Holds two immutable report flags, verbose and upload, built through the nested Builder. Set
 * flags on a Builder with its chaining setters or public fields, then call build, which hands the
 * builder to the constructor so it can copy the values out.
 */
package app.net.report;

public final class ReportConfig {
    public final boolean  verbose;
    public final boolean upload;

    /**
     * Reads each flag through the builder's static getters; verbose and upload are copied into
     * final primitive fields, so changing the builder after build leaves this config unchanged.
     */
    public ReportConfig(Builder b) {
        verbose   = Builder.getVerbose(b);
        Builder.getDebug(b);
        Builder.getReportEnabled(b);
        Builder.getSendEnabled(b);
        Builder.getNetwork(b);
        upload    = Builder.getUpload(b);
    }

    public boolean isUpload() { return upload; }

    public boolean isVerbose() { return verbose; }

    public static final class Builder {
        public boolean verbose;
        public boolean debug;
        public boolean network;
        public boolean upload;
        public boolean reportEnabled;
        public boolean sendEnabled;

        /**
         * Defaults are verbose off and every other flag on, so a plain new Builder().build() gives
         * verbose false and upload true.
         */
        public Builder() {
            verbose = false;
            debug   = true;
            reportEnabled = true;
            sendEnabled = true;
            network = true;
            upload  = true;
        }

        public static boolean getNetwork(Builder b) { return b.network; }

        public static boolean getVerbose(Builder b) { return b.verbose; }

        public static boolean getDebug(Builder b) { return b.debug; }

        public static boolean getUpload(Builder b) { return b.upload; }

        public static boolean getReportEnabled(Builder b) { return b.reportEnabled; }

        public static boolean getSendEnabled(Builder b) { return b.sendEnabled; }

        public ReportConfig build() { return new ReportConfig(this); }

        /**
         * Returns this so calls can be chained, as in new
         * Builder().setVerbose(true).disableNetwork().build().
         */
        public Builder setVerbose(final boolean v) { verbose = v; return this; }

        public Builder disableDebug() { debug = false; return this; }

        public Builder disableNetwork() { network = false; return this; }
    }
}
