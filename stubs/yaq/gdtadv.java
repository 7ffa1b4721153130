// Stand-in for the Tencent GDT ad SDK's native entry class yaq.gdtadv (a JNI library, absent here):
// it answers every query with no result.
package yaq;

public class gdtadv {
    public static Object getobjresult(int code, int flag, Object... args) {
        return null;
    }

    public static int getIresult(int code, int flag) {
        return 0;
    }
}
