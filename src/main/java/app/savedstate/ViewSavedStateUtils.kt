/*
 * Stores the owner in a view tag for view-tree lookups.
 */
package app.savedstate

import android.view.View
import androidx.savedstate.R

fun View.setTreeOwner(owner: SavedStateOwner?) {
  setTag(R.id.view_tree_saved_state_registry_owner, owner)
}
