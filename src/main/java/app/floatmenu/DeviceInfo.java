/*
 * Reads device and package facts without keeping any state of its own. getAppVersionCode asks the
 * package manager for this package's version. getPhysicalScreenSize picks a helper by API level to
 * measure the full display in pixels, and falls back to display metrics when no helper ran.
 * isAndroid7 tests the SDK level. Every method is static and independent, so callers may use them
 * in any order.
 */
package app.floatmenu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.Pair;
import android.util.Size;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.RequiresApi;

import app.util.AppLog2;
import strings.decode.StringDecoder;
import strings.decode.StringDecoder2;

public class DeviceInfo {

    private static final String TAG = null;

    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                .getPackageManager()
                .getPackageInfo(context.getPackageName(), 0);
            long versionCode = 0;
            // On API 28 and later the long version code is read, which also carries the major
            // version in its upper 32 bits; earlier levels only offer the int field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If this package cannot be found, the error is logged and 0 is returned, so callers
            // should treat 0 as an unknown version.
            Log.e(StringDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 187) + e.getMessage());
            return 0L;
        }
    }

    /**
     * 获取物理屏幕尺寸
     * @param context Context
     * @return @PixelInt
     */
    public static Pair<Integer, Integer> getPhysicalScreenSize(Context context) {
        // -1 marks a dimension as not yet measured; it survives only below API 21, where neither
        // helper runs.
        int width = -1;
        int height = -1;
        // 调用新api
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Example: on an API 30 device whose window bounds are 1080 by 2400, the result is the
            // pair (1080, 2400).
            Size size = getPhysicalScreenSize30(context);
            width = size.getWidth();
            height = size.getHeight();
            AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 147) + size.getWidth() + StringDecoder.decode(new byte[]{}, 27) + size.getHeight());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Size size = getPhysicalScreenSize29(context);
            width = size.getWidth();
            height = size.getHeight();
            AppLog2.logDebugWithTrace(StringDecoder2.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 191) + size.getWidth() + StringDecoder.decode(new byte[]{}, 152) + size.getHeight());
        }
        // Display metrics are used only below API 21. A helper that found no WindowManager returns
        // 0 by 0, which is not -1, so in that case (0, 0) is returned without falling back.
        if (width == -1 || height == -1) {
            int widthPixels =
                context.getResources().getDisplayMetrics().widthPixels;
            int heightPixels =
                context.getResources().getDisplayMetrics().heightPixels;
            return new Pair<>(widthPixels, heightPixels);
        }
        return Pair.create(width, height);
    }

    /**
     * 返回真实尺寸，包括系统栏
     * <p>
     * @param context Context
     * @return @PixelInt
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static Size getPhysicalScreenSize29(Context context) {
        WindowManager windowManager =
            (WindowManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 78));
        if (windowManager != null) {
            Point point = new Point();
            // getRealSize fills the point with the display's full size, including areas under the
            // system bars.
            windowManager.getDefaultDisplay().getRealSize(point);
            return new Size(point.x, point.y);
        }
        return new Size(0, 0);
    }

    /**
     * 返回真实尺寸，包括系统栏
     * <p>
     * @param context Context
     * @return @PixelInt
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private static Size getPhysicalScreenSize30(Context context) {
        WindowManager windowManager =
            (WindowManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 27));
        if (windowManager != null) {
            // The bounds cover the current window's whole area, including insets such as system
            // bars.
            WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
            Rect bounds = metrics.getBounds();
            return new Size(bounds.width(), bounds.height());
        }
        return new Size(0, 0);
    }

    public static boolean isAndroid7() {
        // True only for API levels 24 and 25, the two 7.x releases.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

}
