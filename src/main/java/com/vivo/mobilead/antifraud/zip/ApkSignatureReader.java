/*
 * Reads the signers' X.509 certificates from an APK's v2 signature. The result of
 * findCentralDirectory is the offset readCertificates needs, since the signing block must end
 * right before the central directory. readCertificates checks the block footer and walks its
 * ID-value pairs to the v2 entry. readSigners then decodes the nested length-prefixed sequences,
 * with prefixed and slice giving little-endian views into one buffer read from the file.
 */
package com.vivo.mobilead.antifraud.zip;

import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/** Reads the signers' certificates from an APK's v2 signing block (the block just before the central directory). */
public final class ApkSignatureReader {
    /**
     * The footer's last 16 bytes must equal these two values, read as little-endian longs.
     */
    private static final long APK_SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long APK_SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;
    private static final int APK_SIGNATURE_SCHEME_V2_BLOCK_ID = 0x7109871a;

    /** Certificates per signer. */
    public X509Certificate[][] certificates;

    private ApkSignatureReader(X509Certificate[][] certificates) {
        this.certificates = certificates;
    }

    /** Offset of the central directory, from the end-of-central-directory record. */
    public static long findCentralDirectory(RandomAccessFile apk) throws IOException {
        Pair<ByteBuffer, Long> eocd = ZipEocdReader.findEndOfCentralDir(apk);
        if (eocd == null) {
            throw new IOException("not a zip file");
        }
        if (ZipEocdReader.hasZip64Locator(apk, eocd.second)) {
            throw new IOException("zip64 is not supported");
        }
        long offset = ZipEocdReader.getCentralDirOffset(eocd.first);
        // The offset may not exceed eocd.second, the same value passed to the zip64 check.
        if (offset > eocd.second) {
            throw new IOException("bad central directory offset");
        }
        return offset;
    }

    public static ApkSignatureReader readCertificates(RandomAccessFile apk, long centralDirOffset) throws Exception {
        // 32 is the smallest possible total: an 8-byte leading size plus the 24-byte footer.
        if (centralDirOffset < 32) {
            throw new IOException("no signing block");
        }
        ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        apk.seek(centralDirOffset - 24);
        apk.readFully(footer.array());
        if (footer.getLong(8) != APK_SIG_BLOCK_MAGIC_LO || footer.getLong(16) != APK_SIG_BLOCK_MAGIC_HI) {
            throw new IOException("no signing block");
        }
        long blockSize = footer.getLong(0);
        // The whole block spans blockSize + 8 bytes. For example, blockSize 4096 with the
        // directory at 10000 reads bytes 5896 to 9999. The bounds keep that total within an int
        // and its start at or past 0.
        if (blockSize < 24 || blockSize > Integer.MAX_VALUE - 8 || centralDirOffset - blockSize - 8 < 0) {
            throw new IOException("bad signing block size");
        }
        ByteBuffer block = ByteBuffer.allocate((int) (blockSize + 8)).order(ByteOrder.LITTLE_ENDIAN);
        apk.seek(centralDirOffset - blockSize - 8);
        apk.readFully(block.array());
        ByteBuffer pairs = slice(block, 8, block.capacity() - 24);
        while (pairs.remaining() >= 8) {
            long length = pairs.getLong();
            // A length counts the 4-byte id plus the value, so it must be at least 4 and fit in
            // what remains.
            if (length < 4 || length > pairs.remaining()) {
                throw new IOException("bad signing block entry");
            }
            int id = pairs.getInt();
            // A pair at 0 with length 12 has its id at 8 to 11 and its value at 12 to 19, so next
            // is 12 + 12 - 4 = 20.
            int next = pairs.position() + (int) length - 4;
            if (id == APK_SIGNATURE_SCHEME_V2_BLOCK_ID) {
                return new ApkSignatureReader(readSigners(slice(pairs, pairs.position(), next)));
            }
            pairs.position(next);
        }
        throw new IOException("no v2 signature");
    }

    /**
     * Each signer starts with its signed data. The first prefixed field of that data is skipped,
     * and the second holds the prefixed DER certificates.
     */
    private static X509Certificate[][] readSigners(ByteBuffer v2Block) throws Exception {
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        List<X509Certificate[]> result = new ArrayList<>();
        ByteBuffer signers = prefixed(v2Block);
        while (signers.hasRemaining()) {
            ByteBuffer signer = prefixed(signers);
            ByteBuffer signedData = prefixed(signer);
            prefixed(signedData);
            ByteBuffer certs = prefixed(signedData);
            List<X509Certificate> list = new ArrayList<>();
            while (certs.hasRemaining()) {
                ByteBuffer cert = prefixed(certs);
                byte[] encoded = new byte[cert.remaining()];
                cert.get(encoded);
                list.add((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(encoded)));
            }
            result.add(list.toArray(new X509Certificate[0]));
        }
        // A signer with no certificates gives an empty array; only an empty signer list fails.
        if (result.isEmpty()) {
            throw new IOException("no signers");
        }
        return result.toArray(new X509Certificate[0][]);
    }

    /**
     * Returns a view of the value that follows a 4-byte length and moves source past it. A
     * negative or oversized length, or fewer than 4 bytes left, throws IOException.
     */
    private static ByteBuffer prefixed(ByteBuffer source) throws IOException {
        if (source.remaining() < 4) {
            throw new IOException("truncated");
        }
        int length = source.getInt();
        if (length < 0 || length > source.remaining()) {
            throw new IOException("bad length");
        }
        int start = source.position();
        source.position(start + length);
        return slice(source, start, start + length);
    }

    /**
     * slice resets byte order to big-endian, so little-endian is set again on the result. Working
     * on a duplicate leaves source's position and limit unchanged.
     */
    private static ByteBuffer slice(ByteBuffer source, int start, int end) {
        ByteBuffer copy = source.duplicate();
        copy.limit(end);
        copy.position(start);
        return copy.slice().order(ByteOrder.LITTLE_ENDIAN);
    }
}
