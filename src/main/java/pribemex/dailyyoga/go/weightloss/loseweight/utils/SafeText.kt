/*
 * Setting null stores an empty string, so the view never holds null text; reading returns the text
 * as it is.
 */
package pribemex.dailyyoga.go.weightloss.loseweight.utils

import android.widget.TextView

/** The view's text; a null text is shown as empty. */
var TextView.safeText: CharSequence?
    get() = text
    set(value) {
        text = value ?: ""
    }
