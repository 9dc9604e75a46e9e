/*
 * Implemented by SynchronizedLazyImpl and SafePublicationLazyImpl, which LazyKt.lazy hands out.
 */
package kotlin;

/**
 * A value made on first use.
 */
public interface Lazy<T> {
    T getValue();
}
