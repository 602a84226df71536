package events

/** Posted on the EventBus when a sign-in ends: success, or the error that stopped it. */
class LoginEvent(val isSuccess: Boolean, val error: Throwable? = null)
