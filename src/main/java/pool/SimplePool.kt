/*
 * Fixed-capacity LIFO pool: release pushes an instance, and acquire pops the most recently
 * released one or returns null when empty.
 */
package pool

@Suppress("UNCHECKED_CAST", "KotlinRedundantDiagnosticSuppress")
public open class SimplePool<T : Any>(maxPoolSize: Int) : Pool<T> {

  private val pool: Array<Any?>
  /**
   * Slots 0 to size-1 hold pooled instances, and all higher slots are null.
   */
  private var size = 0

  init {
    if (maxPoolSize <= 0) {
      throw IllegalArgumentException("The max pool size must be > 0")
    }
    pool = arrayOfNulls<Any?>(maxPoolSize)
  }

  /**
   * Linear scan by identity, so equal but distinct objects are both accepted.
   */
  private fun isInPool(instance: T): Boolean {
    for (i in 0..<size) {
      if (pool[i] === instance) {
        return true
      }
    }
    return false
  }

  /**
   * Releasing an instance already pooled throws. When the pool is full, it returns false and keeps
   * nothing.
   */
  public override fun release(instance: T): Boolean {
    if (isInPool(instance)) {
      throw IllegalStateException("Already in the pool!")
    }
    if (size < pool.size) {
      pool[size] = instance
      size++
      return true
    }
    return false
  }

  public override fun acquire(): T? {
    if (size > 0) {
      val lastPooledIndex = size - 1
      val instance = pool[lastPooledIndex] as T
      // Clearing the slot stops the pool from holding a reference to an instance it has handed
      // out.
      pool[lastPooledIndex] = null
      size--
      return instance
    }
    return null
  }
}
