package kotlin;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

/**
 * Lazy holder where racing threads may each run the initializer; only one result is stored.
 */
final class SafePublicationLazyImpl<T> implements Lazy<T>, Serializable {
    public SafePublicationLazyImpl(@NotNull Function0<? extends T> initializer) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        this.a = initializer;
        this.b = UNINITIALIZED_VALUE.INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public boolean isInitialized() {
        return b != UNINITIALIZED_VALUE.INSTANCE;
    }


    @Override
    public T getValue() {
        // b holds UNINITIALIZED_VALUE until a value is stored. Any other content is returned without
        // running the initializer.
        Object current = b;
        if (current != UNINITIALIZED_VALUE.INSTANCE)
            return (T) current;

        Function0<? extends T> initializerValue = a;
        if (initializerValue != null) {
            T newValue = initializerValue.invoke();
            // only the first published value is kept; other callers read it back
            if (c.compareAndSet(this, UNINITIALIZED_VALUE.INSTANCE, newValue)) {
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
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    static {
        new Companion(null);
        // The name "b" must match the volatile field; renaming it fails when the class loads.
        c = AtomicReferenceFieldUpdater.newUpdater(SafePublicationLazyImpl.class, Object.class, "b");

    }

    private volatile Function0<? extends T> a;
    private volatile Object b;

    private static final AtomicReferenceFieldUpdater<SafePublicationLazyImpl, Object> c;
}
