package d.u.c;

/**
 * A function of no arguments.
 */
public interface a_2<R> {
    R i();
}
