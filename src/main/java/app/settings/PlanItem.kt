package app.settings

class PlanItem(
    var amount: Double,
    var unit: Int
) : SettingsHolder()
