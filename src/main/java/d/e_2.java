package d;

import org.jetbrains.annotations.NotNull;

public final class e_2 extends g_2 {
    @NotNull
    public static <T> c_2<T> a(@NotNull h_2 mode, @NotNull d.u.c.a_2<? extends T> initializer) {
        return f_2.a(mode, initializer);
    }

    /**
     * Without a mode, this takes the same variant as SYNCHRONIZED.
     */
    @NotNull
    public static <T> c_2<T> a(@NotNull d.u.c.a_2<? extends T> initializer) {
        return f_2.a(initializer);
    }
}
