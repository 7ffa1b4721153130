/*
 * Runs the app under Robolectric as a script. It resolves the launcher activity from the package's
 * launch intent and sets it up, then invokes each call from the calls property on that one
 * activity instance by reflection. After each call it drains the main looper and answers any new
 * permission request, so posted work finishes before the next call. At the end it prints the
 * visible view tree, started activities, showing dialogs and the last toast. It can also write a
 * PNG of the window and its dialogs.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start (README): launches the launcher activity, then plays the game's part as Unity does, calling
 * the running activity's methods by name ({@code -Dcalls}), and at the end prints the screen and writes a screenshot
 * ({@code -Dscreenshot}). Not part of the test suite (run by {@link RunApp}).
 *
 * <p>{@code -Dcalls} form: calls separated by {@code ;}, a method name, then {@code :} and its arguments separated by
 * {@code |}, e.g. {@code getPkgName;getConfigValue:someKey;orderPay:1|2}. An argument is given to an int, long,
 * float, double or boolean parameter when it reads as one, else to a String parameter. A name with a dot
 * ({@code UnityCallAndroid.GetWidth}) calls a static method of that class in {@code com.unity3d.player}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // A package whose manifest has no launcher entry gives a null intent here, and the next
        // line then ends the run with an exception.
        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        String launcher = intent.getComponent().getClassName();
        System.out.println("== Launcher activity: " + launcher);
        // The launch intent is passed along so the activity's getIntent sees it, and setup runs
        // the activity up to resumed and visible.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), intent)
                .setup().get();
        runLooper();

        String calls = System.getProperty("calls", "");
        // An empty property splits into one empty string, and "a;;b" has an empty middle entry;
        // the trim check skips both.
        for (String call : calls.split(";")) {
            if (call.trim().isEmpty()) {
                continue;
            }
            call(activity, call.trim());
            runLooper();
            // Checked after every call, because any call may have asked for permissions that
            // nothing else would answer.
            answerPermissionRequest(activity);
        }

        printScreen(activity);
        String shot = System.getProperty("screenshot");
        if (shot != null && !shot.isEmpty()) {
            screenshot(activity, shot);
        }
    }

    private static void runLooper() throws InterruptedException {
        // Five idle passes with 20 ms sleeps, about 100 ms in all, give background threads time to
        // post back; the final idle runs what they posted during the last sleep.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void call(Activity activity, String call) {
        int colon = call.indexOf(':');
        String name = colon < 0 ? call : call.substring(0, colon);
        // Limit -1 keeps trailing empty strings, so "f:a|" yields two arguments, "a" and "", and
        // only two-parameter methods can match.
        String[] args = colon < 0 ? new String[0] : call.substring(colon + 1).split("\\|", -1);
        System.out.println("== Call " + name + Arrays.toString(args));
        try {
            Object target = activity;
            Class<?> cls = activity.getClass();
            // For "UnityCallAndroid.GetWidth" the last dot is at index 16. The class part has no
            // dot, so it is prefixed with com.unity3d.player, while "x.y.C.m" uses "x.y.C" as
            // given.
            int dot = name.lastIndexOf('.');
            if (dot >= 0) {
                String clsName = name.substring(0, dot);
                cls = Class.forName(clsName.contains(".") ? clsName : "com.unity3d.player." + clsName);
                // A null target restricts the search below to static methods through the isStatic
                // comparison; without a dot only instance methods qualify.
                target = null;
                name = name.substring(dot + 1);
            }
            Method best = null;
            Object[] bestArgs = null;
            int bestScore = -1;
            // getMethods returns only public methods, inherited ones included. Overloads with the
            // right name and argument count compete by score.
            for (Method m : cls.getMethods()) {
                if (!m.getName().equals(name) || m.getParameterCount() != args.length
                        || (target == null) != Modifier.isStatic(m.getModifiers())) {
                    continue;
                }
                Object[] values = new Object[args.length];
                int score = 0;
                // The score counts arguments converted to a non-String type, and a failed
                // conversion sets -1 and ends the loop. For "orderPay:1|2", orderPay(int,int)
                // scores 2 and beats orderPay(String,String) at 0.
                for (int i = 0; i < args.length && score >= 0; i++) {
                    Class<?> t = m.getParameterTypes()[i];
                    values[i] = convert(args[i], t);
                    if (values[i] == NO) {
                        score = -1;
                    } else if (t != String.class) {
                        score++;
                    }
                }
                // Strictly greater, so on a tie the method seen first is kept, and getMethods
                // gives no fixed order.
                if (score > bestScore) {
                    bestScore = score;
                    best = m;
                    bestArgs = values;
                }
            }
            if (best == null) {
                System.out.println("   no public method " + name + " taking " + args.length + " argument(s) that fit");
                return;
            }
            // The target is null for a static method, which invoke accepts.
            Object result = best.invoke(target, bestArgs);
            System.out.println("   " + best.toGenericString() + " returned "
                    + (best.getReturnType() == void.class ? "(void)" : String.valueOf(result)));
        } catch (java.lang.reflect.InvocationTargetException e) {
            // The exception the called method threw is unwrapped from InvocationTargetException
            // and printed, and the script goes on with its next call.
            System.out.println("   threw " + e.getCause());
            e.getCause().printStackTrace(System.out);
        } catch (Exception e) {
            System.out.println("   failed: " + e);
        }
    }

    /**
     * The shadow keeps returning the same last request object. Comparing identity with the one
     * already answered keeps a request from being answered again after later calls.
     */
    private static ShadowActivity.PermissionsRequest lastAnswered;

    /** Plays the system's part for a runtime permission request: answers with the current (ungranted) state. */
    private static void answerPermissionRequest(Activity activity) throws InterruptedException {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == lastAnswered) {
            return;
        }
        lastAnswered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Each result is the permission's current state, 0 for granted and -1 for denied, so
            // permissions not granted in the test environment come back denied.
            results[i] = activity.checkSelfPermission(request.requestedPermissions[i]);
        }
        System.out.println("== System answers permission request " + Arrays.toString(request.requestedPermissions)
                + " (code " + request.requestCode + "): " + Arrays.toString(results) + " (0 granted, -1 denied)");
        // Delivers the result straight to the activity as the system would, then drains the looper
        // for work the callback posts.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        runLooper();
    }

    /**
     * A unique sentinel compared by identity, so no converted argument can be mistaken for a
     * failed one.
     */
    private static final Object NO = new Object();

    /**
     * Only String, int, long, float, double, boolean and their boxes convert. Other parameter
     * types fall through to NO, so methods taking them are never chosen. Booleans accept only
     * exact "true" or "false". "2.5" fails for int but gives 2.5 for double. "3000000000"
     * overflows int and yields NO but parses as long.
     */
    private static Object convert(String s, Class<?> t) {
        try {
            if (t == String.class) {
                return s;
            } else if (t == int.class || t == Integer.class) {
                return Integer.parseInt(s);
            } else if (t == long.class || t == Long.class) {
                return Long.parseLong(s);
            } else if (t == float.class || t == Float.class) {
                return Float.parseFloat(s);
            } else if (t == double.class || t == Double.class) {
                return Double.parseDouble(s);
            } else if (t == boolean.class || t == Boolean.class) {
                if (s.equals("true") || s.equals("false")) {
                    return Boolean.parseBoolean(s);
                }
            }
        } catch (NumberFormatException e) {
            return NO;
        }
        return NO;
    }

    private static void printScreen(Activity activity) {
        System.out.println("== Screen");
        List<Intent> started = new ArrayList<>();
        Intent next;
        // getNextStartedActivity removes each intent as it returns it, so the queue is drained
        // into a list before printing.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            started.add(next);
        }
        System.out.println("Activity: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        printView(activity.getWindow().getDecorView(), "  ");
        for (Intent i : started) {
            System.out.println("Started activity: " + i);
        }
        // getShownDialogs also lists dialogs since dismissed, so isShowing keeps only those still
        // on screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                System.out.println("Dialog: " + d.getClass().getName());
                printView(d.getWindow().getDecorView(), "  ");
            }
        }
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printView(View v, String indent) {
        // A view that is not visible is skipped along with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + v.getClass().getSimpleName();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line += " \"" + ((TextView) v).getText() + "\"";
        }
        boolean leaf = !(v instanceof ViewGroup) || ((ViewGroup) v).getChildCount() == 0;
        // A line is printed for a TextView, for a view with children, or at the top indent of two
        // spaces. A childless non-text view deeper down, such as an empty container, is left out,
        // but its visible children are still walked.
        if (v instanceof TextView || !leaf || indent.length() <= 2) {
            System.out.println(line);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                printView(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void screenshot(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Math.max(1, …) keeps the bitmap at least 1x1 when the decor view has not been laid out
        // and reports a width or height of 0.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        decor.draw(canvas);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                View dv = d.getWindow().getDecorView();
                canvas.save();
                // Centers each showing dialog over the activity. For a 1080x1920 bitmap and a
                // 600x400 dialog the shift is (240, 760).
                canvas.translate((bmp.getWidth() - dv.getWidth()) / 2f, (bmp.getHeight() - dv.getHeight()) / 2f);
                dv.draw(canvas);
                // Restoring drops this dialog's translation, so the next dialog is centered from
                // the untranslated canvas.
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value 100 has no effect on the written file.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: " + path + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }
}
