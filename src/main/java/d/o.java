package d;

/**
 * Marks a lazy value that has not been made yet.
 */
final class o {
    static final o a = new o();

    private o() {
    }
}
