package kotlin;

import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class UnsafeLazyImpl<T> implements Lazy<T>,Serializable{

    public UnsafeLazyImpl(@NotNull Function0<? extends T> initializer) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        this.a= initializer;
        this.b = UNINITIALIZED_VALUE.INSTANCE;
    }


    @Override
    public T getValue() {
        if (b == UNINITIALIZED_VALUE.INSTANCE) {
            Function0<? extends T> initializerValue = this.a;
            if (initializerValue == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            b = initializerValue.invoke();
            a = null;
        }

        return (T)this.b;
    }

    public boolean isInitialized() {
        return b != UNINITIALIZED_VALUE.INSTANCE;
    }

    @NotNull
    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    private Function0<? extends T> a;
    private Object b;


}
