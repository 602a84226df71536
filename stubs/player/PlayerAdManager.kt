package player

import android.widget.ImageView

/**
 * Stand-in for the ad service's player-ad manager (an outside ad SDK): it shows no ads; releasing
 * an ad's view only clears the picture it held.
 */
class PlayerAdManager private constructor() {
    fun release(view: ImageView) = view.setImageDrawable(null)

    companion object {
        private val instance = PlayerAdManager()

        @JvmStatic
        fun instance(): PlayerAdManager = instance
    }
}
