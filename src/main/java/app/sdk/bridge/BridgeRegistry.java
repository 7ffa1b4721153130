/*
 * Registers thirteen numbered handlers, ids 0x10000001 through 0x1000000d, with pblb so that Pgl
 * code can ask for values on demand. Each handler ignores its four arguments and fetches the
 * context from pgla.OOooo0oo().OOooO0O0() only when it is called. It returns a string, a result
 * from another Pgl helper, or null. Two handlers do their own work: one reads the display size
 * into q0's static fields, and one reads three WifiInfo values through reflection. The handlers
 * exist only after registerHandlers has run.
 */
package app.sdk.bridge;

import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

import ms.bz.bd.c.Pgl.j1;
import ms.bz.bd.c.Pgl.p0;
import ms.bz.bd.c.Pgl.p1;
import ms.bz.bd.c.Pgl.pblb;
import ms.bz.bd.c.Pgl.pbly;
import ms.bz.bd.c.Pgl.pgla;
import ms.bz.bd.c.Pgl.q0;
import ms.bz.bd.c.Pgl.r0;
import ms.bz.bd.c.Pgl.t0;

public final class BridgeRegistry {


    public static void registerHandlers() {

        // Width and height go into q0's static fields before being joined, so if a read fails the
        // handler still returns whatever q0 held before. For example, a 1080x2340 screen yields
        // "10802340", with no separator.
        pblb.o0O0OOo(0x10000001, new pblb.pgla() {
            @Override
            public Object OOooo0oo(int count, long sequence, String payload, Object result) throws Throwable {
                Context context = pgla.OOooo0oo().OOooO0O0();
                int height;
                try {
                    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    Point size = new Point();
                    // API 17 and up use getRealSize, which includes system decoration areas. Below
                    // API 13 the older getWidth and getHeight are used. Versions in between use
                    // getSize, which gives the app-usable area.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        display.getRealSize(size);
                        q0.OOooO0O0 = size.x;
                        height = size.y;
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                        q0.OOooO0O0 = display.getWidth();
                        height = display.getHeight();
                    } else {
                        display.getSize(size);
                        q0.OOooO0O0 = size.x;
                        height = size.y;
                    }
                    q0.OOooo0oo = height;
                } catch (Throwable e) {
                }
                return q0.OOooO0O0 + "" + q0.OOooo0oo;
            }
        });

        // Ids 0x10000002 and 0x10000003 always answer with an empty string, and 0x1000000a always
        // answers with null.
        pblb.o0O0OOo(0x10000002, new pblb.pgla() {
            @Override
            public Object OOooo0oo(int count, long sequence, String payload, Object result) throws Throwable {
                return "";
            }
        });

        pblb.o0O0OOo(0x10000003, new pblb.pgla() {
            @Override
            public Object OOooo0oo(int count, long sequence, String payload, Object result) throws Throwable {
                return "";
            }
        });

        pblb.o0O0OOo(0x10000004, new pblb.pgla() {
            @Override
            public Object OOooo0oo(int count, long sequence, String payload, Object result) throws Throwable {
                return p0.OOooo0oo(pgla.OOooo0oo().OOooO0O0());
            }
        });

        pblb.o0O0OOo(0x10000005, new pblb.pgla() {
            @Override
            public Object OOooo0oo(int count, long sequence, String payload, Object result) throws Throwable {
                return p0.OOooO0O0(pgla.OOooo0oo().OOooO0O0());
            }
        });

        pblb.o0O0OOo(0x10000006, new pblb.pgla() {
            @Override
            public Object OOooo0oo(int count, long sequence, String payload, Object result) throws Throwable {
                return j1.OOooo0oo();
            }
        });


        pblb.o0O0OOo(0x10000007, new pblb.pgla() {
            @Override
            public Object OOooo0oo(int count, long sequence, String payload, Object result) throws Throwable {
                return r0.o0O0OOo(pgla.OOooo0oo().OOooO0O0());
            }
        });

