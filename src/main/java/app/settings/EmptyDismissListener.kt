/*
 * Implements the dismiss callback with a body that does nothing.
 */
package app.settings

import app.healthconnect.GoogleHealthHelper

class EmptyDismissListener : GoogleHealthHelper.DismissListener {
    override fun dismiss() {
    }
}
