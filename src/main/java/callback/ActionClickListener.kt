/*
 * Adds a replace-button click to ItemClickListener. Its default does nothing, so overriding it is
 * optional.
 */
package callback

import android.view.View
import listener.ItemClickListener

/** Clicks on an exercise row: the row itself (onItemClick) and its replace button. */
interface ActionClickListener<T> : ItemClickListener<T> {
    fun onReplaceClick(item: T, position: Int, view: View) {}
}
