package deferred

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

private class InvokeOnceCancel(
	private val onCancellation: (Throwable?) -> Unit,
) : CancelHandlerBase() {

	@Volatile
	private var _invoked = 0

	override fun onCancel(cause: Throwable?) {
		if (invokedUpdater.compareAndSet(this, 0, 1))
			onCancellation(cause)
	}

	/* Companion. */

	private companion object {
		private val invokedUpdater =
			AtomicIntegerFieldUpdater.newUpdater(InvokeOnceCancel::class.java, "_invoked")
	}
}
