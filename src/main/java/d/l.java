package d;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Double-checked lazy holder. The initializer runs once per stored result; if it throws, the next
 * call tries again.
 */
final class l<T> implements c_2<T>, Serializable  {
    public l(@NotNull d.u.c.a_2<? extends T> initializer, @Nullable Object lock) {
        d.u.d.g_2.b(initializer, "initializer");
        this.a = initializer;
        this.b = o.a;
        // A null lock makes the holder lock on itself.
        this.c = lock != null ? lock : this;
    }


    @Override
    public T getValue() {
        Object current = this.b;
        if (current != o.a) {
            return (T) current;
        }

        synchronized (c) {
            // Re-read under the lock, since another thread may have stored the value while this
            // one waited.
            current = this.b;
            if (current == o.a) {
                d.u.c.a_2<? extends T> initializerValue = this.a;
                if (initializerValue == null) {
                    d.u.d.g_2.a();
                    throw null;
                }
                current = initializerValue.i();
                this.b = current;
                // Cleared only after b is set, so the initializer can be collected.
                this.a = null;
            }
            return (T) current;
        }
    }

    public boolean a() {
        return b != o.a;
    }

    @NotNull
    public String toString() {
        return a() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    // bit 2 of the mask marks the lock argument as left out
    public l(d.u.c.a_2 initializer, Object lock_, int mask, d.u.d.e_2 marker) {
        this(initializer, (mask & 2) != 0 ? null : lock_);
    }


    private d.u.c.a_2<? extends T> a;
    private volatile Object b;
    private final Object c;

}
