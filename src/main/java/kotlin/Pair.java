/*
 * Immutable pair compared by value: two pairs are equal when both parts are equal, with null equal
 * to null.
 */
package kotlin;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Serializable two-value holder. getFirst() and component1() both return the first value;
 * getSecond() and component2() return the second.
 */
public final class Pair<A,B> implements Serializable {
    private final A first;
    private final B second;

    /**
     * Either part may be null.
     */
    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }


    public final A getFirst() {
        return first;
    }

    public final B getSecond() {
        return second;
    }

    public final A component1() {
        return first;
    }

    public final B component2() {
        return second;
    }

    public boolean equals(@Nullable Object other) {
        // The same instance is equal at once; otherwise the other must be a Pair whose parts match
        // through the null-safe Intrinsics.areEqual, so (null, 1) equals (null, 1).
        if (this != other) {
            if (other instanceof Pair) {
                Pair pair = (Pair)other;
                if (Intrinsics.areEqual(this.first, pair.first) && Intrinsics.areEqual(this.second, pair.second)) {
                    return true;
                }

            }

            return false;
        } else {
            return true;
        }
    }
    /**
     * Null counts as 0. For first 1 and second 2 as Integers: 1 * 31 + 2 = 33.
     */
    public int hashCode() {
        Object value = this.first;
        // The first part's hash times 31 plus the second's keeps equal pairs hashing equal, as
        // equals requires.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.second;
        return result + (value != null ? value.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        // Gives "(1, 2)" for that pair.
        return "(" + this.first + ", " + this.second + ')';
    }

}
