/*
 * Holds the top-level to helper used to pair two values; each call makes a new Pair.
 */
package kotlin;

import org.jetbrains.annotations.NotNull;

public final class TuplesKt {

    /**
     * Builds a Pair from the two arguments in order.
     */
    @NotNull
    public static final <A, B> Pair<A, B> to(A first, B second) {
        return new Pair<A,B>(first, second);
    }
}
