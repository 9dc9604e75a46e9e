/*
 * LazyKt__LazyJVMKt.lazy picks the holder class by this mode.
 */
package kotlin;

/**
 * How a lazy value guards its first making against other threads.
 */
public enum LazyThreadSafetyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
