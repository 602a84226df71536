/*
 * Uses the hosting activity's class name; a fragment with no activity yields an empty prefix.
 */
package ui

import androidx.fragment.app.Fragment

/** The head of the preview's analytics labels: the name of the screen that shows the preview. */
object PreviewInfo {
    @JvmStatic
    fun logPrefix(fragment: Fragment): String = fragment.activity?.javaClass?.simpleName ?: ""
}
