package app.view.callbacks;

/**
 * Turns a value of one type into a value of another.
 */
public interface Mapper<A, B> {
    B apply(A value);
}
