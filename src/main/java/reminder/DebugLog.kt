package reminder

/** The notification rule settings, read under this name by the rule receiver. */
typealias DebugLog = app.reminder.NotificationRuleConfig
