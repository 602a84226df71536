/*
 * Replaces an EditText's content with an empty string, dropping whatever the user had typed.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.widget.EditText

/** Empties an input field. */
fun clearText(editText: EditText) {
    editText.setText("")
}
