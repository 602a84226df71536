/*
 * Callback for a long press on a list item at position.
 */
package app.view2

interface ActionSelectListener<T> {
    fun onItemLongClick(item: T, position: Int)
}
