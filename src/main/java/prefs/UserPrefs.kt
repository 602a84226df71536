/*
 * The answer is whatever TestAbHelper.isFixedVariantB returns for the given context.
 */
package prefs

import android.content.Context
import app.prefs.TestAbHelper

/** The test variant the user is in, as the home tab's exposure reports name it. */
object UserPrefs {
    @JvmStatic
    fun isBodyFocusVariant(context: Context): Boolean = TestAbHelper.isFixedVariantB(context)
}
