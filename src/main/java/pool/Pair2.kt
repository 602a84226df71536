/*
 * first and second hold the same references as a and b, set once at construction.
 */
package pool

/** Two values: [a] and [b] as its Java callers read them, [first] and [second] as its Kotlin ones. */
class Pair2<A, B>(@JvmField val a: A, @JvmField val b: B) {
    @JvmField val first: A = a
    @JvmField val second: B = b
}
