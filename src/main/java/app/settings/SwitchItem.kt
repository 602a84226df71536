package app.settings

class SwitchItem : SettingsHolder() {
    var isChecked = false
        private set
}
