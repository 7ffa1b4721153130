package ooO0.o0oooo.OOooO0O0.OOooO0O0.ooO0oO.OOooo0oo;

/** Stand-in for the relocated ad network's built video options (its real name is not called). */
public final class VideoOption {
    VideoOption() {
    }
}
