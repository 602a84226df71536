package event

/** Posted on the event bus when the water records have been reloaded. */
class WaterDataUpdateEvent
