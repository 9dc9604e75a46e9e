package d;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class r<T> implements c_2<T>,Serializable{

    public r(@NotNull d.u.c.a_2<? extends T> initializer) {
        d.u.d.g_2.b(initializer, "initializer");
        this.a= initializer;
        this.b = o.a;
    }


    @Override
    public T getValue() {
        if (b == o.a) {
            d.u.c.a_2<? extends T> initializerValue = this.a;
            if (initializerValue == null) {
                d.u.d.g_2.a();
                throw null;
            }
            b = initializerValue.i();
            a = null;
        }

        return (T)this.b;
    }

    public boolean a() {
        return b != o.a;
    }

    @NotNull
    public String toString() {
        return a() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }

    private d.u.c.a_2<? extends T> a;
    private Object b;


}
