/*
 * Its private constructor stops any other class from making an instance.
 */
package kotlin.jvm.internal;

/**
 * Marks the synthetic constructors that take default arguments.
 */
public final class DefaultConstructorMarker {
    private DefaultConstructorMarker() {
    }
}
