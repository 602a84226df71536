/*
 * Both members read NotificationRuleConfig on each call, so they follow its current values.
 */
package support

import app.reminder.NotificationRuleConfig

/** The notification rule module's debug switch and log tag, as the FCM worker reads them. */
object DebugSettings {
    fun isDebug(): Boolean = NotificationRuleConfig.isEnabled()

    fun tag(): String = NotificationRuleConfig.tag
}
