/*
 * Wraps an optional function as a Runnable; a null function makes run a no-op.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

internal class FunctionRunnable(private val function: (() -> Unit)?) : Runnable {
  override fun run() {
    function?.invoke()
  }
}
