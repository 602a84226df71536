/*
 * Narrows KFunction to a Unit result and adds a covariant type parameter V.
 */
package app.reflect

interface KPrimitiveFunction<out V> : KFunction<Unit>
