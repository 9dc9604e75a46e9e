package d;

/**
 * How a lazy value guards its first making against other threads.
 */
public enum h_2 {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
