package app.reflect

/** Possible variance values for a type parameter. */
enum class KVariance {
    /** The type parameter is invariant. */
    INVARIANT,

    /** The type parameter is contravariant. */
    IN,

    /** The type parameter is covariant. */
    OUT
}
