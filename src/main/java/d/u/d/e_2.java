package d.u.d;

/**
 * Marks the synthetic constructors that take default arguments.
 */
public final class e_2 {
    private e_2() {
    }
}
