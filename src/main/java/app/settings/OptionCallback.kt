package app.settings

interface OptionCallback {
    fun onSelected(item: OptionItem)
    fun onCancel()
}
