/*
 * Empty base class of LazyKt; it adds no members.
 */
package kotlin;

class LazyKt__LazyKt {
}
