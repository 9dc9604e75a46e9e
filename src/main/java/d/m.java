package d;

import org.jetbrains.annotations.NotNull;

public final class m {

    /**
     * Builds a j from the two arguments in order.
     */
    @NotNull
    public static final <A, B> j<A, B> a(A first, B second) {
        return new j<A,B>(first, second);
    }
}
