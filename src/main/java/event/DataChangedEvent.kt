package event

/** Posted on the event bus when the user's workout progress or profile has changed, so the home screens reload. */
class DataChangedEvent
