/*
 * Declares player-screen callbacks: bound detail views, a menu tap with its anchor view, and tab
 * selection.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

interface PlayerControlCallback {
    fun onDetailsBound(progressText: TextView, durationText: TextView, seekBar: View, scrubberThumb: ImageView, timerText: TextView)

    fun onMenuClick(anchorView: View)

    fun onTabSelected(position: Int)
}
