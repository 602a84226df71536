package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import pribemex.dailyyoga.go.weightloss.loseweight.R

/** Resources of the guide and plan pages. */
object PlanResUtil {

    /** The art of the guide's later pages, loaded ahead so those pages open without a decode pause. */
    internal val guideImages = intArrayOf(R.drawable.bg_layout_1, R.drawable.bg_layout_2, R.drawable.bg_layout_3)

    /** Loads the page art once and holds it until [release] or [cancelAll]. */
    class ImagePreloader(context: Context) {
        private val appContext = context.applicationContext
        private val loaded = ArrayList<Drawable>()
        private var cancelled = false

        /** Loads every image not loaded yet; with [reload] the held ones are loaded again. */
        @JvmOverloads
        fun preloadAll(reload: Boolean = false) {
            cancelled = false
            if (reload) loaded.clear()
            if (loaded.isNotEmpty()) return
            for (id in guideImages) {
                if (cancelled) return
                ContextCompat.getDrawable(appContext, id)?.let { loaded.add(it) }
            }
        }

        /** Stops a running preload and drops what it held. */
        fun cancelAll() {
            cancelled = true
            loaded.clear()
        }

        fun release() = cancelAll()
    }
}
