package app.reflect

import base.FunctionDelegate

/**
 * Adds modifier flags to KCallable and also exposes the function through FunctionDelegate.
 * isSuspend is redeclared here but keeps the same meaning.
 */
interface KFunction<out R> : KCallable<R>, FunctionDelegate<R> {
    /**
     * Indicates whether this function is a suspending function.
     */
    override val isSuspend: Boolean
    /**
     * Indicates whether this function is an infix function.
     */
    val isInfix: Boolean
    /**
     * Indicates whether this function is an inline function.
     */
    val isInline: Boolean
    /**
     * Indicates whether this function is an external function.
     */
    val isExternal: Boolean
    /**
     * Indicates whether this function is a function with an operator modifier.
     */
    val isOperator: Boolean
}
