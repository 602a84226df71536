/*
 * Declares callbacks a card host implements to receive its bound header views, page changes, and
 * primary and secondary clicks.
 */
package app.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

interface CardActionCallback {
    fun onHeaderBound(titleView: TextView, iconView: ImageView, subtitleView: TextView, badgeView: ImageView, footerView: TextView)

    fun onPageSelected(index: Int)

    fun onPrimaryClick(view: View)

    fun onSecondaryClick(view: View)
}
