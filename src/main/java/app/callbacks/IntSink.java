/*
 * Base class that the abstract callback classes extend, offering setValue(int).
 */
package app.callbacks;

public class IntSink {
    public void setValue(int i) {
        throw null;
    }
}
