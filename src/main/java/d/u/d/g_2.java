package d.u.d;

/**
 * Null checks and equality used by the d classes.
 */
public class g_2 {

    /** Throws when a parameter that may not be null is null. */
    public static void b(Object value, String paramName) {
        if (value == null) {
            throw new IllegalArgumentException("Parameter specified as non-null is null: " + paramName);
        }
    }

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void a() {
        throw new NullPointerException();
    }
}
