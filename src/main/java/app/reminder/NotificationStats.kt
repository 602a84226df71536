/*
 * Sends notification analytics through the configured eventLogger under the category noti_index.
 * Ids, type and language are packed into one ampersand-separated string.
 */
package app.reminder

object NotificationStats {

    fun reportSend(sceneId: Int, notificationId: Int, notificationType: Int) {
        // With sceneId 3, notificationId 42, type 1 and language en, this logs 42&3&1&en. The
        // notificationId comes before the sceneId, even though the parameters are in the opposite
        // order.
        NotificationRuleConfig.eventLogger(
            "noti_index",
            "noti_send",
            "${notificationId}&${sceneId}&${notificationType}&${NotificationRuleConfig.languageProvider()}"
        )
    }

    fun reportSendSuccess(sceneId: Int, notificationId: Int, notificationType: Int) {
        NotificationRuleConfig.eventLogger(
            "noti_index",
            "noti_send_suc",
            "${notificationId}&${sceneId}&${notificationType}&${NotificationRuleConfig.languageProvider()}"
        )
    }

    fun reportClick(
        sceneId: Int,
        notificationId: Int,
        notificationType: Int,
        notificationLanguage: String,
    ) {
        // Here the language comes from the caller rather than from the current languageProvider
        // value.
        NotificationRuleConfig.eventLogger(
            "noti_index",
            "noti_click",
            "${notificationId}&${sceneId}&${notificationType}&${notificationLanguage}"
        )
    }

    @JvmStatic
    fun reportEvent(eventName: String) {
        // Nothing is logged when both stored ids are -1. Otherwise the values stored in
        // ReminderAlarms fill the same four-field format.
        if (ReminderAlarms.lastNotificationId == -1 && ReminderAlarms.lastSceneId == -1) {
            return
        }
        NotificationRuleConfig.eventLogger(
            "noti_index",
            eventName,
            "${ReminderAlarms.lastNotificationId}&${ReminderAlarms.lastSceneId}&${ReminderAlarms.lastType}&${ReminderAlarms.lastLanguage}"
        )
    }
}
