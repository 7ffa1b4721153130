/*
 * Gathers facts about the host app's own package: its install path, a hash of the signing
 * certificate read straight from the APK file, the signer hashes reported by the package manager,
 * and helpers for the package name, version name, target SDK, debuggable flag, signature digest
 * hex and certificate subject. Each method reads the shared context from ApplicationContextHolder,
 * so that holder must be set first, and most methods return an empty string, 0 or null when it is
 * absent. collectAppInfo builds one HashMap under four decoded keys and records failures under the
 * error key instead of throwing them.
 */
package com.vivo.mobilead.antifraud.cellinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.zip.ApkSignatureReader;
import com.vivo.mobilead.antifraud.report.ApplicationContextHolder;
import com.vivo.mobilead.antifraud.util.ReflectUtils;
import com.vivo.mobilead.antifraud.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public final class AppSignatureUtils {
    /**
     * The keys are decoded once at class load and shared by putSourceSignature and collectAppInfo,
     * so both fill maps with the same key names; there is one error slot, so a later put replaces
     * an earlier error message.
     */
    private static final String errorKey = StringDecoder.decodeString(new byte[]{}, 35);
    private static final String signatureKey = StringDecoder.decodeString(new byte[]{}, 244);
    private static final String pathKey = StringDecoder.decodeString(new byte[]{}, 246);
    private static final String signaturesKey = StringDecoder.decodeString(new byte[]{}, 15);

    /**
     * Stores the path, then the hashCode of a Signature built from the DER encoding of the first
     * certificate of the first signer read from the APK at sourceDir.
     */
    private static void putSourceSignature(Map<String, Object> appInfo, String sourceDir) {
        if (TextUtils.isEmpty(sourceDir)) {
            appInfo.put(errorKey, StringDecoder2.decodeString(new byte[]{}, 219));
            return;
        }
        appInfo.put(pathKey, sourceDir);
        // A failed prefix check only records an error and does not stop the read below, so the map
        // can hold both this error and a signature hash.
        if (!sourceDir.startsWith(StringDecoder.decodeString(new byte[]{}, 148) + getPackageName())) {
            appInfo.put(errorKey, StringDecoder.decodeString(new byte[]{}, 112)
                    + getPackageName() + StringDecoder2.decodeString(new byte[]{}, 45));
        }
        RandomAccessFile apkFile = null;
        try {
            apkFile = new RandomAccessFile(sourceDir, StringDecoder.decodeString(new byte[]{}, 124));
            // The central directory offset found first is handed to readCertificates; any
            // Throwable, including an index error when no certificate is present, is caught below
            // and its message stored.
            ApkSignatureReader verifier = ApkSignatureReader.readCertificates(apkFile, ApkSignatureReader.findCentralDirectory(apkFile));
            X509Certificate sourceCert = verifier.certificates[0][0];
            Signature signature = new Signature(sourceCert.getEncoded());
            // Signature hashes its bytes, so two identical certificate encodings give the same
            // integer.
            appInfo.put(signatureKey, signature.hashCode());
        } catch (Throwable e) {
            appInfo.put(errorKey, e.getMessage());
        } finally {
            // Closing happens in finally so the file is released on both paths; a close failure is
            // ignored and leaves the recorded result unchanged.
            if (apkFile != null) {
                try {
                    apkFile.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Adds one hash code per APK content signer, in the order the package manager returns them,
     * only on API 28 and above, where signingInfo and GET_SIGNING_CERTIFICATES exist; with no
     * context or an older API the key is simply absent.
     */
    private static void putApkSignatures(Map<String, Object> appInfo) {
        Context context = ApplicationContextHolder.context;
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNING_CERTIFICATES);
            Signature[] sigArray = info.signingInfo.getApkContentsSigners();
            List<Integer> sigHashCodes = new ArrayList<>();
            for (Signature signature : sigArray) {
                sigHashCodes.add(signature.hashCode());
            }
            appInfo.put(signaturesKey, sigHashCodes);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is printed rather than written to the map.
            e.printStackTrace();
        }
    }

    /**
     * Calls a package manager method by reflection with GET_SIGNATURES and reads a field of the
     * result. It returns that array only when it is a non-empty Object[], and null for every other
     * outcome, including any Throwable.
     */
    private static Object[] getPackageSignatures(String packageName) {
        Context context = ApplicationContextHolder.context;
        if (context == null) {
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            Object pi = ReflectUtils.invoke(pm, StringDecoder2.decodeString(new byte[]{}, 158), new Class<?>[]{String.class, int.class}, new Object[]{packageName, PackageManager.GET_SIGNATURES});
            if (pi != null) {
                final Object signatures = ReflectUtils.getField(pi, StringDecoder2.decodeString(new byte[]{}, 60));
                if (signatures != null && (signatures instanceof Object[]) && ((Object[]) signatures).length > 0) {
                    return (Object[]) signatures;
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public static String getPackageName() {
        Context context = ApplicationContextHolder.context;
        if (context == null) {
            return "";
        }
        String packageName = "";
        try {
            // A failing reflective call leaves the empty default.
            packageName = (String) ReflectUtils.invoke(context, StringDecoder.decodeString(new byte[]{}, 145));
        } catch (Exception e) {
        }
        return packageName;
    }

    /**
     * Returns the first signature entry for the context's own package, or null when there is none.
     */
    public static Object getPackageSignature() {
        Context context = ApplicationContextHolder.context;
        if (context == null) {
            return null;
        }
        Object[] signatures = getPackageSignatures(context.getPackageName());
        if (signatures != null && signatures.length > 0) {
            return signatures[0];
        }
        return null;
    }

    public static String getVersionName() {
        Context context = ApplicationContextHolder.context;
        if (context == null) {
            return "";
        }
        String versionName = "";
        try {
            // The package name comes from the reflective getPackageName above, and a null
            // versionName keeps the empty default.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo.versionName != null) {
                versionName = packageInfo.versionName;
            }
        } catch (Exception ignored) {
        }
        return versionName;
    }

    /**
     * Digests the bytes returned by a reflective call on the signature object and renders the
     * result as hex text. Any failure, or a null signature, yields an empty string.
     */
    private static String getSignatureHex(Object signature) {
        if (signature == null) {
            return "";
        }
        try {
            StringBuilder builder = new StringBuilder();
            Object bytes = ReflectUtils.invoke(signature, StringDecoder.decodeString(new byte[]{}, 241));
            final Object digest = ReflectUtils.invokeStatic(StringDecoder.decodeString(new byte[]{}, 26),
                    StringDecoder2.decodeString(new byte[]{}, 80),
                    new Class<?>[]{String.class},
                    new String[]{StringDecoder2.decodeString(new byte[]{}, 254)}
            );
            ReflectUtils.invoke(digest, StringDecoder.decodeString(new byte[]{}, 77));
            // The collected signature bytes are passed to the digest here, between the preceding
            // call and the call that fetches the result bytes.
            ReflectUtils.invoke(digest, StringDecoder.decodeString(new byte[]{}, 9), new Class<?>[]{byte[].class}, new Object[]{bytes});
            bytes = ReflectUtils.invoke(digest, StringDecoder.decodeString(new byte[]{}, 116));
            for (byte b : (byte[]) bytes) {
                // Masking turns signed bytes into 0..255: byte -1 becomes 255 and prints "ff",
                // while byte 10 prints "a" and takes the one-character branch.
                int temp = b & 0xFF;
                if (Integer.toHexString(temp).length() == 1) {
                    // Single-character hex values are prefixed with a decoded string so each byte
                    // contributes a fixed-width pair.
                    builder.append(StringDecoder2.decodeString(new byte[]{}, 15)).append(Integer.toHexString(temp));
                } else {
                    builder.append(Integer.toHexString(temp));
                }
            }
            return builder.toString();
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * Delegates directly to StringUtils.decode.
     */
    private static String decodeString(String s) {
        return StringUtils.decode(s);
    }

    public static String getCertificateSubject(Object signature) {
        if (signature == null) {
            return "";
        }
        try {
            // Bytes obtained reflectively from the signature are parsed into an X.509 certificate,
            // and its subject DN is returned as text; any exception yields an empty string.
            final byte[] bytes = (byte[]) ReflectUtils.invoke(signature, StringDecoder.decodeString(new byte[]{}, 248));
            final CertificateFactory cf = CertificateFactory.getInstance(StringDecoder.decodeString(new byte[]{}, 252));
            X509Certificate sourceCert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(bytes));
            return sourceCert.getSubjectDN().toString();
        } catch (Exception e) {
        }
        return "";
    }

    public static int getTargetSdkVersion() {
        Context context = ApplicationContextHolder.context;
        if (context == null) {
            return 0;
        }
        // A missing context gives 0.
        return context.getApplicationInfo().targetSdkVersion;
    }

    public static int isDebuggable() {
        Context context = ApplicationContextHolder.context;
        // Yields 1 when the FLAG_DEBUGGABLE bit is set and 0 otherwise, as an int rather than a
        // boolean.
        return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0) ? 1 : 0;
    }

    /**
     * 收集app的相关信息
     */
    public static Map<String, Object> collectAppInfo() {
        Map<String, Object> appInfo = new HashMap<String, Object>();
        Context context = ApplicationContextHolder.context;
        if (context == null) {
            // Without a context only this error entry is returned, and putApkSignatures is not
            // reached.
            appInfo.put(errorKey, StringDecoder.decodeString(new byte[]{}, 169));
            return appInfo;
        }
        String sourceDir = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(sourceDir)) {
            appInfo.put(errorKey, StringDecoder2.decodeString(new byte[]{}, 60));
        } else {
            appInfo.put(pathKey, sourceDir);

            // As in putSourceSignature, a failed prefix check is recorded, but the certificate
            // read still runs.
            if (!sourceDir.startsWith(StringDecoder.decodeString(new byte[]{}, 248) + getPackageName())) {
                appInfo.put(errorKey, StringDecoder2.decodeString(new byte[]{}, 128)
                        + getPackageName() + StringDecoder.decodeString(new byte[]{}, 172));
            }
            RandomAccessFile apkFile = null;
            try {
                apkFile = new RandomAccessFile(sourceDir, StringDecoder.decodeString(new byte[]{}, 86));
                // A Throwable from the parse or from the array access is stored as the error
                // message instead of propagating.
                ApkSignatureReader verifier = ApkSignatureReader.readCertificates(apkFile, ApkSignatureReader.findCentralDirectory(apkFile));
                X509Certificate source = verifier.certificates[0][0];
                Signature signature = new Signature(source.getEncoded());
                appInfo.put(signatureKey, signature.hashCode());
            } catch (Throwable e) {
                appInfo.put(errorKey, e.getMessage());
            } finally {
                if (apkFile != null) {
                    try {
                        apkFile.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        // Runs whether or not the source path or certificate read failed, adding the signer list
        // on API 28 and above.
        putApkSignatures(appInfo);
        return appInfo;
    }

    public static final class ScanState {
        /**
         * Both counters start at 0, while title, attributes and names start as null until
         * assigned.
         */
        private int major = 0;
        private int minor = 0;
        private String title;
        private Map<String, Object> attributes;
        private List<String> names;
    }
}
