package app.reflect

/**
 * A mutable Kotlin property that doesn't require a receiver.
 *
 * @param V the type of the property.
 */
interface KMutableProperty0<V> : KProperty0<V>, KProperty<V> {
    /**
     * Represents the setter of the property.
     */
    val setter: KMutableProperty0Setter<V>

    /** Represents the setter of the property. */
    interface KMutableProperty0Setter<V> : KPrimitiveFunction<V>, (V) -> Unit
}
