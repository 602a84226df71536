/*
 * Combines a card's fixed texts and resources with one mutable selection flag. isChecked and
 * setChecked read and write that same flag, and getTint returns the index unchanged.
 */
package model

/**
 * One selectable card of the guide's lists (discomfort, plan progress): title, detail line and
 * hint, a thumbnail and an optional badge, under its key. [index] also says which card opens its
 * detail panel when checked (only the first does).
 */
class ItemData(
    val index: Int = 0,
    var isSelected: Boolean = false,
    val title: String = "",
    val detail: String = "",
    val hint: String = "",
    val action: String = "",
    val thumbRes: Int = 0,
    val badgeRes: Int = 0,
    val key: String = ""
) {
    fun isChecked(): Boolean = isSelected

    fun setChecked(checked: Boolean) {
        isSelected = checked
    }

    fun getTint(): Int = index
}
