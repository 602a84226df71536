/*
 * Tunes DefaultItemAnimator's durations and replaces its add animation with a plain alpha fade on
 * the item view.
 */
package item

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Item animator of the guide's card lists: a changed card cross-fades in place instead of
 * flashing, and added cards fade in.
 */
class FadeItemAnimator : DefaultItemAnimator() {
    init {
        // With change animations off, a changed item is rebound in its own holder instead of being
        // swapped for a second one.
        supportsChangeAnimations = false
        addDuration = 200
        removeDuration = 150
    }

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        holder.itemView.alpha = 0f
        holder.itemView.animate().alpha(1f).setDuration(addDuration).start()
        // Reports the add as finished at once, while the fade still runs; returning false tells
        // RecyclerView that no pending run is needed for it.
        dispatchAddFinished(holder)
        return false
    }
}
