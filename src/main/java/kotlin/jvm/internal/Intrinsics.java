/*
 * Static helpers that throw on null or compare two objects that may be null.
 */
package kotlin.jvm.internal;

/**
 * Null checks and equality used by the kotlin classes.
 */
public class Intrinsics {

    /** Throws when a parameter that may not be null is null. */
    public static void checkParameterIsNotNull(Object value, String paramName) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter specified as non-null is null: " + paramName);
        }
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls count as equal, and a null first only equals a null second; otherwise
        // first.equals decides.
        return first == null ? second == null : first.equals(second);
    }

    public static void throwNpe() {
        throw new NullPointerException();
    }
}
