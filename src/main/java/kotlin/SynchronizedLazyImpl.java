/*
 * Stores the first result in a volatile _value that starts as the UNINITIALIZED_VALUE sentinel.
 * Reads skip the lock once it is set, and the first making happens under the lock, which is this
 * holder unless a lock object is given.
 */
package kotlin;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Double-checked lazy holder. The initializer runs once per stored result; if it throws, the next
 * call tries again.
 */
final class SynchronizedLazyImpl<T> implements Lazy<T>, Serializable  {
    public SynchronizedLazyImpl(@NotNull Function0<? extends T> initializer, @Nullable Object lock) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        this.initializer = initializer;
        this._value = UNINITIALIZED_VALUE.INSTANCE;
        // A null lock makes the holder lock on itself.
        this.lock = lock != null ? lock : this;
    }


    @Override
    public T getValue() {
        Object current = this._value;
        // Fast path without locking, valid because _value is volatile and is written only once,
        // under the lock.
        if (current != UNINITIALIZED_VALUE.INSTANCE) {
            return (T) current;
        }

        synchronized (lock) {
            // Re-read under the lock, since another thread may have stored the value while this
            // one waited.
            current = this._value;
            if (current == UNINITIALIZED_VALUE.INSTANCE) {
                Function0<? extends T> initializerValue = this.initializer;
                // No initializer while the value is still missing throws a NullPointerException.
                if (initializerValue == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                current = initializerValue.invoke();
                this._value = current;
                // Cleared only after _value is set, so the initializer can be collected.
                this.initializer = null;
            }
            return (T) current;
        }
    }

    public boolean isInitialized() {
        return _value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @NotNull
    public String toString() {
        // Checks the state without running the initializer; getValue here only returns the stored
        // value.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    // bit 2 of the mask marks the lock argument as left out
    public SynchronizedLazyImpl(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        // Mask 2 gives 2 & 2 = 2, so the lock becomes null and the holder locks on itself; mask 0
        // keeps the given lock.
        this(initializer, (mask & 2) != 0 ? null : lock);
    }


    /**
     * Not volatile: it is written in the constructor and read and cleared only inside the lock.
     */
    private Function0<? extends T> initializer;
    private volatile Object _value;
    private final Object lock;

}
