/*
 * Success is a single shared object; a Failure's error may be null.
 */
package events

/** Posted on the EventBus when a cloud sync of the user's data ends. */
sealed class SyncEvents {
    object Success : SyncEvents()

    class Failure(val error: Throwable? = null) : SyncEvents()
}
