/*
 * A mutable pair of ints whose public fields can also be read through getters.
 */
package app.util;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getSecond() {
        return this.second;
    }

    public int getFirst() {
        return this.first;
    }
}
