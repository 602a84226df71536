package event

/** Posted on the event bus when the water settings changed, so screens showing the water goal refresh it. */
class MessageEvent
