/*
 * Decides whether the current network can reach a configured probe URL, caching the outcome
 * against a network identity (the Wi-Fi SSID, else the digits of the SIM operator code).
 * isPortalReachable or startIfIdle calls startProbe, which runs detectPortal and then runProbe
 * either on a worker thread or inline. runProbe loops over openConnection and checkResponse, and
 * handleRedirect throws RedirectException to send the loop to the next URL. The worker writes
 * mState and mNetworkId under mLock and wakes callers waiting there. Two singletons exist: mode 1
 * probes only on connected Wi-Fi, and mode 2 skips the network type check.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.ic.VLog;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.network.ConnectionFactory;
import com.vivo.ic.dm.thread.ThreadManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLPeerUnverifiedException;

import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class CaptivePortalProbe {

    /**
     * Signal thrown by handleRedirect only after ProbeRequest.currentUrl has been updated. It
     * extends Throwable rather than Exception, so the IOException handlers in checkResponse let it
     * through to runProbe's dedicated catch.
     */
    public static class RedirectException extends Throwable {
        private RedirectException() {
        }
    }

    // 网络探测：请求探测地址，200/204 时按正则检查返回内容，重定向最多跟随 MAX_REDIRECTS 次

    public String mProbeUrl = null;
    /**
     * Identity of the network the last finished probe ran on; written by the worker after
     * detectPortal returns.
     */
    private String mNetworkId = null;
    /**
     * Created by getInstance with mode 1; sSecondaryInstance is created by getSecondaryInstance
     * with mode 2.
     */
    private static CaptivePortalProbe sInstance;
    private static CaptivePortalProbe sSecondaryInstance;
    private static final int STATE_IDLE = 0;
    public static final int STATE_INITIAL = STATE_IDLE;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_SUCCEEDED = 3;
    /**
     * Moves from STATE_IDLE to RUNNING and then to FAILED or SUCCEEDED, and is never set back to
     * IDLE, so startIfIdle only acts before the first probe.
     */
    private volatile int mState = STATE_IDLE;
    private int mMode; // 探测模式，2 时不检查当前网络类型，否则仅在 WIFI 下探测
    /**
     * Limit on Location hops taken through handleRedirect; after seven the redirect response is
     * simply treated as not matching.
     */
    public static final int MAX_REDIRECTS = 7;

    public static final String PROBE_LABEL_A = StringDecoder.decodeString(new byte[]{}, 142);
    private static final String PROBE_LABEL_B = StringDecoder.decodeString(new byte[]{}, 100);
    private static final String PROBE_LABEL_C = StringDecoder.decodeString(new byte[]{}, 153);
    private static final String[] PORTAL_PATTERNS = {};
    /**
     * Used for both the connect timeout and the read timeout of each hop.
     */
    private static final int TIMEOUT_MS = 6000;
    private static final int MAX_RETRIES = 3;
    /**
     * Only the first six characters of the SIM operator string are scanned for digits.
     */
    private static final int SIM_CODE_MAX_LENGTH = 6;
    /**
     * Monitor that lets isPortalReachable wait for the worker's result; the worker notifies on it
     * after writing the state.
     */
    private final Object mLock = new Object();

    /**
     * Mutable cursor for one runProbe call: the starting URL, the URL of the current hop and how
     * many redirects have been followed.
     */
    public static class ProbeRequest {
        public String currentUrl;
        public int redirectCount;
        public String originalUrl;

        private ProbeRequest() {
        }
    }

    /**
     * When the looked-up property differs from the compared value, a fixed probe URL is chosen
     * here; otherwise mProbeUrl stays null and detectPortal builds it later from ConfigStore.
     */
    private CaptivePortalProbe(int networkType) {
        mMode = networkType;
        String domain = getPropertyOrDefault(StringDecoder.decodeString(new byte[]{}, 56), StringDecoder.decodeString(new byte[]{}, 179));
        if (!domain.equals(StringDecoder.decodeString(new byte[]{}, 176))) {
            mProbeUrl = StringDecoder.decodeString(new byte[]{}, 172);
        }
    }

    // 通过反射调用静态方法读取配置，失败或为空时返回默认值
    private static String getPropertyOrDefault(String key, String defaultValue) {
        String value;
        try {
            Class<?> clazz = Class.forName(StringDecoder2.decodeString(new byte[]{}, 79));
            value = (String) clazz.getMethod(StringDecoder.decodeString(new byte[]{}, 12), String.class).invoke(null, key);
        } catch (Throwable e) {
            e.printStackTrace();
            value = defaultValue;
        }
        // A lookup that succeeds but yields null or an empty string also falls back to the
        // default.
        return value != null && value.length() != 0 ? value : defaultValue;
    }

    /**
     * Returns false without any request when no URL is available or the network is not suitable;
     * otherwise the result comes from runProbe.
     */
    private boolean detectPortal(Context context, int mode) {
        if (mProbeUrl == null) {
            String configValue = ConfigStore.getInstance().getValue(StringDecoder2.decodeString(new byte[]{}, 243), null);
            // A missing config value caches an empty URL; since mProbeUrl is then non-null it is
            // never rebuilt, and every later call of this instance returns false.
            if (configValue == null) {
                mProbeUrl = "";
            } else {
                mProbeUrl = StringDecoder2.decodeString(new byte[]{}, 39) + configValue + StringDecoder2.decodeString(new byte[]{}, 139);
            }
        }
        if (TextUtils.isEmpty(mProbeUrl)) {
            return false;
        }
        // Mode 2 skips the connectivity check below and probes on whatever network is active.
        if (mode == 2) {
            return runProbe(mode);
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder2.decodeString(new byte[]{}, 143));
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // 移动网络下不探测
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        // Modes other than 2 probe only on a Wi-Fi network in the CONNECTED state; no active
        // network also yields false.
        if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return runProbe(mode);
        }
        return false;
    }

    /**
     * Returns the last value from checkResponse once a hop completes. Redirects and timeouts share
     * one counter: at 10 the loop stops with the last value, and a third timeout stops it with
     * false. Example: after two redirects the counter is 2, so the first timeout raises it to 3
     * and ends the probe. Other exceptions break out with result still false.
     */
    private boolean runProbe(int networkType) {
        int retryCount = 0;
        boolean portalDetected = false;
        boolean done = false;
        boolean result = false;
        ProbeRequest entry = new ProbeRequest();
        entry.originalUrl = mProbeUrl;
        entry.currentUrl = entry.originalUrl;

        while (true) {
            if (done || retryCount >= 10) {
                result = portalDetected;
                break;
            }
            HttpURLConnection conn = null;
            try {
                try {
                    conn = openConnection(entry.currentUrl, networkType);
                    // A null connection from ConnectionFactory ends the probe immediately with
                    // false, skipping the final log.
                    if (conn == null) {
                        return false;
                    }
                    portalDetected = checkResponse(entry, conn);
                } catch (RedirectException e) {
                    VLog.i(StringDecoder2.decodeString(new byte[]{}, 79), StringDecoder2.decodeString(new byte[]{}, 203) + retryCount);
                    retryCount++;
                    if (conn != null) {
                        conn.disconnect();
                    }
                    continue;
                } catch (SocketTimeoutException e) {
                    VLog.i(StringDecoder2.decodeString(new byte[]{}, 215), StringDecoder.decodeString(new byte[]{}, 124) + retryCount);
                    if (++retryCount >= 3) {
                        done = true;
                        portalDetected = false;
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                    continue;
                } catch (Throwable th) {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    throw th;
                }
                // A hop that returns normally, including a redirect handleRedirect declined to
                // follow, ends the loop with its value.
                conn.disconnect();
                done = true;
            } catch (Exception e) {
                VLog.i(StringDecoder.decodeString(new byte[]{}, 110), StringDecoder2.decodeString(new byte[]{}, 26) + e);
                e.printStackTrace();
                break;
            }
        }
        VLog.i(StringDecoder2.decodeString(new byte[]{}, 201), StringDecoder.decodeString(new byte[]{}, 125) + result + StringDecoder.decodeString(new byte[]{}, 182) + this.mMode);
        return result;
    }

    /**
     * A malformed URL throws here, which runProbe's outer handler turns into a false result.
     */
    private HttpURLConnection openConnection(String urlStr, int networkType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) ConnectionFactory.getInstance().openConnection(new URL(urlStr), null, networkType);
        if (conn == null) {
            return null;
        }
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setRequestProperty(StringDecoder2.decodeString(new byte[]{}, 2), StringDecoder.decodeString(new byte[]{}, 200));
        conn.setRequestProperty(StringDecoder2.decodeString(new byte[]{}, 22), StringDecoder.decodeString(new byte[]{}, 138));
        conn.setDoOutput(true);
        conn.setDoInput(true);
        return conn;
    }

    /**
     * Returns true when a 200 or 204 body matches one of PORTAL_PATTERNS, or when an
     * SSLPeerUnverifiedException occurs. It returns false for other status codes, an empty body,
     * no match or other IOExceptions. Redirect codes either throw RedirectException or return
     * false.
     */
    private boolean checkResponse(ProbeRequest entry, HttpURLConnection conn) throws RedirectException {
        BufferedReader input = null;
        InputStream is = null;
        try {
            try {
                int code = conn.getResponseCode();
                VLog.d(StringDecoder.decodeString(new byte[]{}, 7), StringDecoder.decodeString(new byte[]{}, 128) + code);
                boolean ret = false;
                switch (code) {

                    // 301, 302, 303 and 307 go to handleRedirect, which either throws to follow
                    // the Location or returns, leaving ret false.
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                    case 307:
                        handleRedirect(entry, conn, code);
                        break;

                    // The whole body is read line by line and the lines are joined without
                    // separators before matching.
                    case HttpURLConnection.HTTP_OK:
                    case HttpURLConnection.HTTP_NO_CONTENT:
                        is = conn.getInputStream();
                        input = new BufferedReader(new InputStreamReader(is, StringDecoder.decodeString(new byte[]{}, 9)));
                        String line;
                        StringBuilder sb = new StringBuilder();
                        while ((line = input.readLine()) != null) {
                            sb.append(line);
                        }
                        String retDataString = sb.toString();
                        VLog.d(StringDecoder.decodeString(new byte[]{}, 29), StringDecoder.decodeString(new byte[]{}, 225) + retDataString);
                        // Patterns are tried in order and compiled case-insensitively; the first
                        // one found anywhere in the body makes the result true.
                        if (!TextUtils.isEmpty(retDataString)) {
                            Pattern p = null;
                            Matcher matcher = null;
                            int length = PORTAL_PATTERNS.length;
                            int i = 0;
                            while (true) {
                                if (i >= length) {
                                    break;
                                }
                                String pattern = PORTAL_PATTERNS[i];
                                p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
                                matcher = p.matcher(retDataString);
                                if (!matcher.find()) {
                                    i++;
                                } else {
                                    VLog.d(StringDecoder2.decodeString(new byte[]{}, 5), StringDecoder.decodeString(new byte[]{}, 81) + matcher.group());
                                    ret = true;
                                    break;
                                }
                            }
                        }
                        break;
                }
                // Streams are closed on the normal path here. On exceptions the inner catch closes
                // them and rethrows, and the SSL and IO handlers below close them again.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                return ret;
            } catch (Throwable th) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
                throw th;
            }
        } catch (SSLPeerUnverifiedException ispe) {
            VLog.i(StringDecoder.decodeString(new byte[]{}, 254), StringDecoder.decodeString(new byte[]{}, 169) + ispe);
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
                return true;
            }
            return true;
        } catch (IOException ioe) {
            VLog.i(StringDecoder2.decodeString(new byte[]{}, 43), StringDecoder2.decodeString(new byte[]{}, 178) + ioe);
            ioe.printStackTrace();
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * Returns normally, and checkResponse then yields false, when the hop limit is reached, the
     * Location header is missing or empty, or the location cannot be parsed.
     */
    private void handleRedirect(ProbeRequest entry, HttpURLConnection conn, int responseCode) throws RedirectException {
        VLog.i(StringDecoder.decodeString(new byte[]{}, 234), StringDecoder.decodeString(new byte[]{}, 48) + responseCode);
        if (entry.redirectCount >= MAX_REDIRECTS) {
            return;
        }
        String location = conn.getHeaderField(StringDecoder2.decodeString(new byte[]{}, 213));
        if (TextUtils.isEmpty(location)) {
            return;
        }
        VLog.d(StringDecoder2.decodeString(new byte[]{}, 221), StringDecoder.decodeString(new byte[]{}, 8) + location);
        try {
            URI tmpUri = new URI(entry.originalUrl);
            URI uri = tmpUri.resolve(new URI(location));
            location = uri.toString();
            entry.redirectCount++;
            entry.currentUrl = location;
            throw new RedirectException();
        } catch (URISyntaxException e) {
            VLog.d(StringDecoder2.decodeString(new byte[]{}, 0), StringDecoder2.decodeString(new byte[]{}, 88) + location + StringDecoder2.decodeString(new byte[]{}, 174) + entry.originalUrl);
        }
    }

    /**
     * Returns true only if a probe finished with success; false while the download manager is not
     * initialised or when the wait times out.
     */
    public boolean isPortalReachable(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return false;
        }
        String networkId = getNetworkIdentity(context);
        // Only a failure already recorded for the same network identity is reused; an earlier
        // success, a new network or a null identity always triggers a fresh probe.
        if (mNetworkId == null || !mNetworkId.equals(networkId) || mState != STATE_FAILED) {
            startProbe(context);
            // Off the main thread startProbe ran inline and the state is already final. Otherwise
            // this waits at most 5 seconds, which is less than one 6-second timeout, so a slow
            // probe reads as not reachable.
            synchronized (mLock) {
                //检测超时 避免阻塞进程太长
                if (mState != STATE_FAILED && mState != STATE_SUCCEEDED) {
                    try {
                        mLock.wait(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mState == STATE_SUCCEEDED;
    }

    /**
     * The SSID is preferred; when it is null or empty, the SIM operator digits are used, which may
     * be "0" or null.
     */
    private String getNetworkIdentity(Context context) {
        String wifiSsid = getWifiSsid(context);
        if (TextUtils.isEmpty(wifiSsid)) {
            return getSimOperatorCode(context);
        }
        return wifiSsid;
    }

    /**
     * Returns null unless the active network is Wi-Fi; WifiManager is taken from the application
     * context.
     */
    private String getWifiSsid(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(new byte[]{}, 163));
            if (cm == null) {
                return null;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Any exception while querying the managers also yields null.
            if (info != null && ConnectivityManager.TYPE_WIFI == info.getType()) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder2.decodeString(new byte[]{}, 63));
                if (wifiManager == null) {
                    return null;
                }
                WifiInfo wifiInfo = null;
                wifiInfo = wifiManager.getConnectionInfo();
                return wifiInfo == null ? null : wifiInfo.getSSID();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns "0" when there is no TelephonyManager or the operator string is null or shorter than
     * 5. Otherwise it returns the first run of digits within the first six characters. Examples:
     * "46001" gives "46001", "ab123" gives "123" and "310260x" gives "310260".
     */
    private String getSimOperatorCode(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decodeString(new byte[]{}, 147));
            if (telephonyManager == null) {
                return String.valueOf(0);
            }
            String simOperator = telephonyManager.getSimOperator();
            if (simOperator == null || simOperator.length() < 5) {
                return String.valueOf(0);
            }
            StringBuilder sb = new StringBuilder();
            try {
                int i = 0;
                int size = simOperator.length();
                if (size > SIM_CODE_MAX_LENGTH) {
                    size = SIM_CODE_MAX_LENGTH;
                }
                // Leading non-digits are skipped; a non-digit after digits have started ends the
                // scan.
                while (i < size) {
                    if (!Character.isDigit(simOperator.charAt(i))) {
                        if (sb.length() > 0) {
                            break;
                        }
                    } else {
                        sb.append(simOperator.charAt(i));
                    }
                    i++;
                }
                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return String.valueOf(0);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Double-checked creation under the class lock; this instance uses mode 1, which requires
     * connected Wi-Fi.
     */
    public static CaptivePortalProbe getInstance() {
        if (sInstance == null) {
            synchronized (CaptivePortalProbe.class) {
                if (sInstance == null) {
                    sInstance = new CaptivePortalProbe(1);
                }
            }
        }
        return sInstance;
    }

    /**
     * Mode 2 instance, which probes on any active network.
     */
    public static CaptivePortalProbe getSecondaryInstance() {
        if (sSecondaryInstance == null) {
            synchronized (CaptivePortalProbe.class) {
                if (sSecondaryInstance == null) {
                    sSecondaryInstance = new CaptivePortalProbe(2);
                }
            }
        }
        return sSecondaryInstance;
    }

    /**
     * A call on the main looper posts the probe to a worker thread. Any other thread runs it
     * inline and blocks for the whole probe, up to several network timeouts.
     */
    public void startProbe(Context context) {
        if (!DownloadManager.getInstance().isInit()) {
            return;
        }
        // A probe already in flight is not duplicated; callers of isPortalReachable then wait on
        // its notification.
        if (mState == STATE_RUNNING) {
            VLog.i(StringDecoder.decodeString(new byte[]{}, 186), StringDecoder2.decodeString(new byte[]{}, 121) + mMode);
            return;
        }
        // Set before the work starts so that isPortalReachable, seeing neither final state, waits
        // on mLock.
        mState = STATE_RUNNING;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean result = detectPortal(context, mMode);
                // State and identity are written under the lock before notifyAll, so a woken
                // waiter sees the finished result. The identity is read after the probe, so it
                // reflects the network current at that moment.
                synchronized (mLock) {
                    mState = result ? STATE_SUCCEEDED : STATE_FAILED;
                    mNetworkId = getNetworkIdentity(context);
                    VLog.i(StringDecoder.decodeString(new byte[]{}, 206), StringDecoder2.decodeString(new byte[]{}, 114) + mNetworkId + StringDecoder.decodeString(new byte[]{}, 181) + mState);
                    mLock.notifyAll();
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ThreadManager.getInstance().postToThread(runnable, StringDecoder2.decodeString(new byte[]{}, 144));
        } else {
            runnable.run();
        }
    }

    /**
     * Starts a probe only when none has ever run on this instance, since the state never returns
     * to idle.
     */
    public void startIfIdle(Context context) {
        if (mState == STATE_IDLE) {
            startProbe(context);
        }
    }
}
