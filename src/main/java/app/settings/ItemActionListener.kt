/*
 * Implemented by the result page; HistoryAdapter calls these from its again and share views.
 */
package app.settings

/** The two buttons of the result page's summary card. */
interface ItemActionListener {
    fun onLeftClick()
    fun onRightClick()
}
