/*
 * Gives the water plan code the resource id of the drink notification icon.
 */
package waterplan

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The drink reminder notification's small icon. */
object IconIds {
    val notificationIcon = R.drawable.ic_drink_notification
}
