/*
 * Locates a ZIP End of Central Directory record at the tail of a file and reads fields from it.
 * findEndOfCentralDir first reads only the 22-byte minimum, which assumes there is no archive
 * comment, and reads a larger tail only if that fails. searchEndOfCentralDir loads the tail into a
 * little-endian buffer, findEocdOffset scans it for the signature, and the record comes back as a
 * slice together with its absolute file offset. The getters read unsigned fields relative to the
 * slice's position, and hasZip64Locator checks the bytes just before the record.
 */
package com.vivo.mobilead.antifraud.zip;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import strings.decode.StringDecoder;

public final class ZipEocdReader {

    /**
     * Offsets are relative to position(), so the slice from findEndOfCentralDir (position 0) works
     * directly; a buffer that is not little-endian makes checkLittleEndian throw.
     */
    public static long getCentralDirOffset(ByteBuffer zipEndOfCentralDirectory) {
        checkLittleEndian(zipEndOfCentralDirectory);
        return readUint32(zipEndOfCentralDirectory,
                zipEndOfCentralDirectory.position() + EOCD_CD_OFFSET_OFFSET);
    }

    private static long readUint32(ByteBuffer buf, int offset) {
        // The mask gives the unsigned value: bytes FF FF FF FF read as -1 become 4294967295.
        return buf.getInt(offset) & 0xffffffffL;
    }

    private static int readUint16(ByteBuffer buf, int offset) {
        // Same idea for 16 bits: a short of -1 becomes 65535.
        return ((int) buf.getShort(offset)) & 0xffff;
    }

    public static long getCentralDirSize(ByteBuffer zipEndOfCentralDirectory) {
        checkLittleEndian(zipEndOfCentralDirectory);
        return readUint32(
                zipEndOfCentralDirectory, zipEndOfCentralDirectory.position() + EOCD_CD_SIZE_OFFSET);
    }

    private static int findEocdOffset(ByteBuffer zipContents) {
        checkLittleEndian(zipContents);
        int capacity = zipContents.capacity();

        if (capacity < EOCD_MIN_SIZE) {
            return -1;
        }

        // The comment can be no longer than the bytes before the minimal record, nor longer than
        // 0xffff, the most its 16-bit length field can hold.
        int maxCommentSize = Math.min(capacity - EOCD_MIN_SIZE, MAX_ECOD_COMMENT_SIZE);
        // Comment sizes are tried from 0 upward, so positions nearest the end come first; a
        // signature match counts only if the stored comment length equals the bytes after the
        // record, which rejects signature bytes inside a comment. Example: with capacity 30, size
        // 8 checks offset 30-22-8 = 0.
        for (int eocdCommentSize = 0; eocdCommentSize <= maxCommentSize; eocdCommentSize++) {
            int eocdOffset = capacity - EOCD_MIN_SIZE - eocdCommentSize;
            if (zipContents.getInt(eocdOffset) == EOCD_SIG) {
                int actualCommentSize = readUint16(zipContents, eocdOffset + EOCD_COMMENT_SIZE_OFFSET);
                if (actualCommentSize == eocdCommentSize) {
                    return eocdOffset;
                }
            }
        }
        return -1;
    }

    private static void checkLittleEndian(ByteBuffer buf) {
				if (buf.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{}, 218));
        }
    }

    private static final int EOCD_SIG = 0x06054b50;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int MAX_ECOD_COMMENT_SIZE = 0xffff;
    private static final int EOCD_COMMENT_SIZE_OFFSET = 20;
    private static final int EOCD_CD_SIZE_OFFSET = 12;
    private static final int EOCD_CD_OFFSET_OFFSET = 16;

     private static final int ZIP64_LOCATOR_SIZE = 20;
     // Read big-endian by RandomAccessFile.readInt
     private static final int ZIP64_LOCATOR_SIG = 0x504b0607;
    
     public static final boolean hasZip64Locator(RandomAccessFile zip, long eocdOffset) throws IOException {
         // The 20-byte locator has to end exactly where the record starts; this moves the file
         // pointer.
         long locator64Offset = eocdOffset - ZIP64_LOCATOR_SIZE;
         if (locator64Offset < 0) {
             return false;  // offset out of range
         }
         zip.seek(locator64Offset);
         return zip.readInt() == ZIP64_LOCATOR_SIG;
     }
    
     public static Pair<ByteBuffer, Long> findEndOfCentralDir(RandomAccessFile zip)
             throws IOException {
         if (zip.length() < EOCD_MIN_SIZE) {
             return null;
         }
         // Zero comment size reads just 22 bytes, enough for an archive with no comment; the
         // second pass reads up to 65535 + 22 = 65557 bytes.
         Pair<ByteBuffer, Long> result = searchEndOfCentralDir(zip, 0);
         if (result != null) {
             return result;
         }
         result = searchEndOfCentralDir(zip, MAX_ECOD_COMMENT_SIZE);
         return result;
     }

    private static Pair<ByteBuffer, Long> searchEndOfCentralDir(RandomAccessFile zip, int maxCommentSize)
            throws IOException {
        if ((maxCommentSize < 0) || (maxCommentSize > MAX_ECOD_COMMENT_SIZE)) {
            throw new IllegalArgumentException(StringDecoder.decodeString(new byte[]{}, 248) + maxCommentSize);
        }

        long fileSize = zip.length();
        if (fileSize < EOCD_MIN_SIZE) {
            return null;
        }

        // Example: a 1000-byte file with maxCommentSize 65535 gives min(65535, 978) + 22 = 1000,
        // so the whole file is read; with 0 it gives 22.
        int maxEocdSize = (int) Math.min((long) maxCommentSize, fileSize - EOCD_MIN_SIZE) + EOCD_MIN_SIZE;

        ByteBuffer output = ByteBuffer.allocate(maxEocdSize);

        output.order(ByteOrder.LITTLE_ENDIAN);

        long bufferPosition = fileSize - output.capacity();
        zip.seek(bufferPosition);
        zip.readFully(output.array(), output.arrayOffset(), output.capacity());

        int eocdOffset = findEocdOffset(output);
        if (eocdOffset == -1) {
            return null;
        }
        ((Buffer) output).position(eocdOffset);

        // A slice starts at the record but reverts to big-endian order, so the order has to be set
        // again.
        ByteBuffer eocd = output.slice();
        eocd.order(ByteOrder.LITTLE_ENDIAN);
        // The buffer's start in the file plus the offset within it gives the record's absolute
        // file offset.
        return Pair.create(eocd, bufferPosition + eocdOffset);
    }
}
