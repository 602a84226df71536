package app.reflect

import app.reflect.KProperty.KPropertyGetter

/**
 * A Kotlin property that accepts one receiver.
 *
 * @param T the type of the receiver.
 * @param R the type of the property.
 */
interface KProperty1<T, out R> : KProperty<R>, (T) -> R {
    /**
     * Represents the getter of the property.
     */
    val getter: KProperty1Getter<T, R>

    /**
     * Returns the delegate of this property for the given receiver, or null.
     */
    fun getDelegate(receiver: T): Any?

    /** Represents the getter of the property. */
    interface KProperty1Getter<T, out R> : KPropertyGetter<R>, (T) -> R
}