        pblb.o0O0OOo(0x10000008, new pblb.pgla() {
            @Override
            public Object OOooo0oo(int count, long sequence, String payload, Object result) throws Throwable {
                String secondText = null;
                String firstText = null;
                String numberText = null;
                Context context = pgla.OOooo0oo().OOooO0O0();
                try {
                    WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifi_service.getConnectionInfo();
                    Class c = wifiInfo.getClass();
                    // Each getter is found by a name decoded through pbly at run time and is made
                    // accessible. If a lookup or call throws, that value and every later one stay
                    // null, because the catch swallows the error.
                    Method firstGetter = c.getDeclaredMethod(new String(pbly.O0O0oooo("")));
                    firstGetter.setAccessible(true);
                    firstText = (String) firstGetter.invoke(wifiInfo);
                    Method secondGetter = c.getDeclaredMethod(new String(pbly.O0O0oooo("")));
                    secondGetter.setAccessible(true);
                    secondText = (String) secondGetter.invoke(wifiInfo);
                    Method numberGetter = c.getDeclaredMethod(new String(pbly.O0O0oooo("")));
                    numberGetter.setAccessible(true);
                    // The third getter returns an Integer, which is unboxed and turned into
                    // decimal text.
                    numberText = Integer.toString((Integer) numberGetter.invoke(wifiInfo));
                } catch (Throwable error) {
                    // values that could not be read stay null
                } finally {
                    // Each raw value, null included, passes through p1.OOooO0O0 before formatting.
                    String second = p1.OOooO0O0(secondText);
                    String first = p1.OOooO0O0(firstText);
                    String number = p1.OOooO0O0(numberText);

                    // A null or empty first or second value becomes the literal "null", and an
                    // empty number becomes nothing. The three parts are joined with no separator.
                    // For example, when p1 gives null or empty for all three, the result is
                    // "nullnull".
                    String finaldata = ((first == null || first.length() == 0) ? "null" : first.trim()) +
                            "" + ((second == null || second.length() == 0) ? "null" : second.trim()) +
                            "" + ((number == null || number.length() == 0) ? "" : number.trim()) + "";
                    // Because this return is inside finally, the joined value is returned even
                    // when the try block threw.
                    return finaldata.trim();
                }
            }
        });

        pblb.o0O0OOo(0x10000009, new pblb.pgla() {
            @Override
            public Object OOooo0oo(int count, long sequence, String payload, Object result) throws Throwable {
                return r0.O0O0oooo(pgla.OOooo0oo().OOooO0O0());
            }
        });


        pblb.o0O0OOo(0x1000000a, new pblb.pgla() {
            @Override
            public Object OOooo0oo(int count, long sequence, String payload, Object result) throws Throwable {
                return null;
            }
        });


        // 0x1000000b calls t0.O0O0oooo only for its effect and returns null. 0x1000000c makes the
        // same call and returns OOooO0O0() of its result.
        pblb.o0O0OOo(0x1000000b, new pblb.pgla() {
            @Override
            public Object OOooo0oo(int count, long sequence, String payload, Object result) throws Throwable {
                t0.O0O0oooo(pgla.OOooo0oo().OOooO0O0());
                return null;
            }
        });


        pblb.o0O0OOo(0x1000000c, new pblb.pgla() {
            @Override
            public Object OOooo0oo(int count, long sequence, String payload, Object result) throws Throwable {
                return t0.O0O0oooo(pgla.OOooo0oo().OOooO0O0()).OOooO0O0();
            }
        });


        pblb.o0O0OOo(0x1000000d, new pblb.pgla() {
            @Override
            public Object OOooo0oo(int count, long sequence, String payload, Object result) throws Throwable {
                return r0.OOooO0O0(pgla.OOooo0oo().OOooO0O0());
            }
        });
    }

}
