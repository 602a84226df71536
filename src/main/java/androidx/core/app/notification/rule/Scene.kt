/*
 * @Keep data record grouping a scene's maxTimes, interval and notification list.
 */
package androidx.core.app.notification.rule

import androidx.annotation.Keep

@Keep
data class Scene(
    val id: Int,
    val maxTimes: Int,
    val interval: Int,
    val notifications: List<NotificationData>
)
