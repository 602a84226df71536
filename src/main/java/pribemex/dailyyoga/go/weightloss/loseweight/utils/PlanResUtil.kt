/*
 * Resolves plan card covers from the level's image alone, and preloads the guide page art. Covers
 * depend only on the level: the day arguments are never read, so every day of a level shows the
 * same picture. ImagePreloader keeps decoded drawables in a list, so they stay in memory between
 * preloadAll and cancelAll or release. InitResUtils resolves the same guideImages array at
 * startup.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import core.AppContext
import data.workout.ResourceUtils
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** Resources of the guide and plan pages. */
object PlanResUtil {

    /** The cover of each day card of a plan level, in day order: the level's own board art. */
    fun getPlanOrder(level: Int): List<Int> = listOf(ResourceUtils.getLevelImage(AppContext.getContext(), level))

    /** Empties a day card's cover, so a recycled card does not show the last day's art. */
    fun clearImage(arrowView: ImageView) {
        arrowView.setImageDrawable(null)
    }

    /** Shows the cover of a plan day's card. */
    fun loadCardCover(arrowView: ImageView, level: Int, day: Int) {
        // Only the level picks the image; the day is passed but not used.
        arrowView.setImageResource(ResourceUtils.getLevelImage(arrowView.context, level))
    }

    /** Loads the cover of the next day's card ahead. */
    fun preloadCardImage(context: Context, level: Int, day: Int) {
        // The resolved drawable is discarded; only the lookup happens here.
        ContextCompat.getDrawable(context, ResourceUtils.getLevelImage(context, level))
    }

    /** The art of the guide's later pages, loaded ahead so those pages open without a decode pause. */
    internal val guideImages = intArrayOf(R.drawable.bg_layout_1, R.drawable.bg_layout_2, R.drawable.bg_layout_3)

    /** Loads the page art once and holds it until [release] or [cancelAll]. */
    class ImagePreloader(context: Context) {
        // The application context, so the preloader does not keep a screen alive.
        private val appContext = context.applicationContext
        // Holds strong references, so loaded drawables stay in memory until the list is cleared.
        private val loaded = ArrayList<Drawable>()
        // Checked between images, so cancelAll can stop a preload partway through.
        private var cancelled = false

        /** Loads every image not loaded yet; with [reload] the held ones are loaded again. */
        @JvmOverloads
        fun preloadAll(reload: Boolean = false) {
            // Reset first, so a new call still runs after an earlier cancel.
            cancelled = false
            if (reload) loaded.clear()
            // A non-empty list counts as done, even if an earlier run stopped partway; pass reload
            // to start over.
            if (loaded.isNotEmpty()) return
            for (id in guideImages) {
                if (cancelled) return
                // A null drawable is skipped, so the list can end up shorter than guideImages.
                ContextCompat.getDrawable(appContext, id)?.let { loaded.add(it) }
            }
        }

        /** Stops a running preload and drops what it held. */
        fun cancelAll() {
            cancelled = true
            // Clearing also means the next preloadAll loads everything again.
            loaded.clear()
        }

        fun release() = cancelAll()
    }
}
