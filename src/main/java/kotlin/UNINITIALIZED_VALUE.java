/*
 * One shared instance, compared by reference, tells an unset lazy value apart from any real value.
 */
package kotlin;

/**
 * Marks a lazy value that has not been made yet.
 */
final class UNINITIALIZED_VALUE {
    static final UNINITIALIZED_VALUE INSTANCE = new UNINITIALIZED_VALUE();

    private UNINITIALIZED_VALUE() {
    }
}
