/*
 * Calls Throwable.addSuppressed through reflection, looked up once on first use, so the call does
 * nothing where no such method exists. getDefaultRandom returns a new b_2, and both methods can be
 * overridden.
 */
package app.util

import java.lang.reflect.Method
import kotlin.random.b_2
import kotlin.random.d_2

open class ThrowableHelper {
    private object SuppressedMethods {
        val addSuppressedMethod: Method? = Throwable::class.java.methods.find { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }
        val getSuppressedMethod: Method? = Throwable::class.java.methods.find { it.name == "getSuppressed" }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun getDefaultRandom(): d_2 = b_2()
}
