/*
 * Every constant holds either a drawable id or 0; despite the names, none is a size, count or
 * time.
 */
package app.settings2

import pribemex.dailyyoga.go.weightloss.loseweight.R

/**
 * Resources the music player settings start with: the done button's background and the volume
 * bar's progress and thumb drawables. The values no screen reads stay 0 (no resource).
 */
object PlayerDefaults {
    /**
     * 0 is never a valid resource id, so a reader can test for 0 and skip setting a resource.
     */
    const val PAGE_SIZE = 0
    const val PAGE_COUNT = 0
    const val PAGE_GAP = 0
    const val PAGE_TITLE = 0
    val MAX_LENGTH = R.drawable.bg_button_next
    val MIN_LENGTH = R.drawable.theme_progress
    val START_INDEX = R.drawable.guide_seekbar_thumb_bg_male
    const val LIMIT = 0
    const val DELAY = 0
    const val RETRY_COUNT = 0
    const val TIMEOUT = 0
}

/** The unset value of PlayerSettings' mode, index and volume resources. */
object BaseDefaults {
    const val MODE = 0
    const val VOLUME = 0
}
