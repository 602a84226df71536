package app.settings

interface SwitchCallback {
    fun onCheckedChanged(checked: Boolean)
}
