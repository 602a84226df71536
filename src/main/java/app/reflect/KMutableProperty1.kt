package app.reflect

/**
 * A mutable Kotlin property that requires a receiver.
 *
 * @param T the type of the receiver.
 * @param V the type of the property.
 */
interface KMutableProperty1<T, V> : KProperty1<T, V>, KProperty<V> {
    /**
     * Represents the setter of the property.
     */
    val setter: KMutableProperty1Setter<T, V>

    /** Represents the setter of the property. */
    interface KMutableProperty1Setter<T, V> : KPrimitiveFunction<V>, (T, V) -> Unit
}
