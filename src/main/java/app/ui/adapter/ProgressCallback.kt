/*
 * Declares callbacks that receive the bound tab and action views and each step change.
 */
package app.ui.adapter

import android.view.View
import android.widget.TextView

interface ProgressCallback {
    fun onControlsBound(tabStart: TextView, tabMiddle: TextView, tabEnd: View, tabEnd2: TextView, rightActionView: View)

    fun onStepChanged(step: Int)
}
