/*
 * Object pool contract: release stores an instance, and acquire returns one or null.
 */
package pool

public interface Pool<T : Any> {

  public fun release(t: T): Boolean

  public fun acquire(): T?
}
