package d;

/**
 * A value made on first use.
 */
public interface c_2<T> {
    T getValue();
}
