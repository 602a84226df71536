/*
 * Limits an EditText to 50 characters by cutting off any text past the 50th character after each
 * edit and moving the cursor to the end.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

internal class NameLengthLimitWatcher(
    private val editText: EditText
) : TextWatcher {
    override fun beforeTextChanged(
        charSequence: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        val content = editable!!
        val length = content.length
        // For example, pasting to reach 53 characters deletes indices 50 to 52; when the watcher
        // runs again, the length is 50 and nothing more changes.
        if (length > 50) {
            content.delete(50, content.length)
            editText.setText(content)
            editText.setSelection(content.length)
        }
    }
}
