/*
 * Implemented by whatever owns the list's drag support; the holder passed in may be null.
 */
package drag

import androidx.recyclerview.widget.RecyclerView

/** Asks the list to start dragging an item (its drag handle was touched). */
interface ItemDragListener {
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder?)
}
