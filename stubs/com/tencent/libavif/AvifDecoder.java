package com.tencent.libavif;

/**
 * Stand-in for Tencent's libavif binding (a JNI wrapper of the native libavif, not served by any registry).
 * It reads the image size from the file's 'ispe' box; there is no AV1 decoder here, so {@link #nextImage()}
 * always fails with a non-zero result and {@link #getDiag()} says why.
 */
public class AvifDecoder {
    /** libavif's AVIF_RESULT_NOT_IMPLEMENTED. */
    private static final int RESULT_NOT_IMPLEMENTED = 4;

    private byte[] data;
    private int width;
    private int height;
    private String diag = "";

    private AvifDecoder(byte[] data) {
        this.data = data;
        readSize();
    }

    public static AvifDecoder fromByteArray(byte[] bytes) {
        return new AvifDecoder(bytes);
    }

    public int nextImage() {
        diag = "no AV1 decoder in this build";
        return RESULT_NOT_IMPLEMENTED;
    }

    public String getDiag() {
        return diag;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public AvifImage getScaledImage(int width, int height) {
        return new AvifImage();
    }

    public void reset() {
        diag = "";
    }

    public void destroy() {
        data = null;
    }

    // 'ispe' box: 4-byte size, "ispe", 4 bytes version/flags, 4-byte width, 4-byte height (big-endian)
    private void readSize() {
        if (data == null) {
            return;
        }
        for (int i = 0; i + 16 <= data.length; i++) {
            if (data[i] == 'i' && data[i + 1] == 's' && data[i + 2] == 'p' && data[i + 3] == 'e') {
                width = readInt(i + 8);
                height = readInt(i + 12);
                return;
            }
        }
    }

    private int readInt(int off) {
        return ((data[off] & 0xff) << 24) | ((data[off + 1] & 0xff) << 16) | ((data[off + 2] & 0xff) << 8) | (data[off + 3] & 0xff);
    }
}
