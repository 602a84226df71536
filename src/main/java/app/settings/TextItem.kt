/*
 * A settings entry holding one mutable string, which TextItemAdapter shows as a label.
 */
package app.settings

class TextItem(var text: String) : SettingsHolder()
