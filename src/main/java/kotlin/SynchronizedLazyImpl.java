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
        this.a = initializer;
        this.b = UNINITIALIZED_VALUE.INSTANCE;
        // A null lock makes the holder lock on itself.
        this.c = lock != null ? lock : this;
    }


    @Override
    public T getValue() {
        Object current = this.b;
        if (current != UNINITIALIZED_VALUE.INSTANCE) {
            return (T) current;
        }

        synchronized (c) {
            // Re-read under the lock, since another thread may have stored the value while this
            // one waited.
            current = this.b;
            if (current == UNINITIALIZED_VALUE.INSTANCE) {
                Function0<? extends T> initializerValue = this.a;
                if (initializerValue == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                current = initializerValue.invoke();
                this.b = current;
                // Cleared only after b is set, so the initializer can be collected.
                this.a = null;
            }
            return (T) current;
        }
    }

    public boolean isInitialized() {
        return b != UNINITIALIZED_VALUE.INSTANCE;
    }

    @NotNull
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    // bit 2 of the mask marks the lock argument as left out
    public SynchronizedLazyImpl(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
        this(initializer, (mask & 2) != 0 ? null : lock);
    }


    private Function0<? extends T> a;
    private volatile Object b;
    private final Object c;

}
