package d;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Serializable two-value holder. a() and j() both return the first value; i() and k() return the
 * second.
 */
public final class j<A,B> implements Serializable {
    private final A a;
    private final B b;

    public j(A a, B b) {
        this.a = a;
        this.b = b;
    }


    public final A a() {
        return a;
    }

    public final B i() {
        return b;
    }

    public final A j() {
        return a;
    }

    public final B k() {
        return b;
    }

    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof j) {
                j pair = (j)other;
                if (d.u.d.g_2.a(this.a, pair.a) && d.u.d.g_2.a(this.b, pair.b)) {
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
        Object value = this.a;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.b;
        return result + (value != null ? value.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        // Gives "(1, 2)" for that pair.
        return "(" + this.a + ", " + this.b + ')';
    }

}
