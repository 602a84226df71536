package app.settings

class OptionItem(var value: Int) : SettingsHolder()
