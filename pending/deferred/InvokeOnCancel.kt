package deferred

private class InvokeOnCancel(private val onCancellation: (Throwable?) -> Unit) : CancelHandler() {

	override fun onCancel(cause: Throwable?) = onCancellation(cause)

	override fun toString(): String {
		return "InvokeOnCancel[${onCancellation.classSimpleName}@${this.hexAddress}]"
	}
}
