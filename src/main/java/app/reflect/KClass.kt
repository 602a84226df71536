/*
 * Combines the classifier, annotation and declaration-container roles, and adds a nullable simple
 * name.
 */
package app.reflect

import kotlin.reflect.KClassifier
import kotlin.reflect.KDeclarationContainer

interface KClass<T : Any> : KClassifier, Annotated, KDeclarationContainer {
    fun getSimpleName(): String?
}
