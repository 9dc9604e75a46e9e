package d;

/**
 * Thrown when a switch meets a value it has no branch for.
 */
public class i_2 extends RuntimeException {
}
