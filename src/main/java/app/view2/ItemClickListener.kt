/*
 * Item callbacks: a click also passes the clicked view, a long click doesn't.
 */
package app.view2

import android.view.View

interface ItemClickListener<T> {
    fun onItemClick(item: T, position: Int, view: View)
    fun onItemLongClick(item: T, position: Int)
}
