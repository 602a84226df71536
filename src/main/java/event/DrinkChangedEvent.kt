package event

/** Posted on the event bus when the water goal or unit has changed, so the water screen reloads today's amounts. */
class DrinkChangedEvent
