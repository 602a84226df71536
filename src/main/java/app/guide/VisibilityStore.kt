/*
 * Records the visibility of a layout's direct children, keyed by view id, and later restores it.
 * captureVisibilities must run before applyVisibilities.
 */
package app.guide

import android.view.View
import android.view.ViewGroup

class VisibilityStore {
    private val visibilityByViewId: MutableMap<Int, Int> = mutableMapOf()

    fun applyVisibilities(rootLy: ViewGroup) {
        for ((viewId, visibility) in this.visibilityByViewId) {
            // Ids that findViewById no longer finds are skipped.
            rootLy.findViewById<View>(viewId)?.let { view -> view.visibility = visibility }
        }
    }

    fun captureVisibilities(rootLy: ViewGroup) {
        for (i in 0 until rootLy.childCount) {
            val child = rootLy.getChildAt(i)
            this.visibilityByViewId[child.id] = child.visibility
        }
    }
}
