package ooO0.o0oooo.OOooO0O0.OOooO0O0.ooO0oO.OOooo0oo;

/** Stand-in for the relocated ad network's video option builder (muted, play policy, detail page). */
public class OOooo0oo_2 {

    public OOooo0oo_2 o0ooooo(boolean value) {
        return this;
    }

    /** Sets the auto play policy. */
    public OOooo0oo_2 OOOOo0O(int policy) {
        return this;
    }

    public OOooo0oo_2 O0Ooo(boolean value) {
        return this;
    }

    /** Builds the options. */
    public VideoOption O0O0oooo() {
        return new VideoOption();
    }
}
