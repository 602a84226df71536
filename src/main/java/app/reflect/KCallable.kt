/*
 * Describes a callable, with call taking positional arguments and callBy an argument map, both
 * returning R, plus its name, signature, visibility and modifier flags.
 */
package app.reflect

interface KCallable<out R> : Annotated {
    fun call(vararg args: Any?): R
    fun callBy(args: Map<Any, Any?>): R
    val name: String
    val parameters: MutableList<Any?>
    val returnType: KType
    val typeParameters: MutableList<KTypeParameter?>
    val visibility: KVisibility?
    val isFinal: Boolean
    val isOpen: Boolean
    val isAbstract: Boolean
    val isSuspend: Boolean
}
