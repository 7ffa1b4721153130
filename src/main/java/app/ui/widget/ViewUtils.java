/*
 * Static view helpers: dp-to-pixel conversion, building justified text views and appending them to
 * a `LinearLayout` one line at a time, and reading the screen size. `addTextLines` splits text
 * into lines and passes each to `addTextLine`, which builds a view with `createTextView`.
 * `getScreenSize` chooses a measurement by API level: the current window bounds from API 30, the
 * real display size from API 21, and (0, 0) below that. Both size helpers also return 0 by 0 when
 * no window manager is available.
 */
package app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.brirorex.JustifiedTextView;

import app.util.AppLog2;

public class ViewUtils {
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dp * scale + 0.5f);
    }

    public static JustifiedTextView createTextView(Context context) {
        JustifiedTextView tv = new JustifiedTextView(context);
        // Extra line spacing is 10 dp with multiplier 1; setTextSize(float) treats 16 as sp.
        tv.setLineSpacing(dpToPx(context, 10), 1);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(16);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 4 px top margin is raw pixels, not converted from dp.
        lp.setMargins(0, 4, 0, 0);
        tv.setLayoutParams(lp);
        return tv;
    }

    public static void addTextLine(String line, View view) {
        // Views that are not a LinearLayout are ignored without any message.
        if (view instanceof LinearLayout) {
            LinearLayout linear = (LinearLayout) view;
            TextView tv = createTextView(linear.getContext());
            tv.setText(line);
            linear.addView(tv);
        }
    }


    public static Pair<Integer, Integer> getScreenSize(Context context) {
        int width;
        int height;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.R) {
            Size windowBounds = getWindowBoundsSize(context);
            width = windowBounds.getWidth();
            height = windowBounds.getHeight();
        } else if (sdkVersion < Build.VERSION_CODES.LOLLIPOP) {
            // -1 marks the pre-API-21 case, where neither helper can be called; it is mapped to
            // (0, 0) below.
            height = width = -1;
        } else {
            Size real = getRealScreenSize(context);
            width = real.getWidth();
            height = real.getHeight();
        }
        if (width != -1 && height != -1)
            return new Pair<>(width, height);
        return new Pair<>(0, 0);
    }

    public static void addTextLines(String text, View view) {
        // Null text or view returns at once; empty text still falls through and is added as one
        // empty line.
        if (view == null || text == null) return;
        if (!TextUtils.isEmpty(text)) {
            // When the text contains one marker, a sequence is rewritten to the separator that
            // split uses below.
            if (text.contains(strings.decode.StringDecoder.decodeString(new byte[]{}, 167)))
                text = text.replace(strings.decode.StringDecoder.decodeString(new byte[]{}, 182), strings.decode.StringDecoder2.decodeString(new byte[]{}, 182));
        }
        // Text without this marker is added as a single line.
        if (!text.contains(strings.decode.StringDecoder2.decodeString(new byte[]{}, 143))) {
            AppLog2.info(strings.decode.StringDecoder2.decodeString(new byte[]{}, 241), strings.decode.StringDecoder.decodeString(new byte[]{}, 137));
            addTextLine(text, view);
        } else {
            // split takes a regular expression and drops trailing empty pieces; it yields an empty
            // array only when the text consists entirely of separators, and the else branch then
            // adds the whole text as one line.
            String[] lines = text.split(strings.decode.StringDecoder2.decodeString(new byte[]{}, 182));
            if (lines != null && lines.length > 0) {
                for (int i = 0; i < lines.length; i++)
                    addTextLine(lines[i], view);
            } else {
                AppLog2.info(strings.decode.StringDecoder2.decodeString(new byte[]{}, 150), strings.decode.StringDecoder.decodeString(new byte[]{}, 194));
                addTextLine(text, view);
            }

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static Size getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(strings.decode.StringDecoder2.decodeString(new byte[]{}, 39));
        if (wm == null)
            return new Size(0, 0);
        Point point = new Point();
        // getRealSize reports the full display, including areas such as system bars.
        wm.getDefaultDisplay().getRealSize(point);
        return new Size(point.x, point.y);
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public static Size getWindowBoundsSize(Context context) {
        WindowManager wMgr = (WindowManager) context.getSystemService(strings.decode.StringDecoder2.decodeString(new byte[]{}, 148));
        if (wMgr != null) {
            // Bounds of the current window, which in multi-window mode can be smaller than the
            // display.
            Rect b = wMgr.getCurrentWindowMetrics().getBounds();
            return new Size(b.width(), b.height());
        }
        return new Size(0, 0);
    }


}
