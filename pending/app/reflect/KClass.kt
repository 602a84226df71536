package app.reflect

/**
 * getSimpleName may return null, so callers must handle a missing name.
 */
interface KClass<T : Any> : KClassifier, Annotated, KDeclarationContainer {
    fun getSimpleName(): String?
}
