/*
 * Gathers the layout resource ids of the three drink notification styles and of the water guide
 * fragment.
 */
package waterplan

import pribemex.dailyyoga.go.weightloss.loseweight.R

/** The drink reminder notification's layouts. */
object LayoutIds {
    val defaultNotification = R.layout.notification_drink
    val compactNotification = R.layout.notification_drink_compact
    val huaweiNotification = R.layout.notification_drink_huawei
    val fragment_water_guide = R.layout.fragment_water_guide
}
