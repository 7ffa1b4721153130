// Stand-in for the outside library class com.jkkkkx.govhvm (absent here): it finds no ad at any path.
package com.jkkkkx;

public class govhvm {
    public static boolean kcNuueVuyyW(String path) {
        return false;
    }
}
