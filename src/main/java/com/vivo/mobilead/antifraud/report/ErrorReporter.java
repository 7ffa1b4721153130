/*
 * Assembles an error report for a throwable: a ReportInfo is filled with build and device fields,
 * identifiers from the option and from DeviceIdManager2, and a formatted stack trace, then placed
 * in a JSON object along with a hash of that info and several fixed fields. One shared instance is
 * reached through getInstance via the nested SingletonHolder, and it reads VivoAntiFraud.option
 * once, when that instance is built. buildBaseReport fills the same fields as the start of
 * buildErrorReport, but with different string constants and without a stack trace.
 */
package com.vivo.mobilead.antifraud.report;

import android.os.Build;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.identity.ReportInfo;
import com.vivo.mobilead.antifraud.identity.DeviceIdManager2;
import com.vivo.mobilead.antifraud.util.HashUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import strings.decode.StringDecoder;
import strings.decode.TextDecoder;

import org.json.JSONObject;

public final class ErrorReporter {

    /**
     * Holds the one instance, which the JVM creates when this holder class is first initialized,
     * so it is built on the first getInstance call without any locking.
     */
    public static final class SingletonHolder {
        private static final ErrorReporter INSTANCE = new ErrorReporter();

        private SingletonHolder() {
        }

        public static ErrorReporter getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Copied once when the singleton is constructed; because the field is final, a later change to
     * VivoAntiFraud.option is not seen here, and the value may be null, hence the null checks
     * before each use.
     */
    private final VivoAntiFraud.VivoOption vivoOption = VivoAntiFraud.option;

    private ErrorReporter() {
    }

    // Builds the JSON error report; on any failure the failure's description is returned instead
    public final String buildErrorReport(Throwable throwable) {
        String report = null;
        try {
              ReportInfo info = new ReportInfo();
              info.setProductName(StringDecoder.decodeString(new byte[]{}, 110));
              info.setSdkVersion(StringDecoder.decodeString(new byte[]{}, 35));
              info.setAppVersion(TextDecoder.decodeString(new byte[]{}, 237));
              info.setOsVersion(Build.VERSION.RELEASE);
              info.setDeviceModel(Build.MODEL);
              if (this.vivoOption != null) {
                  info.setOaid(this.vivoOption.getOaid());
                  info.setVaid(this.vivoOption.getVaid());
              }

              info.setHashedId(DeviceIdManager2.getInstance().getHashedId());
              info.setFileId(DeviceIdManager2.getInstance().getFileId());
              info.setAnyId(DeviceIdManager2.getInstance().getAnyId());
              // A null throwable still produces a report, with an empty stack trace.
              String stackTrace = formatStackTrace(throwable);
              info.setStackTrace(stackTrace);
              // Hashing runs in two stages: the result of hashing the whole ReportInfo is turned
              // into a string, and that string's bytes are hashed again to get the value stored in
              // the JSON.
              String hashInfo = HashUtil.hash(info).toString();
              String sDataHash = HashUtil.hash(hashInfo.getBytes());
              JSONObject jsonObject = new JSONObject();
              jsonObject.put(StringDecoder.decodeString(new byte[]{}, 23), info.toJsonObject());
              jsonObject.put(TextDecoder.decodeString(new byte[]{}, 232), TextDecoder.decodeString(new byte[]{}, 219));
              if (this.vivoOption != null) {
                  // This key is written only when an option is present, so reports built without
                  // one lack it.
                  jsonObject.put(StringDecoder.decodeString(new byte[]{}, 14), this.vivoOption.getVaid());
              }

              // The number 1 and the two empty strings below are the same in every report.
              jsonObject.put(TextDecoder.decodeString(new byte[]{}, 100), 1);
              jsonObject.put(StringDecoder.decodeString(new byte[]{}, 224), sDataHash);
              jsonObject.put(TextDecoder.decodeString(new byte[]{}, 114), "");
              jsonObject.put(TextDecoder.decodeString(new byte[]{}, 135), "");
              report = jsonObject.toString();
          } catch (Throwable error) {
              report = error.toString();
              return report;
          }
      
        return report;
    }

    private ReportInfo buildBaseReport() {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setProductName(StringDecoder.decodeString(new byte[]{}, 149));
        reportInfo.setSdkVersion(TextDecoder.decodeString(new byte[]{}, 124));
        reportInfo.setAppVersion(StringDecoder.decodeString(new byte[]{}, 140));
        reportInfo.setOsVersion(Build.VERSION.RELEASE);
        reportInfo.setDeviceModel(Build.MODEL);

        if (vivoOption != null) {
            reportInfo.setOaid(vivoOption.getOaid());
            reportInfo.setVaid(vivoOption.getVaid());
        }

        reportInfo.setHashedId(DeviceIdManager2.getInstance().getHashedId());
        reportInfo.setFileId(DeviceIdManager2.getInstance().getFileId());
        reportInfo.setAnyId(DeviceIdManager2.getInstance().getAnyId());

        return reportInfo;
    }

    /**
     * Prints the throwable and then each cause in turn into one string, kept to at most 4096
     * characters; null input, or any exception while printing, gives an empty string.
     */
    private static String formatStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        try {
            StringWriter sw = new StringWriter();
            PrintWriter printWriter = new PrintWriter(sw);
            Throwable current = throwable;

            // Runs at least once, which is safe because null was returned above.
            do {
                current.printStackTrace(printWriter);
                current = current.getCause();
            } while (current != null);

            printWriter.close();
            String stackTrace =  sw.toString();

            // Example: a 5000-character trace keeps characters 0 through 4095.
            if (stackTrace.length() > 4096) {
                stackTrace = stackTrace.substring(0, 4096);
            }

            return stackTrace;
        } catch (Exception e) {
            return "";
        }
    }

    public static ErrorReporter getInstance() {
        return SingletonHolder.getInstance();
    }
}
