/*
 * Adapts a one-argument function into an androidx Observer that forwards each change to it, and
 * bases its equality and hash on the wrapped function rather than on the wrapper instance.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity.meditation

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/** 将 kotlin Function1 转换为 Observer 的适配器 */
internal class CallbackObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

    /**
     * Any Observer that is also a FunctionAdapter with an equal delegate counts as equal, so two
     * wrappers of one function match.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return getFunctionDelegate() == other.getFunctionDelegate()
        }
        return false
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

}
