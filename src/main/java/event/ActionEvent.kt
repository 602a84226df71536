/*
 * Holds a single kind, and REFRESH is the only kind defined.
 */
package event

/** Posted on the event bus about the workout screens; REFRESH makes the result page read its reminder text again. */
class ActionEvent(val kind: Kind) {
    enum class Kind { REFRESH }
}
