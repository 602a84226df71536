package app.reflect

import app.reflect.KProperty.KPropertyGetter

/**
 * A Kotlin property that doesn't require a receiver.
 *
 * @param R the type of the property.
 */
interface KProperty0<out R> : KProperty<R>, () -> R {
    /**
     * Represents the getter of the property.
     */
    val getter: KProperty0Getter<R>

    /** Returns the delegate of this property, or null. */
    fun getDelegate(): Any?

    /** Represents the getter of the property. */
    interface KProperty0Getter<out R> : KPropertyGetter<R>, () -> R
}
