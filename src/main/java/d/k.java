package d;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import org.jetbrains.annotations.NotNull;

/**
 * Lazy holder where racing threads may each run the initializer; only one result is stored.
 */
final class k<T> implements c_2<T>, Serializable {
    public k(@NotNull d.u.c.a_2<? extends T> initializer) {
        d.u.d.g_2.b(initializer, "initializer");
        this.a = initializer;
        this.b = o.a;
    }

    public static final class a_2 {
        private a_2() {
        }

        public a_2(d.u.d.e_2 marker) {
            this();
        }
    }

    public boolean a() {
        return b != o.a;
    }


    @Override
    public T getValue() {
        // b holds o.a until a value is stored. Any other content is returned without running the
        // initializer.
        Object current = b;
        if (current != o.a)
            return (T) current;

        d.u.c.a_2<? extends T> initializerValue = a;
        if (initializerValue != null) {
            Object check = o.a;
            T newValue = initializerValue.i();
            // only the first published value is kept; other callers read it back
            if (c.compareAndSet(this, check, newValue)) {
                // Only the CAS winner drops the initializer. A loser, or a caller arriving after a
                // is cleared, returns b.
                a = null;
                return newValue;
            }
        }
        return (T) b;
    }

    @NotNull
    public String toString() {
        return a() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    static {
        new a_2((d.u.d.e_2)null);
        final AtomicReferenceFieldUpdater<k, Object> atomicReferenceFieldUpdater;
        // The name "b" must match the volatile field; renaming it fails when the class loads.
        atomicReferenceFieldUpdater = AtomicReferenceFieldUpdater.newUpdater(k.class, Object.class, "b");
        c = atomicReferenceFieldUpdater;

    }

    private volatile d.u.c.a_2<? extends T> a;
    private volatile Object b;

    private static final AtomicReferenceFieldUpdater<k, Object> c;
}
