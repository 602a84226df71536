/*
 * defaultIcon is the same id as reason_icon, and the two badge values are style ids, not
 * drawables.
 */
package feedback

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The feedback screen's reason icons and its themes (the "badge" the page helper picks). */
object ReasonIcons {
    val reason_icon = R.drawable.fb_reason_icon
    val reason_icon_single = R.drawable.fb_reason_icon_single
    val defaultIcon = reason_icon
    val reason_badge = R.style.fb_theme
    val reason_badge_single = R.style.fb_theme_single
}
