package d;

import org.jetbrains.annotations.NotNull;

class f_2 {

    @NotNull
    public  static  <T> c_2<T> a(@NotNull h_2 mode, @NotNull d.u.c.a_2<? extends T> initializer) {
        d.u.d.g_2.b(mode, "mode");
        d.u.d.g_2.b(initializer, "initializer");
        // SYNCHRONIZED locks around the initializer. PUBLICATION may run it more than once but
        // keeps one value. NONE has no thread guarding.
        switch (mode) {
            case SYNCHRONIZED:
                // Mask 2 drops the null lock argument, so l locks on itself.
                return new l(initializer, null, 2, null);
            case PUBLICATION:
                return new k(initializer);
            case NONE:
                return new r(initializer);
            default:
                throw new i_2();
        }
    }

    @NotNull
    public static <T> c_2<T> a(@NotNull d.u.c.a_2<? extends T> initializer) {
        d.u.d.g_2.b(initializer, "initializer");
        return new l(initializer, null, 2, null);
    }

}
