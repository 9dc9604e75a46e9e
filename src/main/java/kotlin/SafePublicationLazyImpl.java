/*
 * Keeps the value in a volatile _value that starts as the UNINITIALIZED_VALUE sentinel. getValue
 * publishes the first result through a compare-and-set on that field and returns whatever ended up
 * there.
 */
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
        this.initializer = initializer;
        // The sentinel, not null, marks the empty state, so a null result still counts as made.
        this._value = UNINITIALIZED_VALUE.INSTANCE;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public boolean isInitialized() {
        return _value != UNINITIALIZED_VALUE.INSTANCE;
    }


    @Override
    public T getValue() {
        // _value holds UNINITIALIZED_VALUE until a value is stored. Any other content is returned
        // without running the initializer.
        Object current = _value;
        if (current != UNINITIALIZED_VALUE.INSTANCE)
            return (T) current;

        // Read once into a local because another thread may clear the field right after; a null
        // here means a value is already stored, which the read at the end returns.
        Function0<? extends T> initializerValue = initializer;
        if (initializerValue != null) {
            T newValue = initializerValue.invoke();
            // only the first published value is kept; other callers read it back
            if (valueUpdater.compareAndSet(this, UNINITIALIZED_VALUE.INSTANCE, newValue)) {
                // Only the CAS winner drops the initializer. A loser, or a caller arriving after
                // initializer is cleared, returns _value.
                initializer = null;
                return newValue;
            }
        }
        return (T) _value;
    }

    @NotNull
    public String toString() {
        // Reports the sentinel state without running the initializer.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    static {
        new Companion(null);
        // The name "_value" must match the volatile field; renaming it fails when the class loads.
        valueUpdater = AtomicReferenceFieldUpdater.newUpdater(SafePublicationLazyImpl.class, Object.class, "_value");

    }

    /**
     * Volatile, so other threads see it cleared once the value is stored.
     */
    private volatile Function0<? extends T> initializer;
    private volatile Object _value;

    /**
     * Shared by all instances; it works on the field of whichever instance is passed to
     * compareAndSet.
     */
    private static final AtomicReferenceFieldUpdater<SafePublicationLazyImpl, Object> valueUpdater;
}
