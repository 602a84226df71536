package callback

/** The remove button of an exercise row in the edit list. */
interface ActionSelectListener<T> {
    fun onRemoveClick(item: T, position: Int)
}
