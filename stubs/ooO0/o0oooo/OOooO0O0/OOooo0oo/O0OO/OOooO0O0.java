package ooO0.o0oooo.OOooO0O0.OOooo0oo.O0OO;

/** Stand-in for the relocated (obfuscated) ad network's error: code and message. */
public class OOooO0O0 {
    private final int code;
    private final String message;

    public OOooO0O0(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The error code. */
    public int OOooO0O0() {
        return code;
    }

    /** The error message. */
    public String OOooo0oo() {
        return message;
    }
}
