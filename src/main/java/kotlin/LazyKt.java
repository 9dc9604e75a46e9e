/*
 * Public entry point for lazy holders: both overloads only forward to LazyKt__LazyJVMKt, which
 * rejects null arguments and picks the holder class.
 */
package kotlin;

import kotlin.jvm.functions.Function0;
import org.jetbrains.annotations.NotNull;

public final class LazyKt extends LazyKt__LazyKt {
    @NotNull
    public static <T> Lazy<T> lazy(@NotNull LazyThreadSafetyMode mode, @NotNull Function0<? extends T> initializer) {
        return LazyKt__LazyJVMKt.lazy(mode, initializer);
    }

    /**
     * Without a mode, this takes the same variant as SYNCHRONIZED.
     */
    @NotNull
    public static <T> Lazy<T> lazy(@NotNull Function0<? extends T> initializer) {
        return LazyKt__LazyJVMKt.lazy(initializer);
    }
}
