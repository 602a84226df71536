package app.reminder

/** The rule data loader (versions, unpacking, scenes), called under this name by the scheduler. */
typealias NotificationRuleVersionManager = PriceCalculator
