/*
 * Declares the single no-argument call that UnsafeLazyImpl makes to build its value.
 */
package kotlin.jvm.functions;

/**
 * A function of no arguments.
 */
public interface Function0<R> {
    R invoke();
}
