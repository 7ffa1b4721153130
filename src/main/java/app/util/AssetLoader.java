/*
 * Loads text content from one of three sources: entries of a decrypted ZIP archive shipped as an
 * asset, assets under a path mapped through ConfigLoader, or assets under the path as given. The
 * archive's asset name comes from deriveFileName, which hashes the tertiary path from CacheDirs.
 * extractAsset decrypts that asset, strips a trailer whose length is stored in its last bytes, and
 * writes the ZIP into the files directory, where readZipEntries and readZipText open it. The
 * static state field is set once, by whichever of loadEntries or loadEntriesInDir runs first, and
 * then fixes the source for every later call in the process.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class AssetLoader {

    /**
     * Source selector shared by every load call: 0 until resolved, 2 for the extracted archive, 1
     * for the ConfigLoader-mapped asset path and 3 for the path as given; any other value makes
     * both load methods return null.
     */
    public static int state;

    /**
     * Checked by readZipText before it opens the archive; while this is false, each call runs
     * extractAsset first.
     */
    public static boolean extracted;

    static {

        ByteBuffer.allocate(8);
        StringDecoder2.decode(new byte[]{}, 178);
        StringDecoder2.decode(new byte[]{}, 36);
        StringDecoder2.decode(new byte[]{}, 200);

    }

    /**
     * Loads the texts under the given path. On first use picks the source:
     * the extracted archive, the mapped asset path or the asset path as given.
     */
    public static List<String> loadEntries(final Context context, final String relPath) {

        final String fileName = deriveFileName(context);

        String tmplt0 = StringDecoder.decode(new byte[]{}, 76);

        AppLog2.logDebugWithTrace(

                StringDecoder2.decode(new byte[]{}, 35),

                tmplt0 +
                        state +
                        StringDecoder.decode(new byte[]{}, 73) +
                                 fileName +
                        StringDecoder2.decode(new byte[]{}, 143) +
                                 relPath
        );

        // The first call only probes whether the archive asset can be opened; any exception,
        // including a missing asset, chooses between the mapped and the plain asset paths instead.
        if (state==0) {
            try {
                AssetManager assetManager = context.getAssets();
                assetManager.open(fileName);
                state = 2;
            } catch (Exception e) {
                String v0 = StringDecoder.decode(new byte[]{}, 223);
                String mappedPath = ConfigLoader.getInstance(context).getValue(relPath);
                AppLog2.logDebugWithTrace(
                        StringDecoder2.decode(new byte[]{}, 116),
                        v0 +
                                mappedPath
                );

                // Here the choice rests only on whether ConfigLoader has loaded, unlike
                // loadEntriesInDir, which compares the mapped value with the path.
                if (ConfigLoader.getInstance(context).isLoaded()) {
                    state = 1;
                } else {
                    state = 3;
                }
            }
        }

        // Archive mode passes relPath plus the separator as a substring filter and no entry name,
        // so every file entry whose name contains e.g. "texts/" is returned; the archive must
        // already have been written by extractAsset, or readZipEntries returns null.
        if (state==2) {

            //read from the extracted archive
            return readZipEntries(context, relPath + File.separator, "");

        }  else if (state==1) {

            //read from the mapped asset path
            return listAssetTexts(context, ConfigLoader.getInstance(context).getValue(relPath), "");

        }  else if (state==3){

            //read from the asset path as given
            return listAssetTexts(context, relPath, "");

        }

        // Reached only when state holds a value other than 1, 2 or 3.
        return null;
    }

    /**
     * Pads the string's bytes to length 16 with '0'.
     * Used as key and IV for decryption.
     */
    public static byte[] padTo16(String in) {
        try {
            // Takes the string's bytes in the platform default charset and fills up to 16 with the
            // ASCII digit '0': "abc" gives a, b, c and then thirteen '0' bytes, while a longer
            // string is cut at 16 bytes. A null string throws inside the try, so null is returned.
            byte[] input = in.getBytes();
            final int len = 16;
            byte[] ret = new byte[len];
            for (int i = 0; i < len; i++) {

                if (input.length>i) {
                    ret[i] = input[i];
                } else {
                    ret[i] = (byte) ('0');
                }
            }
            return ret;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decrypts the asset archive, writes it without its trailing padding
     * into the files directory and returns the decrypted bytes.
     */
    public static byte[] extractAsset(final Context context) {

        final String fileName = deriveFileName(context);

        // An empty name is only logged; the method still tries to open it and returns null if that
        // fails.
        if (TextUtils.isEmpty(fileName)) {

            AppLog2.logDebugWithTrace(

                    StringDecoder2.decode(new byte[]{}, 79),
                    StringDecoder.decode(new byte[]{}, 229)
            );

        }

        try {
            AssetManager assetManager = context.getAssets();
            InputStream is = assetManager.open(fileName);
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            // Decryption uses a fixed key string passed through decryptBytes; a null result makes
            // the trailer read below throw, which the catch turns into a null return.
            byte[] decrypted = decryptBytes(buffer, StringDecoder2.decode(new byte[]{}, 199));
            // the last 4 bytes hold the padding length
            byte[] realbytes = new byte[4];
            // The last four decrypted bytes are a big-endian count of padding bytes that sit just
            // before them.
            for(int i=0; i<4; i++) {
                realbytes[i] = decrypted[(decrypted.length-4)+i];
            }
            int check = readBigEndianInt(realbytes);

            // Example: 1000 decrypted bytes with a trailer value of 12 keep the first 1000 - 4 -
            // 12 = 984 bytes; a negative length throws here and also ends in a null return.
            int cutoffLength = decrypted.length-4 - check;

            byte[] clean = new byte[cutoffLength];
            for (int i = 0; i < clean.length; i++) {
                clean[i] = decrypted[i];
            }

            // The file name is appended directly to the files directory path; readZipText and
            // readZipEntries build the same string, so all three must stay in step.
            String targetFilePath = context.getFilesDir().getAbsolutePath() + fileName;
            File file = new File(targetFilePath);
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opened with append set to false, so any earlier copy is overwritten.
            FileOutputStream out = new FileOutputStream(targetFilePath, false);
            out.write(clean, 0, clean.length);
            out.flush();
            out.close();

            return decrypted;

        } catch (Exception e) {
        }
        // Every failure, from a missing asset to a bad trailer or a write error, is swallowed and
        // yields null.
        return null;
    }

    /**
     * Decrypt Bytes
     */
    @SuppressWarnings("all")
    public static byte[] decryptBytes(
            final byte[] plain,
            final String key
    ) {

        byte[] result = null;

        // Returns null when the input is null or aesDecrypt fails; otherwise it returns the
        // decrypted bytes unchanged.
        if (plain!=null) {

            result = aesDecrypt(plain, key);

            if (result!=null) {
                String check = new String(result);
            }

        }

        return result;

    }

    /**
     * AES decrypt, with the padded key also used as IV.
     */
    public static byte[] aesDecrypt(byte[] plainBytes, String key) {

        try {

            // The same 16 padded bytes serve as both key and IV, so only the first 16 bytes of the
            // key string have any effect.
            byte[] keyb = padTo16(key);

            // The key algorithm and the cipher transformation names are both produced at run time
            // by the decoders.
            SecretKeySpec skeySpec = new SecretKeySpec(keyb, StringDecoder.decode(new byte[]{}, 48));
            Cipher cipher = Cipher.getInstance(StringDecoder2.decode(new byte[]{}, 142));
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(keyb));

            return cipher.doFinal(plainBytes);

        } catch (Throwable e) {
            // Any exception or error from cipher setup or doFinal is printed and turned into null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Combines the first four bytes, most significant first, masking each to 0-255: {0, 0, 1, 2}
     * gives 256 + 2 = 258. A leading byte of 0x80 or more yields a negative int, and an array
     * shorter than four bytes throws.
     */
    public static int readBigEndianInt(byte[] data) {
        int value = 0;
        int shift = 24;
        for (int i = 0; i < 4; i++) {
            value += (data[i]&0xFF)<<shift;
            shift -= 8;
        }
        return value;
    }

    /**
     * Loads the text of one file in the given directory, choosing the source like loadEntries.
     */
    public static List<String> loadEntriesInDir(

            final Context context,
            final String dirPath,
            final String filePath

    ) {

        List<String> resultList = null;

        final String fileName = deriveFileName(context);


        String tmplt0 = StringDecoder.decode(new byte[]{}, 60);

        AppLog2.logDebugWithTrace(

                StringDecoder2.decode(new byte[]{}, 36),

                tmplt0 +
                        state +
                        StringDecoder.decode(new byte[]{}, 98) +
                         fileName +
                        StringDecoder.decode(new byte[]{}, 71) +
                                 dirPath
        );

        // Same one-time probe as in loadEntries; whichever method runs first fixes state for both.
        if (state==0) {
            try {
                AssetManager assetManager = context.getAssets();
                assetManager.open(fileName);
                state = 2;
            } catch (Exception e) {
                String v0 = StringDecoder.decode(new byte[]{}, 198);
                String mappedPath = ConfigLoader.getInstance(context).getValue(dirPath);
                AppLog2.logDebugWithTrace(
                        StringDecoder2.decode(new byte[]{}, 177),
                        v0 +
                                mappedPath
                );

                // Mapped mode is chosen when ConfigLoader maps dirPath to any different value,
                // including null for a non-null path; an identical value selects the path as
                // given.
                if (!TextUtils.equals(dirPath, ConfigLoader.getInstance(context).getValue(dirPath))) {
                    state = 1;
                } else {
                    state = 3;
                }

            }
        }

        if (state==2) {

            resultList = new ArrayList<>();

            // Example: dirPath "texts" and filePath "a.txt" with separator "/" read the entry
            // "texts/a.txt"; an empty dirPath reads "a.txt" from the archive root.
            String readFrom = dirPath + File.separator + filePath;
            if (TextUtils.isEmpty(dirPath)) {
                readFrom = filePath;
            }

            // readZipText extracts first when needed and falls back to the plain asset, so this
            // list holds at most one text and stays empty when nothing is found.
            String result = readZipText(context, readFrom);
            if (!TextUtils.isEmpty(result)) {
                resultList.add(result);
            }

            AppLog2.logDebugWithTrace(

                    StringDecoder2.decode(new byte[]{}, 35),

                StringDecoder.decode(new byte[]{}, 94) +
                        readFrom +
                        StringDecoder.decode(new byte[]{}, 221) +
                        resultList.size()
            );

        } else if (state==1) {

            //read from the mapped asset path
            resultList = listAssetTexts(context, ConfigLoader.getInstance(context).getValue(dirPath), filePath);

        }  else if (state==3){

            //read from the asset path as given
            resultList = listAssetTexts(context, dirPath, filePath);

        }

        // Null only when state is outside 1 to 3.
        return resultList;

    }

    /**
     * Reads one entry of the extracted archive as text, falling back to the plain asset.
     */
    public static synchronized String readZipText(
            final Context context,
            String filePath
    ) {

        final String fileName = deriveFileName(context);

        if (TextUtils.isEmpty(fileName)) {

            AppLog2.logDebugWithTrace(

                    StringDecoder.decode(new byte[]{}, 113),

                    StringDecoder2.decode(new byte[]{}, 230)
            );

        }

        // A second spelling of the path is built with a pattern and replacement from the decoders;
        // an entry matches if its name equals either spelling.
        String fixedPath = filePath.replaceAll(
                StringDecoder.decode(new byte[]{}, 42),
                StringDecoder2.decode(new byte[]{}, 203)
        );

        String tmplt0 = StringDecoder.decode(new byte[]{}, 42) +
                        filePath;
        String tmplt1 = StringDecoder2.decode(new byte[]{}, 206) +
                        fixedPath;

        AppLog2.logDebugWithTrace(
                StringDecoder2.decode(new byte[]{}, 206),
                tmplt0 +
                        tmplt1
        );

        // The method is synchronized on the class, so concurrent callers cannot run this
        // extract-and-read sequence at the same time.
        if (!extracted) {
            extractAsset(context);
        }

        StringBuilder result = new StringBuilder();

        try {

            String targetFilePath = context.getFilesDir().getAbsolutePath() + fileName;
            ZipFile zipFile = new ZipFile(targetFilePath);
            Enumeration<?> enumeration = zipFile.entries();

            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();

                // On a match filePath takes the entry's real name, which the asset fallback later
                // opens; when several entries match, their texts are concatenated.
                if (zipEntry.getName().equals(filePath)||zipEntry.getName().equals(fixedPath)) {

                    filePath = zipEntry.getName();

                    Scanner scan = new Scanner(zipFile.getInputStream(zipEntry));
                    while (scan.hasNextLine()) {
                        // Lines are appended without separators, so the entry's line breaks are
                        // dropped.
                        result.append(scan.nextLine());
                    }
                    scan.close();

                }
            }
            zipFile.close();

            // An empty result, whether no entry matched or the matching entry was empty, falls
            // through to reading the plain asset.
            if (!TextUtils.isEmpty(result.toString())) {
                return result.toString();
            }

            //fall back to reading the plain asset

            AssetManager assetManager = context.getAssets();

            StringBuilder returnString = new StringBuilder();
            InputStream in = null;

            BufferedReader reader = null;
            try {
                in = assetManager.open(filePath);
                reader = new BufferedReader(new InputStreamReader(in));
                while (reader.ready()) {
                    // Lines are joined without breaks, as in the archive branch.
                    returnString.append(reader.readLine());
                }

                String res = returnString.toString();
                reader.close();

                return res;

            } catch (IOException e) {
            }

            // An IOException while opening or reading the asset gives an empty string, not null.
            return "";

        } catch (Exception e) {

            // A failure to open or scan the archive, e.g. when it has not been written yet, lands
            // here and tries the same plain-asset read.
            e.printStackTrace();

            //fall back to reading the plain asset

            AssetManager assetManager = context.getAssets();

            StringBuilder returnString = new StringBuilder();
            InputStream in = null;

            BufferedReader reader = null;
            try {
                in = assetManager.open(filePath);
                reader = new BufferedReader(new InputStreamReader(in));
                while (reader.ready()) {
                    returnString.append(reader.readLine());
                }

                String res = returnString.toString();
                reader.close();

                return res;

            } catch (IOException e0) {
            }

            return "";

        }

    }

    /**
     * Derives the archive's file name from a hash of the tertiary path;
     * its length comes from the path's first digit plus the digits of its last three characters.
     */
    public static String deriveFileName(final Context context) {

        // The tertiary path must start with a digit and end with three digits, or Integer.valueOf
        // throws NumberFormatException; a path shorter than three characters throws even earlier,
        // in substring.
        String entity = CacheDirs.getTertiaryPath(context);

        String firstChar = entity.substring(0,1);
        String lastThree = entity.substring(entity.length()-3,entity.length());

        int sum = Integer.valueOf(firstChar);

        Integer.valueOf(lastThree).intValue();

        // Example: a path starting with 7 and ending in 125 gives 7 + 1 + 2 + 5 = 15, so the name
        // is the first 15 hex characters of the digest.
        for (int i = 0; i < lastThree.length(); i++) {
            sum += Integer.valueOf(lastThree.substring(i, i + 1)).intValue();
        }

        int namelen = sum;

        // The sum ranges from 0 to 36, and the clamp turns it into a length from 5 to 32: all
        // zeros give 5, and 9 with 999 gives 32.
        if (namelen<5) {
            namelen = 5;
        } else if (namelen>32) {
            namelen = 32;
        }

        // Every method here calls this to find both the asset and its extracted copy, so they
        // agree only while the tertiary path stays the same.
        return HashUtil.digestToHex(entity).substring(0, namelen);

    }

    /**
     * Reads the texts of the assets under subPath, or of fileName alone when subPath is empty.
     */
    public static List<String> listAssetTexts(
                                            final Context context,
                                            final String subPath,
                                            final String fileName
    ) {

        List<String> resultList = new ArrayList<String>();

        try {

            // With a subPath, every asset listed under it is read, or only the one whose name
            // equals fileName when that is given; with an empty subPath, fileName is read as an
            // asset path on its own.
            if (!TextUtils.isEmpty(subPath)) {
                String[] files = context.getAssets().list(subPath);

                if ((files != null) && files.length > 0) {
                    for (String file : files) {


                        if (!TextUtils.isEmpty(fileName)) {
                            if (!file.equals(fileName)) {
                                continue;
                            }
                        }

                        String filePath = subPath + File.separator + file;

                        String realContents = AssetReader.readAsset(
                                        filePath,
                                        context
                        );

                        // Empty texts are skipped, so the list only grows by non-empty contents.
                        if (!TextUtils.isEmpty(realContents)) {
                            resultList.add(realContents);
                        }

                    }

                }

            } else {

                String realContents = AssetReader.readAsset(
                        fileName,
                        context
                );

                if (!TextUtils.isEmpty(realContents)) {
                    resultList.add(realContents);
                }



            }

        } catch (Exception e) {
            // Errors are printed and the texts gathered so far are still returned; the list is
            // never null.
            e.printStackTrace();
        }

        AppLog2.logDebugWithTrace(
                StringDecoder2.decode(new byte[]{}, 34),

                StringDecoder2.decode(new byte[]{}, 33) +
                        subPath +
                        StringDecoder.decode(new byte[]{}, 217) +
                        resultList
        );

        return resultList;

    }

    /**
     * Reads entries from the extracted ZIP whose names contain entryPath,
     * limited to entryName when it is given.
     */
    public static List<String> readZipEntries(
            final Context context,
            final String entryPath,
            final String entryName
    ){

        final String fileName = deriveFileName(context);

        // Opens the copy written by extractAsset; nothing here extracts it, so a missing file ends
        // in the catch and a null return.
        String targetFilePath = context.getFilesDir().getAbsolutePath() + fileName;

        String tmplt0 = StringDecoder.decode(new byte[]{}, 79) +
                        fileName;
        String tmplt1 = StringDecoder.decode(new byte[]{}, 14) +
                        targetFilePath;

        AppLog2.logDebugWithTrace(
                StringDecoder.decode(new byte[]{}, 55),
                tmplt0 +
                        tmplt1
        );

        List<String> resultList = new ArrayList<>();

        try {
            ZipFile zipFile = new ZipFile(targetFilePath);
            Enumeration<?> enumeration = zipFile.entries();

            while (enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();

                // Directory entries carry no text and are skipped.
                if (zipEntry.isDirectory()) {
                    continue;
                }

                String zipEntryName = zipEntry.getName();

                // A non-empty entryName requires an exact match with the full entry name before
                // the entryPath test.
                if (!TextUtils.isEmpty(entryName)) {

                    if (!zipEntryName.equals(entryName)) {
                        continue;
                    }

                }

                // entryPath is a substring test, not a prefix test: "texts/" matches both
                // "texts/a.txt" and "old/texts/b.txt".
                if (zipEntryName.contains(entryPath)) {

                    Scanner scan = new Scanner(zipFile.getInputStream(zipEntry));
                    StringBuilder tmp = new StringBuilder();

                    while (scan.hasNextLine()) {
                        // Lines are joined without breaks, and entries whose joined text is empty
                        // are left out.
                        tmp.append(scan.nextLine());
                    }
                    scan.close();

                    if (!TextUtils.isEmpty(tmp.toString())) {
                        resultList.add(tmp.toString());
                    }

                }

            }
            zipFile.close();

            AppLog2.logDebugWithTrace(
                    StringDecoder.decode(new byte[]{}, 111),
                    StringDecoder2.decode(new byte[]{}, 192) +
                            resultList
            );

            // Returns a list, possibly empty, on success; null only when opening or reading the
            // archive throws.
            return resultList;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Exposes the shared source selector; 0 means no load method has resolved it yet.
     */
    public static int getState() {
        return state;
    }


}
