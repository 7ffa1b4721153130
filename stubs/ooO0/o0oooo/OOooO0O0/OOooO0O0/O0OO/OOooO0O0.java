package ooO0.o0oooo.OOooO0O0.OOooO0O0.O0OO;

/** Stand-in for the relocated ad network's ad size (width, height; -1 match parent, -2 wrap content). */
public class OOooO0O0 {
    public OOooO0O0(int width, int height) {
    }
}
