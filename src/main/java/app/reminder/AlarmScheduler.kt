package app.reminder

/** The rule scheduler, called under this name when the reminders are set. */
typealias AlarmScheduler = ReminderManager
