/*
 * Computes a value on first request by calling the given initializer, then keeps the result and
 * drops the initializer, with no locking around either step. The field _value holds
 * UNINITIALIZED_VALUE.INSTANCE until then, so isInitialized and toString can tell the two states
 * apart without running the initializer.
 */
package kotlin;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class UnsafeLazyImpl<T> implements Lazy<T>,Serializable{

    public UnsafeLazyImpl(@NotNull Function0<? extends T> initializer) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        this.initializer= initializer;
        this._value = UNINITIALIZED_VALUE.INSTANCE;
    }


    @Override
    public T getValue() {
        if (_value == UNINITIALIZED_VALUE.INSTANCE) {
            Function0<? extends T> initializerValue = this.initializer;
            if (initializerValue == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // If invoke throws, _value keeps the marker and the initializer stays, so the next
            // getValue tries again.
            _value = initializerValue.invoke();
            initializer = null;
        }

        return (T)this._value;
    }

    public boolean isInitialized() {
        return _value != UNINITIALIZED_VALUE.INSTANCE;
    }

    @NotNull
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    private Function0<? extends T> initializer;
    private Object _value;


}
