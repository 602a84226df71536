/*
 * Describes a type by its nullable classifier, its type-argument projections and its annotations.
 */
package app.reflect

import kotlin.reflect.KClassifier
import kotlin.reflect.KTypeProjection

interface KType : Annotated {
    val arguments: List<KTypeProjection?>

    val classifier: KClassifier?
}
