package event

/** Posted on the event bus when a finished day has been added to the workout history. */
object HistoryUpdatedEvent
