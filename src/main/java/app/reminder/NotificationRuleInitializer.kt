/*
 * Stores the application before running the caller's configuration block, so the block can read
 * it. It then throws RuntimeException if appId or domain is still empty.
 */
package app.reminder

import android.app.Application

object NotificationRuleInitializer {
    fun initNotificationRule(application: Application, block: (NotificationRuleConfig.() -> Unit)?) {
        NotificationRuleConfig.app = application
        block?.invoke(NotificationRuleConfig)
        if (NotificationRuleConfig.appId.isEmpty() || NotificationRuleConfig.domain.isEmpty()) {
            throw RuntimeException(
                "appId or domain in notification rule module is empty, please init the module correctly"
            )
        }
    }
}
