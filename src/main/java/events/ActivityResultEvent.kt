package events

/** Posted by the workout player's screens when the sound options screen (request 110) returns RESULT_OK. */
class ActivityResultEvent(val changed: Boolean)
