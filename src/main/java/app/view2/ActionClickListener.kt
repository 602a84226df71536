/*
 * Leaves onItemClick empty so subclasses only need onItemLongClick.
 */
package app.view2

import android.view.View

abstract class ActionClickListener<T>: ItemClickListener<T> {
    override fun onItemClick(item: T, position: Int, view: View) { }
}
