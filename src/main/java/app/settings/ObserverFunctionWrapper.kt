/*
 * Adapts a one-argument Kotlin function into a LiveData Observer that forwards each change to it.
 * Equality and hashing use the wrapped function, so two wrappers around the same function compare
 * equal and hash alike.
 */
package app.settings

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionWrapper(private val function: Function1<Any, Unit>) :
    Observer<Any>, FunctionAdapter {
    override fun onChanged(obj: Any) {
        function.invoke(obj)
    }

    override fun getFunctionDelegate(): Function<*> {
        return this.function
    }

    override fun equals(obj: Any?): Boolean {
        return if (obj is Observer<*> && obj is FunctionAdapter) {
            getFunctionDelegate() == obj.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
