/*
 * Maps a LazyThreadSafetyMode to its holder class after rejecting a null mode or initializer
 * through Intrinsics.
 */
package kotlin;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

class LazyKt__LazyJVMKt {

    @NotNull
    public static <T> Lazy<T> lazy(@NotNull LazyThreadSafetyMode mode, @NotNull Function0<? extends T> initializer) {
        Intrinsics.checkParameterIsNotNull(mode, "mode");
        // Both checks run before any holder is made, so a null initializer fails here and not on
        // the first getValue.
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        // SYNCHRONIZED locks around the initializer. PUBLICATION may run it more than once but
        // keeps one value. NONE has no thread guarding.
        switch (mode) {
            case SYNCHRONIZED:
                // Mask 2 drops the null lock argument, so SynchronizedLazyImpl locks on itself.
                return new SynchronizedLazyImpl(initializer, null, 2, null);
            case PUBLICATION:
                return new SafePublicationLazyImpl(initializer);
            case NONE:
                return new UnsafeLazyImpl(initializer);
            default:
                // Only a mode outside the three listed above reaches this.
                throw new NoWhenBranchMatchedException();
        }
    }

    @NotNull
    public static <T> Lazy<T> lazy(@NotNull Function0<? extends T> initializer) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        // The same holder that the SYNCHRONIZED case builds, locking on itself.
        return new SynchronizedLazyImpl(initializer, null, 2, null);
    }

}
