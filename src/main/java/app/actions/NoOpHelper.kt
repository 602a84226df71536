/*
 * Offers a function that takes no arguments and does nothing.
 */
package app.actions

object NoOpHelper {
    fun noOp() {}
}
