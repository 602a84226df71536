package app.reflect

/**
 * A Kotlin property.
 *
 * @param R the type of the property.
 */
interface KProperty<out R> : KCallable<R> {
    /**
     * Returns `true` if this property is lateinit.
     */
    val isLateinit: Boolean
    /**
     * Returns `true` if this property is constant.
     */
    val isConst: Boolean

    /**
     * Represents the getter of the property.
     */
    interface KPropertyGetter<out R> : KFunction<R>
}
