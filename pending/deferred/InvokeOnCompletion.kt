package deferred

private class InvokeOnCompletion(
	private val onCancellation: (Throwable?) -> Unit,
) : CompletionHandler() {

	override fun onCancel(cause: Throwable?) = onCancellation(cause)
}
