package app.reflect

/** Possible visibility values of a Kotlin declaration. */
enum class KVisibility {
    /**
     * KCallable.visibility is nullable, so a declaration may report none of these.
     */
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
