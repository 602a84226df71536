package callback

import android.view.View

/** Clicks on an action row of the edited workout: its time, or its replace button. */
interface ActionClickListener<T> {
    fun onTimeClick(action: T, position: Int)
    fun onReplaceClick(action: T, position: Int, v: View)
}
