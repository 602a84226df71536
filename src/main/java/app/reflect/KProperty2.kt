package app.reflect

import app.reflect.KProperty.KPropertyGetter

/**
 * A Kotlin property that accepts two receivers.
 *
 * @param D the type of the first receiver.
 * @param E the type of the second receiver.
 * @param R the type of the property.
 */
interface KProperty2<D, E, R> : KProperty<R>, (D, E) -> R {
    /**
     * Represents the getter of the property.
     */
    val getter: KProperty2Getter<D, E, R>

    /**
     * Returns the delegate of this property for the given receivers, or null.
     */
    fun getDelegate(receiver1: D, receiver2: E): Any?

    /** Represents the getter of the property. */
    interface KProperty2Getter<D, E, R> : KPropertyGetter<R>, (D, E) -> R
}
