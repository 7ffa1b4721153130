/*
 * Reads text lines from a byte stream through its own buffer, ending each line at LF and dropping
 * one CR directly before it. readLine scans the buffered bytes first; when a line runs past the
 * buffer end, it copies the pieces into a growing byte stream across refills. The end of input
 * shows up as an EOFException from fillBuf, not as a null return, so a last line with no LF is not
 * returned. Reads and close lock the wrapped stream.
 */
package com.vivo.mobilead.cache3;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class LineReader implements Closeable {
    /**
     * Set to null by close; readLine then throws IOException.
     */
    private byte[] buf;
    /**
     * Unread bytes are buf[pos] to buf[end - 1].
     */
    private int pos;
    private final Charset charset;
    private int end;
    private final InputStream in;

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw null;
        }
        if (capacity < 0) {
            // A negative capacity is rejected before any buffer is allocated.
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{}, 190));
        }
        if (!charset.equals(IoUtils.CHARSET)) {
            throw new IllegalArgumentException(StringDecoder2.decodeString(new byte[]{}, 55));
        }
        this.in = in;
        this.charset = charset;
        this.buf = new byte[capacity];
    }

    /**
     * True only after a refill in the line-continuation loop hit end of input, because that loop
     * sets end to -1 before refilling.
     */
    public boolean isEndOfStream() {
        return this.end == -1;
    }

    public String readLine() throws IOException {
        int lineEnd;
        synchronized (this.in) {
            byte[] buffer = this.buf;
            if (buffer != null) {
                // Refills only when every buffered byte has been used.
                if (this.pos >= this.end) {
                    fillBuf();
                }
                for (int index = this.pos; index != this.end; index++) {
                    byte[] bytes = this.buf;
                    // For buffered "ab\r\ncd" with pos 0, LF is at index 3 and byte 2 is CR, so
                    // "ab" is returned and pos becomes 4.
                    if (bytes[index] == 10) {
                        // An LF at pos is an empty line; the check also keeps the CR test from
                        // reading before the line start.
                        if (index != this.pos) {
                            int crIndex = index - 1;
                            if (bytes[crIndex] == 13) {
                                lineEnd = crIndex;
                                String line = new String(this.buf, this.pos, lineEnd - this.pos, this.charset.name());
                                this.pos = index + 1;
                                return line;
                            }
                        }
                        lineEnd = index;
                        String line = new String(this.buf, this.pos, lineEnd - this.pos, this.charset.name());
                        this.pos = index + 1;
                        return line;
                    }
                }
                // the line continues past the buffer: collect it and strip a trailing CR
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(80 + (this.end - this.pos)) {
                    @Override
                    public String toString() {
                        // The CR is stripped here because it may end an earlier chunk: for a chunk
                        // ending "x\r" and a refill starting "\n", nothing more is written and the
                        // CR is dropped.
                        int len = this.count;
                        if (len > 0) {
                            byte[] bytes = this.buf;
                            if (bytes[len - 1] == 13) {
                                len--;
                            }
                        }
                        try {
                            return new String(this.buf, 0, len, LineReader.this.charset.name());
                        } catch (UnsupportedEncodingException e) {
                            throw new AssertionError(e);
                        }
                    }
                };
                while (true) {
                    byte[] buffered = this.buf;
                    int start = this.pos;
                    byteArrayOutputStream.write(buffered, start, this.end - start);
                    // Set before the refill, so if fillBuf throws EOFException, end stays -1 and
                    // isEndOfStream reports true.
                    this.end = -1;
                    fillBuf();
                    for (int index = this.pos; index != this.end; index++) {
                        byte[] refilled = this.buf;
                        if (refilled[index] == 10) {
                            int lineStart = this.pos;
                            if (index != lineStart) {
                                byteArrayOutputStream.write(refilled, lineStart, index - lineStart);
                            }
                            this.pos = index + 1;
                            return byteArrayOutputStream.toString();
                        }
                    }
                }
            } else {
                throw new IOException(StringDecoder.decodeString(new byte[]{}, 160));
            }
        }
    }

    /**
     * pos and end change only after a successful read; at end of input the exception leaves them
     * as they were.
     */
    private void fillBuf() throws IOException {
        int result = this.in.read(this.buf, 0, this.buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        this.pos = 0;
        this.end = result;
    }

    @Override
    public void close() throws IOException {
        synchronized (this.in) {
            if (this.buf != null) {
                this.buf = null;
                this.in.close();
            }
        }
    }
}
