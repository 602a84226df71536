/*
 * Tells whether the fragment's current configuration orientation is landscape.
 */
package app.util3

import android.content.res.Configuration
import androidx.fragment.app.Fragment

/**
 * 是否处于横屏状态
 */
fun Fragment.isLandscape(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
