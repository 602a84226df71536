/*
 * Single-method interface that produces a value of type T.
 */
package pool

public interface Supplier<T> {
  public fun get(): T
}
