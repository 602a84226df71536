/*
 * Enumerates five finish reasons, each paired with a private lowercase string value.
 */
package app.ui3

enum class FinishType(private var value: String) {
    EXCEPTION("exception"),
    BACK_BUTTON("back_button"),
    BACK_ON_KEY_DOWN("back_on_key_down"),
    SEND("send"),
    SUCCESS_DIALOG("success_dialog")
}
