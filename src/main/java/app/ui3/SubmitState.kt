/*
 * Declares three submit states, with ordinals from 0 for GONE to 2 for VISIBLE.
 */
package app.ui3

enum class SubmitState {
    GONE,
    VISIBLE_NOCLICK,
    VISIBLE
}
