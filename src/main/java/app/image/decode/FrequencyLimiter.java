package app.image.decode;

/**
 * Limits AVIF decoding: it is switched off after {@link #MAX_FAILURES} failed decodes in a row, and at most
 * {@link #MAX_DECODES} images are decoded per {@link #WINDOW_MS}.
 */
public class FrequencyLimiter {
    public static final int MAX_FAILURES = 3;
    public static final int MAX_DECODES = 50;
    public static final long WINDOW_MS = 1000L;

    private static final FrequencyLimiter INSTANCE = new FrequencyLimiter();

    private int failures;
    private int decodes;
    private long windowStart;

    public static FrequencyLimiter getInstance() {
        return INSTANCE;
    }

    /** Whether another decode fits in the current window. */
    public synchronized boolean isReady() {
        rollWindow();
        return decodes < MAX_DECODES;
    }

    /** Whether decoding is switched off by too many failures in a row. */
    public synchronized boolean isExempt() {
        return failures >= MAX_FAILURES;
    }

    /** Counts a failed decode. */
    public synchronized void increment() {
        failures++;
    }

    /** Clears the run of failures. */
    public synchronized void reset() {
        failures = 0;
    }

    /** After a good decode: ends the run of failures and counts the decode in the window. */
    public synchronized void checkCount() {
        failures = 0;
        recordDecode();
    }

    /** Counts a decode in the current window. */
    public synchronized void recordDecode() {
        rollWindow();
        decodes++;
    }

    private void rollWindow() {
        long now = System.currentTimeMillis();
        if (now - windowStart >= WINDOW_MS) {
            windowStart = now;
            decodes = 0;
        }
    }
}
