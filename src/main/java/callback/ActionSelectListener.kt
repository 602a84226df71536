/*
 * Has one abstract method, which gets the removed action and its row position.
 */
package callback

/** The remove button of an action row of the edited workout. */
interface ActionSelectListener<T> {
    fun onRemoveClick(action: T, position: Int)
}
