package app.reminder

/** The notification rule settings, read under this name by the rule code. */
typealias DebugLog = NotificationRuleConfig
