package app.reflect

import ad.functions.Function3

/**
 * A mutable Kotlin property that requires two receivers.
 *
 * @param D the type of the first receiver.
 * @param E the type of the second receiver.
 * @param V the type of the property.
 */
interface KMutableProperty2<D, E, V> : KProperty2<D, E, V>, KProperty<V> {
    /**
     * Represents the setter of the property.
     */
    val setter: KMutableProperty2Setter<D, E, V>

    /** Represents the setter of the property. */
    interface KMutableProperty2Setter<D, E, V> : KPrimitiveFunction<V>, Function3<D, E, V, Unit>
}
