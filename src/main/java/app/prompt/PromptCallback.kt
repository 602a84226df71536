/*
 * A single callback that PromptManager calls from bind, once per bind.
 */
package app.prompt

/** Told when the feedback prompt may be shown on the screen bound to [PromptManager]. */
interface PromptCallback {
    fun onReady()
}
