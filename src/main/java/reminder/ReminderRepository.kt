package reminder

/** The notification rule scheduler, called under this name by the rule receiver. */
typealias ReminderRepository = app.reminder.ReminderManager
