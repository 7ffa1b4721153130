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
    private byte[] buf;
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
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{}, 190));
        }
        if (!charset.equals(IoUtils.CHARSET)) {
            throw new IllegalArgumentException(StringDecoder2.decodeString(new byte[]{}, 55));
        }
        this.in = in;
        this.charset = charset;
        this.buf = new byte[capacity];
    }

    public boolean isEndOfStream() {
        return this.end == -1;
    }

    public String readLine() throws IOException {
        int i;
        synchronized (this.in) {
            byte[] bArr = this.buf;
            if (bArr != null) {
                if (this.pos >= this.end) {
                    fillBuf();
                }
                for (int i2 = this.pos; i2 != this.end; i2++) {
                    byte[] bArr2 = this.buf;
                    if (bArr2[i2] == 10) {
                        if (i2 != this.pos) {
                            int i3 = i2 - 1;
                            if (bArr2[i3] == 13) {
                                i = i3;
                                String str2 = new String(this.buf, this.pos, i - this.pos, this.charset.name());
                                this.pos = i2 + 1;
                                return str2;
                            }
                        }
                        i = i2;
                        String str22 = new String(this.buf, this.pos, i - this.pos, this.charset.name());
                        this.pos = i2 + 1;
                        return str22;
                    }
                }
                // the line continues past the buffer: collect it and strip a trailing CR
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(80 + (this.end - this.pos)) {
                    @Override
                    public String toString() {
                        int len = this.count;
                        if (len > 0) {
                            byte[] bArr3 = this.buf;
                            if (bArr3[len - 1] == 13) {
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
                    byte[] bArr3 = this.buf;
                    int i4 = this.pos;
                    byteArrayOutputStream.write(bArr3, i4, this.end - i4);
                    this.end = -1;
                    fillBuf();
                    for (int i5 = this.pos; i5 != this.end; i5++) {
                        byte[] bArr4 = this.buf;
                        if (bArr4[i5] == 10) {
                            int i6 = this.pos;
                            if (i5 != i6) {
                                byteArrayOutputStream.write(bArr4, i6, i5 - i6);
                            }
                            this.pos = i5 + 1;
                            return byteArrayOutputStream.toString();
                        }
                    }
                }
            } else {
                throw new IOException(StringDecoder.decodeString(new byte[]{}, 160));
            }
        }
    }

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
